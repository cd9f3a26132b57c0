/*
 * Back button of the canned-website screen: switches the chats screen to tab 1 and drops any
 * exception the switch throws.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;

final class CannedWebsiteBackListener
    implements android.view.View.OnClickListener
{

    final CannedWebsiteActivity activity;

    CannedWebsiteBackListener(CannedWebsiteActivity cannedwebsiteactivity)
    {
        activity = cannedwebsiteactivity;
    }

    public final void onClick(View view)
    {
        try
        {
            ChatsMainActivity.getInstance().setChatMainTab(1);
        }
        catch (Exception exception) { }
    }
}
