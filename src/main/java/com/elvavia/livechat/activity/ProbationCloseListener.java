/*
 * Closing the probation screen finishes it, returning to whatever activity lies beneath it on the
 * back stack.
 */
package com.elvavia.livechat.activity;

import android.view.View;

final class ProbationCloseListener implements View.OnClickListener {
	final ProbationActivity activity;
	ProbationCloseListener(final ProbationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
