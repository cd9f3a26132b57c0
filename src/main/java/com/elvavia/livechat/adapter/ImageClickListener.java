/*
 * Opens a full-image dialog for a loaded chat image, passing the decoded bitmap and its URL.
 */
package com.elvavia.livechat.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.elvavia.livechat.activity.chats.ChatsMainActivity;
import com.elvavia.livechat.widgets.ImageViewDialog;

final class ImageClickListener implements View.OnClickListener
{
	final ChatRecordAdapter owner;
	private Bitmap bitmap;
	private String imageUrl;
	
	public ImageClickListener(ChatRecordAdapter owner, Bitmap bitmap, String imageUrl)
	{
		this.owner = owner;
		this.bitmap = bitmap;
		this.imageUrl = imageUrl;
	}
	
	@Override
	public void onClick(View v)
	{
		long  clickTime; 
		
		// The last click time lives on the adapter, so it is shared by all image rows. It is
		// updated even when a tap is dropped, e.g. taps at 0, 500 and 1200 ms open only the first,
		// since each later gap is under 800.
		synchronized(owner.lock) 
		{
			clickTime = System.currentTimeMillis(); 
			long elapsedTime = clickTime - owner.lastClickTime; 
			
			owner.lastClickTime  = clickTime; 
			
			// ignore repeated clicks within 800 ms
			if (elapsedTime  > 800)
			{
				ImageViewDialog dialog = new ImageViewDialog(ChatsMainActivity.getInstance());
				dialog.setImageUrl(imageUrl);
				dialog.setBitmap(bitmap);
				dialog.show();
			}
		}
	}
}
