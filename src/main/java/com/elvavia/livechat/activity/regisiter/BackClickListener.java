/*
 * Ends the registration activity by calling finish on it when its back button is tapped.
 */
package com.elvavia.livechat.activity.regisiter;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	BackClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}

	final RegisterActivity activity;
}
