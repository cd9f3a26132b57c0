package com.elvavia.livechat.activity.chats;

import android.view.View;

/**
 * Tap on a checkbox-list field of the wrap-up form: remembers the field, then switches the chats
 * screen to tab 7.
 */
final class WrapUpCancelClickListener
    implements android.view.View.OnClickListener
{

    final WrapUpActivity activity;

    WrapUpCancelClickListener(WrapUpActivity wrapupactivity)
    {
        activity = wrapupactivity;
    }

    public final void onClick(View view)
    {
        WrapUpActivity.onCheckBoxListClicked(activity, view);
        ChatsMainActivity.getInstance().setChatMainTab(7);
    }
}
