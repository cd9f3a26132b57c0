/*
 * Feeds a list view with canned-message rows taken from a list of ListItem objects, where each row
 * is either a separator showing one text or a key/value pair. getView inflates the layout only
 * when no recycled view is passed in. It keeps the child views in a CannedMsgViewHolder stored as
 * the view's tag, then fills them and shows only the part that fits the item's kind. setItems
 * swaps the backing list for later calls.
 */
package com.elvavia.livechat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.items.ListItem;

import java.util.List;

public final class CannedMsgAdapter extends BaseAdapter
{
	/**
	 * Raw list of ListItem objects, cast on each access; the caller's list is held by reference,
	 * not copied.
	 */
	private List items;
	private Context context;
	
    public CannedMsgAdapter(List items, Context context)
    {
        this.items = items;
        this.context = context;
    }

    /**
     * Only replaces the reference; nothing here tells the list view, so the caller must call
     * notifyDataSetChanged for rows to redraw.
     */
    public final void setItems(List items)
    {
    	this.items = items;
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
        // The id is just the position, so it changes when items are inserted or removed.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
    	CannedMsgViewHolder holder = null;
        if (convertView == null) 
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.canned_msg_treelist_item, null);
            holder = new CannedMsgViewHolder();
            holder.titleView = (TextView)convertView.findViewById(R.id.caned_msg_item_title);
            // Held as a plain View because only its visibility is switched; the key and value
            // texts inside it are set separately.
            holder.contentView = convertView.findViewById(R.id.canned_msg_item_content);
            holder.keyView = (TextView)convertView.findViewById(R.id.canned_msg_item_key);
            holder.valueView = (TextView)convertView.findViewById(R.id.canned_msg_item_value);
            convertView.setTag(holder);
        } 
        else 
        {
            holder = (CannedMsgViewHolder) convertView.getTag();
        }

        ListItem item = (ListItem)items.get(position);
        // kind 1 is a title row, anything else a key/value row
        if(item.getKind() == ListItem.KIND_SEPERATOR)
        {
        	holder.titleView.setText(((ListItem)items.get(position)).getText());
        	// Each branch sets both visibilities because a recycled row may still show the other
        	// kind's part.
        	holder.contentView.setVisibility(View.GONE);
        	holder.titleView.setVisibility(View.VISIBLE);
        	
        }
        else
        {
        	holder.keyView.setText(item.getTitle());
        	holder.valueView.setText(item.getValue());
        	holder.titleView.setVisibility(View.GONE);
        	holder.contentView.setVisibility(View.VISIBLE);
        }
        
        
        return convertView;
    }

}
