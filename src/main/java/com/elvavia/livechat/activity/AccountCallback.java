package com.elvavia.livechat.activity;

import com.elvavia.livechat.data.DataListener;
import com.elvavia.livechat.model.Site;
import com.elvavia.livechat.net2.ValueHolder;

/**
 * Site lookup of the second splash (url handler): resumes the saved session, or goes to the
 * login screen; as WelcomeLoginCallback does for the main splash.
 */
final class AccountCallback extends DataListener {
    final WelcomeActivity owner;

    AccountCallback(WelcomeActivity activity) {
        owner = activity;
    }

    @Override
    public void onDataLoaded(Site site) {
        owner.currentSite = site;
        owner.app.setBaseUrl(site.bannerUrl);
        // Unlike RouterCallback and SiteRequestListener, the site url is used as given here, with
        // no switch from http to https.
        owner.apiService.setApiUrl(site.url + "/livechathandler3.ashx?siteId=" + site.siteId);
        owner.apiService.loginWithSession(site.siteId, owner.prefs.getString("sessionId", ""), new ValueHolder());
    }

    @Override
    public void onDataError(String reason) {
        // When the lookup fails, NavigateTask(1) runs one second later.
        owner.handler.postDelayed(owner.new NavigateTask(1), 1000L);
    }
}
