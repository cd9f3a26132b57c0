/*
 * Carries a loaded canned-URL list onto the canned-website activity's handler thread and passes it
 * unchanged to the activity's loadItems.
 */
package com.elvavia.livechat.activity.chats;

import java.util.Vector;

final class CannedWebsiteListRunnable
    implements Runnable
{

    final CannedWebsiteActivity activity;
    private Vector items;

    public CannedWebsiteListRunnable(CannedWebsiteActivity cannedwebsiteactivity, Vector vector)
    {
        activity = cannedwebsiteactivity;
        items = vector;
    }

    public final void run()
    {
        activity.loadItems(items);
    }
}
