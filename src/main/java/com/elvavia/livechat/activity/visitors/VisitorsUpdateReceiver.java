/*
 * Refreshes the visitor list when a broadcast carries updateVisitors set to true. Broadcasts
 * without that extra, or with it false, are ignored.
 */
package com.elvavia.livechat.activity.visitors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VisitorsUpdateReceiver extends BroadcastReceiver
{
	VisitorsUpdateReceiver(VisitorsActivity owner)
	{
		this.owner = owner;
	}

	final VisitorsActivity owner;

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		boolean updateVisitors = intent.getBooleanExtra("updateVisitors", false);
		if (updateVisitors)
			owner.refreshVisitors();
	}
}
