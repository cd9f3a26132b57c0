/*
 * Receives the loaded canned-URL list from the data layer and posts it to the canned-website
 * activity's handler, which loads it into that screen.
 */
package com.elvavia.livechat.activity.chats;

import java.util.Vector;

import com.elvavia.livechat.data.ChatListenerAdapter;

final class CannedWebsiteCallback extends ChatListenerAdapter
{

    final CannedWebsiteActivity activity;

    CannedWebsiteCallback(CannedWebsiteActivity cannedwebsiteactivity)
    {
        activity = cannedwebsiteactivity;
    }

    public final void onCannedUrlsLoaded(Vector vector)
    {
        activity.handler.post(new CannedWebsiteListRunnable(activity, vector));
    }
}
