/*
 * Click handler bound to the chat view; its one action is the activity's static hideMenu helper,
 * and it leaves the keyboard alone.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;

/**
 * Tap on the input box: hides the "+" menu.
 */
final class ChatUIClickListener
    implements android.view.View.OnClickListener
{

    final ChatUIActivity activity;

    ChatUIClickListener(ChatUIActivity chatuiactivity)
    {
        activity = chatuiactivity;
    }

    public final void onClick(View view)
    {
        ChatUIActivity.hideMenu(activity);
    }
}
