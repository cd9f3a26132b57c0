/*
 * Completes a successful login on the UI thread. It hides the loading dialog and verification
 * views, disables the login button and starts the main screen. It may then also open the
 * password-change screen or the probation screen.
 */
package com.elvavia.livechat.activity;

import android.content.Intent;

import com.elvavia.livechat.model.LoginStatus;

final class LoginSuccessTask implements Runnable {
    LoginSuccessTask(LoginResultCallback loginResultCallback) {
        owner = loginResultCallback;
    }

    final LoginResultCallback owner;

    @Override
    public final void run() {
        owner.owner.loadingDialog.dismiss();
        owner.owner.loginButton.setEnabled(false);
        owner.owner.hideVerificationViews();

        Intent intent = new Intent(owner.owner, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        owner.owner.startActivity(intent);

        // Either expiry status opens the change screen with false; the main screen has already
        // been started.
        if (owner.owner.loginResult.status == LoginStatus.enumOperatorPasswordWillExpired
                || owner.owner.loginResult.status == LoginStatus.enumOperatorPasswordWillExpiredAndSHowVCode) {
            owner.owner.openChangePassword(false);
        }
        // session may be null. position is passed as "days", so position 2 opens probation with
        // days=2, and 3 or more opens nothing.
        if (owner.owner.session != null
                && !owner.owner.session.enabled
                && owner.owner.session.position < 3) {
            Intent probationIntent = new Intent(owner.owner, ProbationActivity.class);
            probationIntent.putExtra("days", owner.owner.session.position);
            owner.owner.startActivity(probationIntent);
        }
    }
}
