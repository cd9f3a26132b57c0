package com.elvavia.livechat.activity.chats;

import android.view.View;

final class AttachTicketNewClickListener implements android.view.View.OnClickListener {
    final AttachTicketActivity activity;

    AttachTicketNewClickListener(AttachTicketActivity attachticketactivity) {
        activity = attachticketactivity;
    }

    /**
     * With no visitor set no request is made, and the loading dialog is not shown.
     */
    @Override
    public final void onClick(View view) {
        if (activity.visitor != null) {
            activity.loadingDialog.show();
            // The loading dialog is shown before the request and is not closed in this listener.
            activity.dataManager.sendAssign(activity.visitor.visitorId);
        }
    }
}
