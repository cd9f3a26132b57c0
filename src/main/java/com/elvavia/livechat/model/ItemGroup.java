package com.elvavia.livechat.model;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ItemGroup {
    public int id;
    public String name;
    public Vector operatorIds;
    public Boolean enabled;
    
    /**
     * Returns null for null input; "c" is required and must be an array of ints, so an empty array
     * gives an empty operatorIds.
     */
    public static ItemGroup fromJson(JSONObject json) throws JSONException {
        if (null != json) {
            ItemGroup group = new ItemGroup();
            group.id = json.getInt("a");
            group.name = json.getString("b");
            
            JSONArray ids = json.getJSONArray("c");
            group.operatorIds = new Vector();
            for (int i = 0; i < ids.length(); i++) {
                group.operatorIds.addElement(ids.getInt(i));
            }
            
            group.enabled = json.getBoolean("d");
            return group;
        }
        
        return null;
    }
}
