package com.elvavia.livechat.activity.visitors;

import android.view.View;

import com.elvavia.livechat.activity.MainActivity;
import com.elvavia.livechat.activity.chats.ChatsMainActivity;
import com.elvavia.livechat.model.ChatSession;
import com.elvavia.livechat.net2.ValueHolder;

final class InfoConfirmClickListener implements View.OnClickListener
{
	InfoConfirmClickListener(VisitorInfoActivity owner)
	{
		this.owner = owner;
	}

	final VisitorInfoActivity owner;

	@Override
	public final void onClick(View v)
	{
		owner.operateButton.setEnabled(false);

		switch (owner.operateState)
		{
		case 1:
			owner.chatManager.sendUnhold(owner.globalBean.currentSiteId, new ValueHolder());

			owner.globalBean.currentChatId = owner.globalBean.currentSiteId;

			ChatSession session = owner.globalBean.findOnlineOperatorById(owner.globalBean.currentSiteId);
			if (session == null)
				owner.globalBean.onlineOperators.add(new ChatSession(owner.globalBean.currentSiteId, owner.titleText.getText().toString(), 1));
			else
				session.reset();

			VisitorInfoActivity.requestReload(owner);

			try
			{
				VisitorsMainActivity.getInstance().switchTab(0);
				MainActivity.getInstance().selectTab(1);
				ChatsMainActivity.getInstance().setChatMainTab(1);
			}
			catch (Exception e)
			{
			}
			break;
		case 2:
			VisitorInfoActivity.requestReload(owner);

			owner.chatManager.sendCancel(owner.globalBean.currentSiteId, new ValueHolder());
			break;
		}
	}
}
