package com.elvavia.livechat.activity.chats;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elvavia.livechat.AppRunner;
import com.elvavia.livechat.adapter.items.ListItem;

import java.util.List;

import com.elvavia.livechat.R;
import com.elvavia.livechat.ServerTest;
import com.elvavia.livechat.activity.LoginActivity;
import com.elvavia.livechat.activity.MainActivity;

import org.robolectric.shadows.ShadowDialog;

/** Runs the chats tab from the launcher as anna. */
public abstract class ChatsScreens extends ServerTest {

    /**
     * Set only by openChats; null before it.
     */
    protected MainActivity main;

    /** Logs in as anna and opens the chats tab once Lisa's chat is in. */
    protected ChatsActivity openChats() {
        // The full login through the launcher and login screen, not a shortcut.
        runner.launch();
        LoginActivity login = runner.runUntilScreen(LoginActivity.class, 10000);
        ((EditText) login.findViewById(R.id.login_email_edit)).setText("anna@shop.example");
        ((EditText) login.findViewById(R.id.login_password_edit)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        main = runner.runUntilScreen(MainActivity.class, 30000);
        assertNotNull("main screen after login", main);
        // The other tests index list.chats and the wrap-up rows on the strength of this wait, up
        // to 30 s.
        assertTrue("Lisa's chat and her messages come with the sync and the polls, Eva's wrap-up with the login",
                runner.runUntil(() -> lisa() != null && lisa().getItems().size() >= 3
                        && !com.elvavia.livechat.activity.GlobalBean.getInstance().wrapupChats.isEmpty(), 30000));
        // 300 ms lets the chats tab build its list screen.
        main.findViewById(R.id.radio_chats).performClick();
        runner.run(300);
        return (ChatsActivity) tab(0);
    }

    private static com.elvavia.livechat.model.ChatSession lisa() {
        return com.elvavia.livechat.activity.GlobalBean.getInstance().findChatSession(5002);
    }

    /** The chats tab's screen at the given index (0 list, 1 chat, 2 canned msgs, 3 websites, 4 transfer, 5 ticket, 6 wrap-up, 7 check boxes). */
    protected Activity tab(int index) {
        // The order must match the indexes above; a wrong index gives null or another screen, and
        // the caller's cast fails.
        String[] tags = {"chats_tab", "chatui_tab", "cannmsg_tab", "cannwebsite_tab", "transfer_tab", "attachticket_tab",
            "wrapup_tab", "wrapup_checkboxlist_tab"};
        // Null for a screen that has not been started yet.
        return ChatsMainActivity.getInstance().getLocalActivityManager().getActivity(tags[index]);
    }

    /** The chats tab's current screen. */
    protected Activity shown() {
        return ChatsMainActivity.getInstance().getLocalActivityManager().getCurrentActivity();
    }

    /** Opens the chat of the given row in the chat list. */
    protected ChatUIActivity openRow(ChatsActivity list, String title) {
        ListView lv = list.findViewById(R.id.chats_listview);
        // Row i of the ListView is taken to be list.chats.get(i); a different order would open the
        // wrong chat.
        for (int i = 0; i < list.chats.size(); i++) {
            if (title.equals(list.chats.get(i).getTitle())) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                runner.run(300);
                return (ChatUIActivity) tab(1);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Opens the chat's "more" menu and taps one of its buttons. */
    protected void more(ChatUIActivity ui, int button) {
        ui.findViewById(R.id.chat_more_operate_btn).performClick();
        // The buttons live in the popup, not in the activity's layout.
        ui.popupMenu.findViewById(button).performClick();
        runner.run(300);
    }

    /** Taps the row whose title is given in a list of ListItem rows (canned messages or websites). */
    protected static void tapTitle(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row is cast to ListItem, category rows included; the first matching title
            // wins.
            if (title.equals(((ListItem) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Picks an option of a wrap-up drop-down field in its dialog. */
    protected static void choose(View dropDown, int index) {
        dropDown.findViewById(R.id.lly_drop_down_select).performClick();
        // Takes the most recent dialog, so it must follow the drop-down click with nothing opening
        // a dialog between.
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.status_list);
        options.performItemClick(options.getAdapter().getView(index, null, options), index, index);
    }

    /** Types into a wrap-up text field. */
    protected static void type(View field, String text) {
        ((EditText) field.findViewById(R.id.txt_single_content)).setText(text);
    }

    /** Runs the app until the screen shows every one of the texts; fails naming what it shows. */
    protected void shows(Activity screen, long ms, Object... expected) {
        // Lists are flattened so callers can pass List.of(...) or plain arguments.
        List<Object> wanted = new java.util.ArrayList<>();
        for (Object e : expected) {
            if (e instanceof List) {
                wanted.addAll((List<?>) e);
            } else {
                wanted.add(e);
            }
        }
        // Only presence is checked: neither order nor count.
        if (!runner.runUntil(() -> texts(screen).containsAll(wanted), ms)) {
            throw new AssertionError("expected " + wanted + " in " + texts(screen));
        }
    }

    /**
     * Runs the main looper (not the runner, whose steps drop intents for other apps) until an intent for another app,
     * such as the mail chooser, has been started; returns it.
     */
    protected static Intent awaitOutsideIntent(long ms) throws InterruptedException {
        // Wall-clock time, since the looper is advanced by hand.
        long end = System.currentTimeMillis() + ms;
        Intent next;
        while ((next = org.robolectric.Shadows.shadowOf(AppRunner.app()).peekNextStartedActivity()) == null
                && System.currentTimeMillis() < end) {
            // Each round advances the looper 100 ms and sleeps 50 ms of real time for background
            // work.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Null on timeout; peeking leaves the intent in the queue.
        return next;
    }

    protected static List<String> texts(Activity screen) {
        // Only the texts of visible views count.
        return AppRunner.visibleTexts(screen.getWindow().getDecorView());
    }
}
