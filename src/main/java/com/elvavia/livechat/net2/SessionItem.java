package com.elvavia.livechat.net2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One cursor entry of a request: the visitor id and the last event sequence seen for it.
 */
public final class SessionItem {
    public long visitorId;
    public int lastSequence;

    /**
     * Writes visitorId as key a and lastSequence as key b; both default to 0.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("a", visitorId);
        obj.put("b", lastSequence);
        return obj;
    }
}
