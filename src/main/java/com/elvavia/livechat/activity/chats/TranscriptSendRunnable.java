/*
 * Finishes the transcript flow on the handler's thread. It always closes the waiting dialog. For
 * result 0, with both visitor and chatInfo set, it builds an HTML email to the operator's
 * configured address and opens a chooser. A non-zero result shows the message as a toast.
 */
package com.elvavia.livechat.activity.chats;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.Html;
import android.widget.Toast;

final class TranscriptSendRunnable implements Runnable {
    final ChatUIActivity activity;
    /**
     * 0 means success; ChatUICallback passes either the notice code or 0.
     */
    private int resultCode;
    private String message;

    public TranscriptSendRunnable(ChatUIActivity chatuiactivity, int i, String s) {
        activity = chatuiactivity;
        resultCode = i;
        message = s;
    }

    @Override
    public final void run() {
        try {
            activity.transcriptDialog.dismiss();
            if (resultCode == 0) {
                // With code 0 but either piece missing, the dialog just closes and nothing is
                // sent.
                if (activity.visitor != null && activity.chatInfo != null) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/html");
                    intent.putExtra("android.intent.extra.EMAIL", new String[]{
                            activity.dataManager.getSettings().operatorEmail
                    });
                    intent.putExtra("android.intent.extra.SUBJECT", "Chat Transcript");
                    // Html.fromHtml turns the markup from transcriptHtml into styled text for the
                    // body.
                    intent.putExtra("android.intent.extra.TEXT", Html.fromHtml(ChatUIActivity.transcriptHtml(activity)));
                    try {
                        activity.startActivity(Intent.createChooser(intent, "Send Transcript"));
                        // Cleared only once the chooser starts, so a failed start keeps them until
                        // the next transcript click resets them.
                        activity.visitor = null;
                        activity.chatInfo = null;
                    } catch (ActivityNotFoundException activitynotfoundexception) {
                        // Shown when no activity can take the chooser intent.
                        Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exception) {
        }
    }
}
