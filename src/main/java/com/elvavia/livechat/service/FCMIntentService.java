/*
 * Receives Firebase Cloud Messaging callbacks, drops incoming messages, and on each new device
 * token broadcasts it to the app under a custom action.
 */
package com.elvavia.livechat.service;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMIntentService extends FirebaseMessagingService {

    private final String typeKey = "type", msgKey = "msg", vidKey = "vid";
    private final int defaultCode = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("FCMIntentService", "FireBase Cloud Message Service started.");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Incoming messages are ignored.
    }

    @Override
    public void onNewToken(String token) {
        Log.d("FCMIntentService", "Refreshed token: " + token);
        Intent intent = new Intent("com.elvavia.livechat.main.fcm_registerId");
        // The token is sent with a "fcm-notification:" prefix in the fcm_device_token extra, so
        // receivers get the prefixed form rather than the bare token.
        intent.putExtra("fcm_device_token", "fcm-notification:" + token);
        sendBroadcast(intent);
    }
}
