/*
 * Transfers the current chat to the tapped operator and returns to chats tab 1.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;
import android.widget.AdapterView;

import com.elvavia.livechat.adapter.items.OperatorItem;
import com.elvavia.livechat.net2.ValueHolder;

final class TransferOperatorItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final TransferOperatorActivity activity;

    TransferOperatorItemClickListener(TransferOperatorActivity transferoperatoractivity) {
        activity = transferoperatoractivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Position i indexes activity.operators directly, so that list must match the adapter's
        // order; this call sits outside the try, so its exceptions are not caught.
        activity.dataManager.sendTransfer(activity.globalBean.currentChatId, ((OperatorItem) activity.operators.get(i)).getOperatorId(), new ValueHolder());
        // The tab switches right after the request without waiting for its result.
        try {
            ChatsMainActivity.getInstance().setChatMainTab(1);
        } catch (Exception e) {
        }
    }
}
