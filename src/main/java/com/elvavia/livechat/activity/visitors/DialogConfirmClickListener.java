/*
 * Handles the invite dialog's confirm button: it sends the visitor id and the current invite text
 * through sendRejectReason, tries to return to tab 0, then closes the dialog.
 */
package com.elvavia.livechat.activity.visitors;

import android.view.View;

import com.elvavia.livechat.net2.ValueHolder;

final class DialogConfirmClickListener implements View.OnClickListener
{
	DialogConfirmClickListener(VisitorsDialogRunnable owner)
	{
		this.owner = owner;
	}

	final VisitorsDialogRunnable owner;

	@Override
	public final void onClick(View v)
	{
		owner.owner.chatManager.sendRejectReason(owner.visitorId, owner.owner.inviteText, new ValueHolder());

		// An exception from the tab switch is swallowed, so the dialog below is still dismissed.
		try
		{
			VisitorsMainActivity.getInstance().switchTab(0);
		}
		catch (Exception e)
		{
		}

		owner.owner.inviteDialog.dismiss();
	}
}
