/*
 * Re-enables the info screen's operate button on any broadcast it receives, undoing the disable
 * done when InfoConfirmClickListener sends a request.
 */
package com.elvavia.livechat.activity.visitors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class InfoEnableReceiver extends BroadcastReceiver
{
	InfoEnableReceiver(VisitorInfoActivity owner)
	{
		this.owner = owner;
	}

	final VisitorInfoActivity owner;

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		owner.operateButton.setEnabled(true);
	}
}
