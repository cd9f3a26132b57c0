package com.elvavia.livechat.api;

import com.elvavia.livechat.entity.LoginResult;

/**
 * Listener of LoginApi (JWT login).
 */
public class LoginListener {

    /**
     * Empty defaults, so a listener overrides only the calls it needs.
     */
    public void onSuccess(LoginResult loginResult) {
    }

    public void onFailure(String errorMessage) {
    }
}
