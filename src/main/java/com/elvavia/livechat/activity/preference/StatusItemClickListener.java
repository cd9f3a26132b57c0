/*
 * Applies the status picked at a list position. The item's id goes to the activity's setStatus,
 * the dialog is dismissed, the id is committed under the status key in sharedPrefs, and
 * dataManager.sendStatus then sends globalBean.status.
 */
package com.elvavia.livechat.activity.preference;

import android.view.View;
import android.widget.AdapterView;

import com.elvavia.livechat.adapter.items.CheckBoxItem;
import com.elvavia.livechat.net2.ValueHolder;

final class StatusItemClickListener
        implements AdapterView.OnItemClickListener {
    final StatusDialogClickListener listener;

    StatusItemClickListener(StatusDialogClickListener listener) {
        this.listener = listener;
    }

    public final void onItemClick(AdapterView<?> parent,
                                  View view, int position, long id) {
        this.listener.activity
                .setStatus(((CheckBoxItem) this.listener.activity.statusItems
                        .get(position)).getId());
        this.listener.activity.statusDialog.dismiss();
        // This reads the same list entry that was passed to setStatus above.
        int status = ((CheckBoxItem) this.listener.activity.statusItems
                .get(position)).getId();
        // The id is committed before the send, so the stored choice is written even if sending
        // does not succeed.
        this.listener.activity.sharedPrefs.edit().putInt("status", status).commit();
        // Sends globalBean.status rather than the picked id, so it relies on setStatus
        // having updated that field first.
        this.listener.activity.dataManager
                .sendStatus(this.listener.activity.globalBean.status,
                        new ValueHolder());
    }
}
