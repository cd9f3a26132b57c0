/*
 * Handles taps in the canned-message list and sends a chosen message row on to a delayed selection
 * runnable.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;
import android.widget.AdapterView;

import com.elvavia.livechat.adapter.items.ListItem;

final class CannedMsgItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final CannedMsgActivity activity;

    CannedMsgItemClickListener(CannedMsgActivity cannedmsgactivity)
    {
        activity = cannedmsgactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        ListItem item = (ListItem)activity.adapter.getItem(i);
        // Rows of any other kind do nothing.
        if (item.getKind() == ListItem.KIND_ITEM)
        {
            activity.hideKeyboardAndRefresh();
            // The selection runs 200 ms after the keyboard is hidden and the list refreshed, on
            // the activity's handler.
            activity.handler.postDelayed(new CannedMsgSelectRunnable(activity, item), 200L);
        }
    }
}
