/*
 * Shows visitors as rows with a name, an optional operator name in parentheses, a localized status
 * label and a website, and colors the row background by status. getView recycles rows through a
 * VisitorViewHolder kept in the view's tag. It resets every field and visibility on each call,
 * since a recycled row may hold another visitor's values. getStatusString maps status codes 0 to
 * 12 to string resources.
 */
package com.elvavia.livechat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.items.Visitor;

import java.util.List;

public final class VisitorAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Raw list of Visitor objects held by reference and cast on every access.
	 */
	private List visitors;
	
    public VisitorAdapter(Context context, List items)
    {
    	this.context = context;
    	this.visitors = items;
    }
    
    public final int getCount()
    {
        return visitors.size();
    }

    public final Object getItem(int position)
    {
        return visitors.get(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
    	VisitorViewHolder holder;
        if(convertView == null)
        {
        	holder = new VisitorViewHolder();
        	
            convertView = LayoutInflater.from(context).inflate(R.layout.visitors_item, null);
            // The row container is kept so its background can be swapped by status on each bind.
            holder.layout = (ViewGroup)convertView.findViewById(R.id.visitor_item_layout);
            holder.visitorView = (TextView)convertView.findViewById(R.id.visitor_item_visitor);
            holder.operatorView = (TextView)convertView.findViewById(R.id.visitor_item_operator);
            holder.statusView = (TextView)convertView.findViewById(R.id.visitor_item_status);
            holder.websiteView =(TextView)convertView.findViewById(R.id.visitor_item_website); 

            convertView.setTag(holder);
        } 
        else
        {
            holder = (VisitorViewHolder) convertView.getTag();
        }

        holder.visitorView.setText(((Visitor)visitors.get(position)).getVisitorName());
        // Both null and empty names count as no operator; a name X is shown as "(X)".
        if(((Visitor)visitors.get(position)).getOperatorName() != null &&
        		 !((Visitor)visitors.get(position)).getOperatorName().equals(""))
        {
        	holder.operatorView.setVisibility(View.VISIBLE);
        	holder.operatorView.setText("(" + ((Visitor)visitors.get(position)).getOperatorName() + ")");  
        }
        else
        {
        	// The text is cleared as well as hidden, so a recycled row keeps no earlier operator
        	// name.
        	holder.operatorView.setText("");
        	holder.operatorView.setVisibility(View.GONE);
        }
        // The status code becomes a localized label; e.g. 2 gives the chatting string and 12 the
        // transferring one.
        holder.statusView.setText(getStatusString(context, ((Visitor)visitors.get(position)).getStatus()));
        holder.websiteView.setText(((Visitor)visitors.get(position)).getWebsite());
        
        // visitors waiting for chat (0) or being transferred (12) get the highlighted background
        if(((Visitor)visitors.get(position)).getStatus() != 0 &&
            ((Visitor)visitors.get(position)).getStatus() != 12)
           holder.layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_list_bg));
        else
        	holder.layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.waiting_chat_list_bg));
        return convertView;
    }
    
    /**
     * Looks up the label for a status code. Codes outside 0 to 12 match no case and return null.
     */
    private static String getStatusString(Context context, int status)
    {
    	String str = null;
		switch(status)
		{
			case 0: str = context.getString(R.string.VisitorStatus_Waiting_for_chat);break;
			case 1: str = context.getString(R.string.VisitorStatus_Voice_chatting);break;
			case 2: str = context.getString(R.string.VisitorStatus_Chatting);break;
			case 3: str = context.getString(R.string.VisitorStatus_Pre_chat);break;
			case 4: str = context.getString(R.string.VisitorStatus_Being_invited);break;
			case 5: str = context.getString(R.string.VisitorStatus_Auto_Invitation);break;
			case 6: str = context.getString(R.string.VisitorStatus_Offline_message);break;
			case 7: str = context.getString(R.string.VisitorStatus_Refused_by_operator);break;
			case 8: str = context.getString(R.string.VisitorStatus_Refused_by_visitor);break;
			case 9: str = context.getString(R.string.VisitorStatus_Chat_ended);break;
			case 10: str = context.getString(R.string.VisitorStatus_In_site);break;
			case 11: str = context.getString(R.string.VisitorStatus_Out_of_site);break;
			case 12: str = context.getString(R.string.VisitorStatus_Transferring);break;
		}
		return str;
    }

}
