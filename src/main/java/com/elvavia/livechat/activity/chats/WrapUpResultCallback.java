/*
 * Passes each result reported through onError to the wrap-up activity's handler, including code 0,
 * which the runnable treats as success.
 */
package com.elvavia.livechat.activity.chats;

import com.elvavia.livechat.data.ChatListenerAdapter;

final class WrapUpResultCallback extends ChatListenerAdapter
{

    final WrapUpActivity activity;

    WrapUpResultCallback(WrapUpActivity wrapupactivity)
    {
        activity = wrapupactivity;
    }

    public final void onError(int i, String s)
    {
        activity.handler.post(new WrapUpResultRunnable(activity, i, s));
    }
}
