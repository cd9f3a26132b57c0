/*
 * Performs one HTTP GET and reports the outcome to a StatusListener: onSuccess with the body text
 * for a 2xx status, onError with "Response Error: " plus the code for other statuses, or "Network
 * Error." when anything throws. The constructor stores the URL, one timeout used for both
 * connecting and reading, and the listener; run opens the connection, reads the reply and
 * disconnects. After start(), the listener is called on this new thread.
 */
package com.elvavia.livechat.net;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpGetThread extends Thread {

    private String url;
    private StatusListener callback;
    private int timeoutMillis = 30 * 1000;

    /**
     * timeout is in milliseconds, and zero means no limit.
     */
    public HttpGetThread(String url, int timeout, StatusListener callback) {
        this.url = url;
        this.timeoutMillis = timeout;
        this.callback = callback;
    }

    @Override
    public final void run() {
        HttpURLConnection httpConnection = null;
        try {
            /* Create http header */
            URL postUrl = new URL(url);
            httpConnection = (HttpURLConnection) postUrl.openConnection();
            httpConnection.setRequestMethod("GET");
            httpConnection.setRequestProperty("User-Agent", "comm100-android");
            httpConnection.setConnectTimeout(timeoutMillis);
            httpConnection.setReadTimeout(timeoutMillis);
            // no body: on the platform's connection an output turns the GET into a POST
            httpConnection.setDoOutput(false);
            httpConnection.connect();

            /* Get response */
            // an error status has no input stream to read; its branch below reports the status
            InputStream is = httpConnection.getResponseCode() / 100 == 2 ? httpConnection.getInputStream()
                    : new ByteArrayInputStream(new byte[0]);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);

            // Lines are re-joined with "\n", so "a\r\nb" becomes "a\nb\n" and an empty body gives
            // "".
            StringBuffer responseBuffer = new StringBuffer();
            String line = "";

            // Read Server Response
            final int responseCode = httpConnection.getResponseCode();
            // check if responseCode begin with 2, example, 200, 201, 202
            if (responseCode / 100 == 2) {
                while (null != (line = br.readLine())) {
                    responseBuffer.append(line).append("\n");
                }
                callback.onSuccess(responseBuffer.toString());
            } else {
                callback.onError("Response Error: " + responseCode);
            }

            br.close();
            isr.close();
            is.close();
            httpConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the try, including one thrown by the listener itself, gets this one
            // fixed message.
            callback.onError("Network Error.");
        } finally {
            // Null only when the URL could not be built; otherwise the connection is released even
            // after an exception.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
    }
}
