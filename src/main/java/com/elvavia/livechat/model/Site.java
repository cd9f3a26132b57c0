/*
 * Parses site records from JSON, either one at a time or from an array. Each record gives the id,
 * start and end dates, site URL, logo URL and banner URL under fixed keys.
 */
package com.elvavia.livechat.model;

import java.util.Date;
import java.util.Vector;

import com.elvavia.livechat.util.JsonUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Site {
    public int siteId;
    public Date startDate;
    public Date endDate;
    public String url;
    public String logoUrl;
    public String bannerUrl;

    public static Site parse(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }

        Site site = new Site();
        site.siteId = json.getInt("a");
        site.startDate = JsonUtils.parseDate(json.get("j"));
        site.endDate = JsonUtils.parseDate(json.get("k"));
        site.url = json.getString("d");
        site.logoUrl = json.getString("o");
        site.bannerUrl = json.getString("p");

        // Adds an http prefix when the text does not start with "http". A bare host name gains the
        // prefix, while a value that already starts with https stays as is. The banner URL gets no
        // such prefix.
        if (site.url != null && site.url.indexOf("http")!=0)
            site.url = "http://"+site.url;        
        if (site.logoUrl != null && site.logoUrl.indexOf("http")!=0)
            site.logoUrl = "http://"+site.logoUrl;
        

        return site;
    }

    /**
     * Returns an empty Vector, not null, for a null array. Elements are parsed in order, and a
     * non-object element makes getJSONObject throw.
     */
    public static Vector parseList(JSONArray arraySite) throws JSONException
	{
		Vector sites = new Vector();
		if(arraySite == null)
            return sites;
        
		int len = arraySite.length();
        for (int i = 0; i < len; i++) {
            Site s = Site.parse(arraySite.getJSONObject(i));
            sites.add(s);
        }
    
        return sites;
    }
}
