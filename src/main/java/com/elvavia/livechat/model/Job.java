/*
 * Parses a chat job from JSON. Key "a" holds the visitor object, parsed by VisitorInfo, and key
 * "b" holds an array of model ChatMessage objects. A VisitorSummary is then derived from the
 * VisitorInfo, and updateSummary and updateVisitor rebuild one form from the other. The copy is
 * not name for name: the summary's name takes the visitor's url, its email takes the visitor's
 * name, and its lastVisitTime takes createdTime.
 */
package com.elvavia.livechat.model;

import java.util.Vector;

import com.elvavia.livechat.util.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*  A chat job: the visitor information, a summary of it, and the chat items.
*/
public class Job {
	private final static String TAG = Job.class.getSimpleName(); 
    /**
     * Holds model ChatMessage objects from "b" in array order. The constructor creates it empty,
     * so it is never null.
     */
    public Vector items;            
    public VisitorInfo visitor;
    public VisitorSummary visitorSummary;
    
    
    public Job() {
		items = new Vector();			
    }
    
	/**
	 * Null input is logged and returns null. Otherwise "a" and "b" are required, because
	 * getJSONObject and getJSONArray throw when either is missing or has the wrong type.
	 */
	public static Job parse(final JSONObject json) throws JSONException 
	{
		if (json == null) 
		{
			Logger.error(TAG, "job = null");
			return null;
		}

		Job job = new Job();
        JSONObject js = json.getJSONObject("a");  // for visitor info 
        Logger.debug(TAG, "visitor info: " + js);
        // js cannot be null after getJSONObject, so visitor is non-null below. VisitorInfo's own
        // required keys can still throw.
        job.visitor = VisitorInfo.parse(js);
        // the summary takes the visitor fields read from the same keys
        VisitorInfo visitor = job.visitor;
        VisitorSummary summary = new VisitorSummary();
        summary.visitorId = visitor.visitorId;
        summary.type = visitor.type;
        summary.name = visitor.url;
        summary.email = visitor.name;
        summary.phone = visitor.phone;
        summary.tagIds = visitor.tagIds;
        summary.operatorIds = visitor.operatorIds;
        summary.lastVisitTime = visitor.createdTime;
        summary.departmentId = visitor.departmentId;
        summary.codePlanId = visitor.codePlanId;
        summary.chatId = visitor.currentChatId;
        job.visitorSummary = summary;
        JSONArray arrayChatItem = json.getJSONArray("b");   
		for (int i = 0; i < arrayChatItem.length(); i++) 
		{
			// getJSONObject throws for a non-object entry, so every item added here is non-null.
			ChatMessage item = ChatMessage.parse(arrayChatItem.getJSONObject(i));
			job.items.addElement(item);
		}
        
		return job;
	}
	
	/**
	 * Replaces visitorSummary with a new object whose fields match the argument one for one.
	 * tagIds and operatorIds refer to the same Vector instances as the argument.
	 */
	public void updateSummary(VisitorSummary visitor) { //update visitorSummary
		visitorSummary = new VisitorSummary();
		visitorSummary.visitorId = visitor.visitorId;
		visitorSummary.type = visitor.type; 
		visitorSummary.name = visitor.name;			
		visitorSummary.email = visitor.email;		
		visitorSummary.phone = visitor.phone;			
		visitorSummary.tagIds = visitor.tagIds;	
		visitorSummary.operatorIds = visitor.operatorIds;				
		visitorSummary.lastVisitTime = visitor.lastVisitTime;
		visitorSummary.departmentId = visitor.departmentId;
		visitorSummary.codePlanId = visitor.codePlanId;				
		visitorSummary.chatId = visitor.chatId;
	}
	
	/**
	 * Reverses the mapping used in parse: the summary's name goes to url, email to name,
	 * lastVisitTime to createdTime and chatId to currentChatId. Fields with no summary
	 * counterpart, such as ip, chatId or sessionId, stay null or zero on the new VisitorInfo.
	 */
	public void updateVisitor( VisitorSummary visitorSummary) {
		visitor = new VisitorInfo();
		visitor.visitorId = visitorSummary.visitorId;
		visitor.type = visitorSummary.type; 
		visitor.url = visitorSummary.name;			
		visitor.name = visitorSummary.email;		
		visitor.phone = visitorSummary.phone;			
		visitor.tagIds = visitorSummary.tagIds;	
		visitor.operatorIds = visitorSummary.operatorIds;				
		visitor.createdTime = visitorSummary.lastVisitTime;
		visitor.departmentId = visitorSummary.departmentId;
		visitor.codePlanId = visitorSummary.codePlanId;				
		visitor.currentChatId = visitorSummary.chatId;
	}
}
