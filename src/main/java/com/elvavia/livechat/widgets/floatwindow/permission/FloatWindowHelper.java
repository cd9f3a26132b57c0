package com.elvavia.livechat.widgets.floatwindow.permission;

import android.content.Context;
import android.provider.Settings;

/**
 * Tells whether the app may draw the floating call window over other apps.
 */
public class FloatWindowHelper {

    /**
     * Settings.canDrawOverlays only exists from API level 23.
     */
    public boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
