/*
 * Reacts to the connection event after an unblock request by posting the screen update to the
 * activity's handler, not touching views here.
 */
package com.elvavia.livechat.activity;

import com.elvavia.livechat.data.ChatListenerAdapter;

final class IPBlockedCallback
  extends ChatListenerAdapter {

    IPBlockedCallback(IPBlockedActivity blockedActivity) {
        owner = blockedActivity;
    }

    final IPBlockedActivity owner;

    @Override
    public final void onConnected() {
        owner.handler.post(new IPBlockedEmailSentTask(this));
    }
}
