package com.elvavia.livechat.activity.chats;

/**
 * Refreshes the chat view; any failure is ignored so the posting thread is not affected.
 */
final class ChatUIRefreshRunnable
    implements Runnable
{

    final ChatUIActivity activity;

    private ChatUIRefreshRunnable(ChatUIActivity chatuiactivity)
    {
        activity = chatuiactivity;
    }

    ChatUIRefreshRunnable(ChatUIActivity chatuiactivity, byte byte0)
    {
        this(chatuiactivity);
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
