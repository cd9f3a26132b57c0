/*
 * Parses one form field from JSON: its id, type, required flag and name, plus its options built
 * through FieldOption.fromJson when present.
 */
package com.elvavia.livechat.model;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.elvavia.livechat.util.Logger;

public class Field {
    private static final String TAG = Field.class.getSimpleName();

    public int id;
    public String name;
    public int type;
    public boolean required;
    /**
     * Not read from JSON; it starts false.
     */
    public boolean selected = false;
    public Vector options;
    
    public static Field fromJson(JSONObject json) throws JSONException {
        // Logged before the null check, so null input logs "SField: null".
        Logger.debug(TAG, "SField: " + json);

        if (null == json) {
            return null;
        }

        Field f = new Field();
        f.id = json.getInt("a");
        f.type = json.getInt("b");
        f.required = json.getBoolean("c");
        f.name = json.getString("d");

        // Without "e" the options Vector stays null, not empty.
        if (!json.isNull("e")) {
            JSONArray array = json.getJSONArray("e");
            f.options = new Vector();

            for (int i = 0; i < array.length(); i++) {
                f.options.addElement(FieldOption.fromJson(array.getJSONObject(i)));
            }
        }

        return f;
    }
}
