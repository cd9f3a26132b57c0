/*
 * Receives login events for the select site screen. A message event dismisses the loading dialog,
 * stores the text and result, and posts a follow-up to the screen's handler chosen by type. A
 * successful event opens the main screen and then, depending on the result and state, the password
 * change or probation screen on top of it.
 */
package com.elvavia.livechat.activity;

import android.content.Intent;

import com.elvavia.livechat.data.ChatListenerAdapter;
import com.elvavia.livechat.model.ChatState;
import com.elvavia.livechat.model.LoginResult;
import com.elvavia.livechat.model.LoginStatus;
import com.elvavia.livechat.util.ToastTask;

final class SelectSiteCallback extends ChatListenerAdapter {
	final SelectSiteActivity activity;
	SelectSiteCallback(final SelectSiteActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Result of the latest message event.
	 */
	LoginResult lastResult;

	@Override
	public final void onMessageEvent(int type, String message, LoginResult result) {
		this.activity.loadingDialog.dismiss();

		this.activity.message = message;
		this.lastResult = result;
        // 1007 builds the confirm dialog, 1031 and 3124 post other tasks, and any other type shows
        // the message as a toast.
        switch (type) {
		case 1007:
			this.activity.handler.post(new ShowSiteDialogRunnable(this));
			break;
		case 1031:
			this.activity.handler.post(new ShowSiteDialogTask(this));
			break;
		case 3124:
			this.activity.handler.post(new SiteListDismissTask(this));
			break;
		default:
			this.activity.handler.post(new ToastTask(this.activity, message));
			break;
		}
	}
	
	@Override
	public final void onEventWithOptions(LoginResult result, ChatState state) {
		this.activity.loadingDialog.dismiss();
		// Set before switching screens; WelcomeActicity checks app.loggedIn on its next resume.
		this.activity.app.loggedIn = true;
		Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();

		if (result.status == LoginStatus.enumOperatorPasswordWillExpired || result.status == LoginStatus.enumOperatorPasswordWillExpiredAndSHowVCode) {
			this.activity.openChangePassword(false);
		}
		if (!state.enabled){
			// Example: position 2 opens probation with days 2; position 3 or more opens nothing.
			if (state.position < 3){
				Intent probationIntent = new Intent(this.activity, ProbationActivity.class);
				probationIntent.putExtra("days", state.position);
		        this.activity.startActivity(probationIntent);
			}
		}
	}
	
}
