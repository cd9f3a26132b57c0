/*
 * Opens the history screen's popup: it runs showMoreMenu on the owner first, then shows
 * owner.popupMenu.
 */
package com.elvavia.livechat.activity.visitors;

import android.view.View;

final class HistoryMenuClickListener implements View.OnClickListener
{
	HistoryMenuClickListener(VisitorHistoryActivity owner)
	{
		this.owner = owner;
	}

	final VisitorHistoryActivity owner;

	@Override
	public final void onClick(View v)
	{
		VisitorHistoryActivity.showMoreMenu(owner);

		owner.popupMenu.show();
	}
}
