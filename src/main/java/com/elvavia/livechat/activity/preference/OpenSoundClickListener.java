/*
 * Switches the main preference screen to tab 2 on click. Any exception from getInstance() or
 * switchTab is caught and discarded, so a failed switch leaves the view unchanged.
 */
package com.elvavia.livechat.activity.preference;

import android.view.View;

final class OpenSoundClickListener implements View.OnClickListener {
    final PreferenceActivity activity;

    OpenSoundClickListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        try {
            PreferenceMainActivity.getInstance().switchTab(2);
        } catch (Exception e) {
        }
    }
}
