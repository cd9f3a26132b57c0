package com.elvavia.livechat.net2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copy of one queued transmission as it is written into a request.
 */
public final class ChatEventSnapshot {
    public long id;
    public String text;
    public String sender;
    public int type;
    public int status;

    /**
     * Keys a to e follow the field order; changing a key changes what the request carries.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("a", id);
        obj.put("b", text);
        obj.put("c", sender);
        obj.put("d", type);
        obj.put("e", status);
        return obj;
    }
}
