/*
 * Item listener for the chat's message list: a tap anywhere collapses the menu and the keyboard.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;
import android.widget.AdapterView;

final class ChatUIItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ChatUIActivity activity;

    ChatUIItemClickListener(ChatUIActivity chatuiactivity) {
        activity = chatuiactivity;
    }

    /**
     * Any list item tap runs ChatUIActivity.hideMenu and hides the soft keyboard.
     */
    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The tapped position i and id l are ignored; there is no per-item behaviour.
        ChatUIActivity.hideMenu(activity);
        activity.hideKeyboard();
    }
}
