/*
 * Confirms the site dialog: it closes it, shows the loading dialog and calls sendOperatorInvite
 * with the screen's site id, email and password, two empty strings, and the app's status and
 * version.
 */
package com.elvavia.livechat.activity;

import android.view.View;

import com.elvavia.livechat.net2.ValueHolder;

final class DialogConfirmListener implements View.OnClickListener {
	final ShowSiteDialogRunnable wrapper;
	DialogConfirmListener(final ShowSiteDialogRunnable wrapper) {
		this.wrapper = wrapper;
	}
	
	@Override
	public final void onClick(View v) {
		wrapper.callback.activity.confirmDialog.dismiss();
        wrapper.callback.activity.loadingDialog.show();
        wrapper.callback.activity.sessionManager.sendOperatorInvite(wrapper.callback.activity.siteId, wrapper.callback.activity.email, wrapper.callback.activity.password, "", "", wrapper.callback.activity.app.status, wrapper.callback.activity.app.version, new ValueHolder());
	}
}
