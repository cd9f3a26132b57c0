package com.elvavia.livechat.activity.chats;

import android.view.View;

final class AttachTicketShowClickListener implements android.view.View.OnClickListener {
    final AttachTicketActivity activity;

    AttachTicketShowClickListener(AttachTicketActivity attachtickettestactivity) {
        activity = attachtickettestactivity;
    }

    /**
     * The loading dialog is shown even when no ticket is set, and then no request is made.
     */
    @Override
    public final void onClick(View view) {
        activity.loadingDialog.show();
        if (activity.ticket != null) {
            activity.dataManager.requestTicket(activity.ticket.id);
        }
    }
}
