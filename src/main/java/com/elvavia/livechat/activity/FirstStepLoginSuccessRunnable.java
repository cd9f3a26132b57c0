package com.elvavia.livechat.activity;

import android.content.Intent;

/**
 * Login of SSO step 1 succeeded: saves the sign-in and opens the main screen (and the trial
 * screen for a trial site, as LoginSuccessTask does).
 */
final class FirstStepLoginSuccessRunnable implements Runnable {
    final SSOLoginFirstStepActivity.FirstStepLoginHandler owner;

    FirstStepLoginSuccessRunnable(SSOLoginFirstStepActivity.FirstStepLoginHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.loadingDialog.dismiss();
        // The sign-in is saved before any screen starts and before this one finishes.
        owner.activity.saveLoginState();
        owner.activity.startActivity(new Intent(owner.activity, MainActivity.class));
        // Same trial check as CallBackLoginSuccessRunnable: a site not enabled with position below
        // 3, and position is passed as the days.
        if (owner.activity.loginInfo != null && !owner.activity.loginInfo.enabled && owner.activity.loginInfo.position < 3) {
            Intent intent = new Intent(owner.activity, ProbationActivity.class);
            intent.putExtra("days", owner.activity.loginInfo.position);
            owner.activity.startActivity(intent);
        }
        owner.activity.finish();
    }
}
