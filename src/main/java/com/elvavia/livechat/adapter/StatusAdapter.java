/*
 * Shows CheckBoxItem rows with a title in the item's text color and an arrow that appears only for
 * checked items. View holders stored as tags let recycled rows reuse their looked-up views.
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

public final class StatusAdapter extends BaseAdapter{
    
    private Context context;

    /**
     * Every element must be a CheckBoxItem; the list is kept by reference, not copied.
     */
    public StatusAdapter(Context context, List items){
        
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
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder is filled only for a newly inflated row; a recycled row swaps it for the
        // holder in its tag.
        StatusViewHolder holder = new StatusViewHolder(this);
        if (convertView == null) {  
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.status_list_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.status_list_item_txt);
            holder.arrow = (TextView) convertView.findViewById(R.id.status_list_arrow);
            convertView.setTag(holder);  
        } else{
            holder = (StatusViewHolder) convertView.getTag();  
        }
        
        holder.text.setText(((CheckBoxItem)items.get(position)).getTitle());
        // getTextColor holds a color resource id, resolved to a color through the context's
        // resources.
        holder.text.setTextColor(context.getResources().getColor(((CheckBoxItem)items.get(position)).getTextColor())); 
        if(((CheckBoxItem)items.get(position)).isChecked()){
            holder.arrow.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the arrow's space, so titles stay aligned, and
            // setting visibility in both branches resets recycled rows.
            holder.arrow.setVisibility(View.INVISIBLE);
        }       
        
        return convertView; 
    }

    private List items;
    
}
