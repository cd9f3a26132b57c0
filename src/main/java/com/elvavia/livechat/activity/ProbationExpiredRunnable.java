/*
 * When run, hides the login owner's loading dialog and opens the probation screen in its expired
 * form, with days 0 and expired true.
 */
package com.elvavia.livechat.activity;

import android.content.Intent;

final class ProbationExpiredRunnable implements Runnable {
	final LoginResultCallback wrapper;
	ProbationExpiredRunnable(final LoginResultCallback wrapper) {
		this.wrapper = wrapper;
	}
	
	@Override
	public final void run() {
		this.wrapper.owner.loadingDialog.dismiss();
		Intent intent = new Intent(this.wrapper.owner, ProbationActivity.class);
		intent.putExtra("days", 0);
		intent.putExtra("expired", true);
		this.wrapper.owner.startActivity(intent);
	}
}
