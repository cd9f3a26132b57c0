package com.elvavia.livechat.model;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.elvavia.livechat.util.Logger;

public class OperatorWrapup {
    private static final String TAG = OperatorWrapup.class.getSimpleName();
    
    public long startTime;
    
    public long endTime;

    public int chatCount;

    public Vector chats;

    public String note;
    
    /**
     * chats must be non-null and hold only FieldValue items, otherwise the loop throws before any
     * JSON is returned.
     */
    public final String toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("a", startTime);
            jo.put("b", endTime);
            jo.put("c", chatCount);
            JSONArray array = new JSONArray();
            for (int i = 0; i < chats.size(); i++) {
                // Each chat is added as its toJson() result, so "d" holds whatever type that
                // method returns rather than a nested object built here.
                array.put(((FieldValue) chats.elementAt(i)).toJson());
            }
            jo.put("d", array);
            jo.put("e", note);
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
