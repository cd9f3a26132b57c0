/*
 * Carries a loaded canned-message list onto the activity's handler thread and passes it unchanged
 * to the activity's loadItems.
 */
package com.elvavia.livechat.activity.chats;

import java.util.Vector;

final class CannedMsgListRunnable
    implements Runnable
{

    final CannedMsgActivity activity;
    private Vector items;

    public CannedMsgListRunnable(CannedMsgActivity cannedmsgactivity, Vector vector)
    {
        activity = cannedmsgactivity;
        items = vector;
    }

    public final void run()
    {
        activity.loadItems(items);
    }
}
