/*
 * Receives chat-data events for the attach-ticket screen and hands each one to the activity's
 * handler as a runnable, so the screen's UI work runs on that handler's thread.
 */
package com.elvavia.livechat.activity.chats;

import com.elvavia.livechat.data.ChatListenerAdapter;
import com.elvavia.livechat.model.VisitorInfo;

final class AttachTicketCallback extends ChatListenerAdapter
{

    final AttachTicketActivity activity;

    AttachTicketCallback(AttachTicketActivity attachticketactivity)
    {
        activity = attachticketactivity;
    }

    public final void onSessionUpdate(VisitorInfo visitorinfo)
    {
        if (visitorinfo != null)
        {
            activity.handler.post(new AttachTicketResultRunnable(activity, visitorinfo));
        }
    }

    public final void onStatus(String s)
    {
        // The text is stored on the activity before posting because the error runnable reads it
        // from there.
        activity.errorMessage = s;
        activity.handler.post(new AttachTicketErrorRunnable(this));
    }
}
