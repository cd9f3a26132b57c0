/*
 * Routes the SSO check reply to SsoApi.handleSsoResponse, and an error text to each ApiCallback in
 * the api's listener list.
 */
package com.elvavia.livechat.api;

import com.elvavia.livechat.net.StatusListener;

class SsoCheckCallback implements StatusListener {
    final SsoApi api;

    SsoCheckCallback(SsoApi api) {
        this.api = api;
    }

    @Override
    public void onSuccess(String result) {
        api.handleSsoResponse(result);
    }

    @Override
    public void onError(String error) {
        for (ApiCallback l : api.listeners)
            l.onFailure(error);
    }
}
