/*
 * Toggles a wrap-up checkbox when its row is tapped, reading the item from the AdapterView's own
 * adapter.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.elvavia.livechat.adapter.items.CheckBoxItem;

final class WrapUpItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final WrapUpCheckBoxActivity activity;

    WrapUpItemClickListener(WrapUpCheckBoxActivity wrapupcheckboxactivity)
    {
        activity = wrapupcheckboxactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The row index i is only used to fetch the item; toggleItem gets the item's stored
        // position, which need not equal i.
        CheckBoxItem checkboxitem = (CheckBoxItem)((Adapter)adapterview.getAdapter()).getItem(i);
        // the header row has no item
        if (checkboxitem != null)
        WrapUpCheckBoxActivity.toggleItem(activity, checkboxitem.getPosition());
    }
}
