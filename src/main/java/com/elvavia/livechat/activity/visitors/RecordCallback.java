package com.elvavia.livechat.activity.visitors;

import com.elvavia.livechat.data.ChatListenerAdapter;
import com.elvavia.livechat.model.ChatRecord;

final class RecordCallback extends ChatListenerAdapter
{
	private RecordCallback(VisitorHistoryRecordActivity owner)
	{
		this.owner = owner;
	}

	RecordCallback(VisitorHistoryRecordActivity owner, byte unused)
	{
		this(owner);
	}

	final VisitorHistoryRecordActivity owner;

	@Override
	public final void onMessageNotice(int resultCode, String message, ChatRecord record)
	{
		owner.handler.post(new RecordResultRunnable(owner, resultCode, message, record));
	}
}
