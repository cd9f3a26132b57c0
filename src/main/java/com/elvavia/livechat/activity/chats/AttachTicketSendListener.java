package com.elvavia.livechat.activity.chats;

import android.view.View;

/**
 * Sends the entered ticket id to be attached to the current ticket's record.
 */
final class AttachTicketSendListener
    implements android.view.View.OnClickListener
{

    final AttachTicketActivity activity;

    AttachTicketSendListener(AttachTicketActivity attachticketactivity)
    {
        activity = attachticketactivity;
    }

    public final void onClick(View view)
    {
        // The loading dialog is shown before the null check, so with no ticket it stays open with
        // no reply to close it.
        activity.loadingDialog.show();
        // Surrounding spaces are trimmed; an empty id is still sent.
        String s = activity.ticketIdEdit.getText().toString().trim();
        if (activity.ticket != null)
        {
            activity.dataManager.attachTicket(activity.ticket.id, s);
        }
    }
}
