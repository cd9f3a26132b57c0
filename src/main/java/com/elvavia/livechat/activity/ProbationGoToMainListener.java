/*
 * Leaves the probation screen for the main screen, finishing itself after starting it.
 */
package com.elvavia.livechat.activity;

import android.content.Intent;
import android.view.View;

final class ProbationGoToMainListener implements View.OnClickListener {
	final ProbationActivity activity;
	ProbationGoToMainListener(final ProbationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity, MainActivity.class);
	    // This flag stops onUserLeaveHint from being called on the probation screen as the main
	    // screen comes up.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION); 
	    this.activity.startActivity(intent);
	    this.activity.finish();
	}
}
