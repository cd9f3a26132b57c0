/*
 * Calls the activity's setStatus with globalBean.status on each broadcast. The intent's contents
 * are ignored, so the sender must update globalBean.status before broadcasting.
 */
package com.elvavia.livechat.activity.preference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OnlineStatusReceiver extends BroadcastReceiver {
    final PreferenceActivity activity;

    OnlineStatusReceiver(PreferenceActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        this.activity.setStatus(this.activity.globalBean.status);
    }
}
