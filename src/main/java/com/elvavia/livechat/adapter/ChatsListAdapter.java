/*
 * Shows session records as rows with a title, a date and either an unread-count badge or a wrap-up
 * icon, chosen by the record type. getView inflates a row only when no recycled view is given and
 * keeps its child views in a ChatsViewHolder tag. It then rebinds every field on each call, so no
 * value from a recycled row's earlier record is left showing.
 */
package com.elvavia.livechat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.items.SessionRecord;

import java.util.List;

public class ChatsListAdapter extends BaseAdapter
{
	private static final String TAG = ChatsListAdapter.class.getSimpleName();
	
	/**
	 * Raw list of SessionRecord objects held by reference, so the owner's changes appear after the
	 * list view refreshes.
	 */
	private List items;
	
	private Context context;
	
    public ChatsListAdapter(Context context, List items)
    {
    	this.context = context;
        this.items = items;
    }
    
    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int position)
    {
        return items.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
    	ChatsViewHolder holder;
        if(convertView == null)
        {
        	holder = new ChatsViewHolder();
        	
            convertView = LayoutInflater.from(context).inflate(R.layout.chats_item, null);
            holder.titleView = (TextView)convertView.findViewById(R.id.chat_item_title);
            holder.msgView = (TextView)convertView.findViewById(R.id.chat_item_msg);
            holder.msgNumView = (TextView)convertView.findViewById(R.id.chat_item_msgnum);
            holder.wrapupView = (ImageView)convertView.findViewById(R.id.chat_item_wrapup);

            convertView.setTag(holder);
        } 
        else
            holder = (ChatsViewHolder) convertView.getTag();
        
        SessionRecord record = (SessionRecord)items.get(position);
        
        holder.titleView.setText(record.getTitle());	
        // The record's date goes into the second text line of the row.
        holder.msgView.setText(record.getDate());
        // type 0 shows the message count, other types the wrap-up icon
        if(record.getType() == 0)
        {
            // The unread count is the number shown; zero or less hides it with INVISIBLE, which
            // keeps its space in the row, unlike GONE.
            if(record.getUnreadCount() > 0)
            {
            	holder.msgNumView.setVisibility(View.VISIBLE);
                // Appending an empty string turns the int count into text; passing a bare int to
                // setText would be read as a string resource id, e.g. a count of 3 becomes "3".
                holder.msgNumView.setText(((SessionRecord)items.get(position)).getUnreadCount() + "");
            }
            else{
            	holder.msgNumView.setVisibility(View.INVISIBLE);
            }
            // The wrap-up icon is hidden explicitly because a recycled row from another type may
            // have left it visible.
            holder.wrapupView.setVisibility(View.GONE);
        }
        else
        {
        	// GONE here, unlike INVISIBLE in the type-0 branch, so other types do not keep space
        	// for the badge.
        	holder.msgNumView.setVisibility(View.GONE);
            holder.wrapupView.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }

}
