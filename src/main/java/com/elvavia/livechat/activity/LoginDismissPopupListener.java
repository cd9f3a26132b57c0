/*
 * Confirm button of the login error dialog; it only dismisses that dialog and leaves the form as
 * it was.
 */
package com.elvavia.livechat.activity;

import android.view.View;

final class LoginDismissPopupListener
  implements View.OnClickListener {

    LoginDismissPopupListener(LoginActivity that){
        owner = that;
    }

    final LoginActivity owner;

    @Override
    public final void onClick(View v) {
        owner.errorDialog.dismiss();
    }
}
