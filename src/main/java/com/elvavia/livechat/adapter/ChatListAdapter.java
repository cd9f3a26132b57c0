/*
 * Feeds a list widget from a list of ChatListItem objects, showing each item's content text in a
 * row inflated from item_content. The list is kept by reference, so the caller changes it and then
 * notifies the adapter. getView reuses recycled rows through the TextView stored in each row's
 * tag.
 */
package com.elvavia.livechat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavia.livechat.R;
import com.elvavia.livechat.adapter.model.ChatListItem;

import java.util.List;

public class ChatListAdapter extends BaseAdapter {
    private List<ChatListItem> items;
    private Context context;

    public ChatListAdapter(Context context, List<ChatListItem> msg) {
        this.context = context;
        items = msg;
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
        // The row id is simply the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView contentTextView;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_content, null);
            contentTextView = (TextView) convertView
                    .findViewById(R.id.item_content_tv);
            convertView.setTag(contentTextView);
        } else {
            contentTextView = (TextView) convertView.getTag();
        }
        ChatListItem item = items.get(position);
        contentTextView.setText(item.getContent());
        return convertView;
    }
}
