/*
 * Maps a login reply with keys "a" to "d" to a status, a message, a redirect URL and a token.
 */
package com.elvavia.livechat.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResult {
    public LoginStatus status;
    public String message;
    public String redirectUrl;
    public String token;

    public static LoginResult parse(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }

        LoginResult r = new LoginResult();
        // "a" is an ordinal into LoginStatus. A value outside 0 to 15 throws
        // ArrayIndexOutOfBoundsException.
        r.status = LoginStatus.values()[json.getInt("a")];
        r.message = json.getString("b");
        r.redirectUrl = json.getString("c");
        r.token = json.getString("d");
        return r;
    }
}
