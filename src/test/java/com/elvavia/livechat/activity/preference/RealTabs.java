package com.elvavia.livechat.activity.preference;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost and TabActivity shadows keep tab specs in a list and never start a tab's activity; these
 * stand in for them so that the framework's TabHost runs as on a device (tabs start their activities through the
 * LocalActivityManager).
 */
final class RealTabs {
    private RealTabs() {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabActivity.class)
    public static class Activity extends ShadowActivityGroup {
    }
}
