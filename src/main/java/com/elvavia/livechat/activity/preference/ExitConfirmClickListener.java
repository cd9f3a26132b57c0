/*
 * Handles the exit dialog's confirm button. It first dismisses the activity's confirmDialog and
 * then calls dataManager.logout with a fresh ValueHolder, while the cancel button only dismisses.
 */
package com.elvavia.livechat.activity.preference;

import android.view.View;

import com.elvavia.livechat.net2.ValueHolder;

final class ExitConfirmClickListener implements View.OnClickListener {
    final ExitDialogClickListener listener;

    ExitConfirmClickListener(ExitDialogClickListener listener) {
        this.listener = listener;
    }

    public final void onClick(View view) {
        this.listener.activity.confirmDialog.dismiss();
        this.listener.activity.dataManager.logout(new ValueHolder());
    }
}
