/*
 * Done button of the wrap-up form: dismisses the activity's empty-field dialog first, then submits
 * the wrap-up through the activity's static helper.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;

final class WrapUpDoneClickListener implements android.view.View.OnClickListener
{
    final WrapUpActivity activity;

    WrapUpDoneClickListener(WrapUpActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.dismissEmptyDialog();
        WrapUpActivity.submitWrapUp(activity);
    }
}
