/*
 * Confirm button of the login confirm dialog: it closes the dialog, shows the loading dialog, and
 * resends the operator login with the stored site, email and password plus the app's status and
 * version.
 */
package com.elvavia.livechat.activity;

import android.view.View;

import com.elvavia.livechat.net2.ValueHolder;

final class LoginResendListener
  implements View.OnClickListener {
    LoginResendListener(LoginActivity that) {
        owner = that;
    }

    final LoginActivity owner;

    @Override
    public final void onClick(View v) {
        owner.confirmDialog.dismiss();
        // try to login again
        owner.loadingDialog.show();
        owner.appManager.sendOperatorInvite(owner.siteId, owner.email, owner.password, "", "", owner.app.status, owner.app.version, new ValueHolder());
    }
}
