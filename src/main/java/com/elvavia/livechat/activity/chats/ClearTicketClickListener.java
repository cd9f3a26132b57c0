/*
 * Clears the ticket panel and forgets the chosen visitor, then returns the chats host to tab 1.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;

final class ClearTicketClickListener implements View.OnClickListener {
    final AttachTicketActivity activity;

    ClearTicketClickListener(AttachTicketActivity attachticketactivity) {
        activity = attachticketactivity;
    }

    @Override
    public final void onClick(View view) {
        // The panel is cleared before the visitor is dropped, and nothing here is caught.
        activity.updateTicketPanel(null);
        activity.visitor = null;
        ChatsMainActivity.getInstance().setChatMainTab(1);
    }
}
