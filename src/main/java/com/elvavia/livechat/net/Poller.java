/*
 * Runs a java.util.Timer task every 50 milliseconds and keeps a queue of requests converted with
 * toJson. Responses are parsed from JSON and passed to the listener together with this poller, so
 * the listener can tell which poller answered.
 */
package com.elvavia.livechat.net;

import com.elvavia.livechat.net2.ConversationResponse;
import com.elvavia.livechat.net2.SessionState;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public final class Poller {
    private Timer timer = new Timer();
    private final TimerTask pollTask = new QueuePostTask(this);
    String serverUrl = "";
    final ResponseListener listener;
    Poller self = null;
    
    public Poller(String url, ResponseListener responseListener) {
        this.serverUrl = url;
        this.listener = responseListener;
        // The first run is scheduled for the current time, so polling starts inside the
        // constructor.
        timer.schedule(pollTask, Calendar.getInstance().getTime(), 50);
        
        self = this;
    }

    static void deliverResponse(Poller poller, String text) {
        ConversationResponse response = ConversationResponse.fromJson(text);
        // Passing self lets ChatController compare by identity and drop responses from replaced
        // pollers.
        poller.listener.onResponse(response, poller.self);
    }

    static void deliverError(Poller poller, String error) {
        poller.listener.onError(error);
    }

    public final void enqueue(SessionState cr){
        pendingRequests.add(cr.toJson());
    }
    
    public final void stop(){
        // A cancelled Timer cannot be rescheduled, so a stopped poller is replaced rather than
        // restarted.
        timer.cancel();
    }
    
    Vector pendingRequests = new Vector();    
}
