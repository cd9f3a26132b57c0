/*
 * Runs one video call for a chat, from ringing to hang-up. newInstance hands the chat and a call
 * type to onCreate through the DataStore singleton. onCreate picks the incoming or outgoing
 * layout, starts the ringtone and vibration, and calls initViews, which builds the WebRTC factory,
 * the camera and audio tracks and the peer connection. EventBus messages handled in getMsg then
 * drive the call: an accept message starts signaling and switches to the connected layout, and
 * end, refuse or stop messages finish the activity. onDestroy tells the chat service to end and
 * leave the chat, then releases sound, audio mode, the floating window and all WebRTC objects.
 */
package com.elvavia.livechat.activity.chats;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.BaseActivity;
import com.elvavia.livechat.api.ApiService;
import com.elvavia.livechat.api.SessionManager;
import com.elvavia.livechat.entity.CallEvent;
import com.elvavia.livechat.entity.Chat;
import com.elvavia.livechat.entity.EventMessage;
import com.elvavia.livechat.net2.ValueHolder;
import com.elvavia.livechat.core.BasePeerObserver;
import com.elvavia.livechat.core.DataStore;
import com.elvavia.livechat.core.SignalingClient;
import com.elvavia.livechat.core.VideoRenderSink;
import com.elvavia.livechat.widgets.CircleImageView;
import com.elvavia.livechat.widgets.floatwindow.FloatWindowManager;
import com.elvavia.livechat.widgets.floatwindow.FloatWindowView;
import com.elvavia.livechat.widgets.floatwindow.permission.FloatWindowHelper;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class ChatVideoActivity extends BaseActivity {

    /**
     * Static, so it outlives the instance: onStop sets it to true, and every path in this class
     * that finishes the activity clears it, as does onDestroy.
     */
    public static boolean isReturnActivity = false;
    public AudioSource mAudioSource;
    public VideoSource mVideoSource;
    public PeerConnectionFactory mPeerConnectionFactory;
    /**
     * The three field trial strings each end with a slash, so onCreate can join them into
     * fieldTrials. That must happen before initViews passes fieldTrials to
     * PeerConnectionFactory.initialize.
     */
    String flexFecTrial = "WebRTC-FlexFEC-03-Advertised/Enabled/WebRTC-FlexFEC-03/Enabled/";
    String intelVp8Trial = "WebRTC-IntelVP8/Enabled/";
    String audioMinimizeTrial = "WebRTC-Audio-MinimizeResamplingOnMobile/Enabled/";
    String fieldTrials = "";
    public int type;
    private boolean isResumed = false;
    /**
     * Created during construction on the main thread. It holds only the 300 ms delayed ringtone
     * task, which the accept branch of getMsg cancels by clearing every pending callback.
     */
    private Handler mainHandler = new Handler();
    /**
     * -1 means no ringtone stream is playing. It becomes the value playRingtone returns once the
     * delayed task runs.
     */
    int streamId = -1;
    private ChatsMainActivity chatsActivity;
    ApiService chatService;

    private static final String TAG = ChatUIActivity.class.getSimpleName();

    Chat chat;
    public AudioTrack mAudioTrack;
    public VideoTrack mVideoTrack;
    public MediaStream mMediaStream;

    /**
     * Any touch anywhere first shows the controls again and restarts their 5 second hide timer,
     * then dispatches normally, so the touch still reaches its view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        showControls();
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Called by EventBus on the main thread, so it can touch views directly. Most branches end the
     * call by clearing isReturnActivity and finishing. Accept and connected update the layout
     * instead.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(EventMessage eventMessage) {
        if (EventMessage.MsgId.enumVisitorVideoChatCancelRequest.equals(eventMessage.getMsgId())) {
            isReturnActivity = false;
            finish();
        } else if (EventMessage.MsgId.enumVisitorVideoChatAccept.equals(eventMessage.getMsgId())) {
            // Needs the peerConnection and iceServers that initViews built in onCreate. Signaling
            // starts only once the other side has accepted.
            SignalingClient.getInstance().connect(this, chat.getRealChatGuid(), peerConnection, iceServers);
            incomingCallLayout.setVisibility(View.GONE);
            outgoingCallLayout.setVisibility(View.GONE);
            connectedLayout.setVisibility(View.VISIBLE);
            // a ringtone still waiting for its 300 ms delay never starts
            mainHandler.removeCallbacksAndMessages(null);
            try {
                // streamId stays -1 until the delayed ringtone task has run; that task was
                // cancelled above.
                if (soundPool != null && streamId != -1) {
                    soundPool.stop(streamId);
                }
            } catch (Exception e) {
            }

            if (vibrator != null) {
                vibrator.cancel();
            }
            // Setting the base to the current elapsed time makes the chronometer count from 00:00
            // at the moment of acceptance, not from when the activity opened.
            callTimer.setBase(SystemClock.elapsedRealtime());
            callTimer.start();
            // floatWindowManager is created in initViews; the isShowing check keeps the accept
            // event from showing it twice.
            if (!floatWindowManager.isShowing)
                floatWindowManager.show();

        } else if (EventMessage.MsgId.enumVisitorVideoChatRefuse.equals(eventMessage.getMsgId())) {
            isReturnActivity = false;
            finish();
        } else if (EventMessage.MsgId.enumVisitorVideoChatStop.equals(eventMessage.getMsgId())) {
            isReturnActivity = false;
            finish();
        } else if (EventMessage.MsgId.enumSystemVideoChatNoAnswer.equals(eventMessage.getMsgId())) {
            isReturnActivity = false;
            finish();
        } else if (EventMessage.MsgId.enumSystemVideoChatEnd.equals(eventMessage.getMsgId())) {
            isReturnActivity = false;
            finish();
        } else if (EventMessage.MsgId.enumSystemVideoChatConnected.equals(eventMessage.getMsgId())) {

            // The ringing animation runs until the connection is reported. Setting isConnected
            // here also lets later showControls calls keep the switch camera button visible.
            ringingIcon.clearAnimation();
            ringingIcon.setVisibility(View.GONE);
            isConnected = true;
            switchCameraButton.setVisibility(View.VISIBLE);
        } else if (EventMessage.MsgId.enumAgentVideoChatAccept.equals(eventMessage.getMsgId())) {
            // Finishes only if the message names a different agent, meaning another agent took the
            // call. An empty agentGuid, or the current user's own guid, leaves this screen open.
            if (!TextUtils.isEmpty(((CallEvent) eventMessage.getData()).agentGuid) && !((CallEvent) eventMessage.getData()).agentGuid.equals(SessionManager.getInstance().getCurrentUser().guid)) {
                isReturnActivity = false;
                finish();

            }
        } else if (EventMessage.MsgId.enumAgentVideoChatRefuse.equals(eventMessage.getMsgId())) {
            // Same rule as the accept case: a refusal by another agent closes this screen, and one
            // with no agent or with this user's guid is ignored.
            if (!TextUtils.isEmpty(((CallEvent) eventMessage.getData()).agentGuid) && !((CallEvent) eventMessage.getData()).agentGuid.equals(SessionManager.getInstance().getCurrentUser().guid)) {
                isReturnActivity = false;
                finish();
            }
        } else if (EventMessage.MsgId.enumCallStatue.equals(eventMessage.getMsgId())) {
            // Ends the call by simulating a click on the button of the layout that is visible, so
            // the normal listeners do the work. If no layout is visible, nothing happens.
            if (incomingCallLayout.getVisibility() == View.VISIBLE) {
                declineButton.performClick();
            } else if (outgoingCallLayout.getVisibility() == View.VISIBLE) {
                cancelButton.performClick();
            } else if (connectedLayout.getVisibility() == View.VISIBLE) {
                hangUpButton.performClick();
            }
        } else if (EventMessage.MsgId.enumOperatorEndChat.equals(eventMessage.getMsgId())) {
            // Unlike the agent accept and refuse branches, agentGuid is compared with the user's
            // id here, not with guid.
            CallEvent callEvent = (CallEvent) eventMessage.getData();
            // This ends the call only when the event targets this operator and ends the chat of the
            // visitor of this activity.
            if (callEvent.agentGuid.equals(SessionManager.getInstance().getCurrentUser().id) && callEvent.visitorGuid.equals(String.valueOf(ChatVideoActivity.super.globalBean.currentChatId))) {
                if (incomingCallLayout.getVisibility() == View.VISIBLE) {
                    declineButton.performClick();
                } else if (outgoingCallLayout.getVisibility() == View.VISIBLE) {
                    cancelButton.performClick();
                } else if (connectedLayout.getVisibility() == View.VISIBLE) {
                    hangUpButton.performClick();
                }
            }
        }
    }

    /**
     * Passes chat and type through the DataStore singleton, not through Intent extras. Clearing
     * the store first drops entries left by earlier calls. onCreate removes both keys after
     * reading them, so a second onCreate finds no chat and finishes with the error toast.
     */
    public static void newInstance(Activity context, Chat chat, int type) {
        Intent intent = new Intent(context, ChatVideoActivity.class);
        DataStore.getInstance().clear();
        DataStore.getInstance().put("chat", chat);
        DataStore.getInstance().put("type", type);
        context.startActivity(intent);
    }

    private SurfaceViewRenderer localVideoView;
    private SurfaceViewRenderer remoteVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatsActivity = ChatsMainActivity.getInstance();
        setContentView(R.layout.activity_chat_video);
        chatService = ApiService.getInstance();
        if (DataStore.getInstance().get("chat") != null) {
            chat = (Chat) DataStore.getInstance().get("chat");
            // The stored Integer is unboxed here. type 1 shows the outgoing layout; any other
            // value shows the incoming one.
            type = (int) DataStore.getInstance().get("type");
            DataStore.getInstance().remove("chat");
            DataStore.getInstance().remove("type");
        }

        if (null == chat) {
            Toast.makeText(this, "Data Error, please retry!", Toast.LENGTH_SHORT).show();
            isReturnActivity = false;
            finish();
            return;
        }
        fieldTrials += flexFecTrial;
        fieldTrials += intelVp8Trial;
        fieldTrials += audioMinimizeTrial;

        // One stream at most on the ring stream. load works asynchronously, and playback only
        // starts in the task posted 300 ms later.
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
        ringtoneSoundId = soundPool.load(this, R.raw.standard, 1);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                streamId = playRingtone();
                startVibration();
            }
        }, 300);
        // Audio mode changes happen in this order: ringtone mode with speaker on here, then
        // initViews switches to in-call mode with speaker off, then the delayed playRingtone sets
        // ringtone mode and speaker on again.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        audioManager.setSpeakerphoneOn(true);

        connectedLayout = (ConstraintLayout) findViewById(R.id.connected_layout);
        incomingCallLayout = (ConstraintLayout) findViewById(R.id.incoming_call_layout);
        outgoingCallLayout = (ConstraintLayout) findViewById(R.id.outgoing_call_layout);

        ringingIcon = (ImageView) findViewById(R.id.iv_ringing);
        ringAnimation = AnimationUtils.loadAnimation(this, R.anim.ring_toggle);
        ringingIcon.startAnimation(ringAnimation);

        incomingAvatarView = (CircleImageView) findViewById(R.id.av_incoming_call);
        outgoingAvatarView = (CircleImageView) findViewById(R.id.av_outgoing_call);

        connectedNameView = (TextView) findViewById(R.id.tv_connected_agent_name);
        incomingNameView = (TextView) findViewById(R.id.tv_incoming_agent_name);
        outgoingNameView = (TextView) findViewById(R.id.tv_outgoing_agent_name);

        connectedNameView.setText(chat.getName());
        incomingNameView.setText(chat.getName());
        outgoingNameView.setText(chat.getName());

        // Only one of the three layouts is visible at a time; the accept branch of getMsg later
        // swaps to the connected layout.
        if (type == 1) {
            incomingCallLayout.setVisibility(View.GONE);
            outgoingCallLayout.setVisibility(View.VISIBLE);
            connectedLayout.setVisibility(View.GONE);
        } else {
            incomingCallLayout.setVisibility(View.VISIBLE);
            outgoingCallLayout.setVisibility(View.GONE);
            connectedLayout.setVisibility(View.GONE);
        }

        // initViews must run before showControls, because showControls uses the buttons that
        // initViews looks up.
        registerHeadsetReceiver();
        initViews();
        showControls();
    }

    /**
     * Releases in dependency order. The capturer stops before its video source is disposed, the
     * renderers release before the EglBase whose context they use, and the peer connection is
     * disposed before the factory that created it.
     */
    @Override
    protected void onDestroy() {

        // Teardown tells the service to end and leave the chat before releasing media; the early
        // finish in onCreate has no chat to end.
        if (chat != null) {
            chatService.endChat(chat.getChatId(), chat.getChatGuid(), "", new ValueHolder());
        }
        SignalingClient.getInstance();
        // Releases the shared signaling client so the next call starts with a fresh connection.
        SignalingClient.release();
        // Pending hide and auto-return messages are removed so neither handler runs against an
        // activity being destroyed.
        hideHandler.removeMessages(0);
        autoReturnHandler.removeMessages(MSG_AUTO_RETURN);
        isReturnActivity = false;
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }

        if (headsetReceiver != null) {
            // Every receiver registered in registerHeadsetReceiver must be unregistered here, or
            // the system reports a leaked receiver for this activity.
            unregisterReceiver(headsetReceiver);
        }

        if (null != chat) {
            chatService.leaveChat(chat.getChatId(), chat.getChatGuid(), "", new ValueHolder());
        }

        try {
            if (soundPool != null && streamId != -1) {
                soundPool.stop(streamId);
            }
        } catch (Exception e) {
        }

        if (soundPool != null)
            soundPool.release();
        if (audioManager != null) {
            // Restores normal audio mode and unmutes the microphone, undoing the ringtone and
            // in-call modes set during the call.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setMicrophoneMute(false);
        }
        if (floatWindow != null && floatWindow.isShowing()) {
            floatWindow.remove();
            floatWindow.release();
        }
        // Reset so a later accept event, on a new instance, shows the window again.
        floatWindowManager.isShowing = false;
        if (videoCapturer != null) {
            try {
                // stopCapture can throw InterruptedException while it waits for the capture thread
                // to stop; dispose is then skipped.
                videoCapturer.stopCapture();
                videoCapturer.dispose();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        videoCapturer = null;
        if (localVideoView != null) {
            localVideoView.release();
        }
        if (remoteVideoView != null) {
            remoteVideoView.release();
        }

        if (mVideoSource != null) {
            mVideoSource.dispose();
        }
        localRenderSink = null;
        remoteRenderSink = null;
        if (mEglBase != null) {
            mEglBase.release();
        }
        if (peerConnection != null) {
            peerConnection.dispose();
        }
        if (mPeerConnectionFactory != null) {
            // The AEC dump is stopped before dispose on the same factory.
            mPeerConnectionFactory.stopAecDump();
        }

        if (mPeerConnectionFactory != null) {
            mPeerConnectionFactory.dispose();
        }
        // Static tracing calls affect the whole process, not just this factory.
        PeerConnectionFactory.stopInternalTracingCapture();
        PeerConnectionFactory.shutdownInternalTracer();
        super.onDestroy();
    }

    /**
     * Back with overlay permission moves the remote video into the floating window and sends the
     * task to the background, keeping the call alive. Without permission it shows a dialog and
     * returns false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (floatWindowHelper.canDrawOverlays(this)) {
                // Points the remote sink at the floating window, so the video track itself stays
                // untouched.
                floatWindowManager.setRenderSink(remoteRenderSink);
                floatWindow.show();
                moveTaskToBack(true);
                return true;
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("Authorization required")
                        .setMessage("Please grant permission to display the floating window over other apps.")
                        .setPositiveButton("Authorize", new VideoAuthorizeClickListener(this))
                        .setNegativeButton("Cancel", new VideoAuthorizeCancelListener(this))
                        .show();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Called by HideControlsHandler after 5 seconds. Mute and speaker buttons are not hidden here.
     */
    public void hide() {
        minimizeButton.setVisibility(View.GONE);
        hangUpButton.setVisibility(View.GONE);
        switchCameraButton.setVisibility(View.GONE);
        connectedNameView.setVisibility(View.GONE);
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(nonRoot);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * Back in the foreground, the floating window is removed and the remote sink is pointed at the
     * full-screen renderer again, undoing what the back key did. The auto-return timer restarts on
     * every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        isResumed = true;
        globalBean.isInBackground = false;
        if (floatWindow != null && floatWindow.isShowing()) {
            floatWindow.remove();
            remoteRenderSink.setTarget(remoteVideoView);
        }

        scheduleAutoReturn();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every stop, including a move to the background, marks the activity as one to return to.
        isReturnActivity = true;
    }


    /**
     * Switches audio output on headset plug events: state 0 (unplugged) turns the speaker on,
     * state 1 (plugged) turns it off, and any other state changes nothing.
     */
    private class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                if (intent.getIntExtra("state", 0) == 0) {
                    audioManager.setSpeakerphoneOn(true);
                } else if (intent.getIntExtra("state", 0) == 1) {
                    audioManager.setSpeakerphoneOn(false);
                }
            }
        }
    }

    private HeadsetReceiver headsetReceiver = null;

    protected SoundPool soundPool;
    protected AudioManager audioManager;
    protected int ringtoneSoundId;

    TextView connectedNameView;
    ConstraintLayout connectedLayout;
    ConstraintLayout incomingCallLayout;
    CircleImageView incomingAvatarView;
    TextView incomingNameView;
    ConstraintLayout outgoingCallLayout;
    CircleImageView outgoingAvatarView;
    TextView outgoingNameView;
    Animation ringAnimation;
    ImageView ringingIcon;
    Chronometer callTimer;
    ImageView minimizeButton;
    ImageView hangUpButton;
    ImageView muteButton;
    ImageView declineButton;
    ImageView switchCameraButton;
    ImageView speakerButton;
    ImageView cancelButton;
    ImageView floatWindowButton;
    Vibrator vibrator;
    FloatWindowManager floatWindowManager;
    FloatWindowView floatWindow = null;
    FloatWindowHelper floatWindowHelper;
    /**
     * A new random id for each activity instance.
     */
    String sessionId = UUID.randomUUID().toString();

    /**
     * Sinks whose target view can be swapped, so video can move between the full-screen renderer
     * and the floating window without touching the tracks.
     */
    private VideoRenderSink localRenderSink = new VideoRenderSink();
    VideoRenderSink remoteRenderSink = new VideoRenderSink();

    public BasePeerObserver customPeerConnectionObserver;
    public PeerConnection peerConnection;

    /**
     * Replaced by a new list in initViews before it is used.
     */
    public LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();
    public MediaConstraints audioConstraints = new MediaConstraints();
    VideoCapturer videoCapturer = null;

    /**
     * Created when the instance is built. The one EGL context is shared by both renderers, the
     * codec factories, the capture texture helper and the floating window.
     */
    public EglBase mEglBase = EglBase.create();
    private boolean isConnected = false;

    /**
     * Shows the main controls and keeps the switch camera button hidden until the connected event.
     * Removing the pending message first leaves exactly one hide pending, so the 5 seconds always
     * count from the latest touch.
     */
    private void showControls() {
        minimizeButton.setVisibility(View.VISIBLE);
        hangUpButton.setVisibility(View.VISIBLE);
        connectedNameView.setVisibility(View.VISIBLE);
        switchCameraButton.setVisibility(isConnected ? View.VISIBLE : View.GONE);

        // hide the controls again after 5 seconds
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * Holds the activity only weakly, so a pending hide message cannot keep a finished activity in
     * memory. If the activity has been collected, the message does nothing.
     */
    private static class HideControlsHandler extends Handler {
        private WeakReference<ChatVideoActivity> activityRef;

        public HideControlsHandler(ChatVideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChatVideoActivity activity = activityRef.get();
            if (activity != null) {
                activity.hide();
            }

            super.handleMessage(msg);
        }
    }

    private HideControlsHandler hideHandler = new HideControlsHandler(this);


    /**
     * Removing before sending leaves at most one pending auto-return message. Each onResume pushes
     * it 10 seconds into the future.
     */
    final void scheduleAutoReturn() {
        autoReturnHandler.removeMessages(MSG_AUTO_RETURN);
        autoReturnHandler.sendEmptyMessageDelayed(MSG_AUTO_RETURN, 10000L);
    }


    View.OnClickListener switchCameraListener = (View v) -> switchCamera2();


    Handler autoReturnHandler = new AutoReturnHandler(this);

    static final int MSG_AUTO_RETURN = 0x1001;

    // 开始震动
    final void startVibration() {
        // In silent ringer mode nothing vibrates; in normal or vibrate mode the pattern below
        // runs. The Vibrator comes from globalBean's context and is cached in the field for cancel
        // calls.
        AudioManager audioManager = (AudioManager) this.globalBean.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            //震动效果实现
            if (vibrator == null) {
                vibrator = (Vibrator) this.globalBean.getSystemService(Context.VIBRATOR_SERVICE);
            }
            if (vibrator != null) {
                vibrator.cancel();
                // Vibrator patterns alternate off and on: wait 800 ms, vibrate 50 ms, wait 400 ms,
                // vibrate 30 ms. That makes one run of 1280 ms.
                long[] pattern = {800, 50, 400, 30};
                vibrator.vibrate(pattern, -1); // -1：不重复
            }
        }
    }

    /**
     * The receiver is kept in a field so onDestroy can unregister the same instance.
     */
    private void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, filter);
    }

    /**
     * Looks up controls, sets up both renderers and the floating window, then builds the whole
     * WebRTC stack. It must run after fieldTrials is assembled and after chat is loaded, since
     * both are used here.
     */
    private void initViews() {
        callTimer = (Chronometer) findViewById(R.id.chronometer);
        minimizeButton = (ImageView) findViewById(R.id.minimize_button);
        hangUpButton = (ImageView) findViewById(R.id.hang_up_button);
        switchCameraButton = (ImageView) findViewById(R.id.switch_camera_button);
        muteButton = (ImageView) findViewById(R.id.mute_button);
        declineButton = (ImageView) findViewById(R.id.decline_button);
        speakerButton = (ImageView) findViewById(R.id.speaker_button);
        cancelButton = (ImageView) findViewById(R.id.accept_button);
        floatWindowButton = (ImageView) findViewById(R.id.float_window_button);
        localVideoView = (SurfaceViewRenderer) findViewById(R.id.surface_view);
        remoteVideoView = (SurfaceViewRenderer) findViewById(R.id.iv_surfaceView);

        // The local view is mirrored, the usual look for a front camera; the remote view below is
        // not. Both renderers must be initialized with the shared EGL context before any frame
        // reaches them.
        localVideoView.setMirror(true);
        localVideoView.init(mEglBase.getEglBaseContext(), null);
        localVideoView.setZOrderMediaOverlay(true);
        localVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        localVideoView.setEnableHardwareScaler(false);

        remoteVideoView.setMirror(false);
        remoteVideoView.init(mEglBase.getEglBaseContext(), null);
        remoteVideoView.setZOrderMediaOverlay(true);
        remoteVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT, RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        remoteVideoView.setEnableHardwareScaler(false /* enabled */);
        hangUpButton.setOnClickListener(new VideoHangUpClickListener(this));
        declineButton.setOnClickListener(new VideoDeclineClickListener(this));
        cancelButton.setOnClickListener(new AcceptClickListener(this));
        floatWindowButton.setOnClickListener(new FloatWindowClickListener(this));

        switchCameraButton.setOnClickListener(switchCameraListener);
        floatWindowManager = new FloatWindowManager();
        // The floating window gets the chat and the shared EGL context; its view is then taken as
        // floatWindow for the back key and onResume.
        floatWindowManager.init(this, chat, mEglBase);

        floatWindow = floatWindowManager.getFloatWindow();
        floatWindowHelper = new FloatWindowHelper();
        floatWindow.setTouchListener(new ChatVideoTouchListener(this));
        minimizeButton.setOnClickListener(new VideoMinimizeClickListener(this));
        muteButton.setOnClickListener(new VideoMuteClickListener(this));
        speakerButton.setOnClickListener(new VideoSpeakerClickListener(this));
        Context applicationContext = getApplicationContext();
        final PeerConnectionFactory.InitializationOptions initializationOptions =
                PeerConnectionFactory.InitializationOptions.builder(applicationContext)
                        .setFieldTrials(fieldTrials)
                        .createInitializationOptions();
        // initialize must run before the factory builder, or creating the factory fails.
        PeerConnectionFactory.initialize(initializationOptions);
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // A mask of 0 ignores no network adapter type, so every interface can be used for
        // candidates.
        options.networkIgnoreMask = 0;
        mPeerConnectionFactory = PeerConnectionFactory.builder()
                .setOptions(options)
                .setVideoDecoderFactory(new DefaultVideoDecoderFactory(mEglBase.getEglBaseContext()))
                .setVideoEncoderFactory(new DefaultVideoEncoderFactory(mEglBase.getEglBaseContext(), true, true))
                .createPeerConnectionFactory();
        iceServers = new LinkedList<>();
        // Only one public STUN server is configured and no relay server, so ICE relies on direct
        // or STUN-derived candidates.
        PeerConnection.IceServer ice = PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer();
        iceServers.add(ice);
        audioConstraints = new MediaConstraints();
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "false"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "true"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("levelControl", "true"));

        // Capture frames are delivered as textures on a thread named CaptureThread that shares the
        // call's EGL context.
        SurfaceTextureHelper surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", mEglBase.getEglBaseContext());

        // createCameraCapturer returns null when no camera yields a capturer; the call then sends
        // no local video.
        videoCapturer = createCameraCapturer(this);
        // isScreencast is false for a camera capturer, and false also when there is no capturer,
        // so the source is set up for camera content.
        mVideoSource = mPeerConnectionFactory.createVideoSource(videoCapturer != null && videoCapturer.isScreencast());
        if (videoCapturer != null) {
            videoCapturer.initialize(surfaceTextureHelper, getApplicationContext(), mVideoSource.getCapturerObserver());
            // Requests 540 by 960 at 15 frames per second; the capturer picks the closest format
            // the camera supports.
            videoCapturer.startCapture(540, 960, 15);
        }
        localRenderSink.setTarget(localVideoView);
        // Local frames flow track to localRenderSink to localVideoView, and the same track is sent
        // to the peer through mMediaStream.
        mVideoTrack = mPeerConnectionFactory.createVideoTrack("videtrack", mVideoSource);
        mVideoTrack.addSink(localRenderSink);
        mVideoTrack.setEnabled(true);

        // The remote target is set before the connection exists, so remote frames have somewhere
        // to render as soon as they are routed to this sink.
        remoteRenderSink.setTarget(remoteVideoView);
        mAudioSource = mPeerConnectionFactory.createAudioSource(new MediaConstraints());
        mAudioTrack = mPeerConnectionFactory.createAudioTrack("audiotrack", mAudioSource);


        MediaConstraints sdpMediaConstraints = new MediaConstraints();
        sdpMediaConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        sdpMediaConstraints.optional.add(new MediaConstraints.KeyValuePair("RtpDataChannels", "true"));
        sdpMediaConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        // One bundled transport with RTCP multiplexed onto it, continual candidate gathering so
        // network changes yield new candidates, and an ECDSA certificate for DTLS.
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;

        // The observer is stored in customPeerConnectionObserver as it is passed in, so this class
        // keeps a reference to the same instance.
        peerConnection = mPeerConnectionFactory.createPeerConnection(rtcConfig, sdpMediaConstraints, customPeerConnectionObserver = new ChatVideoPeerObserver(this, "localPeerCreation"));
        mMediaStream = mPeerConnectionFactory.createLocalMediaStream("localstream");
        mMediaStream.addTrack(mVideoTrack);
        mMediaStream.addTrack(mAudioTrack);
        // Both tracks go in one local stream added with the stream-based API.
        peerConnection.addStream(mMediaStream);

        // This is the same system audio service as audioManager, so these settings replace the
        // ringtone mode set earlier in onCreate.
        callAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        callAudioManager.setMode(AudioManager.MODE_IN_CALL);
        callAudioManager.setSpeakerphoneOn(false);
    }

    private AudioManager callAudioManager;

    /**
     * Only a CameraVideoCapturer can switch cameras. switchCamera with a null handler moves to the
     * next camera without reporting the result.
     */
    private void switchCamera2() {
        if (!(videoCapturer instanceof CameraVideoCapturer)) {
            Log.d(TAG, "Will not switch camera, video caputurer is not a camera");
            return;
        }
        if (null == videoCapturer) return;
        Log.d(TAG, "Switch camera");

        CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) videoCapturer;
        cameraVideoCapturer.switchCamera(null);
    }

    /**
     * Returns the SoundPool stream id, or -1 if any call throws. A loop count of -1 repeats the
     * ringtone until stopped, at 0.3 volume on both channels.
     */
    protected int playRingtone() {
        try {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(true);
            return soundPool.play(ringtoneSoundId, 0.3f, 0.3f, 1, -1, 1f);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Uses Camera2 when the device supports it and Camera1 otherwise. It tries every front-facing
     * camera first, then every other one, and returns the first capturer created, or null if none
     * can be made.
     */
    private CameraVideoCapturer createCameraCapturer(Context context) {
        CameraEnumerator enumerator;
        if (Camera2Enumerator.isSupported(context)) {
            enumerator = new Camera2Enumerator(context);
        } else {
            // true makes the Camera1 capturer deliver frames as textures, in line with the texture
            // helper used in initViews.
            enumerator = new Camera1Enumerator(true);
        }
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        //这里默认是前置摄像头
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        return null;
    }
}
