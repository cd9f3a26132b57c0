package com.elvavia.livechat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.items.ChatMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Row holder for image messages; remembers the last URL so rebinding the same message does not
 * restart loading.
 */
final class ChatImageViewHolder extends ChatRecordViewHolder
{
	final ChatRecordAdapter owner;
	
	TextView dateView;
	TextView nameView;
	
	ImageView imageView;
	ProgressBar progressBar;
	
	String imageUrl;
	
	public ChatImageViewHolder(ChatRecordAdapter owner, View view)
	{
		this.owner = owner;
		
		dateView = (TextView)view.findViewById(R.id.chat_text_date);
		nameView = (TextView)view.findViewById(R.id.chat_text_name);

		imageView = (ImageView)view.findViewById(R.id.chat_image);
		progressBar = (ProgressBar)view.findViewById(R.id.progressbar);
	}
	
	@Override
	public void bind(ChatMessage item)
	{
        dateView.setText(" " + item.getTime() + " ");
        nameView.setText(item.getName());
        
        // This is a reference comparison, not equals, so an equal but distinct string still
        // reloads; a null note clears the previous image.
        if(imageUrl != item.getNote())
        {
        	imageUrl = item.getNote();
        	
        	imageView.setImageResource(R.drawable.image_holder);
        	// The click listener is cleared until the new load completes, so taps never open the
        	// previous row's image.
        	imageView.setOnClickListener(null);
        	// type 3001, or an image not uploaded yet, only shows the progress bar
        	if(item.getType() != 3001 && imageUrl != null)
        	{
            	// The size limits are appended with "&", so the note URL must already carry a
            	// query string.
            	ImageLoader.getInstance().displayImage(imageUrl + "&maxWidth=300&maxHeight=300", 
                		                               imageView, owner.imageOptions, new ImageLoadingCallback(this));
        	}
        	else
        	{
        		progressBar.setVisibility(View.VISIBLE);
        	}
        }
	}
}
