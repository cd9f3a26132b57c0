/*
 * Decides where the app goes at launch. Each resume records the launch intent's extras. If the app
 * is already logged in, it navigates on after a one second delay. Otherwise, a saved session that
 * has not timed out is resumed by loading its site info from the route servers, and any other case
 * navigates in the other mode after the same delay. The chat listener is registered from onResume
 * until onPause.
 */
package com.elvavia.livechat.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.elvavia.livechat.R;
import com.elvavia.livechat.data.ApiClient;
import com.elvavia.livechat.data.ChatManager;
import com.elvavia.livechat.util.ActivityStack;
import com.elvavia.livechat.util.Logger;

import java.util.Date;

public class WelcomeActicity extends Activity {
    private final int routeType = 1;
    /**
     * Used when the launch intent carries no type extra.
     */
    private final int defaultType = 0;
    
	SharedPreferences prefs;
	
	GlobalBean app;
	Handler handler = new Handler();
	WelcomeSessionState launchParams;
	private final int splashDelayMs = 1 * 1000;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.welcome);
		super.onCreate(savedInstanceState);
		
		// Private preferences holding the saved siteId, sessionTicks and LastOnlineId that
		// onResume reads.
		prefs = this.getSharedPreferences("live_chat_share", MODE_PRIVATE);

		this.sessionManager = ChatManager.getInstance();

	    ActivityStack.getInstance().getActivities().add(this);
	}
	

	ChatManager sessionManager;
    private WelcomeCallback sessionListener = new WelcomeCallback(this);


	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("welcome destory");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		this.sessionManager.removeListener(this.sessionListener);
		// a navigation still waiting for the splash delay is posted again by onResume
		this.handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.sessionManager.addListener(this.sessionListener);
		
		Intent intent = getIntent();
		
		app = (GlobalBean)getApplication();
		app.isInBackground = false;
		WelcomeSessionState state = new WelcomeSessionState(this);
		state.notification = intent.getBooleanExtra("to_main", false);
		System.out.println("store.notification" + state.notification);
	
		state.type = intent.getIntExtra("type", WelcomeActicity.this.defaultType);
		// -1 when the intent names no visitor.
		state.visitorId = intent.getLongExtra("visitorId", -1);
		this.launchParams = state;
		
		if (app.loggedIn) {
			Logger.debug("WelcomeActicity", "has logged");
			this.handler.postDelayed(new WelcomeNavigateTask(this, 0), this.splashDelayMs);
			return;
		}
		
		int siteId = prefs.getInt("siteId", 0);
		long sessionTicks = prefs.getLong("sessionTicks", 0);
		// Multiplied by 1000 below, so it counts seconds; 1800 when unset.
		int online = prefs.getInt("LastOnlineId", 1800);
		Logger.debug("WelcomeActicity", "siteId: " + siteId + "/sessionTicks: " + sessionTicks + "/online: " + online + "/date: " + (new Date()).getTime());
		
		// Example: with the default 1800, a session saved at time T is still resumed until T plus
		// 1,800,000 ms, thirty minutes later.
		if (siteId != 0 && sessionTicks + online * 1000 > (new Date()).getTime()) {

			ApiClient client = new ApiClient("https://route.livechat.example/routeserver/urlhandler.ashx", "https://route1.livechat.example/routeserver/urlhandler.ashx", new WelcomeLoginCallback(this));
			client.loadSiteInfo(siteId);
		} else {
			this.handler.postDelayed(new WelcomeNavigateTask(this, 1), this.splashDelayMs);
		}
		
	}
}
