/*
 * Applies a record result on the record screen's handler thread. Code 0 caches the record by its
 * id and shows it. Any other code hides the progress layout and shows the message as a short
 * toast.
 */
package com.elvavia.livechat.activity.visitors;

import android.view.View;
import android.widget.Toast;

import com.elvavia.livechat.model.ChatRecord;

final class RecordResultRunnable implements Runnable
{
	public RecordResultRunnable(VisitorHistoryRecordActivity owner, int resultCode, String message, ChatRecord record)
	{
		this.owner = owner;

		this.record = record;
		this.resultCode = resultCode;
		this.message = message;
	}

	final VisitorHistoryRecordActivity owner;

	private ChatRecord record;
	private int resultCode;
	private String message;


	@Override
	public final void run()
	{
		// 0 means the record was loaded successfully
		if (resultCode == 0)
		{
			// Caching by record.id lets RecordBroadcastReceiver serve a later request with a
			// matching historyId without asking again.
			owner.recordCache.put(record.id, record);
			owner.showRecord(record);
		}
		else
		{
			owner.progressLayout.setVisibility(View.GONE);
			Toast.makeText(owner, message, Toast.LENGTH_SHORT).show();
		}
	}
}
