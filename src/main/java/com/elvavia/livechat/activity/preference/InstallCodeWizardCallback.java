/*
 * Handles the outcome of the install-code request. It closes the sending dialog and posts a toast
 * through the activity's handler. On success it first posts a Runnable that clears the email
 * field.
 */
package com.elvavia.livechat.activity.preference;

import com.elvavia.livechat.R;
import com.elvavia.livechat.data.RegisterListener;
import com.elvavia.livechat.util.ToastTask;

final class InstallCodeWizardCallback extends RegisterListener
{
	final InstallCodeSendListener listener;

	InstallCodeWizardCallback(InstallCodeSendListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void onRegisterFailed(String message)
	{
		listener.activity.loadingDialog.dismiss();
		
		listener.activity.handler.post(new ToastTask(listener.activity, message));
	}

	@Override
	public final void onRegisterResult(boolean success, String message)
	{

		listener.activity.loadingDialog.dismiss();
		if (success)
		{
 
			// Posted before the success toast, so the field is cleared first.
			listener.activity.handler.post(new ClearEmailRunnable(this));
			
			
			listener.activity.handler.post(new ToastTask(listener.activity,
					R.string.install_code_success));
			
		}
		else
		{
			listener.activity.handler.post(new ToastTask(listener.activity, message));
		}
	}
}
