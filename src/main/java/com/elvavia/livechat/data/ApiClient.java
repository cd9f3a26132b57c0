/*
 * Sends GET requests to baseUrl, each on its own HttpGetThread with a timeout value of 15000.
 * Every callback keeps the query so it can resend it to serverUrl, and results reach the
 * DataListener.
 */
package com.elvavia.livechat.data;

import com.elvavia.livechat.net.HttpGetThread;

public final class ApiClient {

	DataListener listener = null;

	private String baseUrl = "";

	// 备用URL，首次请求失败时使用
	String serverUrl = "";


	public ApiClient(String baseUrl, String serverUrl, DataListener listener) {
		this.baseUrl = baseUrl;
		this.serverUrl = serverUrl;
		this.listener = listener;
	}

	public final void loadSiteInfo(final int siteId) {
		String query = "siteId=" + siteId;
		HttpGetThread worker = new HttpGetThread(baseUrl + "?" + query, 15000,
				new SiteInfoCallback(this, "?" + query));
		worker.start();
	}

	public final void submitParams(String a, String b, String c, String d) {
		// Only b passes through ValueEncoder; a, c and d go into the query as given.
		String query = "a=" + a + "&b=" + ValueEncoder.encode(b) + "&c=" + c + "&d="
				+ d;
		HttpGetThread worker = new HttpGetThread(baseUrl + "?" + query, 15000,
				new ParamsCallback(this, "?" + query));
		worker.start();
	}
}
