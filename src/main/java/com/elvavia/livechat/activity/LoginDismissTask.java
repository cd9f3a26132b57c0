/*
 * Hides the login loading dialog after a site lookup error; the toast is posted separately.
 */
package com.elvavia.livechat.activity;

final class LoginDismissTask implements Runnable {
    LoginDismissTask(LoginSessionCallback that) {
        owner = that;
    }

    final LoginSessionCallback owner;

    @Override
    public final void run() {
        owner.owner.loadingDialog.dismiss();

    }
}
