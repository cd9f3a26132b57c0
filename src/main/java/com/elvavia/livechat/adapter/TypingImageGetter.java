/*
 * Supplies the typing icon for any img tag in the typing line, whatever its source name. Bounds
 * are set to the icon's own size so the inline image gets a drawing area.
 */
package com.elvavia.livechat.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.elvavia.livechat.R;

final class TypingImageGetter implements Html.ImageGetter
{
	TypingViewHolder owner;
	
	TypingImageGetter(TypingViewHolder owner)
	{
		this.owner = owner;
	}
	
	@Override
	public Drawable getDrawable(String source)
	{
		Drawable drawable = null;
		
    	drawable = owner.owner.context.getResources().getDrawable(R.drawable.icon_typing);
    	drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    	
    	return drawable;
	}
}
