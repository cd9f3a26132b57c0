/*
 * Turns one JSON object into an option with an id, order and label; null input is logged as an
 * error and gives null.
 */
package com.elvavia.livechat.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.elvavia.livechat.util.Logger;

public class FieldOption {
    private static final String TAG = FieldOption.class.getSimpleName();

    public String label;
    public int id;
    public int order;
    
    public static FieldOption fromJson(JSONObject json) throws JSONException {
        Logger.debug(TAG, "SFieldOption: " + json);
        
        if (null == json) {
            Logger.error(TAG, "json is null;");
            return null;
        }
        
        FieldOption option = new FieldOption();
        // Keys "a", "b" and "c" are all required; a missing one throws JSONException.
        option.id = json.getInt("a");
        option.order = json.getInt("b");
        option.label = json.getString("c");

        return option;
    }
}
