package com.elvavia.livechat.entity;

import org.json.JSONObject;

/**
 * Reply of the SSO check: where to send the SAML request, or a redirect URL, or an error.
 */
public class SamlResponse {
    public String ssoUrl;
    public String samlRequest;
    public String relayState;
    public String redirectUrl;
    public int errorCode;
    public String errorMessage;

    /**
     * json must not be null. Missing strings become "", never null, and a missing errorCode
     * becomes 0.
     */
    public static SamlResponse parse(JSONObject json) {
        SamlResponse response = new SamlResponse();
        response.ssoUrl = json.optString("ssoUrl");
        response.samlRequest = json.optString("samlRequest");
        response.relayState = json.optString("relayState");
        response.redirectUrl = json.optString("redirectUrl");
        response.errorCode = json.optInt("errorCode");
        response.errorMessage = json.optString("errorMessage");
        return response;
    }
}
