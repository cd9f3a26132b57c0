/*
 * A plain stand-in for Firebase messaging (com.google.firebase:firebase-messaging), which no package
 * registry here serves. It keeps only the members the app's FCMIntentService uses: a service the
 * host hands new tokens (onNewToken) and push messages (onMessageReceived). Nothing is delivered by
 * itself; a test calls these methods on the service the way the host would.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
