package com.elvavia.livechat.api;

import com.elvavia.livechat.net.StatusListener;

class LoginCallback2 implements StatusListener {
    final LoginApi api;

    LoginCallback2(LoginApi api) {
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
