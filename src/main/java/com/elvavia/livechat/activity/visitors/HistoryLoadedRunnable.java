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
		// Cached under the visitor it was asked for; shown only if that visitor is still current.
		owner.recordCache.put(owner.requestedVisitorId, history);
		if (owner.requestedVisitorId == owner.globalBean.currentVisitorId)
			owner.updateRecords(history);

		// The spinner is hidden in both cases, even when the records belong to a visitor no longer
		// current.
		owner.progressLayout.setVisibility(View.GONE);
	}
}
