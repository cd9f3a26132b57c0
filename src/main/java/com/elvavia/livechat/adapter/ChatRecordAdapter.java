package com.elvavia.livechat.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.items.ChatMessage;
import com.elvavia.livechat.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Chat transcript adapter; each message type picks its own layout and view holder, and recycled
 * rows are reused only within one view type.
 */
public final class ChatRecordAdapter extends BaseAdapter
{
	private List items;
	
	/**
	 * Shared state for the copy dialog and the image click debounce, read by the holder listeners
	 * through their owner chains.
	 */
	String copiedText = "";
	AlertDialog copyDialog;
	
	long lastClickTime = 0;
	Object lock = new Object();
	
	Context context;
	
	DisplayImageOptions imageOptions;
	
    public ChatRecordAdapter(Context context, List items)
    {
    	this.context = context;
        this.items = items;
        
        // Built once and shared by every image row; placeholders show while loading and on failure
        // or empty URL.
        imageOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.image_holder)
        .showImageOnFail(R.drawable.image_failed)
        .showImageForEmptyUri(R.drawable.image_failed)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .resetViewBeforeLoading(true)
		.build();
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int position)
    {
        return items.get(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    /**
     * Types must stay in 0..7 after mapping, since getViewTypeCount returns 8; example: 3001
     * becomes 3, so it recycles with operator image rows and uses the same holder class.
     */
    public final int getItemViewType(int position)
    {
    	// type 3001 shares the view type of type 3
    	return ((ChatMessage)items.get(position)).getType() == 3001 ?
    			3 : ((ChatMessage)items.get(position)).getType();
    }
    
    public final int getViewTypeCount()
    {
    	return 8;
    }
    
    public final View getView(int position, View convertView, ViewGroup parent)
    {
    	ChatRecordViewHolder holder = null;
        if (convertView == null) 
        {
        	// Uses the raw type, not getItemViewType, so 3001 reaches its own case; both cases
        	// produce a ChatImageViewHolder anyway.
        	int type = ((ChatMessage)items.get(position)).getType();
        	Logger.debug("chat window", "create view :" + type);
        	switch(type)
        	{
        	case 0:
        		convertView = LayoutInflater.from(context).inflate(R.layout.chat_record_item_system, null);
            	// Types 2 and 5 share the visitor file layout; 3 and 3001 share the operator
            	// image layout.
            	holder = new ChatSystemViewHolder(this, convertView);
        		break;
        	case 1:
            	convertView = LayoutInflater.from(context).inflate(R.layout.chat_record_item_operator_text, null);
            	holder = new ChatTextViewHolder(this, convertView);
        		break;
        	case 2:
        		convertView = LayoutInflater.from(context).inflate(R.layout.chat_record_item_visitor_file, null);
        		holder = new ChatFileViewHolder(this, convertView);
        		break;
        	case 5:
        		convertView = LayoutInflater.from(context).inflate(R.layout.chat_record_item_visitor_file, null);
        		holder = new ChatFileViewHolder(this, convertView);
        		break;
        	case 3:
        		convertView = LayoutInflater.from(context).inflate(R.layout.chat_record_item_operator_image, null);
        		holder = new ChatImageViewHolder(this, convertView);
        		break;
        	case 3001:
        		convertView = LayoutInflater.from(context).inflate(R.layout.chat_record_item_operator_image, null);
        		holder = new ChatImageViewHolder(this, convertView);
        		break;
        	case 4:
            	convertView = LayoutInflater.from(context).inflate(R.layout.chat_record_item_visitor_text, null);
            	holder = new ChatTextViewHolder(this, convertView);
        		break;
        	case 6:
        		convertView = LayoutInflater.from(context).inflate(R.layout.chat_record_item_visitor_image, null);
        		holder = new ChatImageViewHolder(this, convertView);
        		break;
        	case 7:
        		convertView = LayoutInflater.from(context).inflate(R.layout.chat_record_item_visitor_typing, null);
        	    holder = new TypingViewHolder(this, convertView);
        		break;
        	}
            // A type with no case leaves convertView null and this line throws.
            convertView.setTag(holder);
        } 
        else 
        {
            holder = (ChatRecordViewHolder)convertView.getTag();
        }
        
        // Binding happens on every call, so holders must overwrite every field they show.
        holder.bind((ChatMessage)items.get(position));
        return convertView;
    }

}
