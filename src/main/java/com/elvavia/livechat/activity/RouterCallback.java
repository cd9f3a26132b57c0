package com.elvavia.livechat.activity;

import com.elvavia.livechat.api.LoginCallback;
import com.elvavia.livechat.entity.SiteInfo;
import com.elvavia.livechat.net2.ValueHolder;

/**
 * Router result of the second splash: resumes the saved session on the site's chat server, or
 * goes to the login screen.
 */
final class RouterCallback extends LoginCallback {
    final WelcomeActivity owner;

    RouterCallback(WelcomeActivity activity) {
        owner = activity;
    }

    @Override
    public void onLoginSuccess(SiteInfo site) {
        owner.app.mainServerUrl = site.chatServerUrl;
        owner.app.standByServerUrl = site.chatMaximumOnServerUrl;
        owner.app.setBaseUrl(site.portalUrl);
        owner.apiService.setApiUrl(site.chatServerUrl.replace("http://", "https://") + "/livechathandler3.ashx?siteId=" + site.siteId);
        owner.apiService.loginWithSession(site.siteId, owner.prefs.getString("sessionId", ""), new ValueHolder());
    }

    @Override
    public void onLoginError(String errorMessage) {
        // As in AccountCallback, NavigateTask(1) runs one second after the error.
        owner.handler.postDelayed(owner.new NavigateTask(1), 1000L);
    }
}
