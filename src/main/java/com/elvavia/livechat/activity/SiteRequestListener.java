/*
 * Fills the site settings in the activity, GlobalBean and the API service from one site record,
 * then replaces step 1 with step 2; on error it only toasts the reason.
 */
package com.elvavia.livechat.activity;

import android.content.Intent;

import com.elvavia.livechat.data.DataListener;
import com.elvavia.livechat.model.Site;
import com.elvavia.livechat.util.ToastTask;

/**
 * Site lookup of SSO step 1 on the url handler (servers before the router): as SiteLoginCallback,
 * with the site record of the url handler.
 */
final class SiteRequestListener extends DataListener {
    final SSOLoginFirstStepActivity activity;

    SiteRequestListener(SSOLoginFirstStepActivity act) {
        this.activity = act;
    }

    @Override
    public void onDataLoaded(Site site) {
        activity.loadingDialog.dismiss();
        activity.siteId = site.siteId;
        activity.globalBean.siteId = site.siteId;
        activity.globalBean.isX2 = false;
        activity.globalBean.mainServerUrl = site.url;
        activity.globalBean.setBaseUrl(site.bannerUrl);
        activity.apiService.setApiUrl(site.url.replace("http://", "https://") + "/livechathandler3.ashx?siteId=" + site.siteId);
        Intent intent = new Intent(activity, SSOLoginSecondStepActivity.class);
        intent.putExtra("actionType", "login");
        intent.putExtra("siteId", site.siteId);
        intent.putExtra("status", activity.globalBean.status);
        intent.putExtra("controlPanelUrl", site.bannerUrl);
        // Finishing after starting step 2 keeps step 1 off the back stack.
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onDataError(String reason) {
        activity.loadingDialog.dismiss();
        // The reason is toasted through the activity's handler, and the screen stays on step 1.
        activity.handler.post(new ToastTask(activity, reason));
    }
}
