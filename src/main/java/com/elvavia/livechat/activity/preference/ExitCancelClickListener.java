/*
 * Dismisses the activity's confirmDialog, reached through the owning ExitDialogClickListener, and
 * leaves the login session untouched.
 */
package com.elvavia.livechat.activity.preference;

import android.view.View;

final class ExitCancelClickListener implements View.OnClickListener {
    final ExitDialogClickListener listener;

    ExitCancelClickListener(ExitDialogClickListener listener) {
        this.listener = listener;
    }

    public final void onClick(View view) {
        this.listener.activity.confirmDialog.dismiss();
    }
}
