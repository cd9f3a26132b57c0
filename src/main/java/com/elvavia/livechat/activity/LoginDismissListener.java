/*
 * Cancel button of the login confirm dialog: it closes the dialog and re-enables the login button
 * that LoginPasswordDialogTask disabled.
 */
package com.elvavia.livechat.activity;

import android.view.View;

final class LoginDismissListener
  implements View.OnClickListener {
    LoginDismissListener(LoginActivity that) {
        owner = that;
    }

    final LoginActivity owner;

    @Override
    public final void onClick(View v) {
        owner.confirmDialog.dismiss();
        owner.loginButton.setEnabled(true);
    }
}
