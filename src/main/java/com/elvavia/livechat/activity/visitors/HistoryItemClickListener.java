package com.elvavia.livechat.activity.visitors;

import android.view.View;
import android.widget.AdapterView;

import com.elvavia.livechat.adapter.items.HistoryItem;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener
{
	HistoryItemClickListener(VisitorHistoryActivity owner)
	{
		this.owner = owner;
	}

	final VisitorHistoryActivity owner;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			owner.globalBean.historyId = ((HistoryItem) owner.recordList.get(position)).getHistoryId();
			owner.globalBean.sessionType = ((HistoryItem) owner.recordList.get(position)).getSessionType();

			VisitorsMainActivity.getInstance().switchTab(3);
		}
		catch (Exception e)
		{
		}
	}
}
