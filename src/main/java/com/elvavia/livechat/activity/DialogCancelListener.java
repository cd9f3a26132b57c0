/*
 * Closes the select site screen's confirm dialog without sending anything, reaching it through the
 * runnable that built it.
 */
package com.elvavia.livechat.activity;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
	final ShowSiteDialogRunnable wrapper;
	DialogCancelListener(final ShowSiteDialogRunnable wrapper) {
		this.wrapper = wrapper;
	}
	
	@Override
	public final void onClick(View v) {
		wrapper.callback.activity.confirmDialog.dismiss();
	}
}
