/*
 * Popup menu action that jumps to the visitor view for the current chat: it makes the chat's id
 * the current visitor, selects main tab 0, then the visitors host's tab 1.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;

import com.elvavia.livechat.activity.MainActivity;
import com.elvavia.livechat.activity.visitors.VisitorsMainActivity;

final class ChatUIVisitorsClickListener implements android.view.View.OnClickListener {
    final ChatUIActivity activity;

    ChatUIVisitorsClickListener(ChatUIActivity chatuiactivity) {
        activity = chatuiactivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            activity.popupMenu.dismiss();
            // The chat id is reused as the visitor id.
            activity.globalBean.currentVisitorId = activity.globalBean.currentChatId;
            // The main tab is selected first and the visitors tab second; if either singleton call
            // throws, the remaining steps are skipped silently.
            MainActivity.getInstance().selectTab(0);
            VisitorsMainActivity.getInstance().switchTab(1);
        } catch (Exception exception) {
        }
    }
}
