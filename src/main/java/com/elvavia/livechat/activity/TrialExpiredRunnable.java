/*
 * Closes the first-step loading dialog, opens ProbationActivity with zero days and the expired
 * flag set, then finishes the login activity.
 */
package com.elvavia.livechat.activity;

import android.content.Intent;

class TrialExpiredRunnable implements Runnable {
    final SSOLoginFirstStepActivity.FirstStepLoginHandler owner;

    TrialExpiredRunnable(SSOLoginFirstStepActivity.FirstStepLoginHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.loadingDialog.dismiss();
        Intent intent = new Intent(this.owner.activity, ProbationActivity.class);
        intent.putExtra("days", 0);
        intent.putExtra("expired", true);
        this.owner.activity.startActivity(intent);
        this.owner.activity.finish();
    }
}
