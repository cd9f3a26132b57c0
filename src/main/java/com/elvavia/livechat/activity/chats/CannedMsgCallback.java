/*
 * Passes the loaded canned-message list from the data layer to the canned-message screen by
 * posting it to that activity's handler.
 */
package com.elvavia.livechat.activity.chats;

import java.util.Vector;

import com.elvavia.livechat.data.ChatListenerAdapter;

final class CannedMsgCallback extends ChatListenerAdapter
{

    final CannedMsgActivity activity;

    CannedMsgCallback(CannedMsgActivity cannedmsgactivity)
    {
        activity = cannedmsgactivity;
    }

    public final void onCannedMessagesLoaded(Vector vector)
    {
        activity.handler.post(new CannedMsgListRunnable(activity, vector));
    }
}
