package com.elvavia.livechat.activity.chats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ChatUIUpdateReceiver extends BroadcastReceiver {
    final ChatUIActivity activity;

    private ChatUIUpdateReceiver(ChatUIActivity chatuiactivity) {
        activity = chatuiactivity;
    }

    // Package-visible entry point; the marker byte is ignored.
    ChatUIUpdateReceiver(ChatUIActivity chatuiactivity, byte marker) {
        this(chatuiactivity);
    }

    /**
     * Every broadcast received triggers a full chat UI refresh, whatever extras it carries.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.updateChatUI();
    }
}
