/*
 * Opens the code plan preview page. It builds a URL from the server base, a fixed codePlanId of 0
 * and the operator's siteId (for example siteId 7 ends in codePlanId=0&siteId=7), and starts it
 * with an ACTION_VIEW intent.
 */
package com.elvavia.livechat.activity.visitors;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PlanPreviewClickListener implements View.OnClickListener
{
	PlanPreviewClickListener(VisitorsActivity owner)
	{
		this.owner = owner;
	}

	final VisitorsActivity owner;

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent();

		intent.setAction(Intent.ACTION_VIEW);

		Uri uri = Uri.parse(owner.globalBean.getServerUrl() + "/LiveChatFunc/PlanPreviewForMobile.aspx?codePlanId=0&siteId=" + owner.chatManager.getOperatorInfo().siteId);
		intent.setData(uri);

		owner.startActivity(intent);
	}
}
