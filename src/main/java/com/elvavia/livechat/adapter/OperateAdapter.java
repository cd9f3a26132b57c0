/*
 * Shows a list of CheckBoxItem titles with one text view per row, and reuses recycled rows instead
 * of inflating a new view each time.
 */
package com.elvavia.livechat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.items.CheckBoxItem;

import java.util.List;

public final class OperateAdapter extends BaseAdapter{

    /**
     * The list is kept by reference, not copied, so later changes to it appear on the next getView
     * call.
     */
    public OperateAdapter(Context context, List items){
        
        this.context = context;
        this.items = items;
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
        // Row ids are just positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {      
        TextView holder;
        if (convertView == null) {  
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.visitor_operate_item, null);
            holder = (TextView)convertView.findViewById(R.id.operate_list_item_txt);
            // The tag stores the text view itself, so a recycled row skips the findViewById
            // lookup.
            convertView.setTag(holder);  
        } else{
            holder = (TextView) convertView.getTag();  
        }
        // Every element must be a CheckBoxItem, or this cast throws ClassCastException.
        holder.setText(((CheckBoxItem)items.get(position)).getTitle());
        
        return convertView; 
    }
    
    private Context context;
    private List items;
}
