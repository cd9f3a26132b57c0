/*
 * Copies the six notification flags from the global soundSettings map into the settings object and
 * sends them through the chat manager. It then returns the tab host to tab 0. Any exception along
 * the way is swallowed, and in that case the tab switch does not happen.
 */
package com.elvavia.livechat.activity.preference;

import android.view.View;
import android.view.View.OnClickListener;

import com.elvavia.livechat.model.AppSettings;
import com.elvavia.livechat.net2.ValueHolder;

/**
 * Listener for back button on notification setting screen
 */
final class NotificationSaveListener implements OnClickListener {
	
	/**
	 * Activity of notification part
	 */
	final NotificationSetActivity  activity;
	
	/**
	 * Constructor
	 * @param activity Activity of notification part
	 */
	NotificationSaveListener(NotificationSetActivity activity){
		
		this.activity = activity;
		
	}

	@Override
	public final void onClick(View v) {
		try{
			
			AppSettings set = activity.dataManager.getSettings();
			set.newVisitorNotification = (Boolean)activity.globalBean.soundSettings.get("notification_new_visitor");
			set.incomingChatNotification = (Boolean)activity.globalBean.soundSettings.get("notification_incoming_chat");
			// This key is spelled exactly as NotificationSetActivity.onResume reads it, and the
			// two must stay identical for the value to round-trip.
			set.chatInQueueNotification = (Boolean)activity.globalBean.soundSettings.get("notificaiton_chat_in_queue");
			set.newResponseNotification = (Boolean)activity.globalBean.soundSettings.get("notification_new_response");
			set.transferringChatNotification = (Boolean)activity.globalBean.soundSettings.get("notification_transffering_chat");
			set.chatEndNotification = (Boolean)activity.globalBean.soundSettings.get("notification_chat_end");
			
			// A new ValueHolder is passed here and is not read afterwards.
			activity.dataManager.sendSettings(set,new ValueHolder());
			
		// Runs only after the settings call returns without throwing.
		PreferenceMainActivity.getInstance().switchTab(0);
		} catch (Exception e){
		}
		
		
	}

}
