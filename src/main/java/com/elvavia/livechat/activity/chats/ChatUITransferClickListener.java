/*
 * Click handler that leaves the chat screen for ChatsMainActivity tab 4 after hiding the chat
 * menu.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;

final class ChatUITransferClickListener implements android.view.View.OnClickListener {
    final ChatUIActivity activity;

    ChatUITransferClickListener(ChatUIActivity chatuiactivity) {
        activity = chatuiactivity;
    }

    /**
     * Runs ChatUIActivity.hideMenu and then opens tab 4; exceptions are swallowed.
     */
    @Override
    public final void onClick(View view) {
        try {
            ChatUIActivity.hideMenu(activity);
            // If the host singleton call throws, the menu stays hidden and the tab is unchanged.
            ChatsMainActivity.getInstance().setChatMainTab(4);
        } catch (Exception exception) {
        }
    }
}
