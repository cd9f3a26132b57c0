package com.elvavia.livechat.entity;

import org.json.JSONObject;

/**
 * Reply of the JWT login: its state code, the token and the session info.
 */
public class LoginResult {
    public LoginState state;
    public SessionInfo info;
    public String token;

    public static LoginResult parse(JSONObject json) {
        LoginResult result = new LoginResult();
        // A missing code becomes -1, and a missing token becomes an empty string, not null.
        result.state = new LoginState(json.optInt("code", -1));
        result.info = new SessionInfo();
        result.token = json.optString("token");
        return result;
    }
}
