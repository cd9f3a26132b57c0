/*
 * Hides the login loading dialog when the site lookup fails and no login result came back.
 */
package com.elvavia.livechat.activity;

final class LoginErrorDismissTask implements Runnable {
    LoginErrorDismissTask(LoginSessionCallback callback) {
        owner = callback;
    }

    final LoginSessionCallback owner;
    @Override
    public final void run() {
        owner.owner.loadingDialog.dismiss();
    }
}
