/*
 * Closes the transfer screen by switching the chats host back to tab 1 without sending anything.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;

final class TransferOperatorCloseClickListener implements android.view.View.OnClickListener {
    final TransferOperatorActivity activity;

    TransferOperatorCloseClickListener(TransferOperatorActivity transferoperatoractivity) {
        activity = transferoperatoractivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Any failure of the host singleton is ignored and the screen stays open.
            ChatsMainActivity.getInstance().setChatMainTab(1);
        } catch (Exception exception) {
        }
    }
}
