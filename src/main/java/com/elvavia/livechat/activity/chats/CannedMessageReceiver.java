package com.elvavia.livechat.activity.chats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavia.livechat.model.VisitorSummary;

final class CannedMessageReceiver extends BroadcastReceiver {
    final ChatUIActivity activity;

    CannedMessageReceiver(ChatUIActivity chatuiactivity) {
        activity = chatuiactivity;
    }

    /**
     * Fills the input with the canned text after ChatUIActivity.replacePlaceholders has processed
     * it, and puts the cursor at the end.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String cannedMsg = intent.getStringExtra("cannedMsg");
        int cannedMsgId = intent.getIntExtra("cannedMsgId", 0);
        String s = activity.replacePlaceholders(cannedMsg);
        activity.textMessage.setText(s);
        activity.textMessage.setSelection(s.length());
        // An id of 0, which is also the default when the extra is missing, means there is no usage
        // to record.
        // The chat may be gone by now; then there is no chat to record the use for.
        VisitorSummary summary = activity.globalBean.findVisitor(activity.globalBean.currentVisitorId);
        if (cannedMsgId != 0 && summary != null) {
            activity.dataManager.sendFeedback(summary.chatId, cannedMsgId);
        }
    }
}
