/*
 * Sends two kinds of request to the chat service URL given at construction, each on its own
 * network thread, and hands the reply to the RegisterListener through a callback object.
 * postChatStatus POSTs a small JSON body that PostCallback answers with onRegisterResult or
 * onRegisterFailed. registerVisitor builds a URL-encoded GET query that RegisterCallback answers
 * with onRegistered or onRegisterFailed. Both methods return as soon as the thread is started, so
 * results arrive later on that thread.
 */
package com.elvavia.livechat.data;

import com.elvavia.livechat.model.InstallCodeRequest;
import com.elvavia.livechat.net.HttpGetThread;
import com.elvavia.livechat.net.HttpPostThread;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatApiClient {
	/**
	 * Package-private so that the callback classes can reach it; they call it for every reply,
	 * success or failure.
	 */
	RegisterListener listener = null;
	private String baseUrl = "";

	public ChatApiClient(String apiUrl,  RegisterListener listener) {
		baseUrl = apiUrl;

		this.listener = listener;
	}

	
	public final void postChatStatus( InstallCodeRequest request, String language) {
		// The site id is sent twice, once in the query and once inside the JSON body.
		String url = baseUrl + "?siteId=" + request.getSiteId();

		JSONObject message = new JSONObject();
		try {
			message.put("a", 0);
			message.put("b", request.getSiteId());
			// Field c joins three values with semicolons: language "en", client name "app" and
			// version "2.1" give "en;app;2.1".
			message.put("c", language + ";" + request.getClientName() + ";" + request.getClientVersion());
			message.put("d", -1);
		} catch (JSONException jse) {
			jse.printStackTrace();
		}

		HttpPostThread post = new HttpPostThread(url, message.toString(), new PostCallback(this, url));
		post.start();
	}
	
	public final void registerVisitor(String alias, String email, String password, String timezone) {
		StringBuffer param = new StringBuffer();
		// A null argument skips encoding, and string concatenation then appends it as the text
		// null.
		String encodedName = alias;		
		String encodedEmail = email;
		String encodedPassword = password;
		String encodedTimezone = timezone;
		try {
			if (alias != null) {
				encodedName = URLEncoder.encode(alias, "utf8");
			}
			// escaped so that characters like '&' or '+' cannot alter the query
			if (email != null) {
				encodedEmail = URLEncoder.encode(email, "utf8");
			}
			if (password != null) {
				encodedPassword = URLEncoder.encode(password, "utf8");
			}
			if (timezone != null) {
				encodedTimezone = URLEncoder.encode(timezone, "utf8");
			}
		} catch (UnsupportedEncodingException use) {
		}
		param.append("action=register&");
		param.append("name=" + encodedName + "&");
		param.append("email=" + encodedEmail + "&");
		param.append("password=" + encodedPassword + "&");
		param.append("timezone=" + encodedTimezone + "&");
		param.append("source=Mobile.Android&");
		param.append("phone=&");
		param.append("website=&");
		param.append("referrer=");
		
		String requestUrl = this.baseUrl + "?" + param.toString();
		
		// RegisterCallback receives this URL but reports parse failures with the response body
		// instead.
		HttpGetThread thread = new HttpGetThread(requestUrl, 30000, new RegisterCallback(this, requestUrl));
		
		thread.start();
	
	}
	


}
