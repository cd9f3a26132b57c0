/*
 * Hosts the signed-in workspace: a TabHost of visitors, chats and preference activities switched
 * by three radio buttons, whose order in tabButtons gives tab indexes 0, 1 and 2. onCreate
 * registers four broadcast receivers and a ChatManager listener, which onDestroy removes. When
 * globalBean.loggedIn is set it requests operator data and registers for GCM; otherwise it
 * disconnects and returns to the welcome screen, and on both paths it starts LiveChatService.
 * onPause and onResume flip globalBean's foreground flags, post or clear an ongoing notification
 * and call goOnline or goOffline. onResume turns a "to_main" intent into a tab and chat selection.
 */
package com.elvavia.livechat.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.chats.ChatsMainActivity;
import com.elvavia.livechat.activity.preference.PreferenceMainActivity;
import com.elvavia.livechat.activity.visitors.VisitorsMainActivity;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.data.DataCache;
import com.elvavia.livechat.model.ChatSession;
import com.elvavia.livechat.model.ChatPermissions;
import com.elvavia.livechat.model.Job;
import com.elvavia.livechat.model.VisitorInfo;
import com.elvavia.livechat.net2.ValueHolder;
import com.elvavia.livechat.service.LiveChatService;
import com.elvavia.livechat.util.MessageHandler;
import com.elvavia.livechat.util.Logger;
import com.elvavia.livechat.util.NotificationAlerter;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MainActivity extends BaseTabActivity {

	static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Set in onCreate, cleared in onDestroy and returned by getInstance.
	 */
	private static MainActivity instance;  
	
	/**
	 * Listens for the same action that sendUpdateBroadcast sends.
	 */
	private UnfinishedBadgeReceiver updateReceiver;

	private VisitorsCountReceiver visitorsReceiver;

	private PasteCodeReceiver settingReceiver;
	
	private GcmRegisterReceiver gcmReceiver;
	  

	/**
	 * Tags for the three tabs added in onCreate, each passed once to createTabSpec.
	 */
	private final String visitorsTabTag = "visitors_tab";
	private final String chatsTabTag = "chats_tab";
	private final String preferenceTabTag = "preference_tab";

	TextView chatsMsgNum;
	TextView visitorsMsgNum;
	TextView preferenceMsgNum;

	TabHost tabHost;

	private Intent visitorsIntent;
	private Intent chatsIntent;
	private Intent preferenceIntent;

	/**
	 * Radio buttons in tab order: 0 visitors, 1 chats, 2 preference, matching tabIndexOf. Set to
	 * null in onDestroy.
	 */
	List tabButtons = new ArrayList();
	
	Handler handler = new Handler();

	ChatManager dataManager;

	int currentTab = 0;
	private SharedPreferences prefs;
	/**
	 * Added to ChatManager in onCreate and removed in onDestroy, so it stays attached even while
	 * the activity is paused.
	 */
	private WrapupCallback mainListener = new WrapupCallback(this) ; 

	private RadioButton visitorsRadio;
	private RadioButton chatsRadio;
	private RadioButton preferenceRadio;

	/**
	 * The tab's content is the given Intent, so TabHost runs that activity as the tab body.
	 */
	private TabSpec createTabSpec(String tag, int tabName, int drawable,
			Intent intent) {
		return tabHost.newTabSpec(tag)
				.setIndicator(getString(tabName),
						getResources().getDrawable(drawable))
				.setContent(intent);

	}

	/**
	 * Returns the activity stored by onCreate. When none is stored, it stores and returns an
	 * object built with new.
	 */
	public static MainActivity getInstance() {
		if (instance == null) {
			instance = new MainActivity();
		}
		return instance;
	}

	/**
	 * For each Job it caches the job in DataCache, opens a ChatSession keyed by the visitor's
	 * currentChatId and name, and replays the job's items into it through MessageHandler. It then
	 * appends the session to globalBean.wrapupChats. Each element must be a Job with a non-null
	 * visitor, or the cast or field access throws. Example: a Vector of two jobs adds two
	 * sessions.
	 */
	void addUnfinishedWrapups(Vector wrapups) {
		Logger.debug(TAG,
				"Add the unfinished wrap-up into the gb: start......" + globalBean.wrapupChats.size());
		for (int i = 0; i < wrapups.size(); i++) {
			Job wrapup = (Job) wrapups.get(i);
			VisitorInfo visitor = wrapup.visitor;
			DataCache.getInstance().putWrapup(wrapup);
			ChatSession chat = new ChatSession(visitor.currentChatId, visitor.name, 0);
			Vector messages = wrapup.items;
			MessageHandler.handleMessages(chat, messages);
			globalBean.wrapupChats.add(chat);
			Logger.debug(TAG,
					"Add the chats into the gb :" + globalBean.wrapupChats.size() + "; chatID=" + chat.getId());
		}
		Logger.debug(TAG,
				"Add the unfinished wrap-up into the gb: end.." + globalBean.wrapupChats.size());
	}

	/**
	 * radio_chats gives 1 and radio_preference gives 2. radio_visitors and any other id fall
	 * through to 0.
	 */
	static int tabIndexOf(int checkedId) {
		int index = 0;
		switch (checkedId) {
		case R.id.radio_chats:
			index = 1;
			break;
		case R.id.radio_preference:
			index = 2;
			break;
		default:
			break;
		}
		return index;
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings back an existing LoginActivity and closes the activities
	 * above it. finish then closes this one either way.
	 */
	void logout() {
		globalBean.resetState();
		Intent intent = new Intent(this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * The action matches updateReceiver's filter from onCreate, so this activity's own receiver
	 * gets it too.
	 */
	void sendUpdateBroadcast() {
		Intent intent = new Intent("com.elvavia.livechat.chats.updateUI");
		intent.putExtra("update", true);
		sendBroadcast(intent);
	}

	/**
	 * Checking the button fires its TabCheckedChangeListener. index follows tabButtons order, 0 to
	 * 2.
	 */
	public final void selectTab(int index) {
		((RadioButton) tabButtons.get(index)).setChecked(true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.debug(TAG, "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		instance = this;
		dataManager = ChatManager.getInstance();
		dataManager.addListener(mainListener); 
		prefs = getSharedPreferences("live_chat_share", MODE_PRIVATE);

		visitorsRadio = (RadioButton) findViewById(R.id.radio_visitors);
		chatsRadio = (RadioButton) findViewById(R.id.radio_chats);
		preferenceRadio = (RadioButton) findViewById(R.id.radio_preference);

		visitorsRadio.setOnCheckedChangeListener(new TabCheckedChangeListener(
				this));
		chatsRadio.setOnCheckedChangeListener(new TabCheckedChangeListener(this));
		preferenceRadio.setOnCheckedChangeListener(new TabCheckedChangeListener(
				this));

        // This insertion order defines the tab indexes used by selectTab and onResume.
        tabButtons.add(visitorsRadio); 
        tabButtons.add(chatsRadio); 
        tabButtons.add(preferenceRadio); 
        
		visitorsIntent = new Intent(MainActivity.this, VisitorsMainActivity.class);
		chatsIntent = new Intent(MainActivity.this, ChatsMainActivity.class);
		preferenceIntent = new Intent(MainActivity.this,
				PreferenceMainActivity.class);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setOnTabChangedListener(new TabChangeHideKeyboardListener(this));
		tabHost.addTab(createTabSpec(visitorsTabTag, R.string.tab_visitors,
				R.drawable.tab_visitors, visitorsIntent));
		tabHost.addTab(createTabSpec(chatsTabTag, R.string.tab_chats,
				R.drawable.tab_chats, chatsIntent));
		tabHost.addTab(createTabSpec(preferenceTabTag, R.string.tab_preference,
				R.drawable.tab_preference, preferenceIntent));

		chatsMsgNum = (TextView) findViewById(R.id.radio_chats_msgnum);
		chatsMsgNum.setVisibility(View.INVISIBLE);
		preferenceMsgNum = (TextView) findViewById(R.id.radio_preference_msgnum);
		visitorsMsgNum = (TextView) findViewById(R.id.radio_visitors_msgnum);
		// The preference badge shows only when operator info exists and its allowLanguage is
		// false.
		if (dataManager.getOperatorInfo() != null 
				&& !dataManager.getOperatorInfo().allowLanguage)
			preferenceMsgNum.setVisibility(View.VISIBLE);
		else
			preferenceMsgNum.setVisibility(View.INVISIBLE);

		updateReceiver = new UnfinishedBadgeReceiver(this);
		IntentFilter updateFilter = new IntentFilter();
		updateFilter.addAction("com.elvavia.livechat.chats.updateUI");
		// Each receiver registered here is unregistered in onDestroy. Unregistering one that was
		// never registered throws IllegalArgumentException, so these pairs must stay together.
		registerReceiver(updateReceiver, updateFilter);
		
		gcmReceiver = new GcmRegisterReceiver(this); 
		IntentFilter gcmFilter = new IntentFilter();
		gcmFilter.addAction("com.elvavia.livechat.main.gcm_registerId"); 
		// Both registration-id actions go to the same receiver.
		gcmFilter.addAction("com.elvavia.livechat.main.fcm_registerId"); 
		this.registerReceiver(gcmReceiver, gcmFilter); 

		settingReceiver = new PasteCodeReceiver(this);
		IntentFilter settingFilter = new IntentFilter();
		settingFilter.addAction("com.elvavia.livechat.preference.setting_update");
        registerReceiver(settingReceiver, settingFilter);
		
		visitorsReceiver = new VisitorsCountReceiver(this);
		IntentFilter visitorsFilter = new IntentFilter();
		visitorsFilter.addAction("com.elvavia.livechat.visitors.updateVisitors");
		registerReceiver(visitorsReceiver, visitorsFilter);
		
		if (globalBean.loggedIn) { 
			globalBean.applySoundSettings(dataManager.getSettings());
			if (dataManager.getOperatorInfo() != null)
				globalBean.siteId = dataManager.getOperatorInfo().siteId; 
            dataManager.requestOperators(); 
            dataManager.requestAutoInvitations();
            dataManager.requestCodePlans(); 
            dataManager.requestCannedMessages(); 
            dataManager.requestCannedUrls(); 
            // Unfinished wrap-ups are requested only when operator info exists and allows
            // auto-assign.
            ChatPermissions permissions = ChatManager.getInstance().getOperatorInfo(); 
    		if (permissions != null && permissions.allowAutoAssign)
    		    dataManager.requestUnfinishedWrapups();
    		
            dataManager.sendAction(globalBean.lastOnlineId, new ValueHolder() );
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID"); 
		} 
        else { 
			// go back to welcome page 
			dataManager.disconnect(); 
			globalBean.resetState();  
			// reOpen welcome activity 
			Intent intent = new Intent(MainActivity.this, WelcomeActicity.class);
			startActivity(intent); 
			// finish does not end onCreate, so the service below is still started on this path.
			finish();
		} 
        
		// Started on every create and stopped in onDestroy.
		Intent intent = new Intent(this, LiveChatService.class);
		startService(intent); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
		unregisterReceiver(gcmReceiver); 
		unregisterReceiver(settingReceiver);
		unregisterReceiver(visitorsReceiver);
		Intent intent = new Intent(this, LiveChatService.class);
		stopService(intent); 
		// tabButtons is null from here on, so selectTab must not be called after destroy.
		tabButtons = null;
		NotificationAlerter.getInstance().stop();
		dataManager.removeListener(mainListener); 
		// Clearing the field keeps getInstance from returning this destroyed activity.
		instance = null; 
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Stores the new intent so that getIntent in onResume sees its extras, such as "to_main".
		setIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		// onResume calls goOffline only when this flag is set.
		globalBean.isInBackground = true;
		globalBean.isInForeground = false; 
		if (globalBean.loggedIn) {
			String tickerText = getString(R.string.ProductVisitorMonitor);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Removes any earlier id-1 notification before a new one is posted under the same id.
			mNotificationManager.cancel(1);
			CharSequence contentTitle = getString(R.string.app_name);
			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.logo,
					tickerText, when);
			// FLAG_ONGOING_EVENT keeps the notification from being swiped away, and
			// FLAG_AUTO_CANCEL removes it when tapped.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// A tap opens WelcomeActicity with "to_main" set to true.
			Intent intent = new Intent(this, WelcomeActicity.class);
			intent.putExtra("to_main", true);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// FLAG_IMMUTABLE stops the holder of the PendingIntent from changing its extras.
			// Android 12 and later require a mutability flag here.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					intent, PendingIntent.FLAG_IMMUTABLE);

			notification.setLatestEventInfo(this, contentTitle, tickerText,
					contentIntent);
			// Android 8+ shows a notification only through a channel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Creating a channel whose id already exists does not create a second one, so
				// calling this on every pause is fine.
				mNotificationManager.createNotificationChannel(new NotificationChannel("livechat", "Live chat", NotificationManager.IMPORTANCE_HIGH));
				// recoverBuilder turns the notification built with the old constructor into a
				// builder, so the channel id can be attached.
				notification = Notification.Builder.recoverBuilder(this, notification).setChannelId("livechat").build();
			}
			mNotificationManager.notify(1,
					notification);
			// Called only for a logged-in session, after the notification is posted.
			dataManager.goOnline();
		}
		
		// Written on every pause, whether or not the user is logged in.
		prefs.edit()
         .putString("sessionId", dataManager.getConnectionInfo())
		 .putInt("siteId", globalBean.siteId)
		 .commit();
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes the ongoing notification from onPause, along with any other notification from
		// this app.
		mNotificationManager.cancelAll();

		globalBean.isInForeground = true; 
		 
		// The flag is cleared here, so goOffline runs once per pause and resume.
		if (globalBean.isInBackground) {
			globalBean.isInBackground = false;
            dataManager.goOffline(); 
		}

		Intent intent = getIntent();
		if (intent.getBooleanExtra("to_main", false)) {
			// A missing type reads as 0 and selects nothing. Types 1 and 4 check the visitors tab,
			// and 2, 3 and 5 check the chats tab. Example: type 3 with visitorId 42 checks the
			// chats button and, if globalBean has chat 42, makes 42 the current visitor and chat
			// id with chatMode 0.
			switch (intent.getIntExtra("type", 0)) {
			case 1:
			case 4:	
				((RadioButton) tabButtons.get(0)).setChecked(true);
				break;
			case 2:
			case 3:
			case 5:
				((RadioButton) tabButtons.get(1)).setChecked(true);
				long chatId = intent.getLongExtra("visitorId", -1);
				if (globalBean.findChatSession(chatId) != null) {
					globalBean.currentVisitorId = chatId;
					globalBean.currentChatId = chatId;
					globalBean.chatMode = 0;
					// Any exception from the broadcast or setChatMainTab is printed and swallowed,
					// so the resume carries on.
					try {
						// The update_chatid broadcast is sent only when chatMainTab is already 1.
						if(globalBean.chatMainTab==1)
						    sendBroadcast(new Intent("com.elvavia.livechat.chatting.update_chatid"));
						ChatsMainActivity.getInstance().setChatMainTab(
								1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
			
			// Replacing the intent drops "to_main", so the same notification tap is not handled
			// again on the next resume.
			setIntent(new Intent());
		}
	}
	
}
