/*
 * Receives loaded history records and posts a HistoryLoadedRunnable to the activity's handler, so
 * the records are applied on that handler's thread rather than the caller's.
 */
package com.elvavia.livechat.activity.visitors;

import java.util.Vector;

import com.elvavia.livechat.data.ChatListenerAdapter;

final class HistoryCallback extends ChatListenerAdapter
{
	HistoryCallback(VisitorHistoryActivity owner)
	{
		this.owner = owner;
	}

	final VisitorHistoryActivity owner;

	@Override
	public final void onHistoryLoaded(Vector records)
	{
		owner.handler.post(new HistoryLoadedRunnable(owner, records));
	}
}
