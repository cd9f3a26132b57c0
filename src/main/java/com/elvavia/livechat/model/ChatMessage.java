/*
 * Builds a chat message from a JSON object whose six fields sit under the keys "a" to "f". The
 * time is converted by JsonUtils.parseDate.
 */
package com.elvavia.livechat.model;

import java.util.Date;

import com.elvavia.livechat.util.JsonUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage {
    private final static String TAG = ChatMessage.class.getSimpleName();
    public long id;
    public String text;
    public String sender;
    public int type;
    public int status;
    public Date time;

    /**
     * Returns null for a null object. Otherwise each of "a" to "f" is required, because get and
     * the typed getters throw JSONException when a key is absent.
     */
    public static ChatMessage parse(JSONObject json) throws JSONException {
        if (json == null) 
            return null;
        
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.id = json.getLong("a");
        chatMessage.text = json.getString("b");
        chatMessage.sender = json.getString("c");
        chatMessage.type = json.getInt("d");
        chatMessage.status = json.getInt("e");
        chatMessage.time = JsonUtils.parseDate(json.get("f")); 
       
        return chatMessage;
    }
    
}
