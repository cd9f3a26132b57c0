package com.elvavia.livechat.activity.chats;

import android.view.View;

/**
 * Send button in the chat view.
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
