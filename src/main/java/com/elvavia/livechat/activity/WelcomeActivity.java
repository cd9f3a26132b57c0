/*
 * Runs the splash screen and decides where the app goes next. onCreate creates the notification
 * channels, and onResume registers three listeners, loads the token and version flags from shared
 * preferences, and reads notification extras from the launch intent. If no version flag is saved,
 * or the app is already logged in, it schedules a delayed move to login or to main. Otherwise it
 * checks whether the saved session has expired and, if not, fetches site info through the router
 * (X2) or the URL handler. The session callbacks log in again with the SSO email or the saved
 * session id, and LoginCallback picks the next screen. Every NavigateTask posted through the
 * handler is cancelled in onPause, together with the listeners.
 */
package com.elvavia.livechat.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.elvavia.livechat.R;
import com.elvavia.livechat.api.ApiCallback;
import com.elvavia.livechat.api.ApiService;
import com.elvavia.livechat.data.ApiClient;
import com.elvavia.livechat.api.LoginApi;
import com.elvavia.livechat.data.ChatListenerAdapter;
import com.elvavia.livechat.api.RouterRequest;
import com.elvavia.livechat.api.LoginListener;
import com.elvavia.livechat.api.SsoApi;
import com.elvavia.livechat.util.ActivityStack;
import com.elvavia.livechat.util.Logger;
import com.elvavia.livechat.core.ServerAddress;
import com.elvavia.livechat.model.LoginResult;
import com.elvavia.livechat.model.Site;
import com.elvavia.livechat.model.ChatState;
import com.elvavia.livechat.net2.ValueHolder;

import java.util.Date;

public class WelcomeActivity extends Activity
{
    Handler handler = new Handler();
    SharedPreferences prefs;
    GlobalBean app;
    boolean ssoEnabled;
    /**
     * Splash delay, in milliseconds, before most navigations.
     */
    private final int DELAY_MS = 1000;
    /**
     * Target codes for NavigateTask; any value other than ACTION_MAIN or ACTION_SSO opens
     * LoginActivity.
     */
    private final int ACTION_LOGIN = 1;
    private final int ACTION_MAIN = 0;
    private final int ACTION_SSO = 2;

    private int siteId;
    private ServerAddress serverAddress = new ServerAddress(this);

    private LoginCallback loginCallback = new LoginCallback();
    private SessionCallback sessionCallback = new SessionCallback();
    private ChatSessionCallback chatSessionCallback = new ChatSessionCallback();

    ApiService apiService;
    Site currentSite;
    private LoginApi eventHub;
    private SsoApi ssoManager;

    private LaunchParams launchParams;

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for bad text, so both
     * "abc" and a missing extra give defaultVal.
     */
    public static int tryParseInt(String value, int defaultVal)
    {
        try
        {
            return Integer.parseInt(value);
        }
        catch (NumberFormatException e)
        {
            return defaultVal;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        System.out.println("welcome onCreate");

        setContentView(R.layout.activity_welcome);
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("live_chat_share", Context.MODE_MULTI_PROCESS);
        apiService = ApiService.getInstance();
        eventHub = LoginApi.getInstance();
        ssoManager = SsoApi.getInstance();

        // Registers this screen in the shared activity stack.
        ActivityStack.getInstance().getActivities().add(this);
        createNotificationChannels();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        System.out.println("welcome destroy");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // a navigation still waiting for the splash delay is posted again by onResume
        handler.removeCallbacksAndMessages(null);
        apiService.removeListener(loginCallback);
        eventHub.removeListener(sessionCallback);
        ssoManager.removeListener(chatSessionCallback);
    }

    @Override
    protected void onResume()
    {
        System.out.println("welcome onResume");

        super.onResume();
        apiService.addListener(loginCallback);
        eventHub.addListener(sessionCallback);
        ssoManager.addListener(chatSessionCallback);


        Intent intent = getIntent();
        app = (GlobalBean)getApplication();
        // A saved token marks the server as chat server 9 or later, which LoginCallback uses to
        // skip the SSO second step.
        app.setToken(prefs.getString("token", null));
        if(app.getToken() !=null){
            app.isChatServer9OrLater = true;
        }

        // An empty string (no saved value) or "false" means false; any other stored string means
        // true.
        String isXVersion = prefs.getString("isXVersion", "");
        if (isXVersion.equals("")||isXVersion.equals("false"))
        {
            app.isXVersion = false;
        }
        else{
            app.isXVersion = true;
        }
        // region x1x2
        String isX2 = prefs.getString("isX2", "");
        // isX2 is false only when isXVersion is empty or isX2 is "false". For example, isXVersion
        // "true" with no saved isX2 gives true.
        if (isXVersion.equals("")||isX2.equals("false"))
        {
           app.isX2 = false;
        }
        // endregion
        else
        {
            // region x1x2
            app.isX2 = true;
            // endregion
        }
        app.isInBackground = false;
        launchParams = parseLaunchParams(intent);

        // An empty isXVersion means no login has been saved, so the user goes to the login screen.
        if (isXVersion.equals(""))
        {
            handler.postDelayed(new NavigateTask(ACTION_LOGIN), DELAY_MS);
        }
        else if (app.loggedIn)
        {
            System.out.println("has logged");
            Logger.debug("WelcomeActivity", "has logged");
            handler.postDelayed(new NavigateTask(ACTION_MAIN), DELAY_MS);
        }
        else
        {
            checkSavedSession();
        }
    }

    /**
     * Uses the configured main server when there is one, and otherwise the built-in resource URL.
     */
    private String getUrlHandlerUrl(){

        if(serverAddress.hasServer()){
            return serverAddress.getMainUrl() + "/urlhandler.ashx";
        }

        return getString(R.string.url_handler_sender);
    }

    /**
     * Same as getUrlHandlerUrl, but with the standby server.
     */
    private String getAltUrlHandlerUrl(){

        if(serverAddress.hasServer()){
            return serverAddress.getStandByUrl() + "/urlhandler.ashx";
        }

        return getString(R.string.alt_url_handler_sender);
    }


    // region createNotificationChannels
    private void createNotificationChannels() {
        // Notification channels exist only from API 26, so older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel new_visitor = createChannel("new_visitor", R.string.Comm100_New_Visitor, R.raw.new_visitor);
            NotificationChannel incoming_chat = createChannel("incoming_chat", R.string.Comm100_Incoming_Chat, R.raw.waiting_for_chat);
            // Replaces the default pattern from createChannel: no initial wait, then six 1000 ms
            // vibrations separated by 2000 ms pauses.
            long[] pattern = {0, 1000,2000, 1000, 2000, 1000, 2000, 1000, 2000, 1000, 2000, 1000 };
            incoming_chat.setVibrationPattern(pattern);
            NotificationChannel new_chat_in_queue = createChannel("new_chat_in_queue", R.string.Comm100_New_Chat_in_queue, R.raw.chat_in_queue);
            NotificationChannel new_response = createChannel("new_response", R.string.Comm100_New_Response, R.raw.new_response);
            NotificationChannel transferring_chat = createChannel("transferring_chat", R.string.Comm100_Transferring_Chat, R.raw.transferring_chat);
            NotificationChannel chat_ended = createChannel("chat_ended", R.string.Comm100_Chat_Ended, R.raw.chat_ended);
            NotificationChannel incoming_audio_video_chat = createChannel("incoming_audio_video_chat", R.string.Comm100_Incoming_Audio_Video_Chat, R.raw.incoming_audio_video_chat);
            NotificationChannel audio_video_chat_ended = createChannel("audio_video_chat_ended", R.string.Comm100_Chat_Ended_new, R.raw.audio_video_chat_ended);
            NotificationChannel ssoLogout = createChannel("logout", R.string.Comm100_logout, R.raw.logout);

            // On Android, creating a channel whose id already exists does not change its sound or
            // vibration, so these settings take effect only the first time.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new_visitor);
            notificationManager.createNotificationChannel(incoming_chat);
            notificationManager.createNotificationChannel(new_chat_in_queue);
            notificationManager.createNotificationChannel(new_response);
            notificationManager.createNotificationChannel(transferring_chat);
            notificationManager.createNotificationChannel(chat_ended);
            notificationManager.createNotificationChannel(incoming_audio_video_chat);
            notificationManager.createNotificationChannel(audio_video_chat_ended);
            notificationManager.createNotificationChannel(ssoLogout);
        }
    }
    // endregion

    // region router
    private String getRouterUrl() {
        if (serverAddress.hasServer()) {
            return serverAddress.getMainUrl() + "/api/v1/router";
        }
        return getString(R.string.router);
    }
    // endregion

    // region returnChannel
    @TargetApi(Build.VERSION_CODES.O)
    private NotificationChannel createChannel(String channelId, int name, int audioResourceId){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, getString(name), NotificationManager.IMPORTANCE_HIGH);

            Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + audioResourceId);
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            channel.setSound(soundUri, audioAttributes);

            channel.enableVibration(true);
            // Default pattern: start at once, vibrate for 1000 ms, then pause for 1000 ms.
            channel.setVibrationPattern(new long[]{0, 1000, 1000});
            return channel;
        }
        return null;
    }
    // endregion

    private void checkSavedSession(){
        // siteId is stored in the field so that NavigateTask and SessionCallback can use it later.
        int retainedSiteId = prefs.getInt("siteId", 0);;

        siteId = retainedSiteId;
        long retainedSessionTicks = prefs.getLong("sessionTicks", 0);
        // LastOnlineId is taken as seconds, with a default of 1800. For example, sessionTicks
        // 1,000,000 ms and 1800 keep the session valid until 2,800,000 ms.
        int retainedOnline = prefs.getInt("LastOnlineId", 1800);
        ssoEnabled = prefs.getBoolean("ifSSOFlag",false);

        System.out.println("checkRetainSession " + retainedSiteId);
        Logger.debug("WelcomeActivity", "siteId: " + retainedSiteId
                + "/sessionTicks: " + retainedSessionTicks + "/online: " + retainedOnline
                + "/date: " + new Date().getTime());
        // A site id of 0 means no site is saved; that, or an expired session, goes to login after
        // the delay.
        if (retainedSiteId != 0 && retainedSessionTicks + retainedOnline * 1000 > new Date().getTime()){
            // region x1x2
            fetchSiteInfo(retainedSiteId);
            // endregion

        }else{
            handler.postDelayed(new NavigateTask(ACTION_LOGIN), DELAY_MS);
        }
    }

    // region fetchInfo
    private void fetchSiteInfo(int siteId){
        // If the router URL is blank, no request is made and no navigation is scheduled here.
        if (app.isX2) {
            String router = getRouterUrl();
            String token = getString(R.string.router_token);
            if (router == null || router.trim().isEmpty()) {
                //do nothing
            } else {
                RouterCallback callback = new RouterCallback(this);
                RouterRequest routerRequest = new RouterRequest(router, token, callback);
                routerRequest.start(siteId);
            }
        } else {
            String urlHandler = getUrlHandlerUrl();
            String urlHandler2 = getAltUrlHandlerUrl();
            // Gives the primary and standby handler URLs to the client, together with an
            // AccountCallback for the result.
            ApiClient accountRequester = new ApiClient(urlHandler, urlHandler2, new AccountCallback(this));
            accountRequester.loadSiteInfo(siteId);
        }
    }
    // endregion

    private LaunchParams parseLaunchParams(Intent intent) {
        // The presence of a "vid" extra marks a launch from a notification; "type" defaults to 0,
        // and visitorId is always -1 here.
        LaunchParams store = new LaunchParams();
        String visitorGuidStr = intent.getStringExtra("vid");
        store.notification = visitorGuidStr != null;
        store.type = tryParseInt(intent.getStringExtra("type"), 0);
        store.visitorId = -1;
        store.visitorGuid = visitorGuidStr;
        Log.d("createStore", "store.notification:" + store.notification + "; visitorGuid: " + store.visitorGuid + "; type: " + store.type);
        return store;
    }

    class LaunchParams{
        boolean notification = false;
        int type = -1;
        long visitorId = -1;
        String visitorGuid = "";
    }

    /**
     * Opens the screen chosen by target; it runs on the handler, so pending runs are dropped by
     * onPause.
     */
    class NavigateTask implements Runnable
    {
        private int target;

        public NavigateTask(int target)
        {
            this.target = target;
        }

        public void run()
        {
            if (target == ACTION_MAIN)
            {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);

                intent.putExtra("to_main", launchParams.notification);
                intent.putExtra("type", launchParams.type);
                intent.putExtra("visitorId", launchParams.visitorId);
                intent.putExtra("visitorGuid", launchParams.visitorGuid);

                startActivity(intent);
            }

            else if(target == ACTION_SSO){
                // Passes the site id read by checkSavedSession and the server URL held by the app
                // object, with the "login" action that SSOLoginSecondStepActivity expects.
                Intent intent = new Intent(WelcomeActivity.this, SSOLoginSecondStepActivity.class);
                intent.putExtra("siteId", siteId);
                intent.putExtra("actionType", "login");
                String controlPanelApi = app.getServerUrl();
                intent.putExtra("controlPanelUrl", controlPanelApi);
                startActivity(intent);
            }

            else
            {
                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * On a login event it picks the next screen from the saved SSO flag and the server version.
     * The other two events both lead back to the login screen.
     */
    private class LoginCallback extends ChatListenerAdapter{

        @Override
        public void onEventWithOptions(LoginResult result, ChatState responseInfo){
            if(ssoEnabled)
            {
                if(app.isChatServer9OrLater)
                {
                    app.loggedIn = true;
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    // FLAG_ACTIVITY_NO_USER_ACTION keeps this switch from counting as a
                    // user-initiated leave, so onUserLeaveHint is not called. This branch starts
                    // MainActivity directly instead of through NavigateTask.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(intent);
                }
                else
                {
                    // An older server with SSO still needs the SAML step in
                    // SSOLoginSecondStepActivity.
                    handler.post(new NavigateTask(ACTION_SSO));
                }
            }
            else
            {
                app.loggedIn = true;
                handler.post(new NavigateTask(ACTION_MAIN));
            }
            // The push id is registered by MainActivity (GCM), which every branch leads to.
        }

        @Override
        public void onMessageEvent(int code, String info, LoginResult result){
            handler.post(new NavigateTask(ACTION_LOGIN));
        }

        @Override
        public void onTyping(int code, String info){
            handler.post(new NavigateTask(ACTION_LOGIN));
        }
    }

    /**
     * On success it logs in again: with SSO it uses the saved SSO email and empty credential
     * strings, and otherwise it uses the saved session id.
     */
    private class SessionCallback extends LoginListener{

        public void onSuccess(String s)
        {
            if(ssoEnabled)
            {
                String ssoLoginEmail = prefs.getString("ssoLoginEmail",null);
                app.inTheStatusOfRefreshAfterFromBackGround =false;
                // The SSO login uses app.siteId, not the siteId field, and passes isXVersion
                // through.
                apiService.login(app.siteId, ssoLoginEmail, "", "", "", app.status, app.version, true, new ValueHolder(), app.isXVersion);
            }
            else
            {
                String retainedSessionID = prefs.getString("sessionId", "");
                app.inTheStatusOfRefreshAfterFromBackGround =false;
                // the saved session's site, as checkSavedSession read it
                apiService.loginWithSession(siteId, retainedSessionID, new ValueHolder());
            }
        }
        @Override
        public void onSuccess(com.elvavia.livechat.entity.LoginResult loginResult) {}
        @Override
        public void onFailure(String s)
        {
            // Any failure goes to the login screen after the splash delay.
            handler.postDelayed(new NavigateTask(ACTION_LOGIN), DELAY_MS);
        }
    }

    /**
     * Does the same as SessionCallback but is registered with the SSO client. Its session login
     * uses app.siteId, not the siteId field.
     */
    private class ChatSessionCallback extends ApiCallback{

        @Override
        public void onSuccess(String s)
        {
            if(ssoEnabled)
            {
                String ssoLoginEmail = prefs.getString("ssoLoginEmail",null);
                app.inTheStatusOfRefreshAfterFromBackGround =false;
                apiService.login(app.siteId, ssoLoginEmail, "", "", "", app.status, app.version, true, new ValueHolder(), app.isXVersion);
            }
            else
            {
                String retainedSessionID = prefs.getString("sessionId", "");
                app.inTheStatusOfRefreshAfterFromBackGround =false;
                apiService.loginWithSession(app.siteId, retainedSessionID, new ValueHolder());
            }
        }

        @Override
        public void onFailure(String s)
        {
            // As in SessionCallback, a failure goes to the login screen after the delay.
            handler.postDelayed(new NavigateTask(ACTION_LOGIN), DELAY_MS);
        }
    }
}
