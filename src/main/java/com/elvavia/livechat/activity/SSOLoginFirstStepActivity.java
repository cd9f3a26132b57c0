/*
 * Provides the first sign-in screen, where the user enters a site id and picks a status.
 * Submitting resolves the site either through the legacy ApiClient or through RouterRequest,
 * depending on whether a router URL is set. The screen also shows results sent back by
 * SSOCallBackActivity as intent extras: a toast for "loginError", and a dialog plus stored email
 * for "alreadyLogined". While resumed it listens to ApiService through FirstStepLoginHandler. The
 * chosen status is written into GlobalBean, where the later login calls read it.
 */
package com.elvavia.livechat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.items.CheckBoxItem;
import com.elvavia.livechat.data.ApiClient;
import com.elvavia.livechat.api.ApiService;
import com.elvavia.livechat.data.ChatListenerAdapter;
import com.elvavia.livechat.api.RouterRequest;
import com.elvavia.livechat.util.ActivityStack;
import com.elvavia.livechat.util.ToastTask;
import com.elvavia.livechat.core.ServerAddress;
import com.elvavia.livechat.model.LoginResult;
import com.elvavia.livechat.model.ChatState;
import com.elvavia.livechat.widgets.BackKeyBlockDialog;
import com.elvavia.livechat.widgets.CheckLoginDialogBuilder;
import com.elvavia.livechat.widgets.LoginDialog;
import com.elvavia.livechat.widgets.LoginDialogBuilder;
import com.elvavia.livechat.widgets.StatusDialogBuilder;
import com.elvavia.livechat.widgets.StyledDialog;

import java.util.ArrayList;
import java.util.List;

public class SSOLoginFirstStepActivity extends Activity {

    private Button submitButton;
    private TextView siteIdInput;
    private ApiClient requestTask;
    private RouterRequest urlRequestTask;
    private Button statusButton;
    private TextView statusLabel;

    StyledDialog statusPickerDialog;

    String errorMessage;

    GlobalBean globalBean;
    ApiService apiService;

    Handler handler = new Handler();

    LoginResult accountResponse = null;
    ChatState loginInfo = null;

    private FirstStepLoginHandler loginCallback = new FirstStepLoginHandler();

    /**
     * initViews replaces this empty list with GlobalBean.statusItems, so checked states set here
     * are shared through the application object.
     */
    List<CheckBoxItem> statusList = new ArrayList<CheckBoxItem>();

    BackKeyBlockDialog alreadyLoggedInDialog;

    /**
     * Supplies the main and standby server URLs when hasServer() is true; otherwise the URL
     * getters fall back to string resources.
     */
    private ServerAddress serverConfig = new ServerAddress(this);

    LoginDialog loadingDialog;

    private Button loginButton;

    /**
     * siteId comes from the intent, from the "ssoSiteId" preference, or from the text field on
     * submit.
     */
    int siteId;
    String status;
    String email;
    String chatServerUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sso_login_first_step);
        // Registering here lets finishAll, whether started by Back here or in SSOCallBackActivity,
        // close this screen.
        ActivityStack.getInstance().getActivities().add(this);

        initViews();
        createDialogs();
        processIntent();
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
        apiService.removeListener(loginCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rewrites the site field from the intent or from preferences, which replaces
        // any id the user typed if a saved value exists.
        processIntent();
        apiService.addListener(loginCallback);
    }

    private void processIntent() {
        Intent intent = this.getIntent();

        // Example: an intent siteId of 0 falls through to the "ssoSiteId" preference. If that is 0
        // as well, the field keeps its current text.
        siteId = intent.getIntExtra("siteId", 0);
        if (siteId > 0) {
            siteIdInput.setText(String.valueOf(siteId));
        } else {
            loadSavedSiteId();
        }

        String actionType = intent.getStringExtra("actionType");

        if (actionType != null) {
            if (actionType.equals("loginError")) {
                Toast.makeText(
                        this,
                        intent.getStringExtra("errorStr"),
                        Toast.LENGTH_LONG).show();
            } else if (actionType.equals("alreadyLogined")) {
                // The email is kept in a field before the dialog opens so its confirm and cancel
                // listeners can reach it.
                email = intent.getStringExtra("email");
                alreadyLoggedInDialog.show();
            }
            // shown once: onCreate and each later onResume come here with the same intent
            intent.removeExtra("actionType");
        }
    }

    private void loadSavedSiteId() {
        // Only positive ids are written into the field; a missing key reads as 0 and is ignored.
        SharedPreferences settings = this.getSharedPreferences("live_chat_share", Context.MODE_MULTI_PROCESS);
        siteId = settings.getInt("ssoSiteId", 0);
        if (siteId > 0) {
            siteIdInput.setText(String.valueOf(siteId));
        }
    }

    private void createDialogs() {
        LoginDialogBuilder loadingBuilder = new LoginDialogBuilder(this);
        loadingBuilder.setMessage(getString(R.string.i_template_loading));
        loadingDialog = loadingBuilder.create();

        CheckLoginDialogBuilder alertBuilder = new CheckLoginDialogBuilder(this);
        alertBuilder.setConfirmListener(new AlreadyLoggedInConfirmListener(this));
        alertBuilder.setCancelListener(new AlreadyLoggedInCancelListener(this));
        alreadyLoggedInDialog = alertBuilder.create();

    }

    private void initViews() {
        globalBean = (GlobalBean) getApplicationContext();
        apiService = ApiService.getInstance();

        statusButton = (Button) findViewById(R.id.sso_status_button);
        statusButton.setOnClickListener(new StatusPickerListener());

        statusLabel = (TextView) findViewById(R.id.sso_status_label);
        statusLabel.setOnClickListener(new StatusPickerListener());

        siteIdInput = (EditText) findViewById(R.id.sso_site_id_input);
        submitButton = (Button) findViewById(R.id.submit_site_id_button);
        submitButton.setOnClickListener(new SiteIdSubmitListener());

        loginButton = (Button) findViewById(R.id.gotoLoginButton);
        loginButton.setOnClickListener(new LoginButtonListener());

        statusList = globalBean.statusItems;
    }

    /**
     * Records the chosen status and site and sets "ifSSOFlag" to true in the shared preferences
     * file.
     */
    final void saveLoginState() {
        SharedPreferences settings = getSharedPreferences("live_chat_share", Context.MODE_MULTI_PROCESS);
        settings.edit()
                .putInt("status", globalBean.status)
                .putInt("siteId", globalBean.siteId)
                .putBoolean("ifSSOFlag", true)
                .apply();
    }

    /**
     * The URL handler uses the main server, while the router and legacy URLs below use the standby
     * server.
     */
    private String getUrlHandlerUrl() {
        return serverConfig.hasServer() ?
                serverConfig.getMainUrl() + "/urlhandler.ashx" :
                this.getString(R.string.url_handler_url);
    }

    private String getApiRouterUrl() {
        return serverConfig.hasServer() ?
                serverConfig.getStandByUrl() + "/api/v1/router" :
                this.getString(R.string.api_router_url);
    }

    private String getLegacyUrlHandlerUrl() {
        return serverConfig.hasServer() ?
                serverConfig.getStandByUrl() + "/urlhandler.ashx" :
                this.getString(R.string.legacy_url_handler_url);
    }

    /**
     * Only "0" and "1" and their GUID forms change the label. Other numeric values still update
     * the checkboxes and GlobalBean.status, and a value containing letters makes parseInt throw
     * NumberFormatException.
     */
    void updateStatus(String aStatus) {

        // Each status is matched in its short and its GUID form
        switch (aStatus) {
            case "0":
            case "00000000-0000-0000-0000-000000000000":
                statusLabel.setText(R.string.i_status_online);
                statusLabel.setTextColor(getResources().getColor(R.color.green));
                break;
            case "1":
            case "00000000-0000-0000-0000-000000000001":
                statusLabel.setText(R.string.i_status_away);
                statusLabel.setTextColor(getResources().getColor(R.color.orange));
                break;
        }

        // the GUID form ends in the short form's digits
        int statusValue = Integer.parseInt(aStatus.replace("-", ""));
        // After the loop, only items whose value equals statusValue remain checked.
        for (CheckBoxItem status : statusList) {
            if (status.isChecked()) {
                status.setChecked(false);
            }
            if (status.getValue() == statusValue) {
                status.setChecked(true);
            }
        }

        // SSOCallBackActivity passes this value as the status in its login calls.
        globalBean.status = statusValue;
    }

    /**
     * On this screen, error statuses only toast the text carried in the token field; every other
     * status is ignored.
     */
    void handleResponse(LoginResult response) {
        if (response == null) {
            return;
        }
        switch (response.status) {
            case enumNormalErrorAndShowVCode:
            case enumNormalError:
            case enumOperatorExceed:
            case enumVerificationCodeNotRightAndShowVCode:
            case enumVerificationCodeNotRight:
            case enumSitePurged:
                handler.post(new ToastTask(this, response.token));
                break;
            default:
                break;
        }
    }

    /**
     * The router path is used unless the router URL is null or blank, or the caller forces legacy.
     * Example: with no server configured and an empty api_router_url resource, ApiClient loads the
     * site info.
     */
    final void requestSiteLogin(int siteId, boolean isForceLegacy) {
        String url = getApiRouterUrl();
        // The proxy URL is used only on the router path.
        String proxyUrl = getString(R.string.chat_request_proxy_url);
        if (url == null ||
                url.trim().isEmpty() ||
                isForceLegacy) {
            requestTask = new ApiClient(
                    getLegacyUrlHandlerUrl(),
                    getUrlHandlerUrl(),
                    new SiteRequestListener(this));
            requestTask.loadSiteInfo(siteId);

        } else {
            urlRequestTask = new RouterRequest(
                    url,
                    proxyUrl,
                    new SiteLoginCallback(this, siteId));
            urlRequestTask.start(siteId);
        }
    }


    // ------------------------ Event Listeners ------------------------

    class SiteIdSubmitListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // An empty field gives the invalid-id toast. Non-numeric input such as "12a" fails
            // parseInt and gives the site-not-found toast. The loading dialog is shown only after
            // parsing succeeds, but a later exception from requestSiteLogin lands in the same
            // catch with the dialog still up.
            try {
                String siteIdStr = siteIdInput.getText().toString().trim();
                if (siteIdStr.length() > 0) {
                    siteId = Integer.parseInt(siteIdStr);
                    loadingDialog.show();
                    requestSiteLogin(siteId, false);

                } else {
                    Toast.makeText(
                            SSOLoginFirstStepActivity.this,
                            R.string.id_site_id_invalid,
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(
                        SSOLoginFirstStepActivity.this,
                        R.string.i_error_site_not_exist,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    class LoginButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // LoginActivity opens on top of this screen without finishing it.
            Intent intent = new Intent(SSOLoginFirstStepActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Unlike SSOCallBackActivity's handler, this one always keeps the response and login info. It
     * maps code 1035 to the trial-expired runnable, and its default toast is shown directly rather
     * than posted.
     */
    class FirstStepLoginHandler extends ChatListenerAdapter {
        final SSOLoginFirstStepActivity activity = SSOLoginFirstStepActivity.this;

        private FirstStepLoginHandler() {}

        @Override
        public void onEventWithOptions(LoginResult response, ChatState info) {
            globalBean.loggedIn = true;
            accountResponse = response;
            loginInfo = info;

            handler.post(new FirstStepLoginSuccessRunnable(this));
        }

        @Override
        public void onMessageEvent(int errorCode, String errorMessage, LoginResult accountResponse) {
            SSOLoginFirstStepActivity.this.errorMessage = errorMessage;
            SSOLoginFirstStepActivity.this.accountResponse = accountResponse;

            switch (errorCode) {
                case 3124:
                    handler.post(new FirstStepBlacklistRunnable(this));
                    break;
                case 1007:
                    handler.post(new FirstStepAlreadyLoggedInRunnable(this));
                    break;
                case 1035:
                    handler.post(new TrialExpiredRunnable(this));
                    break;
                case 1031:
                    handler.post(new FirstStepOverLimitRunnable(this));
                    break;
                default:
                    Toast.makeText(SSOLoginFirstStepActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    class StatusPickerListener implements View.OnClickListener {
        final SSOLoginFirstStepActivity activity = SSOLoginFirstStepActivity.this;
        @Override
        public void onClick(View view) {
            // A new dialog is built on every click and replaces statusPickerDialog. Its items are
            // the shared statusList, whose checks updateStatus maintains.
            StatusDialogBuilder statusBuilder = new StatusDialogBuilder(SSOLoginFirstStepActivity.this);

            statusBuilder.setTitle(getResources().getString(R.string.i_choose_status));
            statusBuilder.setItems(
                    statusList,
                    new StatusItemSelectedListener(this)
            );

            statusPickerDialog = statusBuilder.create();
            statusPickerDialog.show();
        }
    }
}
