/*
 * Turns the reply of a JWT refresh into a token through api.parseJwtToken, and passes that token,
 * or the error text, to each ApiCallback registered on the SsoApi.
 */
package com.elvavia.livechat.api;

import com.elvavia.livechat.net.StatusListener;

class JwtRefreshCallback implements StatusListener {
    final SsoApi api;

    JwtRefreshCallback(SsoApi api) {
        this.api = api;
    }

    @Override
    public void onSuccess(String result) {
        String token = api.parseJwtToken(result);
        for (ApiCallback l : api.listeners)
            l.onSuccess(token);
    }

    @Override
    public void onError(String error) {
        for (ApiCallback l : api.listeners)
            l.onFailure(error);
    }
}
