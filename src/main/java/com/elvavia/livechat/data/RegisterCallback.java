package com.elvavia.livechat.data;

import com.elvavia.livechat.model.CpanelResult;
import com.elvavia.livechat.net.StatusListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the registration GET response into RegisterListener calls; onSuccess is the path that
 * parses the body as a success.
 */
final class RegisterCallback implements StatusListener {

	final ChatApiClient client;
	private final String requestUrl;

	RegisterCallback(ChatApiClient client, String requestUrl) {
		this.client = client;
		this.requestUrl = requestUrl;
	}

	@Override
	public final void onError(String response) {
		// A failure passes the raw response through.
		client.listener.onRegisterFailed(response);
	}

	@Override
	public final void onSuccess(String response) {
		try {
			JSONObject json = new JSONObject(response);
			CpanelResult data = CpanelResult.parse(json);
			client.listener.onRegistered( data);
		} catch (JSONException jse) {
			// Unparseable JSON reports failure with the response, never the request URL, which
			// holds the password.
			client.listener.onRegisterFailed("Error Response: " + response);
			jse.printStackTrace();
		}
	}
}
