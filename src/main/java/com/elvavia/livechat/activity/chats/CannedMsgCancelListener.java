/*
 * Cancel button of the canned-message screen: calls the activity's exit and silently drops any
 * exception that exit throws.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;

final class CannedMsgCancelListener
    implements android.view.View.OnClickListener
{

    final CannedMsgActivity activity;

    CannedMsgCancelListener(CannedMsgActivity cannedmsgactivity)
    {
        activity = cannedmsgactivity;
    }

    public final void onClick(View view)
    {
        try
        {
            activity.exit();
        }
        catch (Exception exception) { }
    }
}
