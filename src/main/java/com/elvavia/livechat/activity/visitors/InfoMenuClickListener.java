/*
 * Opens the info screen's popup: it calls showMoreMenu on the owner, then shows owner.popupMenu.
 */
package com.elvavia.livechat.activity.visitors;

import android.view.View;

final class InfoMenuClickListener implements View.OnClickListener
{
	InfoMenuClickListener(VisitorInfoActivity owner)
	{
		this.owner = owner;
	}

	final VisitorInfoActivity owner;

	@Override
	public final void onClick(View v)
	{
		VisitorInfoActivity.showMoreMenu(owner);

		owner.popupMenu.show();
	}
}
