/*
 * Closes the history screen's popup menu, then switches to tab 1. An exception from the switch is
 * swallowed after the menu has already closed.
 */
package com.elvavia.livechat.activity.visitors;

import android.view.View;

final class HistoryDismissClickListener implements View.OnClickListener
{
	HistoryDismissClickListener(VisitorHistoryActivity owner)
	{
		this.owner = owner;
	}

	final VisitorHistoryActivity owner;

	@Override
	public final void onClick(View v)
	{
		owner.popupMenu.dismiss();

		try
		{
			VisitorsMainActivity.getInstance().switchTab(1);
		}
		catch (Exception e)
		{
		}
	}
}
