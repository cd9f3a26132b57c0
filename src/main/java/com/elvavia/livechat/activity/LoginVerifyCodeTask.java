/*
 * Hides the loading dialog and passes the login result stored by LoginSessionCallback to
 * handleLoginResult.
 */
package com.elvavia.livechat.activity;

final class LoginVerifyCodeTask implements Runnable {
    LoginVerifyCodeTask(LoginSessionCallback loginSessionCallback) {
        owner = loginSessionCallback;
    }
    final LoginSessionCallback owner;

    @Override
    public final void run() {
        owner.owner.loadingDialog.dismiss();
        owner.owner.handleLoginResult(owner.owner.loginResult);
    }

}
