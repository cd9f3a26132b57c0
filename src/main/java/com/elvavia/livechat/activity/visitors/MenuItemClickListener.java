/*
 * Handles a choice in the long-press visitor menu: it maps the chosen item's id, 0 to 5, to an
 * action on owner.visitorId, then closes the menu.
 */
package com.elvavia.livechat.activity.visitors;

import android.view.View;
import android.widget.AdapterView;

import com.elvavia.livechat.adapter.items.CheckBoxItem;
import com.elvavia.livechat.net2.ValueHolder;

final class MenuItemClickListener implements AdapterView.OnItemClickListener
{
	final VisitorsItemLongClickListener owner;

	MenuItemClickListener(VisitorsItemLongClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Dispatches on the item's own id, not its position, so the same action runs whichever
		// items the menu holds. An id outside 0 to 5 only dismisses the menu.
		switch (((CheckBoxItem) owner.owner.menuItems.get(position)).getItemId())
		{
		case 0:
			VisitorsActivity.openVisitorInfo(owner.owner);
			break;
		case 1:
			VisitorsActivity.openVisitorHistory(owner.owner);
			break;
		case 2:
			owner.owner.chatManager.sendCancel(owner.owner.visitorId, new ValueHolder());
			break;
		case 3:
			// A visitor of type 12 gets sendBlock, any other type gets sendAccept. Both paths then
			// add a chat entry and join the chat.
			if (owner.owner.globalBean.findVisitor(owner.owner.visitorId).type == 12)
				owner.owner.chatManager.sendBlock(owner.owner.visitorId, new ValueHolder());
			else
				owner.owner.chatManager.sendAccept(owner.owner.visitorId, new ValueHolder());

			VisitorsActivity.addChatEntry(owner.owner, owner.owner.visitorId);
			VisitorsActivity.joinChat(owner.owner);
			break;
		case 4:
			// Same type-12 split: type 12 sends hold, others send mute, and no chat is joined.
			if(owner.owner.globalBean.findVisitor(owner.owner.visitorId).type == 12)
                owner.owner.chatManager.sendHold(owner.owner.visitorId, new ValueHolder());
			else
                owner.owner.chatManager.sendMute(owner.owner.visitorId, new ValueHolder());
			break;
		case 5:
			// Like accept, unhold is followed by adding a chat entry before joining the chat.
			owner.owner.chatManager.sendUnhold(owner.owner.visitorId, new ValueHolder());
			VisitorsActivity.addChatEntry(owner.owner, owner.owner.visitorId);
			VisitorsActivity.joinChat(owner.owner);
			break;
		}

		// Runs for every id, including ids that match no case.
		owner.owner.menu.dismiss();
	}
}
