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
import com.elvavia.livechat.api.EventHub;
import com.elvavia.livechat.api.LoginApiCallback;
import com.elvavia.livechat.api.ServerChecker;
import com.elvavia.livechat.api.SessionApiCallback;
import com.elvavia.livechat.core.ActivityStack;
import com.elvavia.livechat.core.ErrorMessages;
import com.elvavia.livechat.core.ErrorToastRunnable;
import com.elvavia.livechat.entity.AccountResponse;
import com.elvavia.livechat.entity.LoginResult2;
import com.elvavia.livechat.entity.LoginState;
import com.elvavia.livechat.entity.ResponseInfo;
import com.elvavia.livechat.entity.SessionInfo;
import com.elvavia.livechat.network.entity.LoginRequest;
import com.elvavia.livechat.widgets.ActionDialog;
import com.elvavia.livechat.widgets.LoadingDialog;

public class SSOCallBackActivity extends Activity {

    LoadingDialog loadingDialog;
    ActionDialog alertDialog;

    GlobalBean globalBean;
    ApiService apiService;

    private LoginResultHandler loginCallback = new LoginResultHandler();
    private TokenSaveCallback tokenCallback = new TokenSaveCallback();
    private ServerChecker serverChecker;

    String email;
    private String uuid;
    private EventHub ssoService;

    Handler handler = new Handler();

    AccountResponse accountResponse = null;
    private ResponseInfo loginInfo = null;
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStack.getInstance().finishAll();
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        apiService.removeCallback(loginCallback);
        ssoService.unregister(tokenCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();

        apiService.addCallback(loginCallback);
        ssoService.register(tokenCallback);
        handleLoginIntent();
    }

    private void handleLoginIntent() {
        Uri uri = this.getIntent().getData();

        if (uri != null) {
            try {
                String actionType = uri.getQueryParameter("actionType");

                if (actionType != null && actionType.equals("login")) {
                    String loginSuccess = uri.getQueryParameter("loginSuccess");
                    if (!Boolean.parseBoolean(loginSuccess)) {
                        returnToLoginStep("loginError", uri.getQueryParameter("loginErrorStr"));
                    } else {
                        email = uri.getQueryParameter("email");
                        uuid = uri.getQueryParameter("uuid");
                        globalBean.uuid = uuid;

                        SharedPreferences settings = this.getSharedPreferences("live_chat_share", 0);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("ssoLoginEmail", email);
                        editor.apply();

                        checkServerAndLogin();
                    }
                } else {
                    Intent intent = new Intent(this, SSOLoginFirstStepActivity.class);
                    intent.putExtra("siteId", globalBean.siteId);
                    intent.putExtra("actionType", "logout");
                    this.startActivity(intent);
                    returnToLoginStep("logout", "");
                }
            } catch (Exception e) {
                returnToLoginStep("loginError", e.getMessage());
            }
        }
    }

    final void startLogin() {
        if (globalBean.isX2) {
            apiService.loginWithSite(
                    globalBean.siteId,
                    email,
                    "", "", "",
                    globalBean.status,
                    globalBean.getVersionId(),
                    new LoginRequest(),
                    globalBean.isXVersion);
        } else {
            ssoService.loginWithUuid(uuid);
        }
    }

    final void startAccountLogin() {
        apiService.loginWithAccount(
                globalBean.siteId, email, uuid,
                globalBean.status,
                globalBean.getVersionId(),
                new LoginRequest(),
                globalBean.isXVersion);
    }

    private void createDialogs() {
        LoadingDialog.Builder loadingBuilder = new LoadingDialog.Builder(this);
        loadingBuilder.setMessage(getString(R.string.i_template_loading));
        loadingDialog = loadingBuilder.create();

        ActionDialog.Builder alertBuilder = new ActionDialog.Builder(this);
        alertBuilder.setPositiveListener(new CallBackDialogConfirmListener(this));
        alertBuilder.setNegativeListener(new CallBackDialogCancelListener(this));
        alertDialog = alertBuilder.create();
    }

    private void init() {
        globalBean = (GlobalBean)getApplicationContext();
        apiService = ApiService.getInstance();
        ssoService = EventHub.getInstance();

        createDialogs();
        loadingDialog.show();
    }

    private void handleLoginResult(LoginResult2 loginResult) {

        loginState = loginResult.state;
        sessionInfo = loginResult.info;

        switch (loginState.code){
            case 0:
            case 11:
            case 5:
            case 9:
            case 4:
                globalBean.setToken(loginResult.token);

                SharedPreferences settings = getSharedPreferences("live_chat_share", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("token", loginResult.token);
                editor.putInt("siteId", globalBean.siteId);
                editor.apply();

                apiService.loginWithSite(
                        globalBean.siteId,
                        email,
                        "", "", "",
                        globalBean.status,
                        globalBean.getVersionId(),
                        new LoginRequest(),
                        globalBean.isXVersion);
                break;
        }
    }

    private void checkServerAndLogin() {
        serverChecker = new ServerChecker(new CallBackServerCheckListener(this));
        serverChecker.check(globalBean.mainServerUrl, globalBean.standByServerUrl, true);
    }

    final void returnToLoginStep(String type, String errStr) {
        Intent intent = new Intent(this, SSOLoginFirstStepActivity.class);
        intent.putExtra("actionType", type);

        if (type.equals("loginError")) {
            intent.putExtra("errorStr", errStr);
        }

        this.startActivity(intent);
        this.finish();
    }

    private void handleResponse(AccountResponse response) {
        if (response == null) {
            return;
        }
        switch (response.result) {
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
                returnToLoginStep("loginError", ErrorMessages.getMessage(response.redirectUrl).toString());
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

    class LoginResultHandler extends LoginApiCallback {

        private LoginResultHandler() {}

        @Override
        public void onLoginSuccess(AccountResponse response, ResponseInfo info) {

            globalBean.isLogin = true;
            if (!globalBean.isChatServer9OrLater) {
                accountResponse = response;
                loginInfo = info;
            }

            handler.post(new CallBackLoginSuccessRunnable(this));
        }

        @Override
        public void onLoginError(int errorCode, String errorMessage, AccountResponse accountResponse) {
            SSOCallBackActivity.this.errorMessage = errorMessage;
            SSOCallBackActivity.this.accountResponse = accountResponse;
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
                    handler.post(new CallBackOverLimitRunnable(this));
                    break;
                default:
                    loadingDialog.dismiss();
                    returnToLoginStep("loginError", errorMessage);
                    break;
            }
        }
    }

    class TokenSaveCallback extends SessionApiCallback {

        private TokenSaveCallback() {}

        @Override
        public void onLoginResult(LoginResult2 loginResult2) {
            handleLoginResult(loginResult2);
        }

        @Override
        public void saveToken(String token) {
            SharedPreferences settings = getSharedPreferences("live_chat_share", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("token", token);
            editor.apply();
        }

        @Override
        public void onLoginFailed(String errorMessage) {
            handler.post(new CallBackLoginFailedRunnable(this));
            handler.post(new ErrorToastRunnable(SSOCallBackActivity.this, errorMessage));
        }
    }
}
