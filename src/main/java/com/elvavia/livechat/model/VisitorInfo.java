/*
 * Parses a visitor's full profile from one JSON object keyed by short letter codes. The profile
 * covers location, browser, visit counts, contact fields, assignments and session state. Every key
 * is read with a throwing getter, so a missing key anywhere aborts the parse with JSONException.
 * Tag, operator and skill id arrays become Vectors of Integer. Entries under "bc" become Member
 * objects and entries under "bi" become NameValue pairs.
 */
package com.elvavia.livechat.model;

import java.util.Date;
import java.util.Vector;

import com.elvavia.livechat.util.JsonUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
Represents Visitor informations. 
*/
public final class VisitorInfo
{
    public Long visitorId;
    /**
     * Boxed and always set by parse. A VisitorInfo built by Job.updateVisitor leaves it null,
     * along with sessionId and ownerId.
     */
    public Long chatId;
    public int type; 
    public String ip;
    public String country;
    public String region;
    public String city;
    public String language;
    public String browser;
    public String os;
    public String referrer;
    public String searchEngine;
    public String keyword;
    public String url;
    public String title;
    public Date firstVisitTime;
    public Date lastVisitTime;
    public int visitCount;
    public int pageCount;
    public int chatCount;
    public String name;
    public String email;
    public String phone;
    public String company;
    public String gender; 
    public String note;
    public String remark;
    public Vector tagIds;
    public Vector operatorIds;
    public int priority;
    public String label; 
    public Date createdTime; 
    public String source;
    public Vector skillIds;
    public int departmentId;
    public String ipLocation; 
    public String userAgent; 
    public int score;
    public int codePlanId;
    public String referrerUrl; 
    public String entryUrl; 
    public int status;
    public Long sessionId;
    public String sessionCode; 
    public Date lastActiveTime; 
    public String pageTitle; 
    public Boolean isOnline;
    public String avatar; 
    public Vector customFields; 
    /**
     * Separate from chatId. It is read as an int from "bd", the same key VisitorSummary reads as
     * its chatId.
     */
    public int currentChatId;
    public Long ownerId;
    public Vector extraFields;

	public static VisitorInfo parse(final JSONObject json) throws JSONException 
	{
		if (json == null) 
		{
			return null;
		}

		VisitorInfo visitor = new VisitorInfo();
		// The keys read skip "p" to "r", "ag", "aj", "as" and "bf" to "bh", so those keys are
		// ignored if present.
		visitor.visitorId = json.getLong("a");
		visitor.chatId = json.getLong("b");
		visitor.type = json.getInt("c");
		visitor.ip = json.getString("d");
		visitor.country = json.getString("e");
		visitor.region = json.getString("f");
		visitor.city = json.getString("g");
		visitor.language = json.getString("h");
		visitor.browser = json.getString("i");
		visitor.os = json.getString("j");
		visitor.referrer = json.getString("k");
		visitor.searchEngine = json.getString("l");
		visitor.keyword = json.getString("m");
		visitor.url = json.getString("n");
		visitor.title = json.getString("o");
		visitor.firstVisitTime = JsonUtils.parseDate(json.get("s"));
		visitor.lastVisitTime = JsonUtils.parseDate(json.get("t"));
		visitor.visitCount = json.getInt("u");
		visitor.pageCount = json.getInt("v");
		visitor.chatCount = json.getInt("w");
		visitor.name = json.getString("x");
		visitor.email = json.getString("y");
		visitor.phone = json.getString("z");
		visitor.company = json.getString("aa");
		visitor.gender = json.getString("ab");
		visitor.note = json.getString("ac");
		visitor.remark = json.getString("ad");
        // Each entry is read as a string and converted with Integer.valueOf. A non-numeric entry
        // throws NumberFormatException, which is not a JSONException.
        JSONArray list = json.getJSONArray("ae");
        visitor.tagIds = new Vector();
		for (int i = 0; i < list.length(); i++) 
			visitor.tagIds.addElement(Integer.valueOf((list.getString(i))));
         	
        list = json.getJSONArray("af");   
        visitor.operatorIds = new Vector();
		for (int i = 0; i < list.length(); i++) 
			visitor.operatorIds.addElement(Integer.valueOf((list.getString(i))));

		visitor.priority = json.getInt("ah");
		visitor.label = json.getString("ai");
        visitor.createdTime = JsonUtils.parseDate(json.get("ak"));     
		visitor.source = json.getString("al");
        list = json.getJSONArray("am");   
        visitor.skillIds = new Vector();
		for (int i = 0; i < list.length(); i++) 
			visitor.skillIds.addElement(Integer.valueOf((list.getString(i))));	
        
		visitor.departmentId = json.getInt("an");
		visitor.ipLocation = json.getString("ao");
		visitor.userAgent = json.getString("ap");
		visitor.score = json.getInt("aq");		
		visitor.codePlanId = json.getInt("ar");
		visitor.referrerUrl = json.getString("at");
		visitor.entryUrl = json.getString("au");
		visitor.status = json.getInt("av");
		visitor.sessionId = json.getLong("aw");
		visitor.sessionCode = json.getString("ax");
        visitor.lastActiveTime = JsonUtils.parseDate(json.get("ay"));     
		visitor.pageTitle = json.getString("az");
        // getBoolean accepts a boolean or the strings true and false and throws otherwise, so this
        // boxed field is never left null by parse.
        visitor.isOnline = json.getBoolean("ba");
		visitor.avatar = json.getString("bb");
		
		// These custom field entries are parsed by Member.parse, whereas the extra fields below
		// use NameValue.
		list = json.getJSONArray("bc");   
        visitor.customFields = new Vector();
		for (int i = 0; i < list.length(); i++) 
			visitor.customFields.addElement(Member.parse(list.getJSONObject(i)));	
		
		visitor.currentChatId = json.getInt("bd");
		visitor.ownerId = json.getLong("be");
		
		// Required, like every array here, and each element must be a JSON object.
		JSONArray extraFieldsArray = json.getJSONArray("bi");   
		visitor.extraFields = new Vector();
		for (int i = 0; i < extraFieldsArray.length(); i++) 
			visitor.extraFields.addElement(NameValue.parse(extraFieldsArray.getJSONObject(i)));	

		return visitor;
    }
}
