/*
 * Closes the callback screen's alert dialog, then calls returnToLoginStep with the action "logout"
 * and an empty second argument.
 */
package com.elvavia.livechat.activity;

import android.view.View;

final class CallBackDialogCancelListener implements View.OnClickListener {
    final SSOCallBackActivity owner;

    CallBackDialogCancelListener(SSOCallBackActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        owner.alertDialog.dismiss();
        owner.returnToLoginStep("logout", "");
    }
}
