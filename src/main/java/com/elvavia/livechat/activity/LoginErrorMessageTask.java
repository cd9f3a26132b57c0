/*
 * Handles result 1031 on the login screen: it hides the loading dialog and shows the stored
 * message in an error dialog.
 */
package com.elvavia.livechat.activity;

final class LoginErrorMessageTask implements Runnable{
    LoginErrorMessageTask(LoginResultCallback callback){
        owner = callback;
    }
    @Override
    public final void run() {
        owner.owner.loadingDialog.dismiss();
        owner.owner.showErrorDialog(owner.owner.pendingMessage);
    }

    final LoginResultCallback owner;
}
