package com.elvavia.livechat.activity.chats;

/**
 * Goes to the wrap-up form when one was asked for; any failure is ignored so the posting thread
 * is not affected.
 */
final class ChatUIRefreshRunnable
    implements Runnable
{

    final ChatUIActivity activity;

    ChatUIRefreshRunnable(ChatUIActivity chatuiactivity)
    {
        activity = chatuiactivity;
    }

    public final void run()
    {
        try
        {
            ChatUIActivity.autoGoToWrapup(activity);
        }
        catch (Exception exception) { }
    }
}
