/*
 * Operate button of the visitor info screen, acting on operateState. State 1 sends unhold for the
 * current visitor, makes it the current chat, ensures a chat session exists and moves to the chats
 * screen. State 2 requests a reload and sends cancel.
 */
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
		// Disabled before any request goes out; InfoEnableReceiver turns it back on when its
		// broadcast arrives. Any other operateState leaves it disabled, because the switch has no
		// default.
		owner.operateButton.setEnabled(false);

		switch (owner.operateState)
		{
		case 1:
			owner.chatManager.sendUnhold(owner.globalBean.currentVisitorId, new ValueHolder());

			owner.globalBean.currentChatId = owner.globalBean.currentVisitorId;

			// An existing session is reset and reused; otherwise a new one is added, titled from
			// the screen's title text.
			ChatSession session = owner.globalBean.findChatSession(owner.globalBean.currentVisitorId);
			if (session == null)
				owner.globalBean.chatSessions.add(new ChatSession(owner.globalBean.currentVisitorId, owner.titleText.getText().toString(), 1));
			else
				session.reset();

			VisitorInfoActivity.requestReload(owner);

			// The three screens are switched in turn, and if one throws, the rest are skipped
			// silently.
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

			owner.chatManager.sendCancel(owner.globalBean.currentVisitorId, new ValueHolder());
			break;
		}
	}
}
