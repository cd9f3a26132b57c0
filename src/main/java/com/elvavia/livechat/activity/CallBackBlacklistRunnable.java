/*
 * Hides the loading dialog of the SSO callback screen, then hands the activity's stored
 * accountResponse to handleResponse.
 */
package com.elvavia.livechat.activity;

final class CallBackBlacklistRunnable implements Runnable {
    final SSOCallBackActivity.LoginResultHandler owner;

    CallBackBlacklistRunnable(SSOCallBackActivity.LoginResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.loadingDialog.dismiss();
        owner.activity.handleResponse(owner.activity.accountResponse);
    }
}
