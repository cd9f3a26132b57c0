/*
 * Drives the preference tab after logging in as Anna: the page's values, the status and
 * last-online pickers, the sound, vibration and notification switch pages, the install-code page
 * and logging out. openPreferences logs in, taps the main screen's preference button and returns
 * the activity running under the tag "preference_tab". page looks sub-pages up by tag in
 * PreferenceMainActivity's LocalActivityManager, and currentTab shows whether a sub-page has
 * handed back to tab 0. Results are checked in three places: the screen, the "live_chat_share"
 * SharedPreferences and StubServer's commands and per-operator settings, where operator 1 is Anna
 * and site 1001 is hers. Two tests close the runner and launch a fresh AppRunner to see what
 * survives a restart.
 */
package com.elvavia.livechat.activity.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavia.livechat.AppRunner;
import com.elvavia.livechat.R;
import com.elvavia.livechat.ServerTest;
import com.elvavia.livechat.activity.GlobalBean;
import com.elvavia.livechat.activity.LoginActivity;
import com.elvavia.livechat.activity.MainActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

public class PreferenceTest extends ServerTest {
    /**
     * Set by openPreferences and kept so tests can later read the main screen's badge and its
     * system services.
     */
    private MainActivity main;

    /** Logs in as Anna and opens the preference tab; returns its first page. */
    private PreferenceActivity openPreferences() {
        logIn("anna@shop.example", "secret1");
        main = runner.runUntilScreen(MainActivity.class, 15000);
        assertNotNull("main screen after login", main);
        main.findViewById(R.id.radio_preference).performClick();
        // The preference activity is only looked up after the tab switch has had 500 ms to run.
        runner.run(500);
        return (PreferenceActivity) page("preference_tab");
    }

    private static Activity page(String tag) {
        // LocalActivityManager.getActivity returns null for a tag that has not been started, so
        // the page must be opened before this lookup.
        return PreferenceMainActivity.getInstance().getLocalActivityManager().getActivity(tag);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs() {
        // The same preference file name is read by RegisterTest, so both test files check the same
        // stored keys.
        return AppRunner.app().getSharedPreferences("live_chat_share", Context.MODE_PRIVATE);
    }

    /** Taps the row of the latest picker dialog. */
    private void pick(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.status_list);
        // If the row's view has not been laid out yet (fewer children than position + 1), null is
        // passed and the tap relies on the position alone.
        list.performItemClick(list.getChildCount() > position ? list.getChildAt(position) : null, position, position);
        // The 1500 ms run gives the choice time to reach StubServer before the caller asserts.
        runner.run(1500);
    }

    private static int currentTab() {
        // Tab 0 is the main preference page; each sub-page opens on another tab and must hand back
        // to 0.
        return PreferenceMainActivity.getInstance().getTabHost().getCurrentTab();
    }

    @Test
    public void pageShowsOperatorSiteStatusAndLastOnline() {
        PreferenceActivity prefs = openPreferences();
        assertEquals("Anna", text(prefs, R.id.preference_operator_txt));
        assertEquals("1001", text(prefs, R.id.preference_websiteId_txt));
        assertEquals("Online", text(prefs, R.id.preference_status_txt));
        // 30 minutes is the last-online value shown before anything is picked.
        assertEquals("30 minutes", text(prefs, R.id.preference_lastOnline_show));
    }

    @Test
    public void statusPickerSetsAwayEverywhere() {
        PreferenceActivity prefs = openPreferences();
        // the start's requests are answered first (a second sync has gone out): their status would overwrite the pick
        assertTrue(runner.runUntil(() -> StubServer.commands().stream().filter(c -> c.startsWith("135 ")).count() >= 2, 15000));
        prefs.findViewById(R.id.preference_status).performClick();
        // Row 1 of the status picker is Away.
        pick(1);
        assertTrue(runner.runUntil(() -> "Away".equals(text(prefs, R.id.preference_status_txt)), 10000));
        // Away is value 1 both on StubServer and in the stored "status" key.
        assertTrue(runner.runUntil(() -> StubServer.operatorStatus(1) == 1, 5000));
        // The status command must end with the new value, " 1".
        assertTrue(StubServer.commands().toString(), StubServer.commands().stream().anyMatch(c -> c.startsWith("143 ") && c.endsWith(" 1")));
        assertEquals(1, prefs().getInt("status", 0));

        // the login screen's default after logging out
        logOutConfirmed(prefs);
        LoginActivity login = runner.runUntilScreen(LoginActivity.class, 10000);
        // After logging out, the login screen starts from the status last picked.
        assertEquals("Away", text(login, R.id.login_status));
    }

    @Test
    public void lastOnlinePickerIsSavedSentAndWidensTheSessionWindowOnTheNextStart() throws Exception {
        PreferenceActivity prefs = openPreferences();
        prefs.findViewById(R.id.preference_lastOnline).performClick();
        // Row 3 is "1 hour", kept as 3600 seconds both locally under LastOnlineId and on
        // StubServer.
        pick(3);
        assertEquals("1 hour", text(prefs, R.id.preference_lastOnline_show));
        assertEquals(3600, prefs().getInt("LastOnlineId", 0));
        assertTrue(runner.runUntil(() -> StubServer.lastOnlineSeconds(1) == 3600, 5000));
        // sessionTicks must already be saved before the runner closes, or there would be no
        // session to resume.
        assertTrue(runner.runUntil(() -> prefs().getLong("sessionTicks", 0) > 0, 8000));

        // the process ends and starts again 45 minutes later: past the default 30 minutes, within the hour
        runner.close();
        // GlobalBean is a process-wide singleton, so its login flag outlives the closed runner and
        // is cleared by hand to model a new process.
        GlobalBean.getInstance().loggedIn = false;
        // 45 × 60 × 1000 = 2,700,000 ms earlier: that is outside the 30-minute default but inside
        // the 60 minutes just chosen, so only the widened window lets the session resume.
        prefs().edit().putLong("sessionTicks", System.currentTimeMillis() - 45 * 60 * 1000L).commit();
        AppRunner next = new AppRunner();
        try {
            next.launch();
            assertNotNull("the saved session is resumed without the login screen", next.runUntilScreen(MainActivity.class, 15000));
            // No screen the new runner ever opened may have been the login screen, not just the
            // current one.
            assertFalse(next.screens.stream().anyMatch(s -> s.get() instanceof LoginActivity));
        } finally {
            // The second runner is closed even when an assertion fails.
            next.close();
        }
    }

    /** The raw sounds of the players the app creates from now on (alerts come from the network threads). */
    private static List<Integer> recordSounds() {
        // A CopyOnWriteArrayList lets players be added from other threads while runUntil reads the
        // list.
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // A live view: get reads each player's raw resource id from its shadow at read time, so
        // contains sees players created after this call.
        return new java.util.AbstractList<Integer>() {
            @Override
            public Integer get(int i) {
                return ((ShadowMediaPlayer) Shadow.extract(players.get(i))).getSourceResId();
            }

            @Override
            public int size() {
                return players.size();
            }

            @Override
            public void clear() {
                players.clear();
            }
        };
    }

    @Test
    public void soundSwitchIsSavedToTheServerAndSilencesThatAlert() {
        List<Integer> sounds = recordSounds();
        PreferenceActivity prefs = openPreferences();
        StubServer.addVisitorInSite("Kim", "https://shop.example/");
        // First a baseline: with default settings, a new visitor plays the new_visitor sound.
        assertTrue("a new visitor sounds", runner.runUntil(() -> sounds.contains(R.raw.new_visitor), 8000));
        prefs.findViewById(R.id.preference_sound).performClick();
        runner.run(300);
        Activity sound = page("sound_tab");
        CheckBox newVisitor = sound.findViewById(R.id.sound_set_new_visitor_check);
        assertTrue(newVisitor.isChecked());
        newVisitor.performClick();
        sound.findViewById(R.id.sound_back_btn).performClick();
        assertEquals(0, currentTab());
        // Switching off the new-visitor sound is saved in operator 1's settings on StubServer.
        assertTrue(runner.runUntil(() -> Boolean.FALSE.equals(StubServer.operatorSettings(1).get("d")), 10000));

        // Earlier players are dropped so that only sounds from the second visitor count.
        sounds.clear();
        StubServer.addVisitorInSite("Lee", "https://shop.example/");
        // An absence cannot be awaited with runUntil, so the test runs a fixed 6 s instead.
        runner.run(6000);
        assertFalse("no new-visitor sound once switched off", sounds.contains(R.raw.new_visitor));
    }

    @Test
    public void vibrationSwitchesAreKeptOnTheDeviceAndStopVibrating() {
        List<Integer> sounds = recordSounds();
        PreferenceActivity prefs = openPreferences();
        prefs.findViewById(R.id.preference_shaking).performClick();
        runner.run(300);
        Activity shake = page("shake_tab");
        for (int id : new int[] {R.id.sound_set_new_visitor_check, R.id.sound_set_incoming_chat_check,
                R.id.sound_set_chat_in_queue_check, R.id.sound_set_new_response_check,
                R.id.sound_set_transffering_chat_check, R.id.sound_set_chat_end_check}) {
            ((CheckBox) shake.findViewById(id)).setChecked(false);
        }
        shake.findViewById(R.id.sound_back_btn).performClick();
        runner.run(500);
        assertEquals(0, currentTab());
        for (String key : new String[] {"new_visitor", "incoming_chat", "chat_in_queue", "new_response",
                "transffering_chat", "chat_end"}) {
            // The default of true in getBoolean means a key that was never written fails the
            // check.
            assertFalse(key, prefs().getBoolean("shake_" + key, true));
        }
        // Vibration switches stay on the device: no command starting with 126 may be sent.
        assertFalse(StubServer.commands().toString(), StubServer.commands().stream().anyMatch(c -> c.startsWith("126 ")));

        Vibrator vibrator = (Vibrator) AppRunner.app().getSystemService(Context.VIBRATOR_SERVICE);
        // Cancelling first clears any vibration from earlier alerts, so isVibrating reflects only
        // the new visitor.
        vibrator.cancel();
        sounds.clear();
        StubServer.addVisitorInSite("Kim", "https://shop.example/");
        assertTrue("the new visitor still sounds", runner.runUntil(() -> sounds.contains(R.raw.new_visitor), 8000));
        assertFalse("but does not vibrate", shadowOf(vibrator).isVibrating());
    }

    @Test
    public void notificationSwitchesAreSavedToTheServer() {
        PreferenceActivity prefs = openPreferences();
        prefs.findViewById(R.id.preference_push_notification).performClick();
        runner.run(300);
        Activity push = page("notification_tab");
        CheckBox newVisitor = push.findViewById(R.id.sound_set_new_visitor_check);
        CheckBox chatEnd = push.findViewById(R.id.sound_set_chat_end_check);
        CheckBox newResponse = push.findViewById(R.id.sound_set_new_response_check);
        // All three switches start on, so each click turns one off.
        assertTrue(newVisitor.isChecked() && chatEnd.isChecked() && newResponse.isChecked());
        newVisitor.performClick();
        chatEnd.performClick();
        newResponse.performClick();
        push.findViewById(R.id.sound_back_btn).performClick();
        assertEquals(0, currentTab());
        assertTrue(runner.runUntil(() -> Boolean.FALSE.equals(StubServer.operatorSettings(1).get("ba")), 10000));
        assertEquals(false, StubServer.operatorSettings(1).get("be"));
        assertEquals(false, StubServer.operatorSettings(1).get("bc"));
        // The switch left untouched keeps its true value on StubServer.
        assertEquals(true, StubServer.operatorSettings(1).get("bb"));

        // left with Home, the server pushes by these switches: no visitor's message, but a transfer
        runner.home();
        assertTrue("the app stops polling", runner.runUntil(() -> !StubServer.isPolling(1), 20000));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Nothing may be on screen before the visitor's message, so the notification check that
        // follows sees only new pushes.
        nm.cancelAll(); // the app's own alert of a sync answered just after it left
        StubServer.addVisitorMessage(5002, "Anyone there?");
        runner.run(2000);
        // Notification id 0 stays empty because the new-response switch is off.
        assertNull("new responses are switched off", shadowOf(nm).getNotification(0));
        StubServer.transferChat(5005, 1);
        assertTrue(runner.runUntil(() -> shadowOf(nm).getNotification(0) != null, 5000));
        // The transfer's notification opens the app with the extra "type" set to 3.
        assertEquals(3, shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent().getIntExtra("type", 0));
    }

    @Test
    public void installCodeIsMailedAndTheHintGoesOnceTheSiteHasIt() throws Exception {
        // The site is marked as lacking the code before login, so both the install entry and the
        // badge on the preference button show.
        StubServer.setCodeInstalled(1001, false);
        PreferenceActivity prefs = openPreferences();
        assertEquals(View.VISIBLE, prefs.findViewById(R.id.preference_install_code_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.radio_preference_msgnum).getVisibility());

        prefs.findViewById(R.id.preference_install_code).performClick();
        runner.run(300);
        // The install-code page opens on tab 1.
        assertEquals(1, currentTab());
        Activity install = page("installcode_tab");
        EditText email = install.findViewById(R.id.install_code_email_txt);
        email.setText("webmaster@shop.example");
        install.findViewById(R.id.install_code_send_btn).performClick();
        assertTrue(runner.runUntil(() -> !StubServer.mails().isEmpty(), 5000));
        assertEquals("webmaster@shop.example", StubServer.mails().get(0).get("to"));
        assertEquals("Anna", StubServer.mails().get(0).get("name"));
        assertTrue(runner.runUntil(() -> "The installation code has been sent.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After a successful send the address field is emptied.
        assertEquals("", email.getText().toString());

        // the site now has the code: on the next start (session resumed) the entry and the badge are gone
        StubServer.setCodeInstalled(1001, true);
        // A saved session is needed so the next start skips the login screen.
        assertTrue(runner.runUntil(() -> prefs().getLong("sessionTicks", 0) > 0, 8000));
        runner.close();
        GlobalBean.getInstance().loggedIn = false;
        AppRunner next = new AppRunner();
        try {
            next.launch();
            MainActivity again = next.runUntilScreen(MainActivity.class, 15000);
            assertNotNull(again);
            // The badge becomes INVISIBLE while the page entry becomes GONE; each is checked for
            // its own value.
            assertEquals(View.INVISIBLE, again.findViewById(R.id.radio_preference_msgnum).getVisibility());
            again.findViewById(R.id.radio_preference).performClick();
            next.run(500);
            assertEquals(View.GONE, page("preference_tab").findViewById(R.id.preference_install_code_layout).getVisibility());
        } finally {
            next.close();
        }
    }

    /**
     * Opens the logout dialog, checks its prompt and confirms.
     */
    private void logOutConfirmed(PreferenceActivity prefs) {
        prefs.findViewById(R.id.preferece_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to log out?", ((TextView) dialog.findViewById(R.id.exit_content)).getText().toString());
        dialog.findViewById(R.id.exit_confirm).performClick();
    }

    @Test
    public void logOutAsksFirstThenEndsTheSession() {
        PreferenceActivity prefs = openPreferences();
        prefs.findViewById(R.id.preferece_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog but keeps the session: the main screen stays and StubServer
        // still has Anna logged in.
        dialog.findViewById(R.id.exit_cancel).performClick();
        runner.run(1500);
        assertFalse(dialog.isShowing());
        assertTrue(runner.current() instanceof MainActivity);
        assertTrue(StubServer.isLoggedIn(1));

        logOutConfirmed(prefs);
        assertNotNull(runner.runUntilScreen(LoginActivity.class, 10000));
        // Confirming sends a command starting with 101 and logs Anna out on StubServer.
        assertTrue(StubServer.commands().toString(), StubServer.commands().stream().anyMatch(c -> c.startsWith("101 ")));
        assertFalse(StubServer.isLoggedIn(1));
    }

    @Test
    public void installCodeRejectsEmptyAndIllFormedAddresses() {
        openPreferences().findViewById(R.id.preference_install_code).performClick();
        runner.run(300);
        Activity install = page("installcode_tab");
        EditText email = install.findViewById(R.id.install_code_email_txt);
        // An address of spaces only counts as empty.
        email.setText("  ");
        install.findViewById(R.id.install_code_send_btn).performClick();
        assertEquals("Please enter your email.", ShadowToast.getTextOfLatestToast());
        // An address without an @ fails the format check.
        email.setText("webmaster.shop.example");
        install.findViewById(R.id.install_code_send_btn).performClick();
        assertEquals("Please enter a valid email address.", ShadowToast.getTextOfLatestToast());
        runner.run(1000);
        assertTrue(StubServer.mails().isEmpty());
        // Unlike a successful send, a rejected address stays in the field and nothing is mailed.
        assertEquals("webmaster.shop.example", email.getText().toString());
    }

    @Test
    public void hardwareBackOnTheSoundPageSavesLikeItsBackButton() {
        PreferenceActivity prefs = openPreferences();
        prefs.findViewById(R.id.preference_sound).performClick();
        runner.run(300);
        Activity sound = page("sound_tab");
        ((CheckBox) sound.findViewById(R.id.sound_set_chat_end_check)).performClick();
        // onKeyDown is called directly with a BACK key event to stand for the hardware key.
        sound.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, currentTab());
        // Toggling chat-end off and pressing Back saves the change to StubServer just as the
        // page's own back button does.
        assertTrue(runner.runUntil(() -> Boolean.FALSE.equals(StubServer.operatorSettings(1).get("s")), 10000));
    }
}
