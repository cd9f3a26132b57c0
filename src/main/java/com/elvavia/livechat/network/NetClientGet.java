/*
 * Performs one HTTP GET on its own thread once started, and reports the outcome through a
 * NetCallback. A 2xx body goes to onResponse, and any other status goes to onError with the code
 * and the error body. A thrown exception becomes onError with code 0 and an empty body. The token
 * from GlobalBean is sent as a Bearer header when one is set, and one timeout value serves both
 * connect and read.
 */
package com.elvavia.livechat.network;

import androidx.annotation.Keep;

import com.elvavia.livechat.activity.GlobalBean;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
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

public class NetClientGet extends Thread {
    private String url;
    private NetCallback callback;
    /**
     * 30000 ms is 30 s; the three-argument constructor overrides it, and 0 would mean no timeout
     * in HttpURLConnection.
     */
    private int timeoutMillis = 30000;

    @Keep
    public static final HostnameVerifier DO_NOT_VERIFY = new NetClientGetHostVerifier();

    public NetClientGet(String url, NetCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    /**
     * The timeout applies separately to connecting and to each blocking read, so a slow response
     * can take longer than this value in total.
     */
    public NetClientGet(String url, int timeoutMillis, NetCallback callback) {
        this.url = url;
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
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
            sc.init(null, trustManagers, new SecureRandom());
            // This is process-wide, so it also affects requests made by the other network classes.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc
                    .getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers must use start() to get a separate thread; callbacks then run on this worker thread,
     * not the caller's.
     */
    public void run() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(this.url);
            // No connection is made yet, so the method, headers and timeouts must all be set
            // before connect().
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");

            connection.setRequestProperty("User-Agent", "comm100-android");
            // The token is read again for each request; when it is null, no Authorization header
            // is sent.
            String authToken = GlobalBean.getInstance().getToken();
            if(authToken != null) {
                connection.setRequestProperty("Authorization", "Bearer " + authToken);
            }

            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.connect();
            // An error status has no input stream; its body is read from the error stream, which
            // can be absent.
            int code = connection.getResponseCode();
            // Integer division picks the range: 204/100 = 2 reads the input stream, while 404/100
            // = 4 reads the error stream.
            InputStream is = (code/100) == 2 ? connection.getInputStream() : connection.getErrorStream();
            if (is == null) {
                is = new ByteArrayInputStream(new byte[0]);
            }
            // No charset is given, so the platform default is used to decode the body.
            InputStreamReader in = new InputStreamReader(is);
            BufferedReader bf = new BufferedReader(in);
            StringBuffer sb = new StringBuffer();
            String rt;
            // readLine drops line terminators and each line gets "\n" back, so "\r\n" becomes
            // "\n", a body without a final newline gains one, and an empty body yields "".
            while((rt = bf.readLine()) != null){
                sb.append(rt);
                sb.append("\n");
            }
            if((code/100) == 2) {
                callback.onResponse(sb.toString());
            } else {
                // For example, status 500 gives the message "Response Error: 500" with the body
                // read from the error stream.
                callback.onError("Response Error: " + code, code, sb.toString());
            }
            bf.close();
            in.close();
            is.close();
            connection.disconnect();
        }catch(Exception e) {
            e.printStackTrace();
            // This is also reached if a callback throws, so a throwing onResponse is followed by
            // onError; 0 marks that no HTTP status applies.
            callback.onError("Network Error.", 0, "");
        } finally {
            try {
                // Runs on every path, including failures before any response is read.
                if(connection != null) {
                    connection.disconnect();
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
