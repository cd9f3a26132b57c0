/*
 * Runs the screen for one audio call about a Chat, from ringing through the connected stage to
 * teardown. newInstance hands the chat and a call type to onCreate through the shared DataStore.
 * onCreate then picks the incoming or outgoing layout and sets up the ringtone, a headset receiver
 * and a WebRTC peer connection carrying one local audio track. Call progress arrives as EventBus
 * messages in getMsg, which finishes the screen, switches to the connected layout and starts
 * signaling and the timer, or replays the matching button click. Backgrounding swaps the screen
 * for a floating window, and onDestroy notifies the server, then releases audio, signaling and
 * WebRTC objects.
 */
package com.elvavia.livechat.activity.chats;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.BaseActivity;
import com.elvavia.livechat.api.ApiService;
import com.elvavia.livechat.api.SessionManager;
import com.elvavia.livechat.core.BasePeerObserver;
import com.elvavia.livechat.core.DataStore;
import com.elvavia.livechat.core.SignalingClient;
import com.elvavia.livechat.entity.CallEvent;
import com.elvavia.livechat.entity.Chat;
import com.elvavia.livechat.entity.EventMessage;
import com.elvavia.livechat.entity.EventMessage.MsgId;
import com.elvavia.livechat.net2.ValueHolder;
import com.elvavia.livechat.widgets.CircleImageView;
import com.elvavia.livechat.widgets.floatwindow.FloatWindowManager;
import com.elvavia.livechat.widgets.floatwindow.FloatWindowView;
import com.elvavia.livechat.widgets.floatwindow.permission.FloatWindowHelper;

import java.util.LinkedList;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;

public class ChatAudioActivity extends BaseActivity {
    private static final String logTag = ChatUIActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance: onStop sets it true, and each finishing branch in
     * getMsg, the early exit in onCreate and onDestroy set it false, so after a full teardown it
     * reads false.
     */
    public static boolean isReturnActivity = false;

    ConstraintLayout incomingLayout;
    ConstraintLayout callingLayout;
    ConstraintLayout connectedLayout;

    CircleImageView avatarIncoming;
    CircleImageView avatarOutgoing;
    CircleImageView avatarConnected;

    TextView incomingNameText;
    TextView callingNameText;
    TextView connectedNameText;

    Vibrator vibrator;

    /**
     * Handle returned by SoundPool.load in onCreate; loading is asynchronous, so the handle exists
     * before the ringtone can actually play.
     */
    protected int soundId;
    protected SoundPool soundPool;
    protected AudioManager audioManager;

    /**
     * These WebRTC objects are created in initViewsAndWebRtc and disposed in onDestroy, the peer
     * connection before the factory that built it.
     */
    public PeerConnectionFactory mPeerConnectionFactory; //工厂类对象
    public MediaStream mMediaStream;  //本地媒体流
    public AudioTrack localAudioTrack;
    public AudioSource localAudioSource;
    public BasePeerObserver customPeerConnectionObserver;
    public PeerConnection peerConnection;

    /**
     * Static and overwritten by each onCreate that finds a chat in DataStore; the value 1 selects
     * the incoming layout, any other value the outgoing one.
     */
    public static int type;
    ImageView hangupButton;
    ImageView cancelButton;
    ImageView declineButton;
    ImageView muteButton;
    ImageView dialpadButton;
    ImageView speakerButton;
    ImageView minimizeButton;

    Chat chat;
    private ChatsMainActivity chatsMainActivity;
    ApiService chatApi;

    FloatWindowManager floatWindowManager;
    FloatWindowHelper overlayPermissionHelper;

    /**
     * Taken from floatWindowManager in initViewsAndWebRtc, so it stays null if onCreate finished
     * early for lack of a chat.
     */
    FloatWindowView floatWindow = null;

    /**
     * The Intent carries no extras; the chat and type travel through the DataStore singleton,
     * which is cleared first so entries from an earlier screen cannot be read as this call's data.
     */
    public static void newInstance(Activity activity, Chat chat, int type) {
        Intent intent = new Intent(activity, ChatAudioActivity.class);
        DataStore.getInstance().clear();
        DataStore.getInstance().put("chat", chat);
        DataStore.getInstance().put("type", type);
        activity.startActivity(intent);
    }

    /**
     * Delivered by EventBus on the main thread, so it may touch views directly. Each message id
     * maps to one of three outcomes: finish the screen, move to the connected stage, or replay the
     * click of whichever action button belongs to the visible layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void getMsg(EventMessage msg) {
        if (MsgId.enumVisitorAudioChatCancelRequest.equals(msg.getMsgId())) {
            isReturnActivity = false;
            finish();
        } else if (MsgId.enumVisitorAudioChatAccept.equals(msg.getMsgId())) {

            // Signaling uses the real chat guid together with the peer connection and ICE list
            // built in initViewsAndWebRtc, so this branch relies on onCreate having completed.
            SignalingClient.getInstance().connect(this, chat.getRealChatGuid(), peerConnection, iceServers);

            incomingLayout.setVisibility(View.GONE);
            callingLayout.setVisibility(View.GONE);
            connectedLayout.setVisibility(View.VISIBLE);

            try {
                if (soundPool != null) {
                    // -1 means no ringtone stream was recorded, so there is nothing to stop; any
                    // exception from stopping is swallowed so the layout switch still happens.
                    if (streamId != -1) {
                        soundPool.stop(streamId);
                    }
                }
            } catch (Exception ignored) {
            }

            if (vibrator != null) {
                vibrator.cancel();
            }

            // Resetting the base to the current elapsed time makes the chronometer show 00:00 at
            // the moment of acceptance rather than time since boot.
            callTimer.setBase(SystemClock.elapsedRealtime());
            callTimer.start();

            FloatWindowManager manager = floatWindowManager;
            // isShowing is a static flag on FloatWindowManager, so the floating window is shown
            // only if no instance has already marked it visible.
            if (!FloatWindowManager.isShowing) {
                manager.show();
            }
        } else if (MsgId.enumVisitorAudioChatRefuse.equals(msg.getMsgId())) {
            isReturnActivity = false;
            finish();
        } else if (MsgId.enumVisitorAudioChatStop.equals(msg.getMsgId())) {
            isReturnActivity = false;
            finish();
        } else if (MsgId.enumSystemAudioChatNoAnswer.equals(msg.getMsgId())) {
            isReturnActivity = false;
            finish();
        } else if (MsgId.enumSystemAudioChatEnd.equals(msg.getMsgId())) {
            isReturnActivity = false;
            finish();
        } else if (MsgId.enumAgentAudioChatAccept.equals(msg.getMsgId())) {
            // 其他客服接受了audio，关闭当前页面
            if (!TextUtils.isEmpty(((CallEvent) msg.getData()).agentGuid)
                    && !((CallEvent) msg.getData()).agentGuid.equals(SessionManager.getInstance().getCurrentUser().guid)) {
                // Reached only when the accepting agent's guid is non-empty and differs from the
                // current user's guid; an accept carrying this user's own guid, or an empty one,
                // leaves the screen open.
                isReturnActivity = false;
                finish();
            }
        } else if (MsgId.enumAgentAudioChatRefuse.equals(msg.getMsgId())) {
            // 其他客服拒绝了audio呼叫，关闭当前页面
            if (!TextUtils.isEmpty(((CallEvent) msg.getData()).agentGuid)
                    && !((CallEvent) msg.getData()).agentGuid.equals(SessionManager.getInstance().getCurrentUser().guid)) {
                isReturnActivity = false;
                finish();
            }
        } else if (MsgId.enumCallStatue.equals(msg.getMsgId())) {
            // Reuses the button listeners instead of duplicating their logic: calling layout goes
            // through cancel, incoming through decline, connected through hangup. If none of the
            // layouts is visible, nothing happens.
            if (callingLayout.getVisibility() == View.VISIBLE) {
                cancelButton.performClick();
            } else if (incomingLayout.getVisibility() == View.VISIBLE) {
                declineButton.performClick();
            } else if (connectedLayout.getVisibility() == View.VISIBLE) {
                hangupButton.performClick();
            }

        } else if (MsgId.enumOperatorEndChat.equals(msg.getMsgId())) {
            CallEvent event = (CallEvent) msg.getData();
            // The agent guid here is compared with the user's id, not with guid as in the branches
            // above. The call only ends when the ended chat is this visitor's.
            if (event.agentGuid.equals(SessionManager.getInstance().getCurrentUser().id)
                    && event.visitorGuid.equals(String.valueOf(globalBean.currentChatId))) {
                // Same layout-to-button routing as the call-status branch, applied only to the
                // matching chat.
                if (callingLayout.getVisibility() == View.VISIBLE) {
                    cancelButton.performClick();
                } else if (incomingLayout.getVisibility() == View.VISIBLE) {
                    declineButton.performClick();
                } else if (connectedLayout.getVisibility() == View.VISIBLE) {
                    hangupButton.performClick();
                }
            }
        }
    }

    /**
     * Fills the first two slots of the caller's array, so it must have length at least 2, such as
     * the screenSize field.
     */
    public void getScreenSize(int[] widthAndHeight) {
        if (Build.VERSION.SDK_INT > 16) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            widthAndHeight[0] = displayMetrics.widthPixels;
            widthAndHeight[1] = displayMetrics.heightPixels;
        } else {
            WindowManager wm = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            Point size = new Point();
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                display.getRealSize(size);
            } else {
                display.getSize(size);
            }
            widthAndHeight[0] = size.y;
            widthAndHeight[1] = size.x;
        }
    }

    /**
     * Pure delegation; onKeyDown calls this to send the whole task to the background while the
     * floating window takes over.
     */
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(nonRoot);

    }

    /**
     * Setup order matters: the chat must be read before any view or the float window uses it, and
     * fieldTrials must be complete before initViewsAndWebRtc hands it to
     * PeerConnectionFactory.initialize.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatsMainActivity = ChatsMainActivity.getInstance();

        setContentView(R.layout.activity_chat_audio);
        chatApi = ApiService.getInstance();

        // Both keys are removed after reading, so a second onCreate without a new newInstance call
        // finds no chat and takes the exit below.
        if (DataStore.getInstance().get("chat") != null) {
            chat = (Chat) DataStore.getInstance().get("chat");
            type = (int) DataStore.getInstance().get("type");
            DataStore.getInstance().remove("chat");
            DataStore.getInstance().remove("type");
        }

        // Finishes before any receiver, WebRTC object or float window is created, which is why
        // onDestroy checks chat and headsetReceiver for null.
        if (chat == null) {
            Toast.makeText(this, "数据异常,请推出后重试!", Toast.LENGTH_SHORT).show();
            isReturnActivity = false;
            finish();
            return;
        }

        // Each trial string ends in a slash, so plain concatenation yields one valid WebRTC
        // field-trial list; the three strings are field initializers and are already set when this
        // runs.
        fieldTrials += fieldTrialFlexFec;
        /** 视频编码 */
        fieldTrials += fieldTrialIntelVp8;
        fieldTrials += fieldTrialAudioResampling;


        // At most one stream at a time on the ring channel; a second play call would take over
        // that single stream slot.
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
        soundId = soundPool.load(this, R.raw.ringtone, 1);


        // onCreate runs on the main thread that this handler posts to, so the runnable cannot
        // start until onCreate has returned and all views below exist.
        mainHandler.postDelayed(new DelayedStartRunnable(this), 300);
        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        // Both this AudioManager and callAudioManager act on the device audio mode, so
        // initViewsAndWebRtc later switches it to in-call mode with the speaker off.
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        audioManager.setSpeakerphoneOn(true);

        connectedLayout = findViewById(R.id.connectedLayout);
        callingLayout = findViewById(R.id.callingLayout);
        incomingLayout = findViewById(R.id.incomingLayout);

        avatarIncoming = findViewById(R.id.avatarIncoming);
        avatarOutgoing = findViewById(R.id.avatarOutgoing);
        avatarConnected = findViewById(R.id.avatarConnected);


        callingNameText = findViewById(R.id.callingNameText);
        incomingNameText = findViewById(R.id.incomingNameText);
        connectedNameText = findViewById(R.id.connectedNameText);

        callingNameText.setText(chat.getName());
        incomingNameText.setText(chat.getName());
        connectedNameText.setText(chat.getName());

        // Example: type 1 shows the incoming layout with its decline button; type 0 or 2 shows the
        // calling layout with its cancel button. The connected layout stays hidden until an accept
        // message arrives.
        if (type == 1) {
            callingLayout.setVisibility(View.GONE);
            incomingLayout.setVisibility(View.VISIBLE);
            connectedLayout.setVisibility(View.GONE);
        } else {
            callingLayout.setVisibility(View.VISIBLE);
            incomingLayout.setVisibility(View.GONE);
            connectedLayout.setVisibility(View.GONE);
        }

        // Registered before WebRTC setup; onDestroy unregisters it only when this assignment was
        // reached.
        registerHeadsetReceiver();
        initViewsAndWebRtc();

    }
    /**
     * Routes audio by headset state: output goes to the speaker when nothing is plugged in, and to
     * the earpiece or headset otherwise.
     */
    private class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // A missing state extra defaults to 0 and is treated as unplugged; values other
                // than 0 and 1 change nothing.
                if(intent.getIntExtra("state", 0) == 0) {
                    audioManager.setSpeakerphoneOn(true);
                } else if (intent.getIntExtra("state", 0) == 1) {
                    audioManager.setSpeakerphoneOn(false);
                }
            }
        }
    }
    private HeadsetPlugReceiver headsetReceiver = null;
    /**
     * ACTION_HEADSET_PLUG is a sticky broadcast, so registering also delivers the current plug
     * state right away and the speaker setting matches the hardware from the start.
     */
    private void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, filter);
    }
    @Override
    protected void onDestroy() {
        // Cancel and end requests are both sent for the same chat on every destroy, whether the
        // call connected or not; the early finish in onCreate has no chat to end.
        if (chat != null) {
            chatApi.endChat(chat.getChatId(), chat.getChatGuid(), "", new ValueHolder());
        }

        // Releases the shared signaling client that the accept branch connected, so a later call
        // starts from a fresh instance.
        SignalingClient.getInstance();
        SignalingClient.release();

        // Drops any pending 10-second timeout so TimeoutHandler cannot act on this activity after
        // it is gone.
        timeoutHandler.removeMessages(4097);
        isReturnActivity = false;


        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }

        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }

        if (chat != null) {
            chatApi.leaveChat(chat.getChatId(), chat.getChatGuid(), "", new ValueHolder());
        }

        try {
            if (soundPool != null) {
                if (streamId != -1) {
                    soundPool.stop(streamId);
                }
            }
        } catch (Exception ignored) {
        }
        // The stream is stopped first, then the whole pool is released, which also frees the
        // loaded ringtone.
        if (soundPool != null) {
            soundPool.release();
        }
        // Restores the normal audio mode and unmutes the microphone so the call settings do not
        // outlive the screen.
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setMicrophoneMute(false);
        }
        if (floatWindow != null && floatWindow.isShowing()) {
            floatWindow.remove();
            floatWindow.release();
        }
        FloatWindowManager manager = floatWindowManager;
        // isShowing is static, so this assignment works even when floatWindowManager was never
        // created and clears the flag for the next call screen.
        manager.isShowing = false;

        // The peer connection is disposed before its factory, and the factory is disposed before
        // the global tracer is shut down.
        if (peerConnection != null) {
            peerConnection.dispose();
        }
        if (mPeerConnectionFactory != null) {
            mPeerConnectionFactory.stopAecDump();
        }

        if (mPeerConnectionFactory != null) {
            mPeerConnectionFactory.dispose();
        }
        PeerConnectionFactory.stopInternalTracingCapture();
        PeerConnectionFactory.shutdownInternalTracer();
        super.onDestroy();
    }
    /**
     * Back does not end the call: with overlay permission the floating window appears and the task
     * moves to the background, consuming the key. Without permission the user is asked to grant
     * it, and the key is reported as unhandled without calling the super handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (overlayPermissionHelper.canDrawOverlays(this)) {
                floatWindow.show();
                moveTaskToBack(true);
                return true;
            }else {
                new AlertDialog.Builder(this)
                        .setTitle("Authorization required")
                        .setMessage("Please grant permission to display the floating window over other apps.")
                        .setPositiveButton("Authorize", new AudioAuthorizeClickListener(this))
                        .setNegativeButton("Cancel", new AudioAuthorizeCancelListener(this))
                        .show();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Tracks whether the screen is in the foreground: set true in onResume and false in onPause.
     */
    private boolean isResumed = false;


    /**
     * Two slots, width then height, sized for getScreenSize.
     */
    private int[] screenSize = new int[2];
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;


    }



    /**
     * Returning to the full screen removes the floating window but keeps it for reuse, unlike
     * onDestroy, which also releases it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        super.globalBean.isInBackground = false;

        if (floatWindow != null && floatWindow.isShowing()) {
            floatWindow.remove();
        }
        FloatWindowManager manager = floatWindowManager;
        manager.isShowing = false;


        // Each resume restarts the timeout rather than stacking it; see scheduleTimeout.
        scheduleTimeout();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks that the screen went to the background while still alive; the finish paths and
        // onDestroy reset it.
        isReturnActivity = true;
    }


    /**
     * Binds the buttons, creates the floating window for this chat, then builds WebRTC in a fixed
     * order: global initialize, factory, ICE list, local audio, peer connection, and finally the
     * local stream attached to the connection.
     */
    private void initViewsAndWebRtc() {
        callTimer = findViewById(R.id.chronometer);
        speakerButton = findViewById(R.id.speakerButton);
        hangupButton = findViewById(R.id.hangupButton);
        muteButton = findViewById(R.id.muteButton);
        cancelButton = findViewById(R.id.cancelButton);
        minimizeButton = findViewById(R.id.minimizeButton);
        declineButton = findViewById(R.id.declineButton);
        dialpadButton = findViewById(R.id.dialpadButton);

        hangupButton.setOnClickListener(new AudioHangUpClickListener(this));
        cancelButton.setOnClickListener(new CancelCallClickListener(this));
        declineButton.setOnClickListener(new AudioDeclineClickListener(this));
        dialpadButton.setOnClickListener(new KeypadClickListener(this));

        // Needs the chat, so it must run after onCreate has read it from DataStore.
        floatWindowManager = new FloatWindowManager();
        floatWindowManager.init(this, chat);
        floatWindow = floatWindowManager.getFloatWindow();


        overlayPermissionHelper = new FloatWindowHelper();



        speakerButton.setOnClickListener(new AudioSpeakerClickListener(this));
        muteButton.setOnClickListener(new AudioMuteClickListener(this));
        minimizeButton.setOnClickListener(new AudioMinimizeClickListener(this));


        //1、初始化工厂类 - setOptions 配置
        PeerConnectionFactory.InitializationOptions initializationOptions =
                PeerConnectionFactory.InitializationOptions.builder(getApplicationContext())
                        .setFieldTrials(fieldTrials)
                        .createInitializationOptions();

        // 全局初始化PeerConnectionFactory
        PeerConnectionFactory.initialize(initializationOptions);
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // A mask of 0 ignores no network adapter types, so candidates can be gathered on every
        // interface.
        options.networkIgnoreMask = 0;
        mPeerConnectionFactory = PeerConnectionFactory.builder()
                .setOptions(options)
                .createPeerConnectionFactory();

        //2、建立 RTCConfiguration
        iceServers = new LinkedList<>();
        // Replaces the list with one holding only a public STUN server; this list is what the
        // accept branch passes to signaling.
        iceServers.add(PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer());
        //添加音轨
        localAudioSource = mPeerConnectionFactory.createAudioSource(new MediaConstraints());
        // The track is enabled from the start, so audio is sent as soon as the connection carries
        // media unless the mute button changes it.
        localAudioTrack = mPeerConnectionFactory.createAudioTrack("localaudio", localAudioSource);
        localAudioTrack.setEnabled(true);
        //创建PC
        //创建PC的约束
        MediaConstraints constraints = new MediaConstraints();
        // Optional constraints are preferences that WebRTC may ignore rather than hard
        // requirements.
        constraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        constraints.optional.add(new MediaConstraints.KeyValuePair("RtpDataChannels", "true"));
        constraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));

        //创建RTC的配置
        PeerConnection.RTCConfiguration config = new PeerConnection.RTCConfiguration(iceServers);
        //创建PCbundle在bundle-policy = max-bundle 模式工作
        config.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        // REQUIRE multiplexes RTCP on the RTP port, which pairs with MAXBUNDLE so that all media
        // shares one transport.
        config.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        //创建ice地址收集连续收集
        config.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        //证书的密钥类型-椭圆曲线算法
        config.keyType = PeerConnection.KeyType.ECDSA;
        //创建PC
        customPeerConnectionObserver = new LocalPeerObserver(ChatAudioActivity.this, "localPeerCreation");
        // The observer receives the activity so its connection callbacks can reach these fields.
        peerConnection = mPeerConnectionFactory.createPeerConnection(config, constraints, customPeerConnectionObserver);

        //多媒体流添加Track
        mMediaStream = mPeerConnectionFactory.createLocalMediaStream("localstream");
        mMediaStream.addTrack(localAudioTrack);
        // The track must be in the stream before the stream is added, so the local audio is part
        // of the first offer.
        peerConnection.addStream(mMediaStream);

        // This is the final audio mode after onCreate: in-call with the speaker off, until
        // playRingtone or the headset receiver changes it.
        callAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        callAudioManager.setMode(AudioManager.MODE_IN_CALL);
        callAudioManager.setSpeakerphoneOn(false);
    }


    String fieldTrialFlexFec = "WebRTC-FlexFEC-03-Advertised/Enabled/WebRTC-FlexFEC-03/Enabled/";
    String fieldTrialIntelVp8 = "WebRTC-IntelVP8/Enabled/";
    String fieldTrialAudioResampling = "WebRTC-Audio-MinimizeResamplingOnMobile/Enabled/";



    /**
     * Starts empty for each instance and gains the three trial strings once, in onCreate.
     */
    String fieldTrials = "";


    /**
     * Vibration will be stopped when current activity is destroyed.
     */
    final void vibrateIfRinging() {
        // Vibrates in normal and vibrate ringer modes; only silent mode skips it.
        AudioManager audioManager = (AudioManager) globalBean.getSystemService(Context.AUDIO_SERVICE);

        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {

            if (vibrator == null) {
                vibrator = (Vibrator) globalBean.getSystemService(Context.VIBRATOR_SERVICE);
            }

            if (vibrator != null) {
                // Cancelling first keeps a new pattern from overlapping one still running.
                vibrator.cancel();
                long[] pattern = {800, 50, 400, 30};
                // The pattern waits 800 ms, vibrates for 50 ms, pauses for 400 ms, then vibrates
                // for 30 ms. A repeat index of -1 plays it once.
                vibrator.vibrate(pattern, -1);
            }
        }
    }

    /**
     * Created during field initialization on the main thread, so its posts run on the main looper.
     */
    private Handler mainHandler = new Handler();
    /**
     * Random per activity instance, so each call screen gets its own id.
     */
    String uuid = UUID.randomUUID().toString();

    /**
     * Receives message 4097, which scheduleTimeout posts and onDestroy removes.
     */
    Handler timeoutHandler = new TimeoutHandler(this);

    /**
     * Removing before sending keeps at most one pending timeout. Example: resuming at 0 s and
     * again at 6 s leaves a single message due at 16 s, not one at 10 s.
     */
    final void scheduleTimeout() {
        timeoutHandler.removeMessages(4097);
        timeoutHandler.sendEmptyMessageDelayed(4097, 10000);
    }

    private boolean hasStarted = false;

    /**
     * Switches audio to ringtone mode on the speaker, then loops the loaded sound; the volume
     * readings above do not change the playback level.
     */
    protected int playRingtone() {
        try {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            int n = audioManager.getStreamVolume(AudioManager.STREAM_RING);

            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(true);

            // Plays at 0.3 on both channels, priority 1, with loop -1 meaning repeat until stopped
            // and rate 1 meaning normal speed; SoundPool returns the stream id, or 0 when playback
            // fails.
            return soundPool.play(soundId, (float) 0.3, (float) 0.3, 1, -1, 1f);
        } catch (Exception e) {

        }
        // Reached only when an exception was thrown, and matches the streamId sentinel for no
        // stream.
        return -1;
    }

    /**
     * Public so other code can read the list; initViewsAndWebRtc replaces this initial empty list.
     */
    public LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<PeerConnection.IceServer>();

    /**
     * Bound in initViewsAndWebRtc and started only when the accept message arrives.
     */
    Chronometer callTimer;

    private AudioManager callAudioManager;

    int callStage = 1;

    /**
     * -1 is the no-stream sentinel checked before each soundPool.stop call.
     */
    int streamId = -1;
}
