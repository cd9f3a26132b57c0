/*
 * Reports the outcome of the email submission from SendClickListener as a toast posted through the
 * fragment's handler. A true result shows the success message, a false result shows the server's
 * error text, and a failed request shows its message.
 */
package com.elvavia.livechat.activity.regisiter;

import com.elvavia.livechat.R;
import com.elvavia.livechat.data.RegisterListener;
import com.elvavia.livechat.util.ToastTask;

final class WizardResultCallback extends RegisterListener {

	WizardResultCallback(SendClickListener listener) {
		this.sendListener = listener;
	}

	final SendClickListener sendListener;

	@Override
	public final void onRegisterFailed(String message) {
		sendListener.fragment.handler.post(new ToastTask(sendListener.fragment.getActivity(), message));
	}

	@Override
	public final void onRegisterResult(boolean result, String error) {
		if (result) {
			sendListener.fragment.handler.post(new ToastTask(sendListener.fragment.getActivity(), R.string.install_code_success));
		} else {
			sendListener.fragment.handler.post(new ToastTask(sendListener.fragment.getActivity(), error));
		}
	}
}
