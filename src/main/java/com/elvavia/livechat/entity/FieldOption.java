/*
 * Builds a field option from a JSON object whose short keys a, b and c hold the key, label and
 * value. A null object is logged as an error and gives null.
 */
package com.elvavia.livechat.entity;

import com.elvavia.livechat.util.Logger;

import org.json.JSONObject;

public class FieldOption {
    // Name
    public String key;

    // Label
    public String label;

    public String value;

    private static final String logTag = "Oo00o\u0180Oo00o\u0ab0\u0180";

    public static FieldOption fromJson(JSONObject jsonObj) {
        Logger.debug(logTag, "SFieldOption: " + jsonObj);
        if (jsonObj == null) {
            Logger.error(logTag, "json is null;");
            return null;
        }

        FieldOption sFieldOption = new FieldOption();
        // optString is used, so a missing key becomes an empty string rather than null.
        sFieldOption.key = jsonObj.optString("a");
        sFieldOption.label = jsonObj.optString("b");
        sFieldOption.value = jsonObj.optString("c");

        return sFieldOption;
    }

}
