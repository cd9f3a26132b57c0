/*
 * Handles the submit tap on the password change screen: once validatePasswords accepts the fields,
 * it shows the progress dialog and passes the passwords to the activity's serviceManager.
 */
package com.elvavia.livechat.activity;

import android.view.View;

final class ChangePasswordClickListener implements View.OnClickListener {
	final ChangePasswordActivity activity;
	ChangePasswordClickListener(final ChangePasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (ChangePasswordActivity.validatePasswords(this.activity)) {
			this.activity.progressDialog.show();
			// Trimmed, so spaces typed around the new password are not sent.
			String pswd = this.activity.newPasswordEdit.getText().toString().trim();
			this.activity.serviceManager.sendChatMessage(this.activity.siteId, this.activity.email, pswd, this.activity.password);
		}
	}
}
