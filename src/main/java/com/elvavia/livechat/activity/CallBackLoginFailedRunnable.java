/*
 * After a failed login it only hides the loading dialog; the callback screen stays open as it was.
 */
package com.elvavia.livechat.activity;

final class CallBackLoginFailedRunnable implements Runnable {
    final SSOCallBackActivity.TokenSaveCallback owner;

    CallBackLoginFailedRunnable(SSOCallBackActivity.TokenSaveCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.loadingDialog.dismiss();
    }
}
