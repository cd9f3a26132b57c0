/*
 * Serializes the session to a JSON string: siteId under "a", operatorId under "o", text under "s",
 * items as array "l" of SessionItem.toJson results and extras as array "m" of
 * ChatEventSnapshot.toJson results. items and extras must be non-null. Only JSONException is
 * caught, and then the keys put so far are returned.
 */
package com.elvavia.livechat.net2;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionState {
    public int operatorId;
    public int siteId;
    public String text;
    public Vector items;
    public Vector extras;

    public final String toJson() {
        JSONObject sb = new JSONObject();

        try {
            sb.put("a", siteId);
            sb.put("o", operatorId);
            // A null text leaves key "s" out, since org.json's put removes a key given null.
            sb.put("s", text);

            JSONArray items = new JSONArray();
            for (int i = 0; i < this.items.size(); i++) {
                SessionItem item = (SessionItem) this.items.elementAt(i);
                items.put(item.toJson());
            }
            sb.put("l", items);

            JSONArray extras = new JSONArray();
            for (int i = 0; i < this.extras.size(); i++) {
                ChatEventSnapshot extra = (ChatEventSnapshot) this.extras.elementAt(i);
                extras.put(extra.toJson());
            }
            sb.put("m", extras);
        } catch (JSONException ex) {

        }

        return sb.toString();
    }
}
