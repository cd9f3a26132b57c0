/*
 * Parses site connection details from JSON. parseList walks an array and calls fromJson on each
 * element, collecting the results in a Vector in array order.
 */
package com.elvavia.livechat.entity;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteInfo {
    public int siteId;
    public String portalUrl;
    public String chatServerUrl;
    public String chatMaximumOnServerUrl;
    public int partnerId;
    public int platformId;
    public String apiUrl;
    public int version;

    public static Vector parseList(JSONArray jsonArr) throws JSONException {
        Vector result = new Vector();
        // A null array gives an empty Vector, not null.
        if (jsonArr != null) {
            int n = jsonArr.length();
            JSONObject siteObj;
            for (int i = 0; i < n; i++) {
                // getJSONObject throws JSONException when an element is not an object, which
                // aborts the whole list. No null is added, because fromJson returns null only for
                // null input.
                siteObj = jsonArr.getJSONObject(i);
                result.add(fromJson(siteObj));
            }
        }

        return result;
    }

    public static SiteInfo fromJson(JSONObject jsonObj) {
        if (jsonObj == null) return null;

        SiteInfo sSite = new SiteInfo();

        // Absent numeric keys default to 0 and absent strings to empty text.
        sSite.siteId = jsonObj.optInt("siteId");
        sSite.portalUrl = jsonObj.optString("portalUrl");
        sSite.chatServerUrl = jsonObj.optString("chatServerUrl");
        sSite.chatMaximumOnServerUrl = jsonObj.optString("chatMaximumOnServerUrl");
        sSite.partnerId = jsonObj.optInt("partnerId");
        sSite.platformId = jsonObj.optInt("platformId");
        sSite.apiUrl = jsonObj.optString("apiUrl");
        sSite.version = jsonObj.optInt("version");

        return sSite;
    }
}
