/*
 * Turns a push message into a single status-bar notification that opens the welcome screen.
 * onMessage needs non-empty "type" and "msg" extras, reads an optional visitor id, and does
 * nothing while the app is in the foreground. Otherwise it clears earlier notifications, picks
 * sound and vibration by type, and posts one notification under a fixed id. onRegistered passes
 * the push registration id to the rest of the app by broadcast.
 */
package com.elvavia.livechat.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.GlobalBean;
import com.elvavia.livechat.activity.WelcomeActicity;
import com.elvavia.livechat.util.Logger;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService{

	private final String TAG = "GCMIntentService";
	
	private final String typeKey = "type";
	private final String msgKey = "msg";
	private final String visitorKey = "vid";
	/**
	 * Used both as the PendingIntent request code and as the notification id, so each message
	 * replaces the previous notification and its pending intent.
	 */
	private final int defaultId = 0;
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");//Use google project id here
	}

	@Override
	protected final void onMessage(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null){
            String typeStr = (String)bundle.get(typeKey);
            if(typeStr == null || typeStr.equals("")){
            	Log.e(TAG, "type: " + typeStr);
            	return;
            }
			String msg = (String)bundle.get(msgKey);    		
			if(msg == null || msg.equals("")){
				Log.e(TAG, "&msg:" + msg);
				return;
			}
			// Stays -1 when "vid" is missing or is not a number.
			long visitorId = -1;
			try {
				visitorId = Long.parseLong((String)bundle.get(visitorKey));
			} catch (Exception e) {
			}
			Logger.debug(TAG, "type:" + typeStr + "&msg:" + msg + "&visitorId:" + visitorId);
			
			GlobalBean globalBean = GlobalBean.getInstance();
		    // No notification is shown while the app is in the foreground.
		    if(globalBean.isInForeground) return;
		    // A type 2 push whose text is exactly "You got a new chat." is treated as type 1. That
		    // switches it to the waiting-for-chat sound and the long vibration.
		    int type = Integer.valueOf(typeStr);
		    if(type == 2){
		        if("You got a new chat.".equals(msg)){
		            type = 1;
		        }
		    }
		    NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
	    	//remove old
		    notificationManager.cancelAll();
	    	//show new
		    Notification notification = new Notification(R.drawable.logo, msg, System.currentTimeMillis());		    
	    	
		    //set sound from a raw resource id
		    Uri defaultSoundUri = null;
		    switch (type) {
		    case 1:
		        // Sound URIs name the raw resources. Types without a case, such as 6, get no sound.
		        defaultSoundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.waiting_for_chat);
                break;
            case 2:
                defaultSoundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.new_response);
                break;
            case 3:
                defaultSoundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.transferring_chat);
                break;
            case 4:
                defaultSoundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.new_visitor);
                break;
            case 5:
                defaultSoundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.chat_ended);
                break;
            case 7:
                defaultSoundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.chat_in_queue);
                break;
            default:
                break;
            }
		    notification.sound = defaultSoundUri;
	    	
			if (type == 1) {
        	    //set vibrate
			    long mVibratePattern[] = { 0, 1000, 2000, 1000,2000,1000,2000,1000,2000,1000,2000,1000};
            	notification.vibrate = mVibratePattern;
            }
			else{
	    	    //set vibrate
				long mVibratePattern[] = { 0, 1000, 1000 };
            	notification.vibrate = mVibratePattern;
			}
	    	notification.flags |= Notification.FLAG_ONGOING_EVENT;

	        notification.flags |= Notification.FLAG_AUTO_CANCEL;        
	        
	    	//show
	        Intent notificationIntent = new Intent(getApplicationContext(), WelcomeActicity.class);		    
	    	notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	    	notificationIntent.putExtra("to_main", true);
	    	notificationIntent.putExtra("type", type);
	    	notificationIntent.putExtra("visitorId", visitorId);

	    	// FLAG_UPDATE_CURRENT replaces the extras of the existing pending intent with this
	    	// message's. Tapping the notification therefore opens WelcomeActicity with the latest
	    	// type and visitor id.
	    	PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), defaultId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	        
	        
	        notification.setLatestEventInfo(getApplicationContext(), "Acme Messenger", msg, contentIntent);
    	    
	        
	        // Android 8+ shows a notification only through a channel.
	        if (Build.VERSION.SDK_INT >= 26) {
	            // Creating a channel whose id already exists leaves that channel's settings as
	            // they are. recoverBuilder then copies the built notification into a builder so
	            // the channel id can be attached.
	            notificationManager.createNotificationChannel(new NotificationChannel("livechat", "Live chat", NotificationManager.IMPORTANCE_HIGH));
	            notification = Notification.Builder.recoverBuilder(getApplicationContext(), notification).setChannelId("livechat").build();
	        }
	        notificationManager.notify(defaultId, notification);
		}
	}
    @Override
    public final void onRegistered(Context context, String registrationId){
        // Receivers of this action find the id under the "gcm_registerId" extra.
        Intent intent = new Intent("com.elvavia.livechat.main.gcm_registerId");
        intent.putExtra("gcm_registerId", registrationId);
        sendBroadcast(intent);
    }
}
