/*
 * Ends a password-change request posted by onMessage. It hides the progress dialog, then shows the
 * stored message for a nonzero code or the password-changed confirmation for zero.
 */
package com.elvavia.livechat.activity;

final class ChangePasswordDismissTask
  implements Runnable{
    ChangePasswordDismissTask(ChangePasswordCallback that){
        owner = that;
    }

    final ChangePasswordCallback owner;

    @Override
    public final void run() {
        owner.owner.progressDialog.dismiss();
        if (owner.owner.resultCode != 0) {
            owner.owner.showToast(owner.owner.pendingMessage);
            return;
        } else {
            ChangePasswordActivity.showPasswordChanged(owner.owner);
            return;
        }
    }
}
