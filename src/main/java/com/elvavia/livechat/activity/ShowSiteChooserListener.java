/*
 * Builds a fresh status dialog from the login screen's statusList on each tap and shows it;
 * picking a row goes to SiteChosenListener.
 */
package com.elvavia.livechat.activity;

import android.view.View;

import com.elvavia.livechat.R;
import com.elvavia.livechat.widgets.StatusDialogBuilder;

final class ShowSiteChooserListener implements View.OnClickListener {
	final LoginActivity activity;
	ShowSiteChooserListener(final LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// Stored on the activity so the item listener can dismiss it.
		this.activity.statusDialog = new StatusDialogBuilder(this.activity)
				.setTitle(this.activity.getResources().getString(R.string.login_status_txt))
				.setItems(this.activity.statusList, new SiteChosenListener(this))
				.create();
		this.activity.statusDialog.show();
	}
}
