/*
 * Starts the email transcript flow. Visitor types 1, 2 and 12 only get a prompt toast. Any other
 * type opens a waiting dialog, resets the visitor and chat record that ChatUICallback fills in,
 * and sends sendAck for the current chat. ChatUICallback acts only while this dialog is showing,
 * and TranscriptSendRunnable dismisses it.
 */
package com.elvavia.livechat.activity.chats;

import android.view.View;
import android.widget.Toast;

import com.elvavia.livechat.R;
import com.elvavia.livechat.model.VisitorSummary;
import com.elvavia.livechat.net2.ValueHolder;
import com.elvavia.livechat.widgets.LoginDialogBuilder;

final class SendTranscriptClickListener implements android.view.View.OnClickListener {
    final ChatUIActivity activity;

    SendTranscriptClickListener(ChatUIActivity chatuiactivity) {
        activity = chatuiactivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            activity.popupMenu.dismiss();
            VisitorSummary visitorsummary = activity.globalBean.findVisitor(activity.currentChat.getId());
            // findVisitor can return null; the type check then throws, and the catch ends the
            // click with nothing shown.
            if (visitorsummary.type == 2 || visitorsummary.type == 1 || visitorsummary.type == 12) {
                Toast.makeText(activity, activity.getText(R.string.send_transcript_prompt), Toast.LENGTH_SHORT).show();
            } else {
                if (activity.transcriptDialog == null) {
                    // Created on first use with the ChatsMainActivity host as context, then reused
                    // by later clicks.
                    activity.transcriptDialog = (new LoginDialogBuilder(ChatsMainActivity.getInstance())).setMessage("").create();
                }
                // Cleared before the dialog shows, so data left from an earlier transcript cannot
                // pass the send check.
                activity.visitor = null;
                activity.chatInfo = null;
                activity.transcriptDialog.show();
                activity.dataManager.sendAck(activity.currentChat.getId(), new ValueHolder());
            }
        } catch (Exception exception) {
        }
    }
}
