/*
 * Switches the main preference screen to tab 1 on click. Any exception from getInstance() or
 * switchTab is caught and dropped, so a failed switch just leaves the view as it was.
 */
package com.elvavia.livechat.activity.preference;

import android.view.View;

final class OpenInstallCodeClickListener implements View.OnClickListener {
    final PreferenceActivity activity;

    OpenInstallCodeClickListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        try {
            PreferenceMainActivity.getInstance().switchTab(1);
        } catch (Exception e) {
        }
    }
}
