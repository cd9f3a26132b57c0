package com.elvavia.livechat.entity;

import com.elvavia.livechat.activity.GlobalBean;

import java.util.Vector;

import logging.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperatorWrapup {
    private static final String logTag = "Oo0Oo\u0183Oo0Oo\u0de6\u0183";
    // sent as "a" on older chat servers
    public long legacySessionId;

    // sent as "b" on older chat servers
    public long legacyTicketId;

    // sent as "a" on chat server 9 or later
    public String sessionKey;

    // sent as "b" on chat server 9 or later
    public String sessionToken;

    // Note
    public String note;

    // Items
    public Vector items;

    // ExtraInfo
    public String extraInfo;

    /**
     * The server version flag picks the id pair written under "a" and "b": string keys on version
     * 9 or later, numeric ids otherwise.
     */
    public String toJson() {
        JSONObject jo = new JSONObject();
        try {
            if (GlobalBean.getInstance().isChatServer9OrLater) {
                jo.put("a", sessionKey);
                jo.put("b", sessionToken);
            } else {
                jo.put("a", legacySessionId);
                jo.put("b", legacyTicketId);
            }
            jo.put("c", note);
            JSONArray jArray = new JSONArray();
            // items must be non-null and hold only WrapupItem values, or this throws outside the
            // JSONException catch.
            for (int i = 0; i < items.size(); i++) {
                jArray.put(((WrapupItem) items.elementAt(i)).toJson());
            }
            jo.put("d", jArray);
            jo.put("e", extraInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jo.toString();
        LogUtil.debug(logTag,"SOperatorWrapup: jo="+jo);
        LogUtil.debug(logTag,"SOperatorWrapup: "+json);
        return json;
    }
}
