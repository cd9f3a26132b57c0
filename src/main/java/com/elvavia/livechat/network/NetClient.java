/*
 * Holds a server URL and a listener, and from construction runs a timer that fires a poll task
 * every 50 ms on the timer's thread until stop cancels it. Results passed to enqueueResponse are
 * kept as strings in a Vector shared with the poll task, which receives this client. Errors go
 * straight to the listener, and replies are parsed as JSON and passed to the listener along with
 * this client.
 */
package com.elvavia.livechat.network;

import android.util.Log;

import androidx.annotation.Keep;

import com.elvavia.livechat.activity.GlobalBean;
import com.elvavia.livechat.network.entity.JsonResponse;
import com.elvavia.livechat.network.entity.ResponseCallback;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class NetClient {

    @Keep
    public static final HostnameVerifier DO_NOT_VERIFY = new NetClientHostVerifier();
    String serverUrl = "";

    /**
     * Static, so there is one value for the whole process; nothing in this class assigns it.
     */
    public static Date startDate;

    GlobalBean globalBean;
    private final NetClientListener listener;
    /**
     * Assigned at the end of the constructor; handleResponse passes it to the listener as the
     * client that produced the reply.
     */
    private NetClient self = null;

    /**
     * Vector is synchronized, so enqueueResponse can add from the caller's thread while the timer
     * thread reads.
     */
    Vector<String> pendingResults = new Vector<>();

    /**
     * A cancelled Timer cannot be rescheduled, so a stopped client cannot be restarted.
     */
    private Timer timer = new Timer();
    private final TimerTask pollTask = new PollTask(this);

    public NetClient(String url, NetClientListener listener) {
        serverUrl = url;
        Log.e("NetClient", "-------------"+url);
        this.listener = listener;
        // The first run is due immediately on the timer thread, which may start before self and
        // globalBean below are assigned.
        timer.schedule(pollTask, Calendar.getInstance().getTime(), 50);
        self = this;
        globalBean = GlobalBean.getInstance();
    }

    /**
     * Sets the default SSL socket factory to one that uses the platform's
     * default trust managers.
     */
    @Keep
    public static void trustAllHosts() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store.
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());
            // This replaces the process-wide default, so it affects every HttpsURLConnection
            // opened afterwards.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc
                    .getSocketFactory());
        } catch (Exception e) {
            // On failure the previous default factory stays in place.
            e.printStackTrace();
        }
    }

    public void stop(){
        // Stops future runs; a run already in progress is allowed to finish.
        timer.cancel();
    }

    public void enqueueResponse(ResponseCallback response) {
        pendingResults.add(response.getResult());
    }

    final void notifyError(int code, String error) {
        listener.onError(code, error);
    }

    private void handleResponse(String response){
        JsonResponse json = JsonResponse.parse(response);
        listener.onResponse(json, self);
    }
}
