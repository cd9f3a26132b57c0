/*
 * Builds and shows the dialog for result 1007 on the handler thread, with cancel closing it and
 * confirm resending the login.
 */
package com.elvavia.livechat.activity;

import com.elvavia.livechat.widgets.CheckLoginDialogBuilder;

final class ChangePasswordDialogTask implements Runnable {

    ChangePasswordDialogTask(ChangePasswordCallback listener){
        owner=listener;
    }
    final ChangePasswordCallback owner;
    @Override
    public final void run() {
        // Kept on the activity so both button listeners can reach and dismiss it.
        owner.owner.alertDialog = (new CheckLoginDialogBuilder(owner.owner)).setCancelListener(new ConfirmDialogCancelListener(this)).setConfirmListener(new ConfirmDialogRetryListener(this)).create();
        owner.owner.alertDialog.show();
    }
}
