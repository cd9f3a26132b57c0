/*
 * Shows the invite dialog for a visitor, built from a code plan, on the visitors screen's handler.
 * The dialog's three listeners hold this runnable, reading visitorId from it and reaching the
 * activity through its owner.
 */
package com.elvavia.livechat.activity.visitors;

import com.elvavia.livechat.model.CodePlan;
import com.elvavia.livechat.widgets.InviteDialogBuilder;

final class VisitorsDialogRunnable implements Runnable
{
	public VisitorsDialogRunnable(VisitorsActivity owner, long visitorId, CodePlan codePlan)
	{
		this.owner = owner;

		this.codePlan = codePlan;
		this.visitorId = visitorId;
	}

	final VisitorsActivity owner;
	long visitorId;

	private CodePlan codePlan;

	@Override
	public final void run()
	{
		// Only one dialog is shown at a time: while one is showing, this update is dropped rather
		// than replacing it.
		if (owner.inviteDialog == null || !owner.inviteDialog.isShowing())
		{
			// inviteText starts as the plan description; DialogTextWatcher overwrites it on each
			// edit, and the confirm button sends it.
			owner.inviteText = codePlan.description;
			owner.inviteDialog = new InviteDialogBuilder(owner.getParent()).setContent(codePlan.description, new DialogTextWatcher(this)).setConfirmListener(new DialogConfirmClickListener(this)).setCancelListener(new DialogCancelClickListener(this)).create();
			owner.inviteDialog.show();
		}
	}
}
