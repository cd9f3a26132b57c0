/*
 * Opens a list dialog of the activity's lastOnlineItems on click and stores it in lastOnlineDialog
 * so the item listener can dismiss it after a pick. Between create() and show(), the window
 * attributes are read, resized to the screen minus fixed margins, and written back. Both the
 * stored dialog and its items are state shared with the activity.
 */
package com.elvavia.livechat.activity.preference;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.elvavia.livechat.R;
import com.elvavia.livechat.util.DensityUtil;
import com.elvavia.livechat.widgets.StatusDialogBuilder;

final class LastOnlineDialogClickListener implements View.OnClickListener {
    final PreferenceActivity activity;

    LastOnlineDialogClickListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.lastOnlineDialog = new StatusDialogBuilder(
                this.activity.getParent())
                .setTitle(
                        this.activity
                                .getString(R.string.preference_lastOnline))
                .setItems(this.activity.lastOnlineItems,
                        new LastOnlineItemClickListener(this)).create();
        DisplayMetrics displayMetrics = this.activity.getResources()
                .getDisplayMetrics();
        WindowManager.LayoutParams layoutParams = this.activity.lastOnlineDialog
                .getWindow().getAttributes();
        // The sizes change only the attributes object read above, and setAttributes below is what
        // applies them to the window before it shows.
        fitToScreen(displayMetrics, layoutParams);
        this.activity.lastOnlineDialog.getWindow().setAttributes(
                layoutParams);
        this.activity.lastOnlineDialog.show();
    }

    // Leaves a margin of 25dp left/right and 50dp top/bottom around the dialog
    private void fitToScreen(DisplayMetrics displayMetrics,
                                        WindowManager.LayoutParams layoutParams) {
        // If dpToPx returns 75 for 25dp, a 1080px-wide screen gives a width of 1080 - 2 * 75 =
        // 930px.
        layoutParams.width = (displayMetrics.widthPixels - 2 * DensityUtil
                .dpToPx(this.activity, 25.0F));
        layoutParams.height = (displayMetrics.heightPixels - 2 * DensityUtil
                .dpToPx(this.activity, 50.0F));
    }
}
