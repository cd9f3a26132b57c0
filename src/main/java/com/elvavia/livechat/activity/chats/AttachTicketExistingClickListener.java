/*
 * Click handler bound to one attach-ticket activity; nothing here hides the panel again, so
 * repeated clicks just leave it visible.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;

/**
 * Makes the existing-ticket panel visible.
 */
final class AttachTicketExistingClickListener
    implements android.view.View.OnClickListener
{

    final AttachTicketActivity activity;

    AttachTicketExistingClickListener(AttachTicketActivity attachticketactivity)
    {
        activity = attachticketactivity;
    }

    public final void onClick(View view)
    {
        activity.existingPanel.setVisibility(View.VISIBLE);
    }
}
