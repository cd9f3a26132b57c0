/*
 * Lists sites with their id, last login and creation date, one row per SiteListItem. Rows are
 * recycled through a SiteViewHolder kept in the view's tag, and the three fields are rewritten on
 * every call.
 */
package com.elvavia.livechat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.items.SiteListItem;

import java.util.List;

public final class SiteListAdapter extends BaseAdapter
{
	private List sites;
	private Context context;
	
    public SiteListAdapter(List sites, Context context)
    {
        this.sites = sites;
        this.context = context;
    }
    
    public final int getCount()
    {
        return sites.size();
    }

    public final Object getItem(int position)
    {
        return sites.get(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
    	// On reuse this new holder is replaced by the one stored in the tag, so only the first
    	// branch fills it.
    	SiteViewHolder holder = new SiteViewHolder();
    	
        if (convertView == null) 
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_site_list_item, null);
            holder.siteIdView = (TextView)convertView.findViewById(R.id.select_site_siteId_txt);
            holder.lastLoginView = (TextView)convertView.findViewById(R.id.select_site_lastlogin_txt);
            holder.createView = (TextView)convertView.findViewById(R.id.select_site_create_txt);
            convertView.setTag(holder);
        } 
        else 
        {
            holder = (SiteViewHolder) convertView.getTag();
        }

        // Concatenating with an empty string makes the id a String, so setText does not take a
        // numeric value as a resource id.
        holder.siteIdView.setText(((SiteListItem)sites.get(position)).getSiteId() + "");
        holder.lastLoginView.setText(((SiteListItem)sites.get(position)).getLastLogin());
        holder.createView.setText(((SiteListItem)sites.get(position)).getCreateDate());
        
        return convertView;
    }

}
