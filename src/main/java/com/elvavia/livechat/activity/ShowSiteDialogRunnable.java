/*
 * Builds and shows the select site screen's confirm dialog, storing it on the activity first so
 * its cancel and confirm listeners can dismiss it through this runnable.
 */
package com.elvavia.livechat.activity;

import com.elvavia.livechat.widgets.CheckLoginDialogBuilder;

final class ShowSiteDialogRunnable implements Runnable {
	final SelectSiteCallback callback;
	ShowSiteDialogRunnable(final SelectSiteCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		this.callback.activity.confirmDialog = new CheckLoginDialogBuilder(this.callback.activity)
		.setCancelListener(new DialogCancelListener(this))
		.setConfirmListener(new DialogConfirmListener(this))
		.create();
        this.callback.activity.confirmDialog.show();
	}
}
