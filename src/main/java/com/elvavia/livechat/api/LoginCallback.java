package com.elvavia.livechat.api;

import com.elvavia.livechat.entity.SiteInfo;

/**
 * Listener of RouterRequest: the site record of the router, or an error text.
 */
public class LoginCallback {

    public void onLoginSuccess(SiteInfo siteInfo) {
    }

    /**
     * Can receive null, from an exception that has no message.
     */
    public void onLoginError(String errorMessage) {
    }
}
