/*
 * Parses a JSON reply with a success flag into a result object that is read through getters.
 */
package com.elvavia.livechat.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class CpanelResult {
    private boolean success;
    private int responseCode;
    private String error;
    private String cpanelUrl;

    /**
     * On success, "response" becomes an int, and a non-numeric value throws NumberFormatException.
     * The domain gets an https prefix. On failure, the code and URL stay 0 and null. "error" is
     * read in both cases.
     */
    public static CpanelResult parse(JSONObject json) throws JSONException {
        CpanelResult r = new CpanelResult();
        r.success = json.getBoolean("success");
        if (r.success) {
            r.responseCode = Integer.parseInt(json.getString("response"));
            r.cpanelUrl = "https://" + json.getString("cpanel_domain");
        }
        r.error = json.getString("error");
        return r;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public String getError() {
        return this.error;
    }

    public String getCpanelUrl() {
        return this.cpanelUrl;
    }
}
