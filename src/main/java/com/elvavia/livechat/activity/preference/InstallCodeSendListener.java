package com.elvavia.livechat.activity.preference;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.elvavia.livechat.R;
import com.elvavia.livechat.data.ChatApiClient;
import com.elvavia.livechat.model.AppSettings;
import com.elvavia.livechat.model.InstallCodeRequest;
import com.elvavia.livechat.util.EmailValidator;

final class InstallCodeSendListener implements OnClickListener
{
	final InstallCodeActivity activity;

	InstallCodeSendListener(InstallCodeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		try
		{
			String email = activity.emailText.getText().toString()
					.trim();

			activity.hideKeyboard();
			// Empty input and badly formed addresses are rejected with separate messages before
			// any request is sent.
			if (email.equals(""))
			{
				Toast.makeText(activity, R.string.login_email_null_alert,
						Toast.LENGTH_LONG).show();
				return;
			}
			else if (!EmailValidator.isValid(email))
			{
				Toast.makeText(activity, R.string.login_illegal_email,
						Toast.LENGTH_LONG).show();
				return;
			}
			// The dialog is dismissed in either callback of InstallCodeWizardCallback.
			activity.loadingDialog.show();
			ChatApiClient client = new ChatApiClient(
					activity.globalBean.getServerUrl()
							+ "/livechat/wizardhandler.ashx",
					new InstallCodeWizardCallback(this));
			AppSettings setting = activity.dataManager
					.getSettings();
			// The last request field is an empty string; the email goes as a separate argument.
			// The password is the login one kept in preferences ("pswd", empty unless it was saved).
			client.postChatStatus(new InstallCodeRequest(activity.dataManager
					.getOperatorInfo().siteId, setting.operatorName,
					activity.getSharedPreferences("live_chat_share", Context.MODE_PRIVATE).getString("pswd", ""), ""), email);

		}
		catch (Exception e)
		{
			// a request that could not be made ends as a failed one: dialog closed, reason shown
			new InstallCodeWizardCallback(this).onRegisterFailed(e.toString());
		}
	}
}
