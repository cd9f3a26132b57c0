package com.elvavia.livechat.activity.chats;

import android.view.View;

final class AttachTicketShowClickListener implements android.view.View.OnClickListener {
    final AttachTicketActivity activity;

    AttachTicketShowClickListener(AttachTicketActivity attachtickettestactivity) {
        activity = attachtickettestactivity;
    }

    /**
     * With no ticket set no request is made, and the loading dialog is not shown.
     */
    @Override
    public final void onClick(View view) {
        if (activity.ticket != null) {
            activity.loadingDialog.show();
            activity.dataManager.sendAssign(activity.ticket.visitorId);
        }
    }
}
