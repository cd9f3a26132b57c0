package com.elvavia.livechat.activity.chats;

import android.view.View;

/**
 * End chat button: hides the keyboard, ends the chat, then goes to tab 0.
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
        // If ending the chat throws, the tab switch is skipped and the error is ignored.
        try
        {
            ChatUIActivity.clearClosedWrapups(activity);
            ChatsMainActivity.getInstance().setChatMainTab(0);
        }
        catch (Exception exception) { }
    }
}
