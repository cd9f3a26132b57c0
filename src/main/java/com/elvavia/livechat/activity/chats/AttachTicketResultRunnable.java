/*
 * Applies a session update on the activity's handler thread: the loading dialog closes first, then
 * the ticket panel is refreshed from the visitor info captured when the runnable was built.
 */
package com.elvavia.livechat.activity.chats;

import com.elvavia.livechat.model.VisitorInfo;

final class AttachTicketResultRunnable
    implements Runnable
{

    final AttachTicketActivity activity;
    private VisitorInfo visitorInfo;

    public AttachTicketResultRunnable(AttachTicketActivity attachticketactivity, VisitorInfo visitorinfo)
    {
        activity = attachticketactivity;
        visitorInfo = visitorinfo;
    }

    public final void run()
    {
        activity.loadingDialog.dismiss();
        activity.updateTicketPanel(visitorInfo);
    }
}
