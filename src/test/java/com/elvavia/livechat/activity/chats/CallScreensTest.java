/*
 * Drives the audio and video call screens through a logged-in session against the stub server.
 * Each call test opens a screen through its newInstance for the chat built from LISA, posts
 * EventBus messages and steps the runner, then checks which layout is visible. Ending a call,
 * whether by the hang-up button or by the outgoing-call broadcast, is checked in two ways: the
 * screen starts finishing, and the stub server's visitor state for LISA reaches 9. Two further
 * tests cover a call screen started with no chat and a new FCM token reaching the server as a
 * command.
 */
package com.elvavia.livechat.activity.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.TextView;

import com.elvavia.livechat.AppRunner;
import com.elvavia.livechat.R;
import com.elvavia.livechat.ServerTest;
import com.elvavia.livechat.activity.MainActivity;
import com.elvavia.livechat.entity.Chat;
import com.elvavia.livechat.entity.EventMessage;
import com.elvavia.livechat.service.FCMIntentService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import stubs.server.StubServer;

/**
 * The audio and video call screens of the other version, started by their intent (newInstance) for a running chat,
 * with the WebRTC stand-in; the phone-call receiver and the FCM token service.
 */
public class CallScreensTest extends ServerTest {
    /** Lisa (data.json) chats with anna. */
    private static final long LISA = 5002;

    /**
     * Every call test starts here; it waits up to 15 s for MainActivity, and a null screen fails
     * the test at once.
     */
    private MainActivity logInAnna() {
        logIn("anna@shop.example", "secret1");
        MainActivity main = runner.runUntilScreen(MainActivity.class, 15000);
        assertNotNull(main);
        return main;
    }

    /**
     * LISA is passed both first and sixth, the same id whose server state visitorState(LISA) reads
     * after each call ends.
     */
    private static Chat lisasChat() {
        return new Chat(LISA, "chat-5002", "Lisa", 2, "US", LISA, "chat-5002");
    }

    /**
     * Posts a message that carries only its id on the default bus; callers then run runner.step()
     * before reading any layout.
     */
    private static void post(EventMessage.MsgId id) {
        EventBus.getDefault().post(new EventMessage<>().setMsgId(id));
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden; an id missing from
     * the screen throws NullPointerException.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void audioCallConnectsAndHangUpEndsTheChat() {
        MainActivity main = logInAnna();
        // With 2 as the last argument the screen opens on the calling layout; with 1 it opens on
        // the incoming layout, as the incoming-call test checks.
        ChatAudioActivity.newInstance(main, lisasChat(), 2);
        ChatAudioActivity call = runner.runUntilScreen(ChatAudioActivity.class, 3000);
        assertNotNull(call);
        assertTrue(shown(call, R.id.callingLayout));
        assertEquals("Lisa", ((TextView) call.findViewById(R.id.callingNameText)).getText().toString());

        // The accept event alone swaps the calling layout for the connected one.
        post(EventMessage.MsgId.enumVisitorAudioChatAccept);
        runner.step();
        assertTrue(shown(call, R.id.connectedLayout));
        assertTrue(!shown(call, R.id.callingLayout));

        call.findViewById(R.id.hangupButton).performClick();
        // runUntil returns false on timeout, so the message names which wait failed.
        assertTrue("the finished call screen closes", runner.runUntil(call::isFinishing, 3000));
        assertTrue(runner.runUntil(() -> StubServer.visitorState(LISA) == 9, 5000));
    }

    @Test
    public void videoCallConnectsAndHangUpEndsTheChat() {
        MainActivity main = logInAnna();
        // Registers a front-facing camera with id "1" in the shadow CameraManager; the no-camera
        // test skips this step.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(main.getSystemService(CameraManager.class)).addCamera("1", front);
        ChatVideoActivity.newInstance(main, lisasChat(), 1);
        ChatVideoActivity call = runner.runUntilScreen(ChatVideoActivity.class, 3000);
        assertNotNull(call);
        assertTrue(shown(call, R.id.outgoing_call_layout));
        assertEquals("Lisa", ((TextView) call.findViewById(R.id.tv_outgoing_agent_name)).getText().toString());

        // Both events are posted before a single step, and the connected screen must also show the
        // camera switch.
        post(EventMessage.MsgId.enumVisitorVideoChatAccept);
        post(EventMessage.MsgId.enumSystemVideoChatConnected);
        runner.step();
        assertTrue(shown(call, R.id.connected_layout));
        assertTrue(shown(call, R.id.switch_camera_button));

        call.findViewById(R.id.hang_up_button).performClick();
        assertTrue("the finished call screen closes", runner.runUntil(call::isFinishing, 3000));
        assertTrue(runner.runUntil(() -> StubServer.visitorState(LISA) == 9, 5000));
    }

    @Test
    public void videoCallOnADeviceWithoutACameraStillConnects() {
        // No camera is registered here, so the accept event has to connect without one.
        ChatVideoActivity.newInstance(logInAnna(), lisasChat(), 1);
        ChatVideoActivity call = runner.runUntilScreen(ChatVideoActivity.class, 3000);
        assertNotNull(call);
        post(EventMessage.MsgId.enumVisitorVideoChatAccept);
        runner.step();
        assertTrue(shown(call, R.id.connected_layout));
    }

    @Test
    public void phoneCallDeclinesTheIncomingAudioCall() {
        MainActivity main = logInAnna();
        // The last argument 1 opens the incoming layout that the broadcast then declines.
        ChatAudioActivity.newInstance(main, lisasChat(), 1);
        ChatAudioActivity call = runner.runUntilScreen(ChatAudioActivity.class, 3000);
        assertTrue(shown(call, R.id.incomingLayout));

        // the system's broadcast reaches the manifest's PhoneReceiver, which posts the call state
        AppRunner.app().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        // No button is clicked; the broadcast alone must close the screen and end the chat on the
        // server.
        assertTrue("the finished call screen closes", runner.runUntil(call::isFinishing, 3000));
        assertTrue(runner.runUntil(() -> StubServer.visitorState(LISA) == 9, 5000));
    }

    @Test
    public void callScreenWithoutAChatCloses() {
        MainActivity main = logInAnna();
        // The intent carries no extras, so the screen starts without a chat.
        main.startActivity(new Intent(main, ChatAudioActivity.class));
        runner.step();
        // The newest entry in runner.screens is read through get(), and that screen must already
        // be finishing after one step.
        Activity call = runner.screens.get(runner.screens.size() - 1).get();
        assertTrue(call instanceof ChatAudioActivity);
        assertTrue(call.isFinishing());
    }

    @Test
    public void fcmTokenReachesTheServer() {
        logInAnna();
        // Robolectric builds and creates the service directly, so onNewToken runs without the
        // system starting it.
        FCMIntentService service = Robolectric.buildService(FCMIntentService.class).create().get();
        service.onNewToken("tok-42");
        // Polls the recorded commands for one beginning with "166 " that holds the token as
        // "fcm-notification:tok-42".
        assertTrue(runner.runUntil(() -> StubServer.commands().stream()
                .anyMatch(c -> c.startsWith("166 ") && c.contains("fcm-notification:tok-42")), 5000));
    }
}
