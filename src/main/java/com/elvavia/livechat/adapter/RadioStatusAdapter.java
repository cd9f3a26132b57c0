/*
 * Shows CheckBoxItem rows as a radio-style list. Each row shows the item's title in its own text
 * color and an arrow view whose background marks whether the item is checked. Holders kept as view
 * tags let recycled rows skip the view lookups.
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

public final class RadioStatusAdapter extends BaseAdapter{

    public RadioStatusAdapter(Context context, List items){
        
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
        // This holder is filled only when a row is inflated; for a recycled row it is replaced by
        // the holder kept in the tag.
        RadioViewHolder holder = new RadioViewHolder(this);
        if (convertView == null) {  
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.status_list_item_radio, null);
            holder.text = (TextView) convertView.findViewById(R.id.status_list_item_txt_radio);
            holder.arrow = (TextView) convertView.findViewById(R.id.status_list_arrow_radio);
            convertView.setTag(holder);  
        } else{
            holder = (RadioViewHolder) convertView.getTag();  
        }
        
        holder.text.setText(((CheckBoxItem)items.get(position)).getTitle());
        // getTextColor holds a color resource id, which is resolved to an actual color here.
        holder.text.setTextColor(context.getResources().getColor(((CheckBoxItem)items.get(position)).getTextColor())); 
        // The background is set in both branches, so a recycled row never keeps the previous
        // item's selection mark.
        if(((CheckBoxItem)items.get(position)).isChecked()){
            holder.arrow.setBackgroundResource(R.drawable.ic_change_selected);
        }else{
            holder.arrow.setBackgroundResource(R.drawable.ic_change_unselected);
        }       
        
        return convertView; 
    }
    
    private Context context;
    private List items;
}
