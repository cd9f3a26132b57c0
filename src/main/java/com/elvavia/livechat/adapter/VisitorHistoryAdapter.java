/*
 * Binds visitor history records to rows showing a title line and a date. The title depends on the
 * record's type, and rows are recycled through a HistoryViewHolder kept as the view tag.
 */
package com.elvavia.livechat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.items.SessionRecord;

import java.util.List;

/**
 * Visitor history rows. Every element must be a SessionRecord, and type 0 means a chat session while
 * any other type means a left message.
 */
public final class VisitorHistoryAdapter extends BaseAdapter{
    
    public VisitorHistoryAdapter(Context context, List items){
        
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the record's session id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        if (convertView == null) {  
            // The holder is created only for a newly inflated row; recycled rows reuse the one in
            // their tag.
            holder = new HistoryViewHolder(this);
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.visitor_history_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.visitor_history_list_item_title);
            holder.date = (TextView) convertView.findViewById(R.id.visitor_history_list_item_date);
            convertView.setTag(holder);  
        } else{
            holder = (HistoryViewHolder) convertView.getTag();  
        }
        
        if(((SessionRecord)items.get(position)).getType() == 0){
            // The session_chat string serves as a format pattern, with the record title as its
            // argument.
            holder.title.setText(String.format(context.getString(R.string.session_chat), ((SessionRecord)items.get(position)).getTitle()));
        }else{
            // Left-message rows show one fixed string and ignore the record title.
            holder.title.setText(context.getString(R.string.session_leave_meaasge));
        }
        
        // The date is shown exactly as stored, with no formatting here.
        holder.date.setText(((SessionRecord)items.get(position)).getDate());
        
        return convertView; 
    }
    
    private List items;
    private Context context;
}
