/*
 * Reacts to the image loader's events for one image row. It toggles the row's progress bar and,
 * once a bitmap arrives, attaches the click listener that opens the full image.
 */
package com.elvavia.livechat.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.elvavia.livechat.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ImageLoadingCallback implements ImageLoadingListener
{
	ChatImageViewHolder owner;
	
	ImageLoadingCallback(ChatImageViewHolder owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
	    owner.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) 
	{
		// The listener only exists after a successful load, so failed or cancelled images stay
		// unclickable, as bind cleared the previous listener.
		owner.imageView.setOnClickListener(new ImageClickListener(owner.owner, bitmap, owner.imageUrl));
		owner.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) 
	{
	    owner.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) 
	{
	    // The placeholder is reset at start so a recycled view does not show an older picture
	    // while loading.
	    owner.imageView.setImageResource(R.drawable.image_holder);
	    owner.progressBar.setVisibility(View.VISIBLE);
	}
}
