/*
 * Broadcast hook that redraws the chat screen through updateChatUI each time it fires.
 */
package com.elvavia.livechat.activity.chats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ChatUIUpdateReceiver extends BroadcastReceiver {
    final ChatUIActivity activity;

    ChatUIUpdateReceiver(ChatUIActivity chatuiactivity) {
        activity = chatuiactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // No extras or pause flag are checked here, unlike ChatListUpdateReceiver.
        activity.updateChatUI();
    }
}
