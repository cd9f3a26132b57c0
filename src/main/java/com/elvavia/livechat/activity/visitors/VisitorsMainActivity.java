/*
 * Hosts the visitor screens as tabs of one TabHost. Other screens reach it through the static
 * instance and call switchTab to move between them. switchTab animates the outgoing and incoming
 * views according to the direction of travel. The instance is set in onCreate and cleared in
 * onDestroy.
 */
package com.elvavia.livechat.activity.visitors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.TabHost;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.BaseTabActivity;
import com.elvavia.livechat.activity.MainActivity;
import com.elvavia.livechat.util.AnimationFactory;

public class VisitorsMainActivity extends BaseTabActivity
{
	private TabHost tabHost;
	private Intent visitorsIntent;
	private Intent visitorInfoIntent;
	private Intent visitorHistoryIntent;
	private Intent visitorHistoryRecordIntent;

	private final String visitorsTabTag = "visitors_tab";
	private final String visitorInfoTabTag = "visitor_info_tab";
	private final String visitorHistoryTabTag = "visitor_history_tab";
	private final String visitorHistoryRecordTabTag = "visitor_history_record_tab";
	/**
	 * Index of the tab last passed to switchTab. It starts at 0, the first tab added.
	 */
	private int currentTab = 0;

	/**
	 * Every tab gets the same visitors label and icon; tabs differ only by their tag and content
	 * intent.
	 */
	private TabHost.TabSpec createTabSpec(String tag, Intent intent)
	{
		return tabHost.newTabSpec(tag).setIndicator(getString(R.string.tab_visitors), getResources().getDrawable(R.drawable.tab_visitors)).setContent(intent);
	}

	private static VisitorsMainActivity instance;

	/**
	 * With no instance, this returns a new object that never ran onCreate. Its tabHost is null, so
	 * switchTab on it throws, which the callers in this package catch.
	 */
	public static VisitorsMainActivity getInstance()
	{
		if (instance == null)
			instance = new VisitorsMainActivity();

		return instance;
	}

	public final void switchTab(int tab)
	{
		// The outgoing view is captured before setCurrentTab, because afterwards getCurrentView
		// returns the new tab's view.
		View currentView = tabHost.getCurrentView();
		tabHost.setCurrentTab(tab);

		AnimationSet set = new AnimationSet(true);
		AnimationSet nextSet = new AnimationSet(true);

		// A higher index slides the new view in from the right and the old one out to the left;
		// for example, 0 to 3 goes this way. Switching to the same index runs no animation.
		if (tab > this.currentTab)
		{
			set.addAnimation(AnimationFactory.inFromRight());
			nextSet.addAnimation(AnimationFactory.outToLeft());

			currentView.startAnimation(nextSet);
			tabHost.getCurrentView().startAnimation(set);
		}
		else if (tab < this.currentTab)
		{
			set.addAnimation(AnimationFactory.inFromLeft());
			nextSet.addAnimation(AnimationFactory.outToRight());

			currentView.startAnimation(nextSet);
			tabHost.getCurrentView().startAnimation(set);
		}

		// Stored last so the next call compares against this tab.
		this.currentTab = tab;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visitors_main);

		// Makes this the object getInstance returns, replacing any one created lazily before.
		instance = this;

		tabHost = getTabHost();

		// All four intents use MainActivity's instance as their context.
		visitorsIntent = new Intent(MainActivity.getInstance(), VisitorsActivity.class);
		visitorInfoIntent = new Intent(MainActivity.getInstance(), VisitorInfoActivity.class);
		visitorHistoryIntent = new Intent(MainActivity.getInstance(), VisitorHistoryActivity.class);
		visitorHistoryRecordIntent = new Intent(MainActivity.getInstance(), VisitorHistoryRecordActivity.class);

		// The add order fixes the indices switchTab uses: 0 list, 1 info, 2 history, 3 history
		// record.
		tabHost.addTab(createTabSpec(visitorsTabTag, visitorsIntent));
		tabHost.addTab(createTabSpec(visitorInfoTabTag, visitorInfoIntent));
		tabHost.addTab(createTabSpec(visitorHistoryTabTag, visitorHistoryIntent));
		tabHost.addTab(createTabSpec(visitorHistoryRecordTabTag, visitorHistoryRecordIntent));
	}

	@Override
	protected void onDestroy()
	{
		// Cleared so getInstance stops handing out this destroyed activity; a later call creates a
		// fresh one that was never started.
		instance = null;
		super.onDestroy();
	}
}
