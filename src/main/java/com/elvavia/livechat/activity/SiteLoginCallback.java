package com.elvavia.livechat.activity;

import android.content.Intent;

import com.elvavia.livechat.api.LoginCallback;
import com.elvavia.livechat.util.ToastTask;
import com.elvavia.livechat.entity.SiteInfo;

class SiteLoginCallback extends LoginCallback {
    final SSOLoginFirstStepActivity activity;
    final int requestCode;

    SiteLoginCallback(SSOLoginFirstStepActivity act, int code) {
        this.activity = act;
        this.requestCode = code;
    }

    @Override
    public void onLoginSuccess(SiteInfo accountResponse) {
        if (accountResponse.version < 100) {
            this.activity.requestSiteLogin(this.requestCode, true);
            return;
        }
        this.activity.loadingDialog.dismiss();
        this.activity.siteId = accountResponse.siteId;
        this.activity.globalBean.siteId = this.activity.siteId;
        this.activity.globalBean.isX2 = accountResponse.version >= 100;
        this.activity.pendingStatus = accountResponse.chatServerUrl;
        this.activity.globalBean.mainServerUrl = this.activity.pendingStatus;
        this.activity.globalBean.standByServerUrl = accountResponse.chatMaximumOnServerUrl;
        this.activity.globalBean.setBaseUrl(accountResponse.portalUrl);
        this.activity.globalBean.setAPIPath(accountResponse.apiUrl);
        this.activity.apiService.setApiUrl(this.activity.pendingStatus.replace("http://", "https://") + "/livechathandler3.ashx?siteId=" + this.activity.siteId);
        this.activity.apiService.setSecureEnabled(true);
        Intent intent = new Intent(this.activity, SSOLoginSecondStepActivity.class);
        intent.putExtra("actionType", "login");
        intent.putExtra("siteId", this.activity.siteId);
        intent.putExtra("status", this.activity.globalBean.status);
        intent.putExtra("controlPanelUrl", accountResponse.portalUrl);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    @Override
    public void onLoginError(String errorMessage) {
        this.activity.handler.post(new ShowLoginErrorTask(this));
        this.activity.handler.post(new ToastTask(this.activity, errorMessage));
    }
}
