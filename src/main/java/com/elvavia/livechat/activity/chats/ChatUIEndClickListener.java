package com.elvavia.livechat.activity.chats;

import android.view.View;

/**
 * Back button of the chat view: hides the keyboard, clears the closed chats' wrap-ups, then goes
 * to tab 0.
 */
final class ChatUIEndClickListener
    implements android.view.View.OnClickListener
{

    final ChatUIActivity activity;

    ChatUIEndClickListener(ChatUIActivity chatuiactivity)
    {
        activity = chatuiactivity;
    }

    public final void onClick(View view)
    {
        activity.hideKeyboard();
        // If clearing throws, the tab switch is skipped and the error is ignored.
        try
        {
            ChatUIActivity.clearClosedWrapups(activity);
            ChatsMainActivity.getInstance().setChatMainTab(0);
        }
        catch (Exception exception) { }
    }
}
