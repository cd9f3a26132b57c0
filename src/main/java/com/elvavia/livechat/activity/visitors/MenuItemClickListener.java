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
		switch (((CheckBoxItem) owner.owner.menuItems.get(position)).getItemId())
		{
		case 0:
			VisitorsActivity.openVisitorInfo(owner.owner);
			break;
		case 1:
			VisitorsActivity.openVisitorHistory(owner.owner);
			break;
		case 2:
			owner.owner.chatManager.requestInvitation(owner.owner.visitorId, new ValueHolder());
			break;
		case 3:
			if (owner.owner.globalBean.findVisitor(owner.owner.visitorId).state == 12)
				owner.owner.chatManager.acceptChatRequest(owner.owner.visitorId, new ValueHolder());
			else
				owner.owner.chatManager.acceptChat(owner.owner.visitorId, new ValueHolder());

			VisitorsActivity.addChatSession(owner.owner, owner.owner.visitorId);
			VisitorsActivity.openChats(owner.owner);
			break;
		case 4:
			if(owner.owner.globalBean.findVisitor(owner.owner.visitorId).state == 12)
                owner.owner.chatManager.declineChatRequest(owner.owner.visitorId, new ValueHolder());
			else
                owner.owner.chatManager.declineChat(owner.owner.visitorId, new ValueHolder());
			break;
		case 5:
			owner.owner.chatManager.joinChat(owner.owner.visitorId, new ValueHolder());
			VisitorsActivity.addChatSession(owner.owner, owner.owner.visitorId);
			VisitorsActivity.openChats(owner.owner);
			break;
		}

		owner.owner.menu.dismiss();
	}
}
