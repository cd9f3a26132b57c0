/*
 * Stores the tapped record's session id and type in the shared globalBean, then switches to tab 3,
 * the history record screen.
 */
package com.elvavia.livechat.activity.visitors;

import android.view.View;
import android.widget.AdapterView;

import com.elvavia.livechat.adapter.items.SessionRecord;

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
			// Both fields are written before the switch. A bad position or a non-SessionRecord
			// entry throws, which is caught, and the switch is skipped.
			owner.globalBean.historyRecordId = ((SessionRecord) owner.recordList.get(position)).getSessionId();
			owner.globalBean.historyRecordType = ((SessionRecord) owner.recordList.get(position)).getType();

			VisitorsMainActivity.getInstance().switchTab(3);
		}
		catch (Exception e)
		{
		}
	}
}
