/*
 * Builds and shows the exit confirmation dialog on click. The dialog goes into the activity's
 * confirmDialog field before it is shown, because both button listeners get this listener and
 * dismiss the dialog through that same field; the confirm button also logs out.
 */
package com.elvavia.livechat.activity.preference;

import android.view.View;

import com.elvavia.livechat.R;
import com.elvavia.livechat.widgets.ExitDialogBuilder;

final class ExitDialogClickListener implements View.OnClickListener {
    final PreferenceActivity activity;

    ExitDialogClickListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Uses the parent activity as the dialog's context, and each click replaces the field with
        // a new dialog.
        this.activity.confirmDialog = new ExitDialogBuilder(
                this.activity.getParent())
                .setContent(
                        this.activity.getResources().getString(
                                R.string.exit_content))
                .setCancel(
                        this.activity.getResources().getString(
                                R.string.exit_cancel),
                        new ExitCancelClickListener(this))
                .setConfirm(
                        this.activity.getResources().getString(
                                R.string.exit_confirm),
                        new ExitConfirmClickListener(this)).create();
        this.activity.confirmDialog.show();
    }
}
