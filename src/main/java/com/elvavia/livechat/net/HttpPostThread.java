/*
 * Sends one HTTP POST with a UTF-8 string body and reports to a StatusListener: onSuccess with the
 * response text for a 2xx status, onError with "Response Error: " plus the code for other
 * statuses, and "Request Time Out" for any exception. Connect and read timeouts are fixed at 30
 * seconds. The body is written and flushed before the status is read, and the reply is then read
 * line by line as in HttpGetThread.
 */
package com.elvavia.livechat.net;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpPostThread extends Thread {

    private String url;
    private String body;
    private StatusListener callback;

    /**
     * body must not be null: run calls body.getBytes, and the resulting NullPointerException is
     * reported as "Request Time Out".
     */
    public HttpPostThread(String url, String body, StatusListener callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public final void run() {

        HttpURLConnection httpConnection = null;
        DataOutputStream outputStream = null;
        try {
            /* Create the HTTP header */
            URL postUrl = new URL(url);
            httpConnection = (HttpURLConnection) postUrl.openConnection();
            httpConnection.setRequestMethod("POST");
            httpConnection.setRequestProperty("User-Agent", "comm100-android");
            httpConnection.setConnectTimeout(30 * 1000);
            httpConnection.setReadTimeout(30 * 1000);
            // Needed before getOutputStream, which otherwise throws ProtocolException.
            httpConnection.setDoOutput(true);
            httpConnection.connect();

            /* Put HTTP body */
            outputStream = new DataOutputStream(
                    httpConnection.getOutputStream());
            // No Content-Type or Content-Length header is set here.
            outputStream.write(body.getBytes("UTF-8"));
            outputStream.flush();

            /* Get response */
            // an error status has no input stream to read; its branch below reports the status
            InputStream is = httpConnection.getResponseCode() / 100 == 2 ? httpConnection.getInputStream()
                    : new ByteArrayInputStream(new byte[0]);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);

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
            // Every exception maps to this message, so an unknown host or a bad URL is reported
            // the same way as a timeout.
            callback.onError("Request Time Out");
        } finally {
            // Errors while closing are only printed, so the listener is never called from this
            // block.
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
