package com.elvavia.livechat.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elvavia.livechat.AppRunner;
import com.elvavia.livechat.R;
import com.elvavia.livechat.ServerTest;
import com.elvavia.livechat.activity.preference.PreferenceActivity;
import com.elvavia.livechat.model.ChatSession;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The main tab screen and what runs behind it, from the launcher against the stand-in servers (anna, operator 1). */
public class MainScreenTest extends ServerTest {

    @Test
    public void tabsSwitchWithSlideAndHideKeyboard() {
        MainActivity main = logInToMain();
        // Tab indices: visitors 0, chats 1, preference 2, as the radio clicks below show.
        assertEquals(3, main.tabHost.getTabWidget().getTabCount());
        assertEquals(0, main.tabHost.getCurrentTab());
        InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the tab change has something to hide.
        imm.showSoftInput(main.tabHost, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        main.findViewById(R.id.radio_chats).performClick();
        assertEquals(1, main.tabHost.getCurrentTab());
        assertTrue("new tab slides in from the right", startX(main.tabHost.getCurrentView()) > 0);
        assertFalse("a tab change hides the keyboard", shadowOf(imm).isSoftInputVisible());

        main.findViewById(R.id.radio_preference).performClick();
        assertEquals(2, main.tabHost.getCurrentTab());
        main.findViewById(R.id.radio_visitors).performClick();
        assertEquals(0, main.tabHost.getCurrentTab());
        assertTrue("a lower tab slides in from the left", startX(main.tabHost.getCurrentView()) < 0);
    }

    @Test
    public void loginLoadsSettingsListsAndUnfinishedWrapups() {
        MainActivity main = logInToMain();
        // Only 214 is waited for. The other codes are checked at once, so they must already have
        // gone out by then.
        assertTrue(runner.runUntil(() -> sent("214"), 10000));
        for (String code : new String[] {"114", "149", "150", "127", "128"}) {
            assertTrue("asked for " + code, sent(code));
        }
        // the last-online timeout goes to the server as such, not as a visitor id
        assertEquals(1800, StubServer.lastOnlineSeconds(1));
        // This string would mean the timeout had been sent in place of a visitor id.
        assertFalse(StubServer.commands().contains("136 1800 "));
        assertEquals("operator's sound settings applied", Boolean.TRUE, main.globalBean.soundSettings.get("sound_new_response"));

        // Eva's ended chat (chat 7006) waits for its wrap-up: a wrap-up row in the chats list
        assertTrue(runner.runUntil(() -> main.globalBean.wrapupChats.size() == 1, 10000));
        assertEquals(7006, ((ChatSession) main.globalBean.wrapupChats.get(0)).getId());
        main.findViewById(R.id.radio_chats).performClick();
        runner.run(300);
        List<String> texts = AppRunner.visibleTexts(main.tabHost.getCurrentView());
        // A wrap-up row shows the name, and the last message as "name:text".
        assertTrue(texts.toString(), texts.contains("Eva") && texts.contains("Eva:Where is my parcel?"));
    }

    @Test
    public void serviceBringsServerEventsToScreensAndBadges() {
        MainActivity main = logInToMain();
        // Lisa's running chat, and the chats badge counting her unread messages and Eva's wrap-up
        assertTrue("Lisa's running chat arrives",
                runner.runUntil(() -> session(main, 5002) != null && session(main, 5002).getItems().size() >= 3
                        && badge(main.chatsMsgNum) == session(main, 5002).getUnreadCount() + 1 && badge(main.visitorsMsgNum) > 0, 15000));
        // Baselines are taken only after the first state has settled, so the deltas below count
        // only the new events.
        int visitors = badge(main.visitorsMsgNum);
        int unread = badge(main.chatsMsgNum);

        StubServer.addWaitingVisitor("Kim", "Hi, anyone there?");
        // a file whose name has no extension, then a message
        StubServer.addVisitorFile(5002, "receipt");
        StubServer.addVisitorMessage(5002, "Are you there?");
        StubServer.transferChat(5005, 1);
        // Two more unread: the file and the message. summary() gives an empty summary for an
        // unknown visitor, so the type check just waits.
        assertTrue(runner.runUntil(() -> badge(main.visitorsMsgNum) == visitors + 1
                && badge(main.chatsMsgNum) == unread + 2 && summary(main, 5005).type == 12, 15000));
        assertTrue(hasMessage(session(main, 5002), "receipt"));
        main.findViewById(R.id.radio_chats).performClick();
        runner.run(300);
        List<String> texts = AppRunner.visibleTexts(main.tabHost.getCurrentView());
        assertTrue(texts.toString(), texts.contains("Lisa") && texts.contains("Are you there?"));

        StubServer.endChatByVisitor(5002);
        assertTrue(runner.runUntil(() -> hasMessage(session(main, 5002), "Lisa has ended the chat."), 15000));
        // At least two 135 commands by now.
        assertTrue(sent("131") && StubServer.commands().stream().filter(c -> c.startsWith("135 ")).count() >= 2);
    }

    @Test
    public void serviceStartedAgainKeepsPollingOnce() throws Exception {
        MainActivity main = logInToMain();
        assertTrue(runner.runUntil(() -> sent("131"), 15000));
        // Starting the service again gives the running instance a new start command.
        // services.get(0) is still the only service.
        main.startService(new Intent(main, com.elvavia.livechat.service.LiveChatService.class));
        runner.step();
        java.lang.reflect.Field ticks = com.elvavia.livechat.service.LiveChatService.class.getDeclaredField("pollCount");
        ticks.setAccessible(true);
        Object service = runner.services.get(0);
        int before = ticks.getInt(service);
        runner.run(5000);
        int polls = ticks.getInt(service) - before;
        // A second polling loop would at least double the count.
        assertTrue("one poll every 2.5 s, not " + polls + " in 5 s", polls <= 3);
    }

    @Test
    public void notificationsFollowSettingsAndOpenTheirChat() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Players report a length, so the sounds can play. Every player created is recorded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity main = logInToMain();
        assertTrue(runner.runUntil(() -> session(main, 5002) != null, 15000));
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);

        StubServer.addVisitorMessage(5002, "Hello?");
        assertTrue("new response sound", runner.runUntil(() -> players.stream()
                .anyMatch(p -> p.getSourceResId() == R.raw.new_response), 10000));
        // The vibration pattern of a new response.
        assertArrayEquals(new long[] {800, 50, 400, 30}, shadowOf(vibrator).getPattern());

        // back on the preference tab leaves the app for the home screen: the ongoing notification
        main.findViewById(R.id.radio_preference).performClick();
        runner.run(300);
        // The visible tab is itself an ActivityGroup. The preference screen is its current child.
        Activity preference = ((android.app.ActivityGroup) main.getLocalActivityManager().getCurrentActivity())
                .getLocalActivityManager().getCurrentActivity();
        assertTrue(preference instanceof PreferenceActivity);
        preference.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        runner.step();
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 is the ongoing notification; message notifications use id 0.
        Notification ongoing = shadowOf(nm).getNotification(1);
        assertNotNull("ongoing notification", ongoing);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // From API 26 a notification needs an existing channel.
        assertNotNull(nm.getNotificationChannel(ongoing.getChannelId()));

        // a message in the background raises its notification; a tap lands on that chat
        StubServer.addVisitorMessage(5002, "Still there?");
        assertTrue(runner.runUntil(() -> shadowOf(nm).getNotification(0) != null, 15000));
        Intent tap = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(WelcomeActicity.class.getName(), tap.getComponent().getClassName());
        assertEquals(2, tap.getIntExtra("type", 0));
        assertEquals(5002, tap.getLongExtra("visitorId", 0));
        // The tap opens the splash. It forwards to the singleTask main screen, which is reused
        // rather than rebuilt.
        runner.start(tap);
        assertTrue("the main screen (singleTask) is brought back", runner.runUntil(() -> runner.current() == main
                && main.tabHost.getCurrentTab() == 1, 5000));
        assertEquals(5002, main.globalBean.currentChatId);
        // Opening the chat clears every notification.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void pushRegistrationReachesServerAndPushRaisesNotification() {
        MainActivity main = logInToMain();
        String id = GCMRegistrar.getRegistrationId(main);
        assertTrue(runner.runUntil(() -> StubServer.commands().contains("166 -1 " + id), 10000));
        assertTrue(main.globalBean.isActive);

        // In the background, a push raises a notification.
        runner.home();
        Bundle push = new Bundle();
        push.putString("type", "1");
        push.putString("msg", "A visitor is waiting.");
        push.putString("vid", "5001");
        // The notification is checked with no run between, so delivery has to take effect at once.
        GCMRegistrar.deliverMessage(main, push);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(0);
        assertNotNull(notification);
        assertEquals("waiting_for_chat", soundOf(main, notification));
        assertEquals(5001, shadowOf(notification.contentIntent).getSavedIntent().getLongExtra("visitorId", 0));
    }

    @Test
    public void leftWithHomeTheServerPushesAVisitorsMessageAndATapOpensItsChat() {
        MainActivity main = logInToMain();
        assertTrue(runner.runUntil(() -> session(main, 5002) != null && sent("166"), 15000));
        runner.home();
        assertTrue("the app stops polling", runner.runUntil(() -> !StubServer.isPolling(1), 20000));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll(); // the app's own alert of a sync answered just after it left
        StubServer.addVisitorMessage(5002, "Anyone there?");
        assertTrue(runner.runUntil(() -> shadowOf(nm).getNotification(0) != null, 5000));
        Notification pushed = shadowOf(nm).getNotification(0);
        assertEquals("new_response", soundOf(main, pushed));
        runner.start(shadowOf(pushed.contentIntent).getSavedIntent());
        assertTrue(runner.runUntil(() -> runner.current() == main && main.tabHost.getCurrentTab() == 1, 5000));
        assertEquals(5002, main.globalBean.currentChatId);
    }

    @Test
    public void forcedLogoutReturnsToLoginAndMainNeedsLogin() {
        MainActivity main = logInToMain();
        assertTrue(runner.runUntil(() -> sent("135"), 10000));
        StubServer.endOperatorSessions(1);
        assertTrue(runner.runUntil(() -> main.isFinishing(), 15000));
        assertTrue(runner.runUntilScreen(LoginActivity.class, 5000) != null);
        assertEquals(main.getString(R.string.have_logout), ShadowToast.getTextOfLatestToast());
        assertFalse(main.globalBean.loggedIn);
        assertTrue(main.globalBean.chatSessions.isEmpty());

        // without a login the main screen sends the user back to the splash
        Activity again = runner.start(new Intent(main, MainActivity.class));
        // Without a login the main screen finishes itself at once. step() starts the splash it
        // asked for.
        assertTrue(again.isFinishing());
        runner.step();
        assertTrue(runner.current() instanceof WelcomeActicity);
    }


    // ------------------------------------------------------------------ helpers

    /** Logs in as anna from the launcher. */
    private MainActivity logInToMain() {
        runner.launch();
        LoginActivity login = runner.runUntilScreen(LoginActivity.class, 5000);
        ((EditText) login.findViewById(R.id.login_email_edit)).setText("anna@shop.example");
        ((EditText) login.findViewById(R.id.login_password_edit)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        MainActivity main = runner.runUntilScreen(MainActivity.class, 15000);
        assertNotNull("main screen after login", main);
        return main;
    }

    /** The name of the raw sound a notification plays. */
    private static String soundOf(Context context, Notification notification) {
        String sound = notification.sound.toString();
        // The sound URI ends in the raw resource's numeric id, and its entry name is returned. A
        // null sound or a non-numeric last segment throws.
        return context.getResources().getResourceEntryName(Integer.parseInt(sound.substring(sound.lastIndexOf('/') + 1)));
    }

    private static boolean sent(String code) {
        // The trailing space keeps "13" from matching "131".
        return StubServer.commands().stream().anyMatch(c -> c.startsWith(code + " "));
    }

    private static ChatSession session(MainActivity main, long visitorId) {
        return main.globalBean.findChatSession(visitorId);
    }

    private static com.elvavia.livechat.model.VisitorSummary summary(MainActivity main, long visitorId) {
        for (Object v : main.globalBean.visitorSummaries) {
            if (((com.elvavia.livechat.model.VisitorSummary) v).visitorId == visitorId) {
                return (com.elvavia.livechat.model.VisitorSummary) v;
            }
        }
        // An empty summary rather than null, so wait conditions can read its fields before the
        // visitor arrives.
        return new com.elvavia.livechat.model.VisitorSummary();
    }

    private static int badge(android.widget.TextView badge) {
        // A hidden badge counts as 0. A visible one must hold a number.
        return badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
    }

    private static boolean hasMessage(ChatSession session, String text) {
        if (session != null) {
            for (Object item : session.getItems()) {
                // Every item must be a ChatMessage, else ClassCastException.
                if (text.equals(((com.elvavia.livechat.adapter.items.ChatMessage) item).getBody())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Horizontal offset at the start of the view's slide animation (positive: from the right). */
    private static float startX(View view) {
        Animation animation = view.getAnimation();
        assertNotNull("slide animation", animation);
        // Initialized as a 100×100 view in a 100×100 parent, so relative translations resolve.
        // Time 0 gives the starting transform.
        animation.initialize(100, 100, 100, 100);
        animation.setStartTime(0);
        Transformation t = new Transformation();
        animation.getTransformation(0, t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }
}
