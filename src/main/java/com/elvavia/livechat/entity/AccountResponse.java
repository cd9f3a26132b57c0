/*
 * Holds a login reply decoded from a JSON object by parse: a result code, a message, a token and a
 * redirect URL.
 */
package com.elvavia.livechat.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountResponse {
    public EnumResponse result;
    public String message;
    public String token;
    public String redirectUrl;

    public enum EnumResponse {
        enumLoginSuccess, enumOperatorIPBlock, enumAdminIPBlock, enumNormalError, enumOperatorPasswordExpired, enumOperatorPasswordWillExpired, enumOperatorIPBlockAndShowVCode, enumAdminIPBlockandShowVCode,
        enumNormalErrorAndShowVCode, enumOperatorPasswordExpiredAndShowVcode, enumOperatorPasswordWillExpiredAndSHowVCode,
        enumMultipleSites, enumVerificationCodeNotRightAndShowVCode, enumVerificationCodeNotRight, enumSitePurged, enumOperatorExceed;
    }

    public AccountResponse() {

    }

    public static AccountResponse parse(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }

        // analyse json data trasfer to our class fields
        AccountResponse obj = new AccountResponse();

        // Field a is used as an ordinal into EnumResponse, so the constant order must not change:
        // 0 gives enumLoginSuccess and 3 gives enumNormalError. A missing or non-numeric a throws
        // JSONException, and a value outside 0 to 15 throws ArrayIndexOutOfBoundsException.
        obj.result = AccountResponse.EnumResponse.values()[json.getInt("a")];
        obj.message = json.optString("b");
        obj.token = json.optString("c");
        obj.redirectUrl = json.optString("d");

        return obj;
    }

}
