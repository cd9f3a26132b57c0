/*
 * Swaps the loading dialog of SSO step 1 for the already-logged-in dialog, whose buttons either
 * cancel or force the login.
 */
package com.elvavia.livechat.activity;

final class FirstStepAlreadyLoggedInRunnable implements Runnable {
    final SSOLoginFirstStepActivity.FirstStepLoginHandler owner;

    FirstStepAlreadyLoggedInRunnable(SSOLoginFirstStepActivity.FirstStepLoginHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.loadingDialog.dismiss();
        owner.activity.alreadyLoggedInDialog.show();
    }
}
