/*
 * Lists operators by name with one text view per row, inflating a new view only when the list view
 * offers no recycled one.
 */
package com.elvavia.livechat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.items.OperatorItem;

import java.util.List;

public final class OperatorAdapter extends BaseAdapter{

    /**
     * The list is kept by reference, and every element must be an OperatorItem.
     */
    public OperatorAdapter(Context context, List items){
        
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
        // The id is the row position, not the operator's id, so callers needing the operator must
        // look it up through getItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) { 
        TextView holder;
        if (convertView == null) {  
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.transfer_operator_list_item, null);
            holder = (TextView)convertView.findViewById(R.id.transfer_operator_name);
            // The tag stores the text view itself, so a recycled row needs no findViewById call.
            convertView.setTag(holder);  
        } else{
            holder = (TextView) convertView.getTag();  
        }
        // A non-OperatorItem element makes this cast throw ClassCastException.
        holder.setText(((OperatorItem)items.get(position)).getName());
        
        return convertView; 
    }
    
    private List items;
    private Context context;
}
