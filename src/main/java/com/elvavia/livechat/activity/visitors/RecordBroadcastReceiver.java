/*
 * Handles broadcasts asking the record screen to show a history record. Only operateId 3 is acted
 * on; a missing extra defaults to 0 and is ignored. The receiver shows the progress layout, then
 * serves the record from recordCache or requests it with sendTagChange.
 */
package com.elvavia.livechat.activity.visitors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elvavia.livechat.model.ChatRecord;
import com.elvavia.livechat.net2.ValueHolder;

final class RecordBroadcastReceiver extends BroadcastReceiver
{
	RecordBroadcastReceiver(VisitorHistoryRecordActivity owner)
	{
		this.owner = owner;
	}

	final VisitorHistoryRecordActivity owner;

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		int operateId = intent.getIntExtra("operateId", 0);
		if (operateId == 3)
		{
			owner.progressLayout.setVisibility(View.VISIBLE);

			// A missing historyId or sessionType defaults to -1.
			long historyId = intent.getLongExtra("historyId", -1L);
			int sessionType = intent.getIntExtra("sessionType", -1);

			// The cache is filled by RecordResultRunnable under record.id, so a hit skips the
			// request entirely.
			ChatRecord cachedRecord = (ChatRecord) owner.recordCache.get(historyId);

			if (cachedRecord != null)
				owner.showRecord(cachedRecord);
			else
				owner.chatManager.sendTagChange(historyId, sessionType, new ValueHolder());
		}
	}
}
