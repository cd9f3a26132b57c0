/*
 * Turns a login reply JSON object into a LoginResponse, with the nested trialInfo object parsed by
 * TrialInfo.fromJson.
 */
package com.elvavia.livechat.entity;

import org.json.JSONObject;

public class LoginResponse {
    public int errorCode;
    public String errorMessage;
    public String jwtToken;
    public int siteId;
    public TrialInfo trialInfo;
    public String nextStep;
    public String preLoginToken;
    public String force2faDate;
    public boolean showSkip2fa;


    public static LoginResponse fromJson(JSONObject jsonObj) {
        if (jsonObj == null) return null;

        LoginResponse resp = new LoginResponse();
        resp.errorCode = jsonObj.optInt("errorCode");
        resp.errorMessage = jsonObj.optString("errorMessage");
        resp.jwtToken = jsonObj.optString("jwtToken");
        resp.siteId = jsonObj.optInt("siteId");
        // optJSONObject yields null when trialInfo is missing or is not an object, and that null
        // is passed to TrialInfo.fromJson.
        resp.trialInfo = TrialInfo.fromJson(jsonObj.optJSONObject("trialInfo"));
        resp.nextStep = jsonObj.optString("nextStep");
        resp.preLoginToken = jsonObj.optString("preLoginToken");
        // Unlike the other strings, an absent force2faDate stays null instead of becoming an empty
        // string.
        resp.force2faDate = jsonObj.optString("force2faDate", null);
        resp.showSkip2fa = jsonObj.optBoolean("ifShowSkip2fa", false);

        return resp;
    }
}
