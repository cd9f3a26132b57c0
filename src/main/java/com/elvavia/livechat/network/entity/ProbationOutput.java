/*
 * Maps a JSON object with the short keys a to d onto a serializable result of action, error code,
 * error message and trial info. The opt getters yield 0 or "" for missing keys instead of
 * throwing.
 */
package com.elvavia.livechat.network.entity;

import com.elvavia.livechat.core.DateUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ProbationOutput implements Serializable {
    private static final long serialVersionUID = -2344845750885018678L;

    public int action;
    public int errorCode;
    public String errorMessage;
    public TrialInfo trialInfo;

    public static ProbationOutput getInstance(JSONObject jsonObject) {
        ProbationOutput probationOutput = new ProbationOutput();
        probationOutput.action = jsonObject.optInt("a");
        probationOutput.errorCode = jsonObject.optInt("b");
        probationOutput.errorMessage = jsonObject.optString("c");
        // The nested object under d is fetched by DateUtils.getJsonObject and then handed to
        // TrialInfo.parse.
        probationOutput.trialInfo = TrialInfo.parse(DateUtils.getJsonObject(jsonObject, "d"));
        return probationOutput;
    }
}
