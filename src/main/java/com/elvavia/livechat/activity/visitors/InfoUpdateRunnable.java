/*
 * Runs on the info screen's handler with a visitor update: it fills the screen through
 * showVisitorInfo, then hides the progress layout.
 */
package com.elvavia.livechat.activity.visitors;

import android.view.View;

import com.elvavia.livechat.model.VisitorInfo;

final class InfoUpdateRunnable implements Runnable
{
	public InfoUpdateRunnable(VisitorInfoActivity owner, VisitorInfo visitor)
	{
		this.owner = owner;
		this.visitor = visitor;
	}

	final VisitorInfoActivity owner;

	private VisitorInfo visitor;


	@Override
	public final void run()
	{
		// A failure while filling is only printed, so the progress layout is still hidden
		// afterwards.
		try
		{
			VisitorInfoActivity.showVisitorInfo(owner, visitor);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		owner.progressLayout.setVisibility(View.GONE);
	}
}
