/*
 * Cancel button of the retry dialog: it only closes the dialog, and no request is sent.
 */
package com.elvavia.livechat.activity;

import android.view.View;

final class ConfirmDialogCancelListener
  implements View.OnClickListener {
    ConfirmDialogCancelListener(ChangePasswordDialogTask task) {
        owner = task;
    }

    final ChangePasswordDialogTask owner;

    @Override
    public final void onClick(View v) {
        owner.owner.owner.alertDialog.dismiss();
    }
}
