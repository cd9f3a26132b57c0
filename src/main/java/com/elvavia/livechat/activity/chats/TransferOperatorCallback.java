/*
 * Receives the loaded operator list and passes it to the transfer screen on that screen's handler.
 */
package com.elvavia.livechat.activity.chats;

import java.util.Vector;

import com.elvavia.livechat.data.ChatListenerAdapter;

final class TransferOperatorCallback extends ChatListenerAdapter {
    final TransferOperatorActivity activity;

    TransferOperatorCallback(TransferOperatorActivity transferoperatoractivity) {
        activity = transferoperatoractivity;
    }

    @Override
    public final void onOperatorsLoaded(Vector vector) {
        // Posted, so updateOperatorList runs on the thread that owns activity.handler rather than
        // the caller's; the vector is passed along as is.
        activity.handler.post(new TransferOperatorsRunnable(activity, vector));
    }
}
