/*
 * Binds the typing-indicator row. It builds an italic HTML line naming who is typing, their
 * current text and an inline icon, then renders it with Html.fromHtml, using TypingImageGetter to
 * resolve the image.
 */
package com.elvavia.livechat.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.items.ChatMessage;

final class TypingViewHolder extends ChatRecordViewHolder
{
	final ChatRecordAdapter owner;
	TextView contentView;
	/**
	 * Field initializers run before the constructor body, so owner is still unset here; the getter
	 * only stores this and reads owner later inside getDrawable.
	 */
	private Html.ImageGetter imageGetter = new TypingImageGetter(this);
	
	public TypingViewHolder(ChatRecordAdapter owner, View view)
	{
		this.owner = owner;
		contentView = (TextView)view.findViewById(R.id.chat_content);
	}
	
	@Override
	public void bind(ChatMessage item)
	{
		// Name and body are HTML-escaped before being embedded, so typed markup shows as text;
		// null becomes "null".
		String content = 
				         "<html><body>" + 
				         "<i>" + TextUtils.htmlEncode(String.valueOf(item.getName())) + " is typing: " +
				         TextUtils.htmlEncode(String.valueOf(item.getBody())) +
				         "<img src=\"icon_typing.png\" />" +
				         "</i>" +
				         "</body></html>"; 
		
		// The null tag handler means tags that Html.fromHtml does not know are left unhandled.
		contentView.setText(Html.fromHtml(content, imageGetter, null));
	}
	
}
