/*
 * Receives an operator update carrying a code plan and posts a VisitorsDialogRunnable for that
 * visitor. Updates with a null plan are dropped before posting.
 */
package com.elvavia.livechat.activity.visitors;

import com.elvavia.livechat.data.ChatListenerAdapter;
import com.elvavia.livechat.model.CodePlan;

final class VisitorsCallback extends ChatListenerAdapter
{
	VisitorsCallback(VisitorsActivity owner)
	{
		this.owner = owner;
	}

	final VisitorsActivity owner;

	@Override
	public final void onOperatorUpdate(long visitorId, CodePlan data)
	{
		if (data != null)
			owner.handler.post(new VisitorsDialogRunnable(owner, visitorId, data));
	}
}
