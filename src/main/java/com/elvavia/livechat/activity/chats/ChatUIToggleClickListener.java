/*
 * Toggles the chat's menu panel between shown and hidden, but only for chats whose priority is not
 * 0.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;

final class ChatUIToggleClickListener implements android.view.View.OnClickListener {
    final ChatUIActivity activity;

    ChatUIToggleClickListener(ChatUIActivity chatuiactivity) {
        activity = chatuiactivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (activity.currentChat.getPriority() != 0) {
                // The panel's visibility is the only state kept; INVISIBLE and GONE both count as
                // hidden, so the click shows the menu.
                if (activity.menuLayout.getVisibility() == View.VISIBLE) {
                    ChatUIActivity.hideMenu(activity);
                } else {
                    ChatUIActivity.showMenu(activity);
                }
            }
        } catch (Exception exception) {
        }
    }
}
