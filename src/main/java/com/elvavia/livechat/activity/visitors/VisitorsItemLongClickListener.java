/*
 * Handles a long press on a visitor row. It fills owner.menuItems through one of the
 * VisitorsActivity menu methods, chosen by the row's state, then builds and shows a cancelable
 * operate dialog whose choices go to MenuItemClickListener.
 */
package com.elvavia.livechat.activity.visitors;

import android.view.View;
import android.widget.AdapterView;

import com.elvavia.livechat.adapter.items.Visitor;
import com.elvavia.livechat.widgets.VisitorOperateDialogBuilder;

final class VisitorsItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	VisitorsItemLongClickListener(VisitorsActivity owner)
	{
		this.owner = owner;
	}

	final VisitorsActivity owner;

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long id)
	{
		// Set before the menu is built because MenuItemClickListener acts on owner.visitorId. It
		// is also set when state 11 shows no menu.
		owner.visitorId = ((Visitor) owner.visitors.get(position)).getVisitorId();

		int state = ((Visitor) owner.visitors.get(position)).getState();
		// state 11 gets no menu
		if (state != 11)
		{
			switch (state)
			{
			case 12:
				if (owner.isAssignedToCurrentAgent(owner.visitorId))
				{
					VisitorsActivity.showChatMenu(owner, ((Visitor) owner.visitors.get(position)).getVisitorId());
					break;
				}
				// without a chat session, handled like state 0
			case 0:
				// Reached for state 0 or for an unassigned state 12: accessible visitors get the
				// waiting menu, others the visitor menu with false.
				if (owner.canAccessVisitor(((Visitor) owner.visitors.get(position)).getVisitorId()))
					VisitorsActivity.showWaitingMenu(owner);
				else
					VisitorsActivity.showVisitorMenu(owner, false);
				break;
			case 1:
			case 2:
				VisitorsActivity.showChatMenu(owner, ((Visitor) owner.visitors.get(position)).getVisitorId());
				break;
			case 3:
			case 4:
			case 5:
			case 11:
				VisitorsActivity.showVisitorMenu(owner, false);
				break;
			// States 6 to 10 get the visitor menu with true, while states 3 to 5 get it with
			// false.
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				VisitorsActivity.showVisitorMenu(owner, true);
				break;
			// Unlisted states leave menuItems untouched, so the dialog still opens with whatever
			// menuItems already holds.
			default:
				break;
			}

			owner.menu = new VisitorOperateDialogBuilder(owner.getParent()).setItems(owner.menuItems, new MenuItemClickListener(this)).create();
			owner.menu.setCancelable(true);
			owner.menu.show();
		}

		// Returns true in every case, which consumes the long press so the normal item click does
		// not also fire.
		return true;
	}
}
