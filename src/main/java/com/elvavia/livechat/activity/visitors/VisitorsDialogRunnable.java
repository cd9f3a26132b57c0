package com.elvavia.livechat.activity.visitors;

import com.elvavia.livechat.model.CodePlan;
import com.elvavia.livechat.widgets.InviteDialogBuilder;

final class VisitorsDialogRunnable implements Runnable
{
	public VisitorsDialogRunnable(VisitorsActivity owner, long visitorId, CodePlan item)
	{
		this.owner = owner;

		this.visitorItem = item;
		this.visitorId = visitorId;
	}

	final VisitorsActivity owner;
	long visitorId;

	private CodePlan visitorItem;

	@Override
	public final void run()
	{
		if (owner.loadingDialog == null || !owner.loadingDialog.isShowing())
		{
			owner.filterText = visitorItem.description;
			owner.loadingDialog = new InviteDialogBuilder(owner.getParent()).setContent(visitorItem.description, new DialogTextWatcher(this)).setConfirmListener(new DialogConfirmClickListener(this)).setCancelListener(new DialogCancelClickListener(this)).create();
			owner.loadingDialog.show();
		}
	}
}
