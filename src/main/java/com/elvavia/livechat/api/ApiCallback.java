package com.elvavia.livechat.api;

import com.elvavia.livechat.entity.SamlResponse;

import java.io.UnsupportedEncodingException;

/**
 * Listener of SsoApi: the SAML request of an SSO check, or a refreshed JWT token.
 */
public class ApiCallback {

    /**
     * Empty defaults, so a listener overrides only the calls it cares about.
     */
    public void onSuccess(String result) {
    }

    public void onSuccess(SamlResponse response) throws UnsupportedEncodingException {
    }

    public void onFailure(String error) {
    }
}
