/*
 * Updates the visitors badge on the main screen from broadcasts that set updateVisitors.
 */
package com.elvavia.livechat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class VisitorsCountReceiver extends BroadcastReceiver {
	final MainActivity activity;
	VisitorsCountReceiver(final MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getBooleanExtra("updateVisitors", false)) {
			// Example: visitorsNum 5 shows "5"; a missing or zero count hides the badge, and
			// INVISIBLE keeps its space.
			int visitorNum = intent.getIntExtra("visitorsNum", 0);
			if (visitorNum > 0) {
				this.activity.visitorsMsgNum.setText(Integer.toString(visitorNum));
				this.activity.visitorsMsgNum.setVisibility(View.VISIBLE);
			} else {
				this.activity.visitorsMsgNum.setVisibility(View.INVISIBLE);
			}
		}
	}
}
