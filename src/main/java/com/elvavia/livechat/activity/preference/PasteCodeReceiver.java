package com.elvavia.livechat.activity.preference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hides the install-code message once a broadcast reports the code was pasted.
 */
final class PasteCodeReceiver extends BroadcastReceiver {
    final PreferenceActivity activity;

    PasteCodeReceiver(PreferenceActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        // A missing extra defaults to false, so the text stays visible; 8 is View.GONE.
        if (intent.getBooleanExtra("ifPasteCode", false))
            this.activity.installCodeMsgNumText.setVisibility(8);
    }
}
