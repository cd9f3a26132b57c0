/*
 * Replaces Robolectric's tab shadows so the framework's TabHost code runs, and gives
 * LocalActivityManager a shadow that keeps real tab activities. Manager maps each tab id to one
 * ActivityController in start order, and tracks the current id and whether that tab is resumed.
 * startActivity stops the current tab, then creates or restarts the requested one. The dispatch
 * hooks, called from the parent's lifecycle, pause, resume or destroy the current tab.
 */
package com.elvavia.livechat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost, TabSpec and TabActivity shadows keep tab specs in a list and never start a tab's
 * activity. These stand in for them: the framework's TabHost runs as on a device, and the LocalActivityManager starts
 * each tab's activity (a child of the TabActivity) through Robolectric, pausing the tab left and resuming the one
 * shown, as the real one does in single-activity mode. Every test gets them (robolectric.properties).
 */
public final class RealTabs {
    /**
     * Only a holder for the nested shadows; never instantiated.
     */
    private RealTabs() {
    }

    /**
     * Declaring this shadow displaces Robolectric's own; with no method of its own, TabHost's code
     * runs.
     */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(TabActivity.class)
    public static class Group extends ShadowActivityGroup {
    }

    @Implements(LocalActivityManager.class)
    public static class Manager {
        private Activity parent;
        /**
         * One controller per id, built on its first start and reused; insertion order is the order
         * dispatchDestroy ends them in.
         */
        private final Map<String, ActivityController<? extends Activity>> tabs = new LinkedHashMap<>();
        /**
         * Null before the first startActivity and again after dispatchDestroy, so
         * getCurrentActivity then returns null.
         */
        private String currentId;
        /**
         * Whether the current tab is resumed, so a tab is never paused twice nor resumed twice.
         */
        private boolean resumed;

        /**
         * singleMode is ignored: only one tab at a time is ever resumed, as in single-activity
         * mode.
         */
        @Implementation
        protected void __constructor__(Activity parent, boolean singleMode) {
            this.parent = parent;
        }

        /**
         * Example with ids a, b, a: a is created and resumed; then a is paused and stopped, and b
         * is created and resumed; then b is stopped and a is restarted and resumed. The intent
         * must name a component, whose class is loaded by name.
         */
        @SuppressWarnings("unchecked")
        @Implementation
        protected Window startActivity(String id, Intent intent) {
            ActivityController<? extends Activity> tab = tabs.get(id);
            // Asking again for the shown tab changes no lifecycle state.
            if (id.equals(currentId)) {
                return tab.get().getWindow();
            }
            pauseCurrent();
            if (tab == null) {
                try {
                    tab = Robolectric.buildActivity(
                            (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                // Set before create, so the tab sees the TabActivity as its parent from onCreate
                // on.
                shadowOf(tab.get()).setParent(parent);
                tab.create().start().postCreate(null);
                tabs.put(id, tab);
            } else {
                // pauseCurrent left it stopped, so it comes back through restart.
                tab.restart();
            }
            currentId = id;
            tab.resume();
            resumed = true;
            return tab.get().getWindow();
        }

        private void pauseCurrent() {
            if (currentId != null && resumed) {
                tabs.get(currentId).pause().stop();
                resumed = false;
            }
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> tab = tabs.get(id);
            return tab == null ? null : tab.get();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return getActivity(currentId);
        }

        @Implementation
        protected String getCurrentId() {
            return currentId;
        }

        @Implementation
        protected void dispatchCreate(android.os.Bundle state) {
        }

        @Implementation
        protected android.os.Bundle saveInstanceState() {
            return null;
        }

        /**
         * Resumes the shown tab after the parent resumes, but only if a pause had stopped it.
         */
        @Implementation
        protected void dispatchResume() {
            if (currentId != null && !resumed) {
                tabs.get(currentId).restart().resume();
                resumed = true;
            }
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            pauseCurrent();
        }

        /**
         * Nothing to do: dispatchPause has already stopped the shown tab.
         */
        @Implementation
        protected void dispatchStop() {
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            pauseCurrent();
            for (ActivityController<? extends Activity> tab : tabs.values()) {
                try {
                    tab.destroy();
                } catch (RuntimeException ignored) {
                    // a tab that failed to start has nothing to end
                }
            }
            // Cleared so that a later startActivity builds fresh controllers.
            tabs.clear();
            currentId = null;
        }
    }
}
