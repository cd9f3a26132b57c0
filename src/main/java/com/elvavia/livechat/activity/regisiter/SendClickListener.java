/*
 * On tap, reads the guide page's email and hides the soft keyboard if a view has focus. It then
 * checks that the address is non-empty and well formed, and toasts the first problem found. A
 * valid address is posted with the stored registration to the wizard handler under the app's
 * server URL, and WizardResultCallback toasts the outcome. No loading dialog is shown for this
 * request.
 */
package com.elvavia.livechat.activity.regisiter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elvavia.livechat.R;
import com.elvavia.livechat.data.ChatApiClient;
import com.elvavia.livechat.util.EmailValidator;

final class SendClickListener implements View.OnClickListener {

	SendClickListener(RegisterGuide3Fragment fragment) {
		this.fragment = fragment;
	}

	final RegisterGuide3Fragment fragment;

	@Override
	public final void onClick(View v) {
		String email = fragment.emailEdit.getText().toString().trim();
		// getCurrentFocus can return null, and its window token is needed to hide the keyboard.
		if (fragment.getActivity().getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if (email.equals("")) {
			Toast.makeText(fragment.getActivity(), R.string.login_email_null_alert, Toast.LENGTH_LONG).show();
		} else if (!EmailValidator.isValid(email)) {
			Toast.makeText(fragment.getActivity(), R.string.login_illegal_email, Toast.LENGTH_LONG).show();
		} else {
			ChatApiClient apiClient = new ChatApiClient(fragment.globalBean.getServerUrl() + "/livechat/wizardhandler.ashx", new WizardResultCallback(this));
			apiClient.postChatStatus(fragment.globalBean.registration, email);
		}
	}
}
