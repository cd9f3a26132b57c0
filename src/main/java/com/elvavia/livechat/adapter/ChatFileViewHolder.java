/*
 * Binds a file-message row by showing the time and the sender, and rendering the file as a
 * tappable link whose target is the message note and whose label is its body.
 */
package com.elvavia.livechat.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.items.ChatMessage;

final class ChatFileViewHolder extends ChatRecordViewHolder
{
	TextView dateView;
	TextView nameView;
	
	TextView fileView;
	
	public ChatFileViewHolder(ChatRecordAdapter owner, View view)
	{
		dateView = (TextView)view.findViewById(R.id.chat_text_date);
		nameView = (TextView)view.findViewById(R.id.chat_text_name);
		fileView = (TextView)view.findViewById(R.id.chat_text_file);
	}
	
	@Override
	public void bind(ChatMessage item)
	{
		dateView.setText(" " + item.getTime() + " ");
		nameView.setText(item.getName());
		// Both parts are HTML-escaped first, so quotes or angle brackets in the note stay inside
		// the href value; a null note or body becomes the text "null".
		String url = "<a href=\"" + TextUtils.htmlEncode(String.valueOf(item.getNote())) + "\">" +
				TextUtils.htmlEncode(String.valueOf(item.getBody())) + "</a>";
		fileView.setText(Html.fromHtml(url));
		// Without LinkMovementMethod the link span would show but not react to taps.
		fileView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
