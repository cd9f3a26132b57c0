/*
 * Sends one HTTP POST on its own thread once started, and reports through a NetCallback. A 2xx
 * body goes to onResponse, any other status logs the error body and passes it to onError with the
 * code, and a thrown exception gives onError with code 0 and an empty body. The body string is
 * sent as UTF-8. A JSON Content-Type is added only when jsonContent is set, the GlobalBean token
 * is sent as a Bearer header unless skipAuth is set, and caller headers are applied last. Connect
 * and read timeouts are fixed at 30 seconds.
 */
package com.elvavia.livechat.network;

import android.util.Log;

import androidx.annotation.Keep;

import com.elvavia.livechat.activity.GlobalBean;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public class NetClientPost extends Thread {
    private String url;
    private String body;
    private NetCallback callback;
    /**
     * When false, no Content-Type is set here, so one can only come from headers or the
     * connection's default.
     */
    private boolean jsonContent;
    /**
     * When true, Authorization is left out even if a token exists.
     */
    private boolean skipAuth;
    /**
     * Null means no extra headers; they are set after the built-in ones, and setRequestProperty
     * replaces a same-named value, so for example an "Authorization" entry overrides the Bearer
     * token.
     */
    private HttpHeader[] headers = null;

    @Keep
    public static final HostnameVerifier DO_NOT_VERIFY = new NetClientPostHostVerifier();

    public NetClientPost(String url, JSONObject body, NetCallback callback) {
        // Serializes the JSON now, on the caller's thread, and marks the body as JSON with auth
        // enabled; a null body throws here rather than in run().
        this(url, body.toString(), true, callback);
    }

    public NetClientPost(String url, String body, boolean jsonContent, NetCallback callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
        this.jsonContent = jsonContent;
        // This constructor leaves headers null, so no extra headers are sent.
        this.skipAuth = false;
    }

    public NetClientPost(String url, String body, boolean jsonContent, boolean skipAuth, NetCallback callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
        this.jsonContent = jsonContent;
        this.skipAuth = skipAuth;
    }

    public NetClientPost(String url, String body, boolean jsonContent, boolean skipAuth, HttpHeader[] headers, NetCallback callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
        this.jsonContent = jsonContent;
        this.skipAuth = skipAuth;
        this.headers = headers;
    }

    /**
     * Sets the default SSL socket factory to one that uses the platform's
     * default trust managers.
     */
    @Keep
    public static void trustAllHosts() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            SSLContext sc = SSLContext.getInstance("TLS");
            // A null KeyStore in init above selects the platform trust store; the resulting
            // factory becomes the default for all later HTTPS connections.
            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc
                    .getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call start() rather than run() to use a separate thread; every callback runs on that thread.
     */
    public void run() {
        HttpURLConnection connection = null;
        DataOutputStream dos = null;
        try {
            URL url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "comm100-android");

            // This turns off response caching for the request.
            connection.setUseCaches(false);
            if(jsonContent) {
                connection.setRequestProperty("Content-Type", "application/json");
            }
            // The token is read at send time, so a token changed after construction is still
            // picked up.
            String authToken = GlobalBean.getInstance().getToken();
            if(authToken != null && !this.skipAuth) {
                connection.setRequestProperty("Authorization", "Bearer " + authToken);
            }
            if(headers != null) {
                for(HttpHeader h: headers) {
                    connection.setRequestProperty(h.name, h.value);
                }
            }
            // 30 * 1000 = 30000 ms, applied separately to connecting and to each read.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            // This must be set before connect(), or getOutputStream below throws.
            connection.setDoOutput(true);
            connection.connect();
            dos = new DataOutputStream(connection.getOutputStream());
            // Encoding is fixed to UTF-8 whatever the platform default is; for example "é" is sent
            // as two bytes.
            byte[] strs = body.getBytes("UTF-8");

            dos.write(strs);
            dos.flush();
            // This blocks until the status line arrives; 4xx/5xx statuses return normally here,
            // whereas getInputStream would throw for them, hence the branch.
            int code = connection.getResponseCode();
            // Integer division: 201/100 = 2 counts as success, while 302/100 = 3 and 500/100 = 5
            // go to the error branch.
            if((code/100) == 2) {
                InputStream is = connection.getInputStream();
                InputStreamReader in = new InputStreamReader(is);
                BufferedReader bf = new BufferedReader(in);
                StringBuffer sb = new StringBuffer();
                String rt;
                // Line terminators are normalized to "\n", and the last line gains one even if the
                // server sent none.
                while((rt = bf.readLine()) != null){
                    sb.append(rt);
                    sb.append("\n");
                }

                // The callback runs before the streams are closed; if it throws, the catch below
                // also calls onError.
                callback.onResponse(sb.toString());

                bf.close();
                in.close();
                is.close();
            } else {
                // When the server sends no error body, getErrorStream returns null; the body is
                // then empty.
                InputStream is = connection.getErrorStream();
                if (is == null) {
                    is = new ByteArrayInputStream(new byte[0]);
                }
                InputStreamReader in = new InputStreamReader(is);
                BufferedReader bf = new BufferedReader(in);
                StringBuffer sb = new StringBuffer();
                String rt;
                while((rt = bf.readLine()) != null){
                    sb.append(rt);
                    sb.append("\n");
                }
                String errorString = sb.toString();
                // The raw error body is logged under the tag "HttpPost" before the callback sees
                // it.
                Log.e("HttpPost", errorString);
                // For example, status 401 gives "Response Error: 401" with the server's error
                // body, or "" when there is none.
                callback.onError("Response Error: " + code, code, errorString);

                bf.close();
                in.close();
                is.close();
            }
            connection.disconnect();
        }catch(Exception e) {
            e.printStackTrace();
            // Code 0 is never an HTTP status, so callers can tell a failure with no response apart
            // from a status error.
            callback.onError("Response Error.", 0, "");
        } finally {
            try {
                if(connection != null) {
                    connection.disconnect();
                }
                // The output stream is closed even when writing or reading failed.
                if (dos != null) {
                    dos.close();
                }
            } catch(IOException ex) {
                ex.printStackTrace();
            }
        }
    }

}
