/*
 * Closes the already-logged-in dialog of SSO step 1 when its cancel button is tapped; no login
 * request is sent.
 */
package com.elvavia.livechat.activity;

import android.view.View;

final class AlreadyLoggedInCancelListener implements View.OnClickListener {
    final SSOLoginFirstStepActivity owner;

    AlreadyLoggedInCancelListener(SSOLoginFirstStepActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        owner.alreadyLoggedInDialog.dismiss();
    }
}
