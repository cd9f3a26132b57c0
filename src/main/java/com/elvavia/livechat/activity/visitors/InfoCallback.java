package com.elvavia.livechat.activity.visitors;

import com.elvavia.livechat.data.ChatListenerAdapter;
import com.elvavia.livechat.model.VisitorInfo;

/**
 * Forwards session updates to the handler; a null visitor or another visitor's update is dropped.
 */
final class InfoCallback extends ChatListenerAdapter
{
	InfoCallback(VisitorInfoActivity owner)
	{
		this.owner = owner;
	}

	final VisitorInfoActivity owner;

	@Override
	public final void onSessionUpdate(VisitorInfo visitor)
	{
		// 136 is also sent by other screens; only this screen's visitor is shown.
		if (visitor != null && visitor.visitorId == owner.globalBean.currentVisitorId)
			owner.handler.post(new InfoUpdateRunnable(owner, visitor));
	}
}
