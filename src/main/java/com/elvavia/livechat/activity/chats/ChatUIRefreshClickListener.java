/*
 * Click handler whose only effect is collapsing the chat menu and the keyboard; no chat data is
 * reloaded.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;

final class ChatUIRefreshClickListener implements android.view.View.OnClickListener {
    final ChatUIActivity activity;

    ChatUIRefreshClickListener(ChatUIActivity chatuiactivity) {
        activity = chatuiactivity;
    }

    /**
     * Runs ChatUIActivity.hideMenu and then hides the soft keyboard.
     */
    @Override
    public final void onClick(View view) {
        // hideMenu runs first; neither step touches the chat data or the network.
        ChatUIActivity.hideMenu(activity);
        activity.hideKeyboard();
    }
}
