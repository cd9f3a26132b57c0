package com.elvavia.livechat.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The value entered for one wrap-up field. The form views copy id, name and type from the Field
 * they are bound to; optionId is the picked option of a drop-down.
 */
public class FieldValue {
    public int id;
    public String name;
    public int type;
    /**
     * Starts empty rather than null, so toJson writes "" for a field that was never touched.
     */
    public String value = "";
    public int optionId;

    /**
     * One element of the wrap-up "d" array.
     */
    public final JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            // name is not written; the value is identified by id alone.
            jo.put("a", id);
            jo.put("b", type);
            jo.put("c", value);
            jo.put("d", optionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
