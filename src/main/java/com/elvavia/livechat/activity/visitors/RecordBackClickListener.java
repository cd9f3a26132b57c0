/*
 * Back button of the history record screen: it switches to tab 2 and ignores any exception the
 * switch throws.
 */
package com.elvavia.livechat.activity.visitors;

import android.view.View;

final class RecordBackClickListener implements View.OnClickListener
{
	RecordBackClickListener(VisitorHistoryRecordActivity owner)
	{
		this.owner = owner;
	}

	final VisitorHistoryRecordActivity owner;

	@Override
	public final void onClick(View v)
	{
		try
		{
			VisitorsMainActivity.getInstance().switchTab(2);
		}
		catch (Exception e)
		{
		}
	}
}
