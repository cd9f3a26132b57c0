/*
 * Parses a labelled list of strings from a JSON object with short keys a to d. A null object gives
 * null.
 */
package com.elvavia.livechat.entity;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class StringListItem {
    // key
    public String key;

    // label
    public String label;

    // values
    public Vector values;

    // flag
    public Boolean flag;

    public static StringListItem fromJson(JSONObject jsonObj) {
        if (jsonObj == null)
            return null;
        StringListItem stringListItem = new StringListItem();
        stringListItem.key = jsonObj.optString("a");
        stringListItem.label = jsonObj.optString("b");
        // An absent or non-array "c" gives an empty list.
        JSONArray array = jsonObj.optJSONArray("c");
        stringListItem.values = new Vector();
        for (int i = 0; array != null && i < array.length(); i++) {
            // optString stores each element as a string, so non-string entries are kept in text
            // form.
            stringListItem.values.addElement(array.optString(i));
        }
        // The value is boxed from optBoolean, so flag is never null after parsing, and an absent d
        // gives false.
        stringListItem.flag = jsonObj.optBoolean("d");
        return stringListItem;
    }

}
