/*
 * Builds a list dialog of the activity's statusItems on the parent activity and shows it. The
 * dialog is stored in statusDialog first so StatusItemClickListener can dismiss it after a pick.
 * Each click creates a new dialog and overwrites that field.
 */
package com.elvavia.livechat.activity.preference;

import android.view.View;

import com.elvavia.livechat.R;
import com.elvavia.livechat.widgets.StatusDialogBuilder;

final class StatusDialogClickListener implements View.OnClickListener {
    final PreferenceActivity activity;

    StatusDialogClickListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.statusDialog = new StatusDialogBuilder(
                this.activity.getParent())
                .setTitle(this.activity.getString(R.string.login_status_txt))
                .setItems(this.activity.statusItems,
                        new StatusItemClickListener(this)).create();
        this.activity.statusDialog.show();
    }
}
