/*
 * Handles the login tap. It reads and trims the fields and saves them, then checks them in turn;
 * if every check passes, it shows the loading dialog and calls requestRoute.
 */
package com.elvavia.livechat.activity;

import android.view.View;
import android.widget.Toast;

import com.elvavia.livechat.R;
import com.elvavia.livechat.util.EmailValidator;

final class LoginButtonClickListener implements View.OnClickListener {
	final LoginActivity activity;
	LoginButtonClickListener(final LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.hideKeyboard();
		
		this.activity.email = this.activity.emailEdit.getText().toString().trim();
		this.activity.password = this.activity.passwordEdit.getText().toString().trim();
		// The code field is read only while it is shown; otherwise an empty string is sent.
		this.activity.verificationCode = this.activity.vcodeVisible ? this.activity.vcodeEdit.getText().toString().trim() : "";

		// Saved before any check, so rejected input is kept as well.
		this.activity.saveLoginInfo(this.activity.email, this.activity.password);

		if (!EmailValidator.isValid(this.activity.email)) {
			Toast.makeText(this.activity, R.string.login_illegal_email, Toast.LENGTH_LONG).show();
		} else if (this.activity.email.equals("")) {
			Toast.makeText(this.activity, R.string.login_email_null_alert, Toast.LENGTH_LONG).show();
		} else if (this.activity.password.equals("")) {
			Toast.makeText(this.activity, R.string.login_pswd_null_alert, Toast.LENGTH_LONG).show();
		} else {
			this.activity.loadingDialog.show();
			// The redirect URL from an earlier result is reused; before any result exists, an
			// empty string is passed.
			this.activity.requestRoute(this.activity.email, this.activity.password, this.activity.verificationCode, this.activity.loginResult == null ? "" : this.activity.loginResult.redirectUrl);
		}
	}
}
