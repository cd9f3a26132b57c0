/*
 * Builds a group record from JSON. It reads a creation date under "a" and twelve text fields under
 * "b" to "m". The member list comes from an optional "n" array whose entries are parsed by
 * Member.parse.
 */
package com.elvavia.livechat.model;

import java.util.Date;
import java.util.Vector;

import com.elvavia.livechat.util.JsonUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupInfo {
    public Date createdTime;
    public String name;
    public String code;
    public String description;
    public String email;
    public String phone;
    public String address;
    public String website;
    public String fax;
    public String timezone;
    public String language;
    public String logo;
    public String note;
    public Vector members; //array of member
    
    public static GroupInfo parse(JSONObject json) throws JSONException {
        // ChatRecord therefore gets a null groupInfo when "k" yields no object.
        if (json == null)
            return null;
        
        GroupInfo groupInfo = new GroupInfo();
        // Keys "a" to "m" are required, and a missing one makes get or getString throw
        // JSONException.
        groupInfo.createdTime = JsonUtils.parseDate(json.get("a"));
        groupInfo.name = json.getString("b");
        groupInfo.code = json.getString("c");
        groupInfo.description = json.getString("d");
        groupInfo.email = json.getString("e");
        groupInfo.phone = json.getString("f");
        groupInfo.address = json.getString("g");
        groupInfo.website = json.getString("h");
        groupInfo.fax = json.getString("i");
        groupInfo.timezone = json.getString("j");
        groupInfo.language = json.getString("k");
        groupInfo.logo = json.getString("l");
        groupInfo.note = json.getString("m");

        JSONArray membersArray = JsonUtils.getJsonArray(json, "n");
        // members is always a Vector, empty when "n" is missing, so callers need no null check.
        groupInfo.members = new Vector();
        if (membersArray != null) {
            for(int i = 0; i < membersArray.length(); i++) {
                groupInfo.members.addElement(Member.parse(membersArray.getJSONObject(i)));
            }
        }
        
        return groupInfo;
    }
}
