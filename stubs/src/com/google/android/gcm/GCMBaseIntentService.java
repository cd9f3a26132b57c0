/*
 * A plain stand-in for the GCM client library (com.google.android.gcm), which no package registry
 * serves. It keeps only the members the app calls or overrides: onMessage (a push message) and
 * onRegistered (a new registration id), called with the application context as the library does.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";

    protected GCMBaseIntentService(String senderId) {
        super("GCMIntentService-" + senderId);
    }

    /** A push message arrived; its data are the intent's extras. */
    protected abstract void onMessage(Context context, Intent intent);

    /** The device was registered under this id. */
    protected abstract void onRegistered(Context context, String registrationId);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Unregistration and error intents, which the library handles, are ignored here.
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            onRegistered(getApplicationContext(), intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(getApplicationContext(), intent);
        }
    }

    /** Runs one intent on this instance with the given context as its base, as the host would. */
    final void deliver(Context context, Intent intent) {
        attachBaseContext(context);
        onHandleIntent(intent);
    }
}
