/*
 * Forwards a message notice (result code, message and record) to the record screen's handler as a
 * RecordResultRunnable, so it is handled on that handler's thread.
 */
package com.elvavia.livechat.activity.visitors;

import com.elvavia.livechat.data.ChatListenerAdapter;
import com.elvavia.livechat.model.ChatRecord;

final class RecordCallback extends ChatListenerAdapter
{
	RecordCallback(VisitorHistoryRecordActivity owner)
	{
		this.owner = owner;
	}

	final VisitorHistoryRecordActivity owner;

	@Override
	public final void onMessageNotice(int resultCode, String message, ChatRecord record)
	{
		owner.handler.post(new RecordResultRunnable(owner, resultCode, message, record));
	}
}
