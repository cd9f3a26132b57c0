/*
 * Back button of the history screen: it switches the visitors tab host to tab 0 and ignores any
 * exception the switch throws.
 */
package com.elvavia.livechat.activity.visitors;

import android.view.View;

final class HistoryBackClickListener implements View.OnClickListener
{
	HistoryBackClickListener(VisitorHistoryActivity owner)
	{
		this.owner = owner;
	}

	final VisitorHistoryActivity owner;

	@Override
	public final void onClick(View v)
	{
		try
		{
			VisitorsMainActivity.getInstance().switchTab(0);
		}
		catch (Exception e)
		{
		}
	}
}
