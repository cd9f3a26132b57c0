/*
 * Handles the first reply to submitParams. A c equal to 0 yields one Site or a site list, and any
 * other c yields an error with details. A transport error or an unreadable reply resends the query
 * once to serverUrl through ParamsFallbackCallback.
 */
package com.elvavia.livechat.data;

import com.elvavia.livechat.model.LoginResult;
import com.elvavia.livechat.model.Site;
import com.elvavia.livechat.net.HttpGetThread;
import com.elvavia.livechat.net.StatusListener;
import com.elvavia.livechat.util.JsonUtils;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

final class ParamsCallback implements StatusListener {
	final ApiClient client;

	/**
	 * Query suffix beginning with "?", appended to serverUrl for the retry.
	 */
	private final String params;
	
    ParamsCallback(ApiClient client, String params) {
    	this.client = client;
    	this.params = params;
	}
    
	@Override
	public final void onError(String rawContent) {
		HttpGetThread worker = new HttpGetThread(client.serverUrl + params, 15000,
				new ParamsFallbackCallback(client));
		worker.start();
	}

	@Override
	public final void onSuccess(String rawContent) {
		try {
			JSONObject json = new JSONObject(rawContent);
			if(json.getInt("c") == 0){
				Vector sites;
				sites = Site.parseList(json.getJSONArray("e"));
				if (sites.isEmpty()) {
					// a success that names no site is a reply the client can't use
					throw new JSONException("no site in e");
				}
				// Two or more sites go out as a list; exactly one goes out as a single Site.
				if(sites.size()>1){
					client.listener.onListLoaded(sites);
				}else{
					client.listener.onDataLoaded((Site)sites.elementAt(0));
				}
			}else {
				// f may be absent, which gives null, but a missing d throws and so leads to the
				// retry below.
				LoginResult result = LoginResult.parse(JsonUtils.getJsonObject(json, "f"));
				client.listener.onDataErrorWithEvent(json.getString("d"), result);
			}
		} catch (JSONException e) {
			HttpGetThread worker = new HttpGetThread(client.serverUrl + params, 15000,
					new ParamsFallbackCallback(client));
			worker.start();
		}
	}
}
