/*
 * Finishes a sign-in that returns to the app as an intent data URI. onCreate only shows a loading
 * dialog. Each onResume registers one listener with the ApiService singleton and one with the
 * LoginApi singleton, then reads the URI once. A successful "login" callback stores the email and
 * uuid and starts a server check. Results from LoginApi reach handleLoginResult, which saves the
 * token and starts a second login through ApiService. ApiService outcomes are routed to follow-up
 * screens. Most failures return to SSOLoginFirstStepActivity with actionType "loginError" and an
 * "errorStr" extra. onPause removes both listeners.
 */
package com.elvavia.livechat.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.elvavia.livechat.R;
import com.elvavia.livechat.api.ApiService;
import com.elvavia.livechat.api.LoginApi;
import com.elvavia.livechat.data.ChatListenerAdapter;
import com.elvavia.livechat.api.ServerChecker;
import com.elvavia.livechat.api.LoginListener;
import com.elvavia.livechat.util.ActivityStack;
import com.elvavia.livechat.util.ToastTask;
import com.elvavia.livechat.model.LoginResult;
import com.elvavia.livechat.entity.LoginState;
import com.elvavia.livechat.model.ChatState;
import com.elvavia.livechat.entity.SessionInfo;
import com.elvavia.livechat.net2.ValueHolder;
import com.elvavia.livechat.widgets.BackKeyBlockDialog;
import com.elvavia.livechat.widgets.CheckLoginDialogBuilder;
import com.elvavia.livechat.widgets.LoginDialog;
import com.elvavia.livechat.widgets.LoginDialogBuilder;

public class SSOCallBackActivity extends Activity {

    /**
     * Shown from init for the whole stay on this screen; the shown code dismisses it only before
     * returning to the first step with an error.
     */
    LoginDialog loadingDialog;
    BackKeyBlockDialog alertDialog;

    GlobalBean globalBean;
    ApiService apiService;

    /**
     * Both listeners are kept in fields so onPause removes the same objects that onResume added.
     */
    private LoginResultHandler loginCallback = new LoginResultHandler();
    private TokenSaveCallback tokenCallback = new TokenSaveCallback();
    private ServerChecker serverChecker;

    /**
     * Taken from the callback URI and reused by startLogin, startAccountLogin, handleLoginResult
     * and the extras passed to later screens.
     */
    String email;
    private String uuid;
    private LoginApi ssoService;

    Handler handler = new Handler();

    /**
     * Filled by the ApiService callbacks so that posted runnables can read them later on the main
     * thread.
     */
    LoginResult accountResponse = null;
    ChatState loginInfo = null;
    String errorMessage = "";
    private LoginState loginState = null;
    private SessionInfo sessionInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes every activity registered in ActivityStack, not only this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStack.getInstance().finishAll();
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Without this, login callbacks could reach a paused activity; it pairs with the adds in
        // onResume.
        apiService.removeListener(loginCallback);
        ssoService.removeListener(tokenCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are added before handleLoginIntent so that results started by the server check
        // have a receiver.
        apiService.addListener(loginCallback);
        ssoService.addListener(tokenCallback);
        handleLoginIntent();
    }

    private void handleLoginIntent() {
        Uri uri = this.getIntent().getData();
        // handled once: a later resume does not check the server and log in again
        this.getIntent().setData(null);

        if (uri != null) {
            try {
                String actionType = uri.getQueryParameter("actionType");

                if (actionType != null && actionType.equals("login")) {
                    String loginSuccess = uri.getQueryParameter("loginSuccess");
                    // parseBoolean is true only for "true", ignoring case, so a missing
                    // loginSuccess parameter also counts as a failure. Example: loginSuccess=false
                    // with loginErrorStr=X returns to the first step and toasts X.
                    if (!Boolean.parseBoolean(loginSuccess)) {
                        returnToLoginStep("loginError", uri.getQueryParameter("loginErrorStr"));
                    } else {
                        email = uri.getQueryParameter("email");
                        uuid = uri.getQueryParameter("uuid");
                        // The uuid is copied into the application-wide GlobalBean as well as this
                        // field.
                        globalBean.uuid = uuid;

                        // "live_chat_share" is the preferences file both sign-in activities read
                        // and write.
                        SharedPreferences settings = this.getSharedPreferences("live_chat_share", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("ssoLoginEmail", email);
                        editor.apply();

                        checkServerAndLogin();
                    }
                } else {
                    // Any other actionType, including a missing one, sends the user back to the
                    // first step with the current siteId. That activity's processIntent shows no
                    // toast or dialog for "logout".
                    Intent intent = new Intent(this, SSOLoginFirstStepActivity.class);
                    intent.putExtra("siteId", globalBean.siteId);
                    intent.putExtra("actionType", "logout");
                    this.startActivity(intent);
                    this.finish();
                }
            } catch (Exception e) {
                // A failure while reading the URI becomes an ordinary loginError, and the
                // exception message is the text shown.
                returnToLoginStep("loginError", e.getMessage());
            }
        }
    }

    /**
     * With isX2 set, the site is logged in directly through ApiService, leaving the three
     * credential strings empty. Otherwise LoginApi is used, and its result reaches
     * TokenSaveCallback.
     */
    final void startLogin() {
        if (globalBean.isX2) {
            apiService.loginWithSite(
                    globalBean.siteId,
                    email,
                    "", "", "",
                    globalBean.status,
                    globalBean.version,
                    new ValueHolder(),
                    globalBean.isXVersion);
        } else {
            ssoService.login(email, "", globalBean.siteId, uuid);
        }
    }

    /**
     * Logs in through ApiService by site, email and uuid; the outcome arrives at
     * LoginResultHandler.
     */
    final void startAccountLogin() {
        apiService.loginWithAccount(
                globalBean.siteId, email, uuid,
                globalBean.status,
                globalBean.version,
                new ValueHolder(),
                globalBean.isXVersion);
    }

    /**
     * Built once from init; the confirm and cancel listeners receive this activity.
     */
    private void createDialogs() {
        LoginDialogBuilder loadingBuilder = new LoginDialogBuilder(this);
        loadingBuilder.setMessage(getString(R.string.i_template_loading));
        loadingDialog = loadingBuilder.create();

        CheckLoginDialogBuilder alertBuilder = new CheckLoginDialogBuilder(this);
        alertBuilder.setConfirmListener(new CallBackDialogConfirmListener(this));
        alertBuilder.setCancelListener(new CallBackDialogCancelListener(this));
        alertDialog = alertBuilder.create();
    }

    private void init() {
        // The application object must be a GlobalBean, or this cast throws ClassCastException.
        globalBean = (GlobalBean)getApplicationContext();
        apiService = ApiService.getInstance();
        ssoService = LoginApi.getInstance();

        createDialogs();
        loadingDialog.show();
    }

    /**
     * Only state codes 0, 11, 5, 9 and 4 are acted on. Any other code does nothing here, so the
     * loading dialog stays up. The token is saved in GlobalBean and in preferences before the
     * ApiService login starts.
     */
    private void handleLoginResult(com.elvavia.livechat.entity.LoginResult loginResult) {

        loginState = loginResult.state;
        sessionInfo = loginResult.info;

        switch (loginState.code){
            case 0:
            case 11:
            case 5:
            case 9:
            case 4:
                globalBean.setToken(loginResult.token);

                SharedPreferences settings = getSharedPreferences("live_chat_share", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("token", loginResult.token);
                editor.putInt("siteId", globalBean.siteId);
                // the other version's splash resumes a session only when these are stored
                editor.putString("isXVersion", String.valueOf(globalBean.isXVersion));
                editor.putString("isX2", String.valueOf(globalBean.isX2));
                editor.apply();

                // The outcome of this login arrives at LoginResultHandler.
                apiService.loginWithSite(
                        globalBean.siteId,
                        email,
                        "", "", "",
                        globalBean.status,
                        globalBean.version,
                        new ValueHolder(),
                        globalBean.isXVersion);
                break;
        }
    }

    private void checkServerAndLogin() {
        // A new checker is created on every call. Its result goes to CallBackServerCheckListener.
        serverChecker = new ServerChecker(new CallBackServerCheckListener(this));
        serverChecker.check(globalBean.mainServerUrl, globalBean.standByServerUrl, true);
    }

    /**
     * The error text is attached only for "loginError". finish() removes this screen, so Back from
     * the first step does not return here.
     */
    final void returnToLoginStep(String type, String errStr) {
        Intent intent = new Intent(this, SSOLoginFirstStepActivity.class);
        intent.putExtra("actionType", type);

        if (type.equals("loginError")) {
            intent.putExtra("errorStr", errStr);
        }

        this.startActivity(intent);
        this.finish();
    }

    /**
     * Maps a login status to a screen. Success and multiple sites stay here. IP blocks open
     * IPBlockedActivity, with isAdmin true for the admin variants. Listed errors return to the
     * first step. Any other status just closes this activity.
     */
    void handleResponse(LoginResult response) {
        if (response == null) {
            return;
        }
        switch (response.status) {
            case enumLoginSuccess:
            case enumMultipleSites:
                break;
            case enumAdminIPBlockandShowVCode:
            case enumAdminIPBlock:
                openIpBlocked(true);
                break;
            case enumOperatorIPBlock:
            case enumOperatorIPBlockAndShowVCode:
                openIpBlocked(false);
                break;
            case enumNormalErrorAndShowVCode:
            case enumNormalError:
            case enumOperatorExceed:
            case enumVerificationCodeNotRightAndShowVCode:
            case enumVerificationCodeNotRight:
            case enumSitePurged:
                loadingDialog.dismiss();
                // In these cases the response's token field carries the error text.
                returnToLoginStep("loginError", response.token);
                break;
            default:
                finish();
                break;
        }
    }

    private void openIpBlocked(Boolean isAdmin) {
        Intent intent = new Intent(SSOCallBackActivity.this, IPBlockedActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("siteId", globalBean.siteId);
        intent.putExtra("isAdmin", isAdmin);
        startActivity(intent);
        finish();
    }

    /**
     * Receives ApiService login events. Most UI work is posted through handler, but codes 1007 and
     * the default case start an activity or return directly from the callback.
     */
    class LoginResultHandler extends ChatListenerAdapter {
        final SSOCallBackActivity activity = SSOCallBackActivity.this;

        private LoginResultHandler() {}

        @Override
        public void onEventWithOptions(LoginResult response, ChatState info) {

            globalBean.loggedIn = true;
            // The response and login info are kept only when the chat server is older than version
            // 9.
            if (!globalBean.isChatServer9OrLater) {
                accountResponse = response;
                loginInfo = info;
            }

            handler.post(new CallBackLoginSuccessRunnable(this));
        }

        @Override
        public void onMessageEvent(int errorCode, String errorMessage, LoginResult accountResponse) {
            SSOCallBackActivity.this.errorMessage = errorMessage;
            SSOCallBackActivity.this.accountResponse = accountResponse;
            // Error codes map as follows: 3124 goes to the blacklist runnable and 1035 to the
            // IP-blocked runnable. 1007 goes back to the first step as "alreadyLogined" with the
            // email, where the already-logged-in dialog opens. 1031 posts the return-to-login
            // runnable, and any other code returns as a loginError.
            switch (errorCode) {
                case 3124:
                    handler.post(new CallBackBlacklistRunnable(this));
                    break;
                case 1035:
                    handler.post(new CallBackIpBlockedRunnable(this));
                    break;
                case 1007:
                    Intent intent = new Intent(SSOCallBackActivity.this, SSOLoginFirstStepActivity.class);
                    intent.putExtra("actionType", "alreadyLogined");
                    intent.putExtra("email", email);
                    SSOCallBackActivity.this.startActivity(intent);
                    SSOCallBackActivity.this.finish();
                    break;

                case 1031:
                    handler.post(new ReturnToLoginRunnable(this));
                    break;
                default:
                    loadingDialog.dismiss();
                    returnToLoginStep("loginError", errorMessage);
                    break;
            }
        }
    }

    /**
     * Receives LoginApi results for the non-X2 path started by startLogin.
     */
    class TokenSaveCallback extends LoginListener {
        final SSOCallBackActivity activity = SSOCallBackActivity.this;

        private TokenSaveCallback() {}

        @Override
        public void onSuccess(com.elvavia.livechat.entity.LoginResult loginResult) {
            handleLoginResult(loginResult);
        }

        /**
         * Writes to the same "token" key that handleLoginResult uses.
         */
        public void saveToken(String token) {
            SharedPreferences settings = getSharedPreferences("live_chat_share", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("token", token);
            editor.apply();
        }

        @Override
        public void onFailure(String errorMessage) {
            // Both tasks go on the handler queue in order, so the failure runnable runs before the
            // toast appears.
            handler.post(new CallBackLoginFailedRunnable(this));
            handler.post(new ToastTask(SSOCallBackActivity.this, errorMessage));
        }
    }
}
