/*
 * Hides the activity's installCodeMsgNumText when a broadcast carries ifPasteCode set to true. Any
 * other broadcast leaves it alone, and nothing here makes the text visible again.
 */
package com.elvavia.livechat.activity.preference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class PasteCodeReceiver extends BroadcastReceiver {
    final PreferenceActivity activity;

    PasteCodeReceiver(PreferenceActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        // A missing extra defaults to false, so the text stays visible.
        if (intent.getBooleanExtra("ifPasteCode", false))
            this.activity.installCodeMsgNumText.setVisibility(View.GONE);
    }
}
