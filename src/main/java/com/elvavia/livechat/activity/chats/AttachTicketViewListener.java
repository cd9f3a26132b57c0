/*
 * Opens the current ticket's web page with an Android VIEW intent, started from the main activity
 * instance.
 */
package com.elvavia.livechat.activity.chats;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elvavia.livechat.activity.MainActivity;

final class AttachTicketViewListener
    implements android.view.View.OnClickListener
{

    final AttachTicketActivity activity;

    AttachTicketViewListener(AttachTicketActivity attachticketactivity)
    {
        activity = attachticketactivity;
    }

    public final void onClick(View view)
    {
        // Turns the ticket id into the query part of the ticket page address
        String s = activity.ticketId;
        // Order matters: e.g. S12-T34 first becomes S12#ticket34, then siteId=12#ticket34; every S
        // in the id is replaced, not just the first.
        s = s.replace("-T", "#ticket");
        s = s.replace("S", "siteId=");
        s = (new StringBuilder()).append(activity.globalBean.getServerUrl()).append("/tickets/ticket.aspx?").append(s).toString();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
        MainActivity.getInstance().startActivity(intent);
    }
}
