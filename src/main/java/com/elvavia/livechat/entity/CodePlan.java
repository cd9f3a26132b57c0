/*
 * Builds a CodePlan from JSON: the scalar fields come from keys a to d, a vector of CodePlanField
 * comes from array g, and a boolean flag comes from h.
 */
package com.elvavia.livechat.entity;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.elvavia.livechat.core.DebugLog;

public class CodePlan {
    private static final String TAG = "Ooo\u010b00Ooo\u0435\u010b";
    public String id;
    public String name;
    public Boolean isDefault;
    public String description;
    public Vector<CodePlanField> fields;
    public boolean flag;

    public CodePlan() {

    }

    public static CodePlan parse(JSONObject json) throws JSONException {

        if (json == null) {
            return null;
        }

        CodePlan code = new CodePlan();

        code.id = json.optString("a");
        code.name = json.optString("b");
        code.isDefault = json.optBoolean("c");
        code.description = json.optString("d");

        // isNull is true for a missing key as well as for JSON null, so fields stays null unless g
        // is present; callers must handle a null vector.
        if (!json.isNull("g")) {
            JSONArray SField = json.optJSONArray("g");

            DebugLog.debug(TAG, "SCodePlan:SField==" + SField);

            code.fields = new Vector<CodePlanField>();
            for (int i = 0; i < SField.length(); i++) {
                code.fields.addElement(CodePlanField.parse(SField.getJSONObject(i)));
            }
        }

        // When h is absent, flag keeps its default of false; optBoolean also yields false for a
        // non-boolean value.
        if (!json.isNull("h")) {
            code.flag = json.optBoolean("h");
        }

        return code;
    }
}
