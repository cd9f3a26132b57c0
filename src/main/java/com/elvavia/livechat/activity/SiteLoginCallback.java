/*
 * Handles the site lookup result for the first SSO step. A site with version below 100 is retried
 * through requestSiteLogin with the flag true. Otherwise the site's ids and server URLs are copied
 * into the activity and GlobalBean, the API client is pointed at the site handler over https, and
 * the second step starts. Errors are posted to the activity's handler as an error display task and
 * a toast.
 */
package com.elvavia.livechat.activity;

import android.content.Intent;

import com.elvavia.livechat.api.LoginCallback;
import com.elvavia.livechat.util.ToastTask;
import com.elvavia.livechat.entity.SiteInfo;

class SiteLoginCallback extends LoginCallback {
    final SSOLoginFirstStepActivity activity;
    final int siteId;

    SiteLoginCallback(SSOLoginFirstStepActivity activity, int siteId) {
        this.activity = activity;
        this.siteId = siteId;
    }

    @Override
    public void onLoginSuccess(SiteInfo site) {
        // Example: version 99 is retried and returns early, while 100 continues. Because of this,
        // isX2 below is always set to true.
        if (site.version < 100) {
            this.activity.requestSiteLogin(this.siteId, true);
            return;
        }
        this.activity.loadingDialog.dismiss();
        // The site id from the response replaces the one passed to the constructor for everything
        // that follows.
        this.activity.siteId = site.siteId;
        this.activity.globalBean.siteId = this.activity.siteId;
        this.activity.globalBean.isX2 = site.version >= 100;
        this.activity.chatServerUrl = site.chatServerUrl;
        this.activity.globalBean.mainServerUrl = this.activity.chatServerUrl;
        this.activity.globalBean.standByServerUrl = site.chatMaximumOnServerUrl;
        this.activity.globalBean.setBaseUrl(site.portalUrl);
        this.activity.globalBean.setAPIPath(site.apiUrl);
        this.activity.apiService.setApiUrl(this.activity.chatServerUrl.replace("http://", "https://") + "/livechathandler3.ashx?siteId=" + this.activity.siteId);
        this.activity.apiService.setSecureEnabled(true);
        Intent intent = new Intent(this.activity, SSOLoginSecondStepActivity.class);
        intent.putExtra("actionType", "login");
        intent.putExtra("siteId", this.activity.siteId);
        intent.putExtra("status", this.activity.globalBean.status);
        intent.putExtra("controlPanelUrl", site.portalUrl);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    @Override
    public void onLoginError(String errorMessage) {
        // Both tasks go through the activity's handler instead of running on the callback's own
        // thread.
        this.activity.handler.post(new ShowLoginErrorTask(this));
        this.activity.handler.post(new ToastTask(this.activity, errorMessage));
    }
}
