/*
 * Popup menu action that closes the menu and asks the data manager to end the current chat.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;

import com.elvavia.livechat.net2.ValueHolder;

final class ChatUIEndChatClickListener implements android.view.View.OnClickListener {
    final ChatUIActivity activity;

    ChatUIEndChatClickListener(ChatUIActivity chatuiactivity) {
        activity = chatuiactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.popupMenu.dismiss();
        // The id comes from globalBean.currentChatId, not from currentChat, and each request gets
        // a new ValueHolder.
        activity.dataManager.sendEnd(activity.globalBean.currentChatId, new ValueHolder());
    }
}
