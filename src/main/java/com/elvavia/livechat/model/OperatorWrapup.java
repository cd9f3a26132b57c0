package com.elvavia.livechat.model;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.elvavia.livechat.util.Logger;

public class OperatorWrapup {
    private static final String TAG = OperatorWrapup.class.getSimpleName();
    
    public long visitorId;
    
    public long chatId;

    public int categoryId;

    public Vector fieldValues;

    public String comment;
    
    /**
     * fieldValues must be non-null and hold only FieldValue items, otherwise the loop throws before any
     * JSON is returned.
     */
    public final String toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("a", visitorId);
            jo.put("b", chatId);
            jo.put("c", categoryId);
            JSONArray array = new JSONArray();
            for (int i = 0; i < fieldValues.size(); i++) {
                // Each field value is added as its toJson() result, so "d" holds whatever type that
                // method returns rather than a nested object built here.
                array.put(((FieldValue) fieldValues.elementAt(i)).toJson());
            }
            jo.put("d", array);
            jo.put("e", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        String s = jo.toString();
        // Logs the same content twice, once as the object and once as the string.
        Logger.debug(TAG, "SOperatorWrapup: jo=" + jo);
        Logger.debug(TAG, "SOperatorWrapup: " + s);
        return s;
    }
    
}
