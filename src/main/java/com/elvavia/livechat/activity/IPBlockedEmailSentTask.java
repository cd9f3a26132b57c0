/*
 * Updates the blocked-IP screen after the request goes through: it hides the progress dialog,
 * shows the email-sent text, and swaps the activate button for the OK button.
 */
package com.elvavia.livechat.activity;

import android.view.View;

import com.elvavia.livechat.R;

final class IPBlockedEmailSentTask implements Runnable {


    IPBlockedEmailSentTask(IPBlockedCallback blockedCallback) {
        owner = blockedCallback;
    }

    final IPBlockedCallback owner;

    @Override
    public final void run() {
        owner.owner.progressDialog.dismiss();
        owner.owner.messageText.setText(R.string.activate_ip_email_sent);
        owner.owner.activateButton.setVisibility(View.GONE);
        owner.owner.okButton.setVisibility(View.VISIBLE);
    }
}
