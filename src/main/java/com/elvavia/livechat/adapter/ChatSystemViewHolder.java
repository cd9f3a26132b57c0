/*
 * Binds a system-message row by showing only the message body, with no time or sender; the adapter
 * argument is not kept.
 */
package com.elvavia.livechat.adapter;

import android.view.View;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.items.ChatMessage;

final class ChatSystemViewHolder extends ChatRecordViewHolder
{
	TextView systemText;
	
	public ChatSystemViewHolder(ChatRecordAdapter owner, View view)
	{
		systemText = (TextView)view.findViewById(R.id.chat_system_txt);
	}
	
	@Override
	public void bind(ChatMessage item)
	{
		systemText.setText(item.getBody());
	}
}
