/*
 * Numeric JWT login state; LoginResult.parse puts -1 when "code" is absent.
 */
package com.elvavia.livechat.entity;

public class LoginState {
    public int code;

    public LoginState(int code) {
        this.code = code;
    }
}
