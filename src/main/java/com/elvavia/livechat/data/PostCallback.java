/*
 * Handles the reply to ChatApiClient.postChatStatus. An error passes the raw response to
 * onRegisterFailed. A success is parsed as JSON, and its boolean field b and string field d go to
 * onRegisterResult.
 */
package com.elvavia.livechat.data;

import com.elvavia.livechat.net.StatusListener;

import org.json.JSONException;
import org.json.JSONObject;

final class PostCallback implements StatusListener {

	final ChatApiClient client;
	private final String requestUrl;

	PostCallback(ChatApiClient client, String requestUrl) {
		this.client = client;
		this.requestUrl = requestUrl;
	}

	@Override
	public final void onError(String response) {
		client.listener.onRegisterFailed(response);
	}

	@Override
	public final void onSuccess(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// If the body is not JSON or either field is missing or mistyped, the failure is
			// reported with the request URL.
			client.listener.onRegisterResult( json.getBoolean("b"), json.getString("d"));
		} catch (JSONException jse) {
			client.listener.onRegisterFailed("Error Response: " + requestUrl);
			jse.printStackTrace();
		}
	}
}
