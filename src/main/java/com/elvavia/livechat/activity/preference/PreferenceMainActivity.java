/*
 * Hosts the preference screens as five tabs, numbered 0 to 4 in this order: main page, install
 * code, sound, shake and notification. It keeps itself in a static field that is set at the end of
 * onCreate and cleared in onDestroy. The sub-screens call getInstance().switchTab(n) to move
 * between tabs with a slide animation.
 */
package com.elvavia.livechat.activity.preference;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.TabHost;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.BaseTabActivity;
import com.elvavia.livechat.activity.MainActivity;
import com.elvavia.livechat.util.AnimationFactory;

/**
 * The TabActivity for Preference part
 */
public class PreferenceMainActivity extends BaseTabActivity {


	// Instance of current Activity
	private static PreferenceMainActivity instance;

	private TabHost tabHost;
	// Tab Intents
	private Intent preferenceIntent;
	private Intent installCodeIntent;
	private Intent soundIntent;
	private Intent shakeIntent;
	private Intent notificationIntent;
	
	private final String preferenceTag = "preference_tab";
	private final String installCodeTag = "installcode_tab";
	private final String soundTag = "sound_tab";
	private final String shakeTag = "shake_tab";
	private final String notificationTag = "notification_tab";


	/**
	 * The tab last switched to, starting at 0; switchTab compares against it to pick the slide
	 * direction.
	 */
	private int currentTab = 0; // current tab

	
	/**
	 * Every tab gets the same label and icon; only the tag and the content differ.
	 */
	private TabHost.TabSpec createTabSpec(String tag,Intent intent)
	{
		return tabHost
				.newTabSpec(tag)
				.setIndicator(getString(R.string.tab_preference),
						getResources().getDrawable(R.drawable.tab_preference))
				.setContent(intent);
	}

	/**
	 * Returns the instance stored by onCreate, or, when none is stored, a new object that has not
	 * run onCreate.
	 */
	public static PreferenceMainActivity getInstance()
	{
		if (instance == null)
		{
			instance = new PreferenceMainActivity();
		}

		return instance;
	}

	/**
	 * switch to designated Tab
	 * @param tab tab number
	 */
	public final void switchTab(int tab)
	{
		// Captured before setCurrentTab so the outgoing view can be animated out.
		View currentView = tabHost.getCurrentView();
		tabHost.setCurrentTab(tab);
		AnimationSet setRight = new AnimationSet(true);
		AnimationSet setLeft = new AnimationSet(true);
		// A higher tab slides in from the right while the old view leaves to the left; for
		// example, 0 to 2 moves right to left. A lower tab slides the other way, and the same tab
		// gets no animation.
		if (tab > currentTab)
		{
			setRight.addAnimation(AnimationFactory.inFromRightAnimation());
			setLeft.addAnimation(AnimationFactory.outToLeftAnimation());
			currentView.startAnimation(setLeft);
			tabHost.getCurrentView().startAnimation(setRight);
		}
		else
		{
			if (tab < currentTab)
			{
				setRight.addAnimation(AnimationFactory.inFromLeftAnimation());
				setLeft.addAnimation(AnimationFactory.outToRightAnimation());
				currentView.startAnimation(setLeft);
				tabHost.getCurrentView().startAnimation(setRight);
			}

		}

		// Updated even when no animation ran, so the next switch compares against this tab.
		currentTab = tab;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preference_main);
		tabHost = getTabHost();

		// initialize intents for each Tab
		preferenceIntent = new Intent(MainActivity.getInstance(),PreferenceActivity.class);
		installCodeIntent = new Intent(MainActivity.getInstance(),InstallCodeActivity.class);
		soundIntent = new Intent(MainActivity.getInstance(), SoundSetActivity.class);
		shakeIntent = new Intent(MainActivity.getInstance(), ShakeSetActivity.class);
		notificationIntent = new Intent(MainActivity.getInstance(), NotificationSetActivity.class);
		
		
		tabHost.addTab(createTabSpec(preferenceTag, preferenceIntent));
		tabHost.addTab(createTabSpec(installCodeTag, installCodeIntent));
		tabHost.addTab(createTabSpec(soundTag, soundIntent));
		tabHost.addTab(createTabSpec(shakeTag, shakeIntent));
		tabHost.addTab(createTabSpec(notificationTag, notificationIntent));
		
		// Set last, after the tabs exist, so callers of getInstance find a ready host.
		instance = this;
	}
	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cleared so getInstance stops returning the destroyed activity.
		instance = null;
	}


}
