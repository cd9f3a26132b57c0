/*
 * Switches the main preference screen to tab 3 on click. Any exception from getInstance() or
 * switchTab is caught and ignored, so a failed switch leaves the current view unchanged.
 */
package com.elvavia.livechat.activity.preference;

import android.view.View;

final class OpenShakeClickListener implements View.OnClickListener {
    final PreferenceActivity activity;

    OpenShakeClickListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        try {
            PreferenceMainActivity.getInstance().switchTab(3);
        } catch (Exception e) {
        }
    }
}
