/*
 * Handles the welcome screen's site lookup. On success it sets the banner base URL, connects to
 * the site's chat handler and logs in with the saved "sessionId" preference. On failure it opens
 * the login screen after a delay.
 */
package com.elvavia.livechat.activity;

import com.elvavia.livechat.data.DataListener;
import com.elvavia.livechat.model.Site;
import com.elvavia.livechat.net2.ValueHolder;

final class WelcomeLoginCallback extends DataListener {

    WelcomeLoginCallback(WelcomeActicity activity) {

        owner = activity;
    }

    final WelcomeActicity owner;

    @Override
    public final void onDataLoaded(Site site) {
        owner.app.setBaseUrl(site.bannerUrl);
        owner.sessionManager.connect((new StringBuilder(String.valueOf(site.url))).append("/livechathandler3.ashx?siteId=").append(site.siteId).toString());
        String sessionId = owner.prefs.getString("sessionId", "");
        owner.sessionManager.login(site.siteId, sessionId, new ValueHolder());
    }

    @Override
    public final void onDataError(String reason) {

        // 1000L holds the move to LoginActivity back by one second.
        owner.handler.postDelayed(new WelcomeNavigateTask(owner, 1), 1000L);
    }

}
