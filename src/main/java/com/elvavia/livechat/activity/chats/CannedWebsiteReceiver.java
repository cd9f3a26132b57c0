package com.elvavia.livechat.activity.chats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CannedWebsiteReceiver extends BroadcastReceiver {
    final ChatUIActivity activity;

    CannedWebsiteReceiver(ChatUIActivity chatuiactivity) {
        activity = chatuiactivity;
    }

    /**
     * Puts the canned website into the input and stores it in activity.cannedWebsite; sending
     * compares the input with this value to decide between URL and message.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String s = intent.getStringExtra("cannedWebsite");
        activity.textMessage.setText(s);
        activity.textMessage.setSelection(s.length());
        activity.cannedWebsite = s;
    }
}
