/*
 * Back button of the visitor info screen: it calls requestReload on the owner, then switches to
 * tab 0 and ignores exceptions from the switch.
 */
package com.elvavia.livechat.activity.visitors;

import android.view.View;

final class InfoBackClickListener implements View.OnClickListener
{
	InfoBackClickListener(VisitorInfoActivity owner)
	{
		this.owner = owner;
	}

	final VisitorInfoActivity owner;

	@Override
	public final void onClick(View v)
	{
		VisitorInfoActivity.requestReload(owner);

		try
		{
			VisitorsMainActivity.getInstance().switchTab(0);
		}
		catch (Exception e)
		{
		}
	}
}
