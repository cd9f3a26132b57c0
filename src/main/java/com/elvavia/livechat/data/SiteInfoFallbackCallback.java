/*
 * Handles the resent loadSiteInfo request to serverUrl and does not retry. A transport error
 * passes the raw content to onDataError, and a parse failure is reported with a "Server Error: "
 * prefix.
 */
package com.elvavia.livechat.data;

import com.elvavia.livechat.model.Site;
import com.elvavia.livechat.net.StatusListener;

import org.json.JSONException;
import org.json.JSONObject;

final class SiteInfoFallbackCallback implements StatusListener {
	final ApiClient client;

    SiteInfoFallbackCallback(ApiClient client) {
    	this.client = client;
	}

	@Override
	public final void onError(String rawContent) {
		client.listener.onDataError(rawContent);
	}

	@Override
	public final void onSuccess(String rawContent) {
		try {
			JSONObject json = new JSONObject(rawContent);
			Site site = Site.parse(json);
			client.listener.onDataLoaded(site);
		} catch (JSONException e) {
			client.listener.onDataError("Server Error: "+rawContent);
			e.printStackTrace();
		}
	}
}
