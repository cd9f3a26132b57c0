package com.elvavia.livechat.activity.chats;

import android.view.View;

import com.elvavia.livechat.util.InputMethodUtils;

final class ChatUIKeyboardTabClickListener implements android.view.View.OnClickListener {
    final ChatUIActivity activity;

    ChatUIKeyboardTabClickListener(ChatUIActivity chatuiactivity) {
        activity = chatuiactivity;
    }

    /**
     * Asks for the canned message search to be cleared, then hides the keyboard and opens tab 2;
     * exceptions here are swallowed.
     */
    @Override
    public final void onClick(View view) {
        try {
            ChatUIActivity.hideMenu(activity);
            activity.globalBean.setNeedClearCannedSearch(true);
            InputMethodUtils.hideSoftInput(activity.getBaseContext(), view);
            ChatsMainActivity.getInstance().setChatMainTab(2);
        } catch (Exception exception) {
        }
    }
}
