/*
 * Closes the info screen's popup menu, requests a reload of the owner, then switches to tab 2 and
 * ignores any exception from the switch.
 */
package com.elvavia.livechat.activity.visitors;

import android.view.View;

final class InfoDismissClickListener implements View.OnClickListener
{
	InfoDismissClickListener(VisitorInfoActivity owner)
	{
		this.owner = owner;
	}

	final VisitorInfoActivity owner;

	@Override
	public final void onClick(View v)
	{
		owner.popupMenu.dismiss();
		VisitorInfoActivity.requestReload(owner);

		try
		{
			VisitorsMainActivity.getInstance().switchTab(2);
		}
		catch (Exception e)
		{
		}
	}
}
