package com.elvavia.livechat.activity.chats;

import java.util.Vector;

import com.elvavia.livechat.data.ChatListenerAdapter;

final class TransferOperatorCallback extends ChatListenerAdapter {
    final TransferOperatorActivity activity;

    private TransferOperatorCallback(TransferOperatorActivity transferoperatoractivity) {
        activity = transferoperatoractivity;
    }

    // Package-visible entry point; the marker byte is ignored.
    TransferOperatorCallback(TransferOperatorActivity transferoperatoractivity, byte marker) {
        this(transferoperatoractivity);
    }

    /**
     * The callback can arrive off the UI thread, so the list is posted to the activity's handler.
     */
    @Override
    public final void onOperatorsLoaded(Vector vector) {
        activity.handler.post(new TransferOperatorsRunnable(activity, vector));
    }
}
