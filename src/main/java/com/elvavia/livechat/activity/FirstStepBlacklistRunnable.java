/*
 * Step 1 counterpart of CallBackBlacklistRunnable: hides the loading dialog, then passes the
 * activity's stored accountResponse to handleResponse.
 */
package com.elvavia.livechat.activity;

final class FirstStepBlacklistRunnable implements Runnable {
    final SSOLoginFirstStepActivity.FirstStepLoginHandler owner;

    FirstStepBlacklistRunnable(SSOLoginFirstStepActivity.FirstStepLoginHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.loadingDialog.dismiss();
        owner.activity.handleResponse(owner.activity.accountResponse);
    }
}
