/*
 * Handles a tap on a visitor row: it records the visitor id and its globalBean entry on the
 * activity, then picks an action from the row's state.
 */
package com.elvavia.livechat.activity.visitors;

import android.view.View;
import android.widget.AdapterView;

import com.elvavia.livechat.adapter.items.Visitor;
import com.elvavia.livechat.net2.ValueHolder;

final class VisitorsItemClickListener implements AdapterView.OnItemClickListener
{
	VisitorsItemClickListener(VisitorsActivity owner)
	{
		this.owner = owner;
	}

	final VisitorsActivity owner;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		owner.visitorId = ((Visitor) owner.visitors.get(position)).getVisitorId();
		owner.selectedVisitor = owner.globalBean.findVisitor(owner.visitorId);

		final int state = ((Visitor) owner.visitors.get(position)).getState();

		switch (state)
		{
		case 12:
			// A state-12 row assigned to the current agent joins the chat directly; otherwise
			// control falls into the state 0 case.
			if (owner.isAssignedToCurrentAgent(((Visitor) owner.visitors.get(position)).getVisitorId()))
			{
			    VisitorsActivity.joinChat(owner);
			    break;
			}
			// without a chat session, handled like state 0
		case 0:
			if (owner.canAccessVisitor(((Visitor) owner.visitors.get(position)).getVisitorId()))
			{
				// State is 12 here only by falling through. For example, an accessible, unassigned
				// state-12 row gets sendBlock and a state-0 row gets sendAccept; both then add a
				// chat entry and join.
				if (state == 12)
					owner.chatManager.sendBlock(owner.visitorId, new ValueHolder());
				else
					owner.chatManager.sendAccept(owner.visitorId, new ValueHolder());

				VisitorsActivity.addChatEntry(owner, owner.visitorId);
				VisitorsActivity.joinChat(owner);
			}
			else
				VisitorsActivity.openVisitorInfo(owner);
			break;
		// States 1 and 2 join the chat when the visitor is assigned to this agent, and open the
		// info screen otherwise.
		case 1:
		case 2:
			if (owner.isAssignedToCurrentAgent(((Visitor) owner.visitors.get(position)).getVisitorId()))
			{
				VisitorsActivity.joinChat(owner);
				break;
			}
			VisitorsActivity.openVisitorInfo(owner);
			break;
		// State 11 ignores taps; every other state not listed opens the info screen.
		case 11:
			break;
		default:
			VisitorsActivity.openVisitorInfo(owner);
			break;
		}
	}
}
