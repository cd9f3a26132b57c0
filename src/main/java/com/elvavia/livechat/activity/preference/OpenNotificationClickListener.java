/*
 * Switches the main preference screen to tab 4 on click. Any exception from getInstance() or
 * switchTab is caught and dropped, so a failed switch leaves the current view in place.
 */
package com.elvavia.livechat.activity.preference;

import android.view.View;

final class OpenNotificationClickListener implements View.OnClickListener {
    final PreferenceActivity activity;

    OpenNotificationClickListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        try {
            PreferenceMainActivity.getInstance().switchTab(4);
        } catch (Exception e) {
        }
    }
}
