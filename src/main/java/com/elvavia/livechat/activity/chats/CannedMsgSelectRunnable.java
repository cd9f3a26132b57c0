/*
 * Delivers a chosen canned message. It switches the chats screen to tab 1, then broadcasts the
 * message text and id under the cannedMsg action for a receiver to pick up.
 */
package com.elvavia.livechat.activity.chats;

import android.content.Intent;

import com.elvavia.livechat.adapter.items.ListItem;
import com.elvavia.livechat.util.Logger;

final class CannedMsgSelectRunnable
    implements Runnable
{

    final CannedMsgActivity activity;
    private ListItem item;

    public CannedMsgSelectRunnable(CannedMsgActivity cannedmsgactivity, ListItem listitem)
    {
        activity = cannedmsgactivity;
        item = listitem;
    }

    public final void run()
    {
        try
        {
            ChatsMainActivity.getInstance().setChatMainTab(1);
        }
        catch (Exception exception)
        {
            // A failed tab switch is only printed; the broadcast below is still sent.
            exception.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setAction("com.elvavia.livechat.chats_main.cannedMsg");
        Logger.debug(CannedMsgActivity.TAG, (new StringBuilder("cannedMsg: ")).append(item.getValue()).toString());
        intent.putExtra("cannedMsg", item.getValue());
        // The item's id travels as the message id.
        intent.putExtra("cannedMsgId", item.getId());
        // The broadcast is sent through the canned-message activity's context.
        activity.sendBroadcast(intent);
    }
}
