package com.elvavia.livechat.activity.visitors;

import java.util.Vector;

import com.elvavia.livechat.data.ChatListenerAdapter;

final class HistoryCallback extends ChatListenerAdapter
{
	private HistoryCallback(VisitorHistoryActivity owner)
	{
		this.owner = owner;
	}

	HistoryCallback(VisitorHistoryActivity owner, byte unused)
	{
		this(owner);
	}

	final VisitorHistoryActivity owner;

	@Override
	public final void onHistoryLoaded(Vector records)
	{
		owner.handler.post(new HistoryLoadedRunnable(owner, records));
	}
}
