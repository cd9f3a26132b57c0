/*
 * Hides the preference badge on the main screen when a broadcast sets ifPasteCode to true; a
 * missing extra counts as false.
 */
package com.elvavia.livechat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class PasteCodeReceiver extends BroadcastReceiver {
	final MainActivity activity;
	PasteCodeReceiver(final MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getBooleanExtra("ifPasteCode", false)) {
			// INVISIBLE keeps the badge's space in the layout.
			this.activity.preferenceMsgNum.setVisibility(View.INVISIBLE);
		}
	}
}
