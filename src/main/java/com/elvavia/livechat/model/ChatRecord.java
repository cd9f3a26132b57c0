/*
 * Builds a chat history record from JSON. Keys "a" to "h" fill the record's own fields, and the
 * nested objects under "i", "j" and "k" become geo, visitor and group details. The visitor object
 * is unpacked inline into a VisitorDetail, while GeoInfo, GroupInfo, Member and NameValue parse
 * their own parts. The plain keys use throwing getters. A null result from the JsonUtils helpers
 * is treated as an absent part.
 */
package com.elvavia.livechat.model;

import java.util.Date;
import java.util.Vector;

import com.elvavia.livechat.util.JsonUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatRecord {
    public int type;
    public long id;
    public long endTime;
    public Date date;
    public String status;
    public String operatorNames;
    public String subject;
    public String summary;
    public GeoInfo geoInfo;
    public VisitorDetail visitorDetail;
    public GroupInfo groupInfo;
    
    public static ChatRecord parse(JSONObject json) throws JSONException {
        if (json == null)
            return null;
        
        ChatRecord chatRecord = new ChatRecord();
        // A missing key among "a" to "h" aborts the whole parse with JSONException.
        chatRecord.type = json.getInt("a"); 
        chatRecord.id = json.getLong("b");
        chatRecord.endTime = json.getLong("c");
        chatRecord.date = JsonUtils.parseDate(json.get("d"));        
        chatRecord.status = json.getString("e");
        chatRecord.operatorNames = json.getString("f");
        chatRecord.subject = json.getString("g");
        chatRecord.summary = json.getString("h");
        
        JSONObject geoInfoJson = JsonUtils.getJsonObject(json, "i");
        chatRecord.geoInfo = GeoInfo.parse(geoInfoJson);
        
        JSONObject userJson = JsonUtils.getJsonObject(json, "j");
        // Stays null when "j" yields no object, so callers then see a null visitorDetail rather
        // than an empty one.
        VisitorDetail visitorDetail = null;
        if (userJson != null) {
        	visitorDetail = new VisitorDetail();
        	visitorDetail.name = userJson.getString("a");
        	visitorDetail.email = userJson.getString("b");
        	visitorDetail.phone = userJson.getString("c");
        	visitorDetail.company = userJson.getString("d");
        	visitorDetail.address = userJson.getString("e");
        	visitorDetail.city = userJson.getString("f");
        	visitorDetail.createdTime = JsonUtils.parseDate(userJson.get("g"));
        	visitorDetail.updatedTime = JsonUtils.parseDate(userJson.get("h"));
            
            // Unlike labels, ticket ids and custom fields, the tags array is read with
            // getJSONArray. It is therefore required whenever the visitor object exists.
            JSONArray tags = userJson.getJSONArray("i");
            visitorDetail.tags = new Vector();
            for (int i = 0; i < tags.length(); i++) {
                visitorDetail.tags.addElement(tags.getString(i));
            }
            // Key "j" inside the visitor object is the chat text.
            visitorDetail.transcript = userJson.getString("j");
            visitorDetail.note = userJson.getString("k");

            // Labels are optional. When they are absent, the field is still an empty Vector, so
            // callers can iterate without a null check.
            JSONArray labels = JsonUtils.getJsonArray(userJson, "l");
            visitorDetail.labels = new Vector();
            if (labels != null) {
                for (int i = 0; i < labels.length(); i++) {
                    visitorDetail.labels.addElement(labels.getString(i));
                }
            }

            visitorDetail.region = userJson.getString("m");
            visitorDetail.country = userJson.getString("n");
            visitorDetail.zipCode = userJson.getString("o");
            visitorDetail.website = userJson.getString("p");
            visitorDetail.ip = userJson.getString("q");
            
            // Each entry is a JSON object parsed by Member.parse, so ticketIds holds Member values
            // and not plain ids.
            JSONArray ticketIdsArray = JsonUtils.getJsonArray(userJson, "r");
            visitorDetail.ticketIds = new Vector();
            if (ticketIdsArray != null) {
                for(int i = 0; i < ticketIdsArray.length(); i++) {
                    visitorDetail.ticketIds.addElement(Member.parse(ticketIdsArray.getJSONObject(i)));
                }
            }
            
            visitorDetail.source = userJson.getString("s");
            visitorDetail.medium = userJson.getString("t");
            
            // Custom fields are optional like labels. Each element becomes a NameValue read from
            // its "name" and "value" keys.
            JSONArray customFieldsArray = JsonUtils.getJsonArray(userJson, "u");
            visitorDetail.customFields = new Vector();
            if (customFieldsArray != null)
            {
            	for (int i = 0; i < customFieldsArray.length(); i++) 
            		visitorDetail.customFields.addElement(NameValue.parse(customFieldsArray.getJSONObject(i)));
            }
        }
        chatRecord.visitorDetail = visitorDetail;
        
        // GroupInfo.parse returns null for a null object, so groupInfo is null when "k" yields
        // none.
        JSONObject groupJson = JsonUtils.getJsonObject(json, "k");
        chatRecord.groupInfo = GroupInfo.parse(groupJson);
        
        return chatRecord;
    }
}
