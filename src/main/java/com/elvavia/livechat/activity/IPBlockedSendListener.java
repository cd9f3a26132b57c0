/*
 * Activate button of the blocked-IP screen: it shows the progress dialog, then sends the site id
 * and email. IPBlockedEmailSentTask later hides the dialog.
 */
package com.elvavia.livechat.activity;

import android.view.View;

final class IPBlockedSendListener
  implements View.OnClickListener {

    IPBlockedSendListener(IPBlockedActivity blockedActivity) {
        owner = blockedActivity;
    }

    final IPBlockedActivity owner;

    @Override
    public final void onClick(View v) {
        owner.progressDialog.show();
        owner.serviceManager.sendServiceCommand(owner.siteId, owner.email);
    }
}
