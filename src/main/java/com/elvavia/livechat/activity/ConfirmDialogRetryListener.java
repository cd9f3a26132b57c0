/*
 * Confirm button of the retry dialog: it closes the dialog and resends the login with the stored
 * site, email and password, plus the shared bean's status and version.
 */
package com.elvavia.livechat.activity;

import android.view.View;

import com.elvavia.livechat.net2.ValueHolder;

final class ConfirmDialogRetryListener
  implements View.OnClickListener {
    ConfirmDialogRetryListener(ChangePasswordDialogTask task) {
        owner = task;
    }

    final ChangePasswordDialogTask owner;

    @Override
    public final void onClick(View v) {
        owner.owner.owner.alertDialog.dismiss();
        // Shown before sending so it covers the wait until ChangePasswordCallback dismisses it on
        // the reply.
        owner.owner.owner.progressDialog.show();
        owner.owner.owner.serviceManager.sendOperatorInvite(owner.owner.owner.siteId, owner.owner.owner.email, owner.owner.owner.password, "", "", owner.owner.owner.globalBean.status, owner.owner.owner.globalBean.version, new ValueHolder());
    }
}
