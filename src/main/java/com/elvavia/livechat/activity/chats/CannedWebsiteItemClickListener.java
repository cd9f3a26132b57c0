/*
 * Handles taps in the canned-website list. For a website row it switches the chats screen to tab
 * 1, then broadcasts the row's value under the cannedWebsite action.
 */
package com.elvavia.livechat.activity.chats;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elvavia.livechat.adapter.items.ListItem;

final class CannedWebsiteItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final CannedWebsiteActivity activity;

    CannedWebsiteItemClickListener(CannedWebsiteActivity cannedwebsiteactivity)
    {
        activity = cannedwebsiteactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Rows are read by position from the activity's items list, not from the adapter, so the
        // two must stay in the same order.
        if (((ListItem)activity.items.get(i)).getKind() != ListItem.KIND_ITEM)
        {
            return;
        }
        try
        {
            ChatsMainActivity.getInstance().setChatMainTab(1);
        }
        catch (Exception exception) { }
        // A failed tab switch is ignored and the broadcast still goes out.
        Intent intent = new Intent();
        intent.setAction("com.elvavia.livechat.chats_main.cannedWebsite");
        intent.putExtra("cannedWebsite", ((ListItem)activity.items.get(i)).getValue());
        activity.sendBroadcast(intent);
    }
}
