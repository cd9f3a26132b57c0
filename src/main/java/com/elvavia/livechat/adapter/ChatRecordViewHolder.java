/*
 * Base row binder; bind does nothing unless a subclass overrides it.
 */
package com.elvavia.livechat.adapter;

import com.elvavia.livechat.adapter.items.ChatMessage;

class ChatRecordViewHolder
{
	public void bind(ChatMessage item)
	{
		
	}
}
