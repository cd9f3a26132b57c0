/*
 * Click handler that hides the chat menu and switches the ChatsMainActivity host to tab 3.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;

final class ChatUICannedWebsiteClickListener implements android.view.View.OnClickListener {
    final ChatUIActivity activity;

    ChatUICannedWebsiteClickListener(ChatUIActivity chatuiactivity) {
        activity = chatuiactivity;
    }

    /**
     * Runs ChatUIActivity.hideMenu and then opens tab 3; exceptions are swallowed.
     */
    @Override
    public final void onClick(View view) {
        try {
            ChatUIActivity.hideMenu(activity);
            // Needs the ChatsMainActivity singleton; if this throws, the menu stays hidden and the
            // tab is unchanged.
            ChatsMainActivity.getInstance().setChatMainTab(3);
        } catch (Exception exception) {
        }
    }
}
