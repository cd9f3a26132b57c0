/*
 * Builds a plan from a JSON object with short letter keys, including its list of fields, each
 * parsed through Field.fromJson.
 */
package com.elvavia.livechat.model;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.elvavia.livechat.util.Logger;

public class CodePlan {
    private static final String TAG = CodePlan.class.getSimpleName();
    public String name;

    public int id;

    public String description;

    public Boolean enabled;

    public Vector fields;

    public boolean visible;

    public static CodePlan fromJson(JSONObject json) throws JSONException {
        // Null input gives null. Keys "a" to "d" are required, and a missing one throws
        // JSONException.
        if (null == json) {
            return null;
        }

        CodePlan cp = new CodePlan();
        cp.id = json.getInt("a");
        cp.name = json.getString("b");
        cp.enabled = json.getBoolean("c");
        cp.description = json.getString("d");

        // isNull is true for an absent key or a JSON null; in that case fields stays null rather
        // than empty.
        if (!json.isNull("g")) {
            JSONArray temp = json.getJSONArray("g");
            Logger.debug(TAG, "SCodePlan:SField==" + temp);
            cp.fields = new Vector();

            for (int i = 0; i < temp.length(); i++) {
                cp.fields.addElement(Field.fromJson(temp.getJSONObject(i)));
            }
        }

        if (!json.isNull("h")) {
            // An absent "h" leaves visible false.
            cp.visible = json.getBoolean("h");
        } 

        return cp;
    }
}
