/*
 * Click handler that closes the password-change screen by finishing its activity; nothing else is
 * saved or cancelled.
 */
package com.elvavia.livechat.activity;

import android.view.View;

final class ChangePasswordFinishListener
  implements View.OnClickListener {
    ChangePasswordFinishListener(ChangePasswordActivity passwordActivity) {
        owner = passwordActivity;
    }

    final ChangePasswordActivity owner;

    @Override
    public final void onClick(View v) {

        owner.finish();
    }
}
