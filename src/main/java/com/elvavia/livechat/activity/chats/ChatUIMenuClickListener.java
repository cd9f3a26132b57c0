/*
 * Builds and shows the chat's popup menu, restricting it first when the chat's priority is 0.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;

final class ChatUIMenuClickListener implements android.view.View.OnClickListener {
    final ChatUIActivity activity;

    ChatUIMenuClickListener(ChatUIActivity chatuiactivity) {
        activity = chatuiactivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            ChatUIActivity.createPopupMenu(activity);
            // restrict runs after createPopupMenu and before show, so the menu that appears is the
            // restricted one; any exception, including from currentChat, is swallowed.
            if (activity.currentChat.getPriority() == 0) {
                activity.popupMenu.restrict();
            }
            activity.popupMenu.show();
        } catch (Exception exception) {
        }
    }
}
