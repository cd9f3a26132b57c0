/*
 * Binds a text-message row with time, sender name and body, and makes the body long-clickable so
 * TextLongClickListener can offer to copy it.
 */
package com.elvavia.livechat.adapter;

import android.view.View;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.items.ChatMessage;

final class ChatTextViewHolder extends ChatRecordViewHolder
{
	/**
	 * Kept so the long-click listener can reach the adapter's shared copy text, dialog and
	 * context.
	 */
	final ChatRecordAdapter owner;
	
	TextView dateView;
	TextView nameView;
	
	TextView contentView;
	
	public ChatTextViewHolder(ChatRecordAdapter owner, View view)
	{
		this.owner = owner;
		
		dateView = (TextView)view.findViewById(R.id.chat_text_date);
		nameView = (TextView)view.findViewById(R.id.chat_text_name);
		contentView = (TextView)view.findViewById(R.id.chat_text_content);
		
		contentView.setLongClickable(true);
		contentView.setOnLongClickListener(new TextLongClickListener(this));
	}
	
	@Override
	public void bind(ChatMessage item)
	{
		dateView.setText(" " + item.getTime() + " ");
		nameView.setText(item.getName());
		contentView.setText(item.getBody());
	}
}
