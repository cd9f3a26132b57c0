package com.elvavia.livechat.activity.visitors;

import android.view.View;

import java.util.Vector;

final class HistoryLoadedRunnable implements Runnable
{
	public HistoryLoadedRunnable(VisitorHistoryActivity owner, Vector history)
	{
		this.owner = owner;
		this.history = history;
	}

	final VisitorHistoryActivity owner;

	private Vector history;


	@Override
	public final void run()
	{
		owner.recordCache.put(owner.globalBean.currentVisitorId, history);
		owner.showHistory(history);

		owner.progressLayout.setVisibility(View.GONE);
	}
}
