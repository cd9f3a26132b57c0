package com.elvavia.livechat.activity.chats;

import android.view.View;

/**
 * Sends the entered ticket id to be attached to the current visitor's record.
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
        // The loading dialog is shown only when a request goes out, since the reply closes it.
        // Surrounding spaces are trimmed; an empty id is still sent.
        String s = activity.ticketIdEdit.getText().toString().trim();
        if (activity.visitor != null)
        {
            activity.loadingDialog.show();
            activity.dataManager.sendRename(activity.visitor.visitorId, s);
        }
    }
}
