package com.elvavia.livechat.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of the screens opened before the main tabs; finishAll closes them all.
 * Entries are only added, never removed, so finishAll skips the ones already finished.
 */
public final class ActivityStack {
    private static ActivityStack instance;
    private List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Returns the live list; callers add screens to it directly.
     */
    public List<Activity> getActivities() {
        return activities;
    }

    public void finishAll() {
        for (Activity activity : activities) {
            // Screens that are already finishing are skipped, so finish is not called on them
            // twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared afterwards, so a second finishAll does nothing.
        activities.clear();
    }
}
