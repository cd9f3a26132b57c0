/*
 * A plain stand-in for the GCM client library (com.google.android.gcm), which no package registry
 * serves. It keeps only the members the app calls. register() hands a registration id to the app's
 * GCMBaseIntentService subclass (the service the manifest declares) the way the host does after a
 * registration, and deliverMessage() hands it a push message the same way. push() is the push service's side: the
 * stand-in chat server, when it runs in the same JVM, hands it a message for a registration id.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    /** The app registered under each id, for the push service's side. */
    private static final Map<String, Context> REGISTERED = new ConcurrentHashMap<>();

    private GCMRegistrar() {
    }

    /** Returns the stored registration id, or "" when the device is not registered. */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
    }

    /** Registers at once under an id made from the package and sender ids and reports it to the app. */
    public static void register(Context context, String... senderIds) {
        StringBuilder senders = new StringBuilder();
        for (String senderId : senderIds) {
            senders.append(senderId).append(',');
        }
        // The library gets the id from the server; here it is a hash, so the same package and
        // senders always give the same id.
        String registrationId = "stand-in-" + Integer.toHexString((context.getPackageName() + ":" + senders).hashCode());
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(PROPERTY_REG_ID, registrationId).commit();
        REGISTERED.put(registrationId, context.getApplicationContext());

        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, registrationId);
        // Delivered at once on the caller's thread, unlike the library, which registers
        // asynchronously.
        deliver(context, intent);
    }

    /** Delivers a push message with these data (string extras such as "type", "msg", "vid") to the app. */
    public static void deliverMessage(Context context, Bundle data) {
        Intent intent = new Intent(GCMBaseIntentService.ACTION_MESSAGE);
        intent.putExtras(data);
        deliver(context, intent);
    }

    /**
     * The push service's side: hands a message with these data to the app registered under the id, on its main
     * thread; nothing when no app in this JVM is registered under it.
     */
    public static void push(String registrationId, Map<String, String> data) {
        Context context = REGISTERED.get(registrationId);
        if (context != null) {
            Bundle bundle = new Bundle();
            data.forEach(bundle::putString);
            new Handler(Looper.getMainLooper()).post(() -> deliverMessage(context, bundle));
        }
    }

    private static void deliver(Context context, Intent intent) {
        GCMBaseIntentService service = createService(context);
        if (service != null) {
            intent.setClassName(context, service.getClass().getName());
            service.deliver(context.getApplicationContext(), intent);
        }
    }

    /** Creates the manifest's GCMBaseIntentService subclass, or returns null when there is none. */
    private static GCMBaseIntentService createService(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return null;
            }
            for (ServiceInfo serviceInfo : info.services) {
                Class<?> type = Class.forName(serviceInfo.name, true, context.getClassLoader());
                if (GCMBaseIntentService.class.isAssignableFrom(type)) {
                    return (GCMBaseIntentService) type.getDeclaredConstructor().newInstance();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
