/*
 * Reloads the chat list through refreshChats when a broadcast flagged with "update" arrives.
 */
package com.elvavia.livechat.activity.chats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ChatsUpdateReceiver extends BroadcastReceiver {
    final ChatsActivity activity;

    ChatsUpdateReceiver(ChatsActivity chatsactivity) {
        activity = chatsactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra counts as false; while globalBean.updatesPaused is set, updates are
        // dropped, not queued.
        if (intent.getBooleanExtra("update", false) && !activity.globalBean.updatesPaused) {
            activity.refreshChats();
        }
    }
}
