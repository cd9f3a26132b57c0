/*
 * Handles result 1007 on the login screen: it hides the loading dialog, disables login while the
 * confirm dialog is open, then shows that dialog.
 */
package com.elvavia.livechat.activity;

final class LoginPasswordDialogTask implements Runnable {
    LoginPasswordDialogTask(LoginResultCallback loginResultCallback) {
        owner = loginResultCallback;
    }

    final LoginResultCallback owner;

    @Override
    public final void run() {
        owner.owner.loadingDialog.dismiss();
        owner.owner.loginButton.setEnabled(false);
        owner.owner.confirmDialog.show();
    }

}
