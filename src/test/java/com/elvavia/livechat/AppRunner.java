package com.elvavia.livechat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as its host would: starts the manifest's launcher, lets the main looper and the app's own threads run,
 * and brings up each screen the app starts, and each service as soon as the screen that asked for it has started, so
 * that tests and the start command follow the app's flow.
 * As the system does, a screen covered by a newer one is paused, it is resumed when it is on top again, and a finished
 * screen is paused and destroyed.
 */
public final class AppRunner {
    /**
     * Screens in the order they were started. A finished screen stays in the list, so current()
     * scans from the end and skips finished ones.
     */
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Each set marks a lifecycle step the runner has already taken for a screen. covered means
     * paused, stopped means stopped and gone means destroyed. The steps are never repeated, and
     * end() and reopen() clear the marks again.
     */
    private final Set<Activity> covered = new HashSet<>();
    private final Set<Activity> gone = new HashSet<>();
    private final Set<Activity> stopped = new HashSet<>();
    /**
     * While set, settle() leaves the top screen paused. home() sets it; front() and every start()
     * clear it.
     */
    private boolean inBackground;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity named by the manifest, as a tap on the app's icon does. */
    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            // Only explicit intents work here: a null component throws NullPointerException. So
            // does a missing launcher intent from launch().
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // a singleTask screen that is still there clears the screens above it and gets the intent, as on a device
            if (app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
                // The first unfinished screen of the class is reused. The screens above it are
                // only finished here; settle() later pauses, stops and destroys them.
                for (ActivityController<? extends Activity> screen : screens) {
                    if (type.isInstance(screen.get()) && !screen.get().isFinishing()) {
                        for (ActivityController<? extends Activity> above : screens.subList(screens.indexOf(screen) + 1,
                                screens.size())) {
                            above.get().finish();
                        }
                        inBackground = false;
                        // The screen is brought to paused, and restarted if it was stopped, before
                        // onNewIntent. A resumed screen would get the intent out of order.
                        reopen(screen).newIntent(intent).resume();
                        startServices();
                        return screen.get();
                    }
                }
            }
            Activity top = current();
            // The add() fails if the screen is already paused, so it is never paused twice.
            if (top != null && covered.add(top)) {
                controllerOf(top).pause();
            }
            inBackground = false;
            // setup() runs create, start, postCreate, resume and makes the window visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            screens.add(controller);
            // Services the new screen asked for start only after it is up.
            startServices();
            return controller.get();
        } catch (ClassNotFoundException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The newest screen that is not finished. */
    public Activity current() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** Runs the app until the condition holds (or the time is up); returns whether it held. */
    public boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        // The timeout is wall-clock time. The looper's clock moves separately, by 100 ms per
        // step().
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The condition is checked before the timeout. Even a zero timeout runs one step and
            // one check.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as if the condition had not held.
                return false;
            }
        }
    }

    /** Runs the app until a screen of the given class is the current one. */
    public <T extends Activity> T runUntilScreen(Class<T> type, long timeoutMs) {
        runUntil(() -> type.isInstance(current()), timeoutMs);
        // Null when that screen is not on top by the timeout.
        return type.isInstance(current()) ? type.cast(current()) : null;
    }

    /** Runs the app for the given time. */
    public void run(long ms) {
        // The condition never holds, so this always spends the full time.
        runUntil(() -> false, ms);
    }

    /** One turn: due main-thread work, delayed posts that fall due, then any screen or service the app started. */
    public void step() {
        // Advances the looper's clock by 100 ms. Posts delayed up to that much run now; a 2.5 s
        // delay needs 25 steps.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Intent next;
        List<Intent> started = new ArrayList<>();
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            started.add(0, next); // the shadow hands them out newest first; start them in the app's order
        }
        for (Intent intent : started) {
            // Only explicit intents for this package are started. A home intent acts as home();
            // every other intent is dropped.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app().getPackageName())) {
                start(intent);
            } else if (intent.hasCategory(Intent.CATEGORY_HOME)) {
                home();
            }
        }
        startServices();
        settle();
    }

    /** Pauses covered screens, resumes the top one if the runner paused it, and ends finished screens. */
    private void settle() {
        Activity top = current();
        for (ActivityController<? extends Activity> c : new ArrayList<>(screens)) {
            Activity a = c.get();
            // gone.add() succeeds only the first time, so each finished screen is ended once.
            if (a.isFinishing() && gone.add(a)) {
                end(c);
            } else if (!a.isFinishing() && a != top && covered.add(a)) {
                c.pause();
            } else if (a == top && !inBackground && covered.contains(a)) {
                reopen(c).resume();
            }
        }
    }

    /** The home screen covers the app, as the home key does: the top screen is paused and stopped, until reopened. */
    public void home() {
        Activity top = current();
        if (top != null) {
            // Pause and stop are each taken only once, even when home() is called repeatedly.
            if (covered.add(top)) {
                controllerOf(top).pause();
            }
            if (stopped.add(top)) {
                controllerOf(top).stop();
            }
        }
        inBackground = true;
    }

    /** Back from the home screen, as a tap on the app's task does: the top screen is restarted and resumed. */
    public void front() {
        inBackground = false;
        settle();
    }

    /** Pauses, stops and destroys a screen, each step only if the runner has not taken it already. */
    private void end(ActivityController<? extends Activity> c) {
        // A failed remove means the runner has not paused or stopped the screen, so that step is
        // done here. A screen is always paused and stopped before destroy.
        if (!covered.remove(c.get())) {
            c.pause();
        }
        if (!stopped.remove(c.get())) {
            c.stop();
        }
        c.destroy();
    }

    /** A paused screen, restarted first if it was stopped, ready to resume. */
    private ActivityController<? extends Activity> reopen(ActivityController<? extends Activity> c) {
        // A screen that is still resumed is paused and returned. A stopped one is restarted
        // (onRestart, onStart). One that is only paused is returned as is.
        if (!covered.remove(c.get())) {
            return c.pause();
        }
        return stopped.remove(c.get()) ? c.restart() : c;
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> c : screens) {
            if (c.get() == activity) {
                return c;
            }
        }
        // Tab children built by the tab shadows are not in screens, so they land here.
        throw new IllegalStateException("not started by the runner: " + activity);
    }

    /**
     * One instance per service class, in creation order. A second start reuses the instance.
     */
    public final List<Object> services = new ArrayList<>();
    /**
     * Shared by all services: start ids go 1, 2, 3… across them, as startService() calls arrive.
     */
    private int startIds;

    /** Creates the services the app has asked for, as the system does right after the screen that asked has started. */
    private void startServices() {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            startService(next);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends android.app.Service> type =
                    (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
            for (Object running : services) {
                if (type.isInstance(running)) {
                    // a running service gets the new start command, as on a device
                    ((android.app.Service) running).onStartCommand(intent, 0, ++startIds);
                    return;
                }
            }
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, ++startIds).get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends what the run started, as the system would on leaving the app: screens and services are destroyed, the
     * connection is dropped, and the app's singletons are let go so that the next test starts from nothing.
     */
    public void close() throws Exception {
        // Screens are ended newest first, the reverse of start order. Those settle() already ended
        // are skipped.
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = screens.get(i);
            if (gone.contains(c.get())) {
                continue;
            }
            try {
                end(c);
            } catch (RuntimeException ignored) {
                // a screen that finished itself is already gone
            }
        }
        for (Object service : services) {
            ((android.app.Service) service).onDestroy();
        }
        // Runs while the singleton is still set; the loop below clears it.
        com.elvavia.livechat.data.ChatManager.getInstance().disconnect();
        for (Class<?> type : new Class<?>[] {com.elvavia.livechat.data.ChatManager.class,
                com.elvavia.livechat.data.DataCache.class, com.elvavia.livechat.util.NotificationAlerter.class,
                com.elvavia.livechat.util.ActivityStack.class, com.elvavia.livechat.activity.MainActivity.class,
                com.elvavia.livechat.activity.chats.ChatsMainActivity.class,
                com.elvavia.livechat.activity.visitors.VisitorsMainActivity.class,
                com.elvavia.livechat.activity.preference.PreferenceMainActivity.class}) {
            // Every listed class must declare a static field named instance. Otherwise
            // NoSuchFieldException leaves close().
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The texts a person sees on the screen: every shown TextView (buttons and inputs too), in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field shows its hint, so the hint counts as its text.
            if (text == null || text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            // Texts of only whitespace are dropped; the others are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
