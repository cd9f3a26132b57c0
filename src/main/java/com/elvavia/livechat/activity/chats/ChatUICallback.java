/*
 * Drives the transcript flow while the transcript dialog is open. A session update for the chat on
 * screen stores the visitor. It then posts the send step right away if chatInfo is already set,
 * and otherwise calls sendTagChange for the visitor's current chat id. Results reach the screen
 * through runnables posted on activity.handler.
 */
package com.elvavia.livechat.activity.chats;

import com.elvavia.livechat.data.ChatListenerAdapter;
import com.elvavia.livechat.model.ChatRecord;
import com.elvavia.livechat.model.VisitorInfo;
import com.elvavia.livechat.net2.ValueHolder;

final class ChatUICallback extends ChatListenerAdapter {
    final ChatUIActivity activity;

    ChatUICallback(ChatUIActivity chatuiactivity) {
        activity = chatuiactivity;
    }

    /**
     * Results only matter while the transcript dialog is open and the visitor is known; a record
     * is stored only when it matches visitor.currentChatId by id and has a type of 0.
     */
    @Override
    public final void onMessageNotice(int i, String s, ChatRecord chatrecord) {
        if (activity.transcriptDialog != null && activity.transcriptDialog.isShowing() &&
                activity.visitor != null) {
            if (chatrecord != null && activity.visitor.currentChatId == chatrecord.id &&
                    chatrecord.type == 0) {
                activity.chatInfo = chatrecord;
            }
            // Posted even when the record was not kept; TranscriptSendRunnable closes the dialog
            // and shows s as a toast when i is not 0.
            activity.handler.post(new TranscriptSendRunnable(activity, i, s));
        }
    }

    @Override
    public final void onSessionUpdate(VisitorInfo visitorinfo) {
        // Only updates whose visitor id matches the chat on screen are used; the Long id is
        // unboxed for the comparison.
        if (activity.transcriptDialog != null && activity.transcriptDialog.isShowing() &&
                activity.currentChat.getId() == visitorinfo.visitorId.longValue()) {
            activity.visitor = visitorinfo;
            if (activity.chatInfo != null) {
                // Both visitor and chat record are now known, so code 0 asks the runnable to build
                // the email.
                activity.handler.post(new TranscriptSendRunnable(activity, 0, ""));
            } else {
                activity.dataManager.sendTagChange(activity.visitor.currentChatId, 0, new ValueHolder());
            }
        }
    }
}
