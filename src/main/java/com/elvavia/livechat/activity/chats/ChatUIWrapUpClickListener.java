/*
 * Popup menu action that closes the popup and the chat menu before starting wrap-up.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;

import com.elvavia.livechat.constants.AppConstants;

final class ChatUIWrapUpClickListener implements android.view.View.OnClickListener {
    final ChatUIActivity activity;

    ChatUIWrapUpClickListener(ChatUIActivity chatuiactivity) {
        activity = chatuiactivity;
    }

    /**
     * Dismisses the menu, then runs ChatUIActivity.goToWrapup with AppConstants.WRAP_UP.
     */
    @Override
    public final void onClick(View view) {
        activity.popupMenu.dismiss();
        // Nothing is caught here, so an exception from dismiss, hideMenu or goToWrapup reaches the
        // caller.
        ChatUIActivity.hideMenu(activity);
        activity.goToWrapup(AppConstants.WRAP_UP);
    }
}
