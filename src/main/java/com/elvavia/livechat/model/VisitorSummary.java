/*
 * Parses a short visitor summary from JSON. It reads its shared fields from the same keys that
 * VisitorInfo uses, and it implements Serializable.
 */
package com.elvavia.livechat.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import com.elvavia.livechat.util.JsonUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
  Represents Visitor Summary informations.
*/
public final class VisitorSummary implements Serializable
{
    public long   visitorId;
    public int    type; 
    public String name;
    public String email;
    public String phone;
    public Vector tagIds;
    public Vector operatorIds;
    public Date   lastVisitTime;
    public int    departmentId;
    public int    codePlanId;
    public int    chatId;
    public String detail;

	public static VisitorSummary parse(final JSONObject json) throws JSONException 
	{
		if (json == null) 
		{
			return null;
		}

		VisitorSummary summary = new VisitorSummary();
		summary.visitorId = json.getLong("a");		
		summary.type = json.getInt("c");
		// The name comes from "n". If reading it throws for any reason, the phone key "z" is used
		// instead, and a missing "z" then throws from the catch block.
		try
		{
		  summary.name = json.getString("n");
		}
		catch(Exception e)
		{
			summary.name = json.getString("z");
		}
		// Email comes from "x", which VisitorInfo reads as its name.
		summary.email = json.getString("x");		
		summary.phone = json.getString("z");	
		
        // Both id arrays are required, and each entry must convert with Integer.valueOf or it
        // throws NumberFormatException.
        JSONArray list = json.getJSONArray("ae");
        summary.tagIds = new Vector();
		for (int i = 0; i < list.length(); i++) 
			summary.tagIds.addElement(Integer.valueOf((list.getString(i))));
         	
        list = json.getJSONArray("af");   
        summary.operatorIds = new Vector();
		for (int i = 0; i < list.length(); i++) 
			summary.operatorIds.addElement(Integer.valueOf((list.getString(i))));
		
        // "ak" is the key that VisitorInfo stores as createdTime, which keeps Job's mapping
        // consistent.
        summary.lastVisitTime = JsonUtils.parseDate(json.get("ak"));        
        summary.departmentId = json.getInt("an");
        summary.codePlanId = json.getInt("ar");
        summary.chatId = json.getInt("bd");
        // Website shown in the visitor list; optional, empty when missing.
        summary.detail = json.optString("au", "");

		return summary;
	}
}
