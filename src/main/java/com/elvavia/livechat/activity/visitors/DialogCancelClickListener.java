/*
 * Handles the invite dialog's cancel button: it closes the dialog held by the owning activity,
 * then sends the reset_btn_status action as a broadcast from that activity.
 */
package com.elvavia.livechat.activity.visitors;

import android.content.Intent;
import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener
{
	DialogCancelClickListener(VisitorsDialogRunnable owner)
	{
		this.owner = owner;
	}

	final VisitorsDialogRunnable owner;

	@Override
	public final void onClick(View v)
	{
		owner.owner.inviteDialog.dismiss();

		Intent resetIntent = new Intent("com.elvavia.livechat.visitorinfo.reset_btn_status");
		owner.owner.sendBroadcast(resetIntent);
	}
}
