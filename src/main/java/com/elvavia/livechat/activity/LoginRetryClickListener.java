/*
 * Tapping the retry view makes the login screen load a new verification image.
 */
package com.elvavia.livechat.activity;

import android.view.View;

final class LoginRetryClickListener implements View.OnClickListener {
	final LoginActivity activity;
	LoginRetryClickListener(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View loginRetry) {
		this.activity.reloadVerificationImage();
	}
}
