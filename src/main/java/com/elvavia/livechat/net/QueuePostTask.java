/*
 * A TimerTask that posts the oldest request string in its Poller's pendingRequests to the Poller's
 * serverUrl as UTF-8, and removes that request afterwards. A 2xx reply's text goes to
 * Poller.deliverResponse, and other outcomes go to Poller.deliverError. Each run handles at most
 * one request, so repeated timer runs drain the queue one element at a time.
 */
package com.elvavia.livechat.net;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TimerTask;

final class QueuePostTask extends TimerTask {

	private final Poller owner;

	QueuePostTask(final Poller owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		HttpURLConnection httpConnection = null;
		String request = null;
		DataOutputStream outputStream = null;

		// An empty queue ends the run at once, and the next timer run checks again.
		if (owner.pendingRequests.size() <= 0 || owner.serverUrl == "") {
			return;
		}

		// Peeks without removing; the finally block removes it after the attempt, so a failed
		// request is dropped, not retried.
		request = (String) owner.pendingRequests.firstElement();
		StringBuffer requestBuffer = new StringBuffer();

		try {
			/* Put request header*/
			URL url = new URL(owner.serverUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestMethod("POST");
			httpConnection.setRequestProperty("User-Agent", "comm100-android");
			httpConnection.setConnectTimeout(30 * 1000);
			httpConnection.setReadTimeout(30 * 1000);
			httpConnection.setDoOutput(true);
			httpConnection.connect();

			/* Put request body */
			outputStream = new DataOutputStream(httpConnection.getOutputStream());
			outputStream.write(request.getBytes("UTF-8"));
			outputStream.flush();

			/* Get response */
			InputStream is = httpConnection.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);

			StringBuffer responseBuffer = new StringBuffer();
			String line = "";

			// getInputStream above already throws for 4xx and 5xx, sending those to the catch, so
			// only other non-2xx codes reach the else.
			final int responseCode = httpConnection.getResponseCode();
			// check if responseCode begin with 2, example, 200, 201, 202
			if (responseCode / 100 == 2) {
				while (null != (line = br.readLine())) {
					responseBuffer.append(line).append("\n");
				}
				Poller.deliverResponse(owner, responseBuffer.toString());
			} else {
				Poller.deliverError(owner, "");
			}
			br.close();
			isr.close();
			is.close();
			httpConnection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			requestBuffer.append("ERROR");
			// e.getMessage() can be null.
			Poller.deliverError(owner, e.getMessage());
		} finally {
			owner.pendingRequests.removeElementAt(0);

			try {
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
