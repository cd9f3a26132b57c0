/*
 * Validates the form on each tap and starts a visitor registration when the form passes. Fields
 * are trimmed and then checked in this order: name, email, email format, password. The first
 * failure shows one toast and stops. On success the loading dialog is shown, and the outcome goes
 * to a RegisterResultCallback, which dismisses it.
 */
package com.elvavia.livechat.activity.regisiter;

import android.view.View;
import android.widget.Toast;

import com.elvavia.livechat.R;
import com.elvavia.livechat.data.ChatApiClient;
import com.elvavia.livechat.util.EmailValidator;

import java.util.Date;

final class RegisterClickListener implements View.OnClickListener {

	RegisterClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	final RegisterActivity activity;

	@Override
	public final void onClick(View v) {
		// Stored on the activity rather than locally because the result callback builds the
		// registration from them; for example, a name of only spaces trims to "" and gets the name
		// toast.
		activity.name = activity.nameEdit.getText().toString().trim();
		activity.email = activity.emailEdit.getText().toString().trim();
		activity.password = activity.passwordEdit.getText().toString().trim();
		// The empty checks run before the email format check, so each empty field gets its own
		// toast.
		if (activity.name.equals("")) {
			Toast.makeText(activity, R.string.login_name_null_alert, Toast.LENGTH_LONG).show();
		} else if (activity.email.equals("")) {
			Toast.makeText(activity, R.string.login_email_null_alert, Toast.LENGTH_LONG).show();
		} else if (!EmailValidator.isValid(this.activity.email)) {
			Toast.makeText(activity, R.string.login_illegal_email, Toast.LENGTH_LONG).show();
		} else if (activity.password.equals("")) {
			Toast.makeText(activity, R.string.login_pswd_null_alert, Toast.LENGTH_LONG).show();
		} else {
			activity.loadingDialog.show();
			ChatApiClient apiClient = new ChatApiClient("https://route.chatvendor.example/routeserver/pluginhandler.ashx", new RegisterResultCallback(this));
			// last argument is the device's timezone offset in minutes
			apiClient.registerVisitor(activity.name, activity.email, activity.password, new Date().getTimezoneOffset() + "");

		}
	}
}
