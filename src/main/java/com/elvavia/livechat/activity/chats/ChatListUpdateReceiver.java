/*
 * Rebuilds the open chat's message list from currentChat when an update broadcast arrives, then
 * refreshes the title and the adapter and clears the chat's dirty flag and unread count.
 */
package com.elvavia.livechat.activity.chats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavia.livechat.adapter.items.ChatMessage;

final class ChatListUpdateReceiver extends BroadcastReceiver {
    final ChatUIActivity activity;

    ChatListUpdateReceiver(ChatUIActivity chatuiactivity) {
        activity = chatuiactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Nothing happens if there is no current chat, updates are paused, the activity is not
        // resumed, the "update" extra is missing or false, or the chat has no unseen changes.
        if (activity.currentChat == null || activity.globalBean.updatesPaused || !activity.isResumed ||
                !intent.getBooleanExtra("update", false) || !activity.currentChat.isDirty()) {
            return;
        }
        activity.items.clear();
        for (int i = 0; i < activity.currentChat.getItems().size(); i++) {
            activity.items.add((ChatMessage) activity.currentChat.getItems().get(i));
        }

        activity.chatNameText.setText(activity.currentChat.getTitle());
        activity.chatInfoAdapter.notifyDataSetChanged();
        // Clearing the flag after the copy makes a repeated broadcast with no new items return
        // early.
        activity.currentChat.setDirty(false);
        activity.currentChat.resetUnreadCount();
    }
}
