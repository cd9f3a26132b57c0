/*
 * After a site list loads, hides the loading dialog and the verification views.
 */
package com.elvavia.livechat.activity;

final class LoginSiteListTask implements Runnable {
    LoginSiteListTask(LoginSessionCallback that) {
        owner = that;
    }

    final LoginSessionCallback owner;

    @Override
    public final void run() {
        owner.owner.loadingDialog.dismiss();
        owner.owner.hideVerificationViews();
    }
}
