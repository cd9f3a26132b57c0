/*
 * Handles the first reply to ApiClient.loadSiteInfo. A reply that parses becomes a Site for the
 * listener. A transport error or a JSONException resends the same query once to serverUrl with
 * SiteInfoFallbackCallback.
 */
package com.elvavia.livechat.data;

import com.elvavia.livechat.model.Site;
import com.elvavia.livechat.net.HttpGetThread;
import com.elvavia.livechat.net.StatusListener;

import org.json.JSONException;
import org.json.JSONObject;

final class SiteInfoCallback implements StatusListener {
	final ApiClient client;

	/**
	 * Query suffix starting with "?", reused so the retry sends the same siteId.
	 */
	private final String params;
	
    SiteInfoCallback(ApiClient client, String params) {
    	this.client = client;
    	this.params = params;
	}
    
	@Override
	public final void onError(String rawContent) {
		// 第一次没内容，尝试另外一台服务器(serverUrl)
		HttpGetThread worker = new HttpGetThread(client.serverUrl + params, 15000,
				new SiteInfoFallbackCallback(client));
		worker.start();
	}

	@Override
	public final void onSuccess(String rawContent) {
		try {
			JSONObject json = new JSONObject(rawContent);
			Site site = Site.parse(json);
			client.listener.onDataLoaded(site);
		} catch (JSONException e) {
			// 第一次不是合法JSON，尝试另外一台服务器(serverUrl)
			HttpGetThread worker = new HttpGetThread(client.serverUrl + params, 15000,
					new SiteInfoFallbackCallback(client));
			worker.start();
		}
	}
}
