package com.elvavia.livechat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavia.livechat.net2.ValueHolder;

final class GcmRegisterReceiver extends BroadcastReceiver {
	final MainActivity activity;
	GcmRegisterReceiver(final MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Sends the registration id (GCM, or the FCM token) to the server and marks the app active.
		// A missing extra is passed on as null.
		String registrationId = intent.getStringExtra(intent.getAction().endsWith("fcm_registerId") ? "fcm_device_token" : "gcm_registerId");
		this.activity.dataManager.sendTypingStatus(registrationId, new ValueHolder());
		this.activity.globalBean.isActive = true;
	}
}
