/*
 * Clears the install-code email field; it is posted to the activity's handler after a successful
 * send.
 */
package com.elvavia.livechat.activity.preference;

final class ClearEmailRunnable implements Runnable
{
	final InstallCodeWizardCallback callback;

	ClearEmailRunnable(InstallCodeWizardCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		callback.listener.activity.emailText.setText("");
	}
}
