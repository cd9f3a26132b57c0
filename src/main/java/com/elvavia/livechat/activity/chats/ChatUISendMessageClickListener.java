/*
 * Sends the typed text for the current chat and then clears the input. Text that still equals the
 * last picked canned website goes to sendAcceptReason; anything else goes to sendNote.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;

import com.elvavia.livechat.net2.ValueHolder;

final class ChatUISendMessageClickListener implements android.view.View.OnClickListener {
    final ChatUIActivity activity;

    ChatUISendMessageClickListener(ChatUIActivity chatuiactivity) {
        activity = chatuiactivity;
    }

    @Override
    public final void onClick(View view) {
        ChatUIActivity.hideMenu(activity);
        try {
            // Priority 0 chats cannot send, the same case that restricts the popup menu; the click
            // then only hides the menu.
            if (activity.currentChat.getPriority() != 0) {
                String s = activity.textMessage.getText().toString();
                // Blank or whitespace-only text, such as "   ", trims to "" and is neither sent
                // nor cleared.
                if (!s.trim().equals("")) {
                    // Text still equal to the picked canned website goes out as a URL push
                    if (activity.cannedWebsite.equals(s)) {
                        activity.dataManager.sendAcceptReason(activity.globalBean.currentChatId, s, new ValueHolder());
                    } else {
                        activity.dataManager.sendNote(activity.globalBean.currentChatId, s, new ValueHolder());
                    }
                    // The input is cleared only after a send call returns; an exception from
                    // either call leaves the text in place.
                    activity.textMessage.setText("");
                }
            }
        } catch (Exception exception) {
        }
    }
}
