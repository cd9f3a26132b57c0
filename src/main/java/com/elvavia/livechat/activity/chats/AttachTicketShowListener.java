package com.elvavia.livechat.activity.chats;

import android.view.View;

/**
 * Makes the existing-ticket panel visible (0 is View.VISIBLE).
 */
final class AttachTicketShowListener
    implements android.view.View.OnClickListener
{

    final AttachTicketActivity activity;

    AttachTicketShowListener(AttachTicketActivity attachticketactivity)
    {
        activity = attachticketactivity;
    }

    public final void onClick(View view)
    {
        activity.existingPanel.setVisibility(0);
    }
}
