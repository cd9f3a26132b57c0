/*
 * Posted by the callback screen's login result handler; it hides the loading dialog and replaces
 * the callback screen with ProbationActivity.
 */
package com.elvavia.livechat.activity;

import android.content.Intent;

/**
 * Code 1035 (trial period over): the expired trial screen, as TrialExpiredRunnable in step 1.
 */
final class CallBackIpBlockedRunnable implements Runnable {
    final SSOCallBackActivity.LoginResultHandler owner;

    CallBackIpBlockedRunnable(SSOCallBackActivity.LoginResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.loadingDialog.dismiss();
        Intent intent = new Intent(owner.activity, ProbationActivity.class);
        // Zero days left and the expired flag go to ProbationActivity as extras.
        intent.putExtra("days", 0);
        intent.putExtra("expired", true);
        owner.activity.startActivity(intent);
        // finish drops the callback screen, so back does not return to it.
        owner.activity.finish();
    }
}
