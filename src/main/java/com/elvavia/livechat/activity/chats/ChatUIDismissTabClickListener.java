/*
 * Closes the popup and the chat menu, makes the current chat's id the current visitor, then
 * switches the chats host to tab 5.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;

final class ChatUIDismissTabClickListener implements android.view.View.OnClickListener {
    final ChatUIActivity activity;

    ChatUIDismissTabClickListener(ChatUIActivity chatuiactivity) {
        activity = chatuiactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.popupMenu.dismiss();
        // Chat and visitor share one id here, as when a chat is picked from the list.
        activity.globalBean.currentVisitorId = activity.globalBean.currentChatId;
        ChatUIActivity.hideMenu(activity);
        ChatsMainActivity.getInstance().setChatMainTab(5);
    }
}
