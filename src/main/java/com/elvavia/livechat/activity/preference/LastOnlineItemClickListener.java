/*
 * Applies the last-online choice at the clicked position. The item's id goes to the activity's
 * setLastOnline, the dialog is dismissed, the id is committed to sharedPrefs under LastOnlineId,
 * copied into globalBean, and sent with dataManager.sendAction. Every step reads the same list
 * entry, so position must index lastOnlineItems as the dialog listed them.
 */
package com.elvavia.livechat.activity.preference;

import android.view.View;
import android.widget.AdapterView;

import com.elvavia.livechat.adapter.items.CheckBoxItem;
import com.elvavia.livechat.net2.ValueHolder;

final class LastOnlineItemClickListener
        implements AdapterView.OnItemClickListener {
    final LastOnlineDialogClickListener listener;

    LastOnlineItemClickListener(LastOnlineDialogClickListener listener) {
        this.listener = listener;
    }

    public final void onItemClick(AdapterView<?> parent,
                                  View view, int position, long id) {
        this.listener.activity
                .setLastOnline(((CheckBoxItem) this.listener.activity.lastOnlineItems
                        .get(position)).getId());
        this.listener.activity.lastOnlineDialog.dismiss();
        // commit() writes synchronously on the calling thread and returns only after the write.
        this.listener.activity.sharedPrefs
                .edit()
                .putInt(
                        "LastOnlineId",
                        ((CheckBoxItem) this.listener.activity.lastOnlineItems
                                .get(position)).getId()).commit();
        // Kept in step with the stored value, which the next login sends again.
        this.listener.activity.globalBean.lastOnlineId = ((CheckBoxItem) this.listener.activity.lastOnlineItems
                .get(position)).getId();
        this.listener.activity.dataManager
                .sendAction(
                        ((CheckBoxItem) this.listener.activity.lastOnlineItems
                                .get(position)).getId(), new ValueHolder());
    }
}
