/*
 * Closes the login handler's loading dialog, then sends its activity back to the login step with
 * its stored error message.
 */
package com.elvavia.livechat.activity;

class ReturnToLoginRunnable implements Runnable {
    final SSOCallBackActivity.LoginResultHandler owner;

    ReturnToLoginRunnable(SSOCallBackActivity.LoginResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.loadingDialog.dismiss();
        this.owner.activity.returnToLoginStep("loginError", this.owner.activity.errorMessage);
    }
}
