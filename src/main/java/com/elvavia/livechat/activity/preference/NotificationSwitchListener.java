package com.elvavia.livechat.activity.preference;

import android.widget.CompoundButton;

/**
 * Buffers one notification switch into the shared soundSettings map; nothing is persisted here, so the save
 * step elsewhere must read these same keys.
 */
final class NotificationSwitchListener
        implements CompoundButton.OnCheckedChangeListener {
    final NotificationSetActivity activity;

    // Index of the notification switch this listener belongs to
    private int type;

    public NotificationSwitchListener(NotificationSetActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public final void onCheckedChanged(CompoundButton button,
                                       boolean isChecked) {
        // Keys must match the reader's spelling exactly, including "transffering" and
        // "notificaiton"; a type outside 0 to 5 writes nothing.
        switch (this.type) {
            case 0:
                this.activity.globalBean.soundSettings.put("notification_new_visitor", isChecked);
                break;
            case 1:
                this.activity.globalBean.soundSettings.put("notification_incoming_chat", isChecked);
                break;
            case 2:
                this.activity.globalBean.soundSettings.put("notification_new_response", isChecked);
                break;
            case 3:
                this.activity.globalBean.soundSettings.put("notification_transffering_chat", isChecked);
                break;
            case 4:
                this.activity.globalBean.soundSettings.put("notification_chat_end", isChecked);
                break;
            case 5:
                this.activity.globalBean.soundSettings.put("notificaiton_chat_in_queue", isChecked);
                break;
        }
    }
}
