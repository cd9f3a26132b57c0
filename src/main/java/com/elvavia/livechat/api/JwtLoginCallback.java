/*
 * Bridges an HTTP StatusListener to LoginApi: a reply body goes to onLoginResponse, an error text
 * to each of the api's LoginListeners.
 */
package com.elvavia.livechat.api;

import com.elvavia.livechat.net.StatusListener;

class JwtLoginCallback implements StatusListener {
    final LoginApi api;

    JwtLoginCallback(LoginApi api) {
        this.api = api;
    }

    @Override
    public void onSuccess(String result) {
        api.onLoginResponse(result);
    }

    @Override
    public void onError(String error) {
        for (LoginListener l : api.listeners)
            l.onFailure(error);
    }
}
