/*
 * Hides the loading dialog of SSO step 1 and shows the activity's stored errorMessage as a long
 * toast, leaving the screen open.
 */
package com.elvavia.livechat.activity;

import android.widget.Toast;

final class FirstStepOverLimitRunnable implements Runnable {
    final SSOLoginFirstStepActivity.FirstStepLoginHandler owner;

    FirstStepOverLimitRunnable(SSOLoginFirstStepActivity.FirstStepLoginHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.loadingDialog.dismiss();
        Toast.makeText(owner.activity, owner.activity.errorMessage, Toast.LENGTH_LONG).show();
    }
}
