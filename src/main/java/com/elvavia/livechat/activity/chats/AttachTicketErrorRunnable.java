/*
 * Runs on the activity's handler after a status message arrives: it closes the loading dialog,
 * then shows the stored error text as a short toast.
 */
package com.elvavia.livechat.activity.chats;

import android.widget.Toast;

final class AttachTicketErrorRunnable
    implements Runnable
{

    final AttachTicketCallback owner;

    AttachTicketErrorRunnable(AttachTicketCallback attachticketcallback)
    {
        owner = attachticketcallback;
    }

    public final void run()
    {
        owner.activity.loadingDialog.dismiss();
        Toast.makeText(owner.activity, owner.activity.errorMessage, Toast.LENGTH_SHORT).show();
    }
}
