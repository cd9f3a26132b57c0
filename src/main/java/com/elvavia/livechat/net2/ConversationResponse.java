/*
 * Parses a response string into a ConversationResponse: code from "c", message from "e", snapshots
 * from array "o" through ChatSnapshot.fromJson, and chat messages from array "m" through
 * ChatMessage.parse. JSONException is caught and printed, so a partial response is returned.
 */
package com.elvavia.livechat.net2;

import com.elvavia.livechat.model.ChatMessage;
import com.elvavia.livechat.util.JsonUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationResponse {
    public int code;
    public String message;
    public Vector items;
    public Vector events;
    public Vector extras;
    private static final String TAG = ConversationResponse.class.getSimpleName();

    public static ConversationResponse fromJson(String data) {
        ConversationResponse response = new ConversationResponse();
        try {
            JSONObject srcObj = new JSONObject(data);

            // If "c" or "e" is missing, all three Vectors stay null, because they are created
            // after these reads; "{}" gives code 0 and null everywhere else.
            response.code = srcObj.getInt("c");
            response.message = srcObj.getString("e");
            JSONArray jitems = JsonUtils.getJsonArray(srcObj, "o");
            response.items = new Vector();
            if (jitems != null) {
                for (int li = 0; li < jitems.length(); li++) {
                    JSONObject jitem = jitems.getJSONObject(li);
                    ChatSnapshot item = ChatSnapshot.fromJson(jitem);
                    response.items.addElement(item);
                }
            }

            response.events = new Vector();
            JSONArray jmsgs = JsonUtils.getJsonArray(srcObj, "m");
            if (jmsgs != null) {
                for (int mi = 0; mi < jmsgs.length(); mi++) {
                    JSONObject jmsg = jmsgs.getJSONObject(mi);
                    ChatMessage msg = ChatMessage.parse(jmsg);
                    response.events.addElement(msg);
                }
            }

            // Nothing is parsed into extras; it is left empty.
            response.extras = new Vector();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
