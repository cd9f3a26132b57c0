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
import com.elvavia.livechat.adapter.model.SiteListItem;
import com.elvavia.livechat.api.AccountRequester;
import com.elvavia.livechat.api.ApiService;
import com.elvavia.livechat.api.LoginApiCallback;
import com.elvavia.livechat.api.RouterRequest;
import com.elvavia.livechat.core.ActivityStack;
import com.elvavia.livechat.core.ErrorToastRunnable;
import com.elvavia.livechat.core.ServerAddress;
import com.elvavia.livechat.entity.AccountResponse;
import com.elvavia.livechat.entity.ResponseInfo;
import com.elvavia.livechat.widgets.ActionDialog;
import com.elvavia.livechat.widgets.LoadingDialog;
import com.elvavia.livechat.widgets.StatusPickerDialog;

import java.util.ArrayList;
import java.util.List;

import ou10000000o.ou10000000o.ou10000000o.u100.u101_2;

public class SSOLoginFirstStepActivity extends Activity {

    private Button submitButton;
    private TextView siteIdInput;
    private AccountRequester requestTask;
    private RouterRequest urlRequestTask;
    private Button statusButton;
    private TextView statusLabel;

    StatusPickerDialog statusPickerDialog;

    String errorMessage;

    GlobalBean globalBean;
    ApiService apiService;

    Handler handler = new Handler();

    AccountResponse accountResponse = null;
    private ResponseInfo loginInfo = null;

    private FirstStepLoginHandler loginCallback = new FirstStepLoginHandler();

    List<SiteListItem> statusList = new ArrayList<SiteListItem>();

    ActionDialog alreadyLoggedInDialog;

    private ServerAddress serverConfig = new ServerAddress(this);

    LoadingDialog loadingDialog;

    private Button loginButton;

    int siteId;
    String status;
    String email;

    u101_2 progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sso_login_first_step);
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
        apiService.removeCallback(loginCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        processIntent();
        apiService.addCallback(loginCallback);
    }

    private void processIntent() {
        Intent intent = this.getIntent();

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
                email = intent.getStringExtra("email");
                alreadyLoggedInDialog.show();
            }
        }
    }

    private void loadSavedSiteId() {
        SharedPreferences settings = this.getSharedPreferences("live_chat_share", Context.MODE_MULTI_PROCESS);
        siteId = settings.getInt("ssoSiteId", 0);
        if (siteId > 0) {
            siteIdInput.setText(String.valueOf(siteId));
        }
    }

    private void createDialogs() {
        LoadingDialog.Builder loadingBuilder = new LoadingDialog.Builder(this);
        loadingBuilder.setMessage(getString(R.string.i_template_loading));
        loadingDialog = loadingBuilder.create();

        ActionDialog.Builder alertBuilder = new ActionDialog.Builder(this);
        alertBuilder.setPositiveListener(new AlreadyLoggedInConfirmListener(this));
        alertBuilder.setNegativeListener(new AlreadyLoggedInCancelListener(this));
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

        statusList = globalBean.getStatusList();

        u101_2.ou10000000o_2 dialogBuilder = new u101_2.ou10000000o_2();
        dialogBuilder.Ooā0000Oo(R.drawable.comm100_live_chat_percent_progress_bar);
        dialogBuilder.Ooā0000Oo(true);
        progressDialog=dialogBuilder.oĀ00000o();
    }

    final void saveLoginState() {
        SharedPreferences settings = getSharedPreferences("live_chat_share", Context.MODE_MULTI_PROCESS);
        settings.edit()
                .putString("status", globalBean.status)
                .putInt("siteId", globalBean.siteId)
                .putBoolean("ifSSOFlag", true)
                .apply();
    }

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

    private void updateStatus(String aStatus) {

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

        for (SiteListItem status : statusList) {
            if (status.isSelected()) {
                status.setSelected(false);
            }
            if (status.getStatus() == aStatus) {
                status.setSelected(true);
            }
        }

        globalBean.status = aStatus;
    }

    private void handleResponse(AccountResponse response) {
        if (response == null) {
            return;
        }
        switch (response.result) {
            case enumNormalErrorAndShowVCode:
            case enumNormalError:
            case enumOperatorExceed:
            case enumVerificationCodeNotRightAndShowVCode:
            case enumVerificationCodeNotRight:
            case enumSitePurged:
                handler.post(new ErrorToastRunnable(this, response.redirectUrl));
                break;
            default:
                break;
        }
    }

    final void requestSiteLogin(int siteId, boolean isForceLegacy) {
        String url = getApiRouterUrl();
        String proxyUrl = getString(R.string.chat_request_proxy_url);
        if (url == null ||
                url.trim().isEmpty() ||
                isForceLegacy) {
            requestTask = new AccountRequester(
                    getLegacyUrlHandlerUrl(),
                    getUrlHandlerUrl(),
                    new SiteRequestListener(this), true);
            requestTask.requestAction(siteId);

        } else {
            urlRequestTask = new RouterRequest(
                    url,
                    proxyUrl,
                    new RouterRequestListener(this, siteId));
            urlRequestTask.start(siteId);
        }
    }


    // ------------------------ Event Listeners ------------------------

    class SiteIdSubmitListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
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
            Intent intent = new Intent(SSOLoginFirstStepActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    class FirstStepLoginHandler extends LoginApiCallback {

        private FirstStepLoginHandler() {}

        @Override
        public void onLoginSuccess(AccountResponse response, ResponseInfo info) {
            globalBean.isLogin = true;
            accountResponse = response;
            loginInfo = info;

            handler.post(new FirstStepLoginSuccessRunnable(this));
        }

        @Override
        public void onLoginError(int errorCode, String errorMessage, AccountResponse accountResponse) {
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
                    handler.post(new FirstStepIpBlockedRunnable(this));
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
        @Override
        public void onClick(View view) {
            StatusPickerDialog.Builder statusBuilder = new StatusPickerDialog.Builder(SSOLoginFirstStepActivity.this);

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
