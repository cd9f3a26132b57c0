/*
 * Submit button of the wrap-up checkbox list: it saves the checked values, resets the tab state,
 * then moves the chats screen to tab 6.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;

final class WrapUpCheckBoxSubmitListener
    implements android.view.View.OnClickListener
{

    final WrapUpCheckBoxActivity activity;

    WrapUpCheckBoxSubmitListener(WrapUpCheckBoxActivity wrapupcheckboxactivity)
    {
        activity = wrapupcheckboxactivity;
    }

    public final void onClick(View view)
    {
        // If any step throws, the rest are skipped, the error is dropped and the tab stays as it
        // is.
        try
        {
            WrapUpCheckBoxActivity.saveCheckedValues(activity);
            activity.resetTabState();
            ChatsMainActivity.getInstance().setChatMainTab(6);
        }
        catch (Exception exception) { }
    }
}
