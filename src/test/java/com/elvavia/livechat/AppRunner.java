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
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as its host would: starts the manifest's launcher, lets the main looper and the app's own threads run,
 * and brings up each screen (and service) the app starts, so that tests and the start command follow the app's flow.
 */
public final class AppRunner {
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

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
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // a singleTask screen that is still there clears the screens above it and gets the intent, as on a device
            if (app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (ActivityController<? extends Activity> screen : screens) {
                    if (type.isInstance(screen.get()) && !screen.get().isFinishing()) {
                        for (ActivityController<? extends Activity> above : screens.subList(screens.indexOf(screen) + 1,
                                screens.size())) {
                            above.get().finish();
                        }
                        screen.pause().newIntent(intent).resume();
                        return screen.get();
                    }
                }
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            screens.add(controller);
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
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Runs the app until a screen of the given class is the current one. */
    public <T extends Activity> T runUntilScreen(Class<T> type, long timeoutMs) {
        runUntil(() -> type.isInstance(current()), timeoutMs);
        return type.isInstance(current()) ? type.cast(current()) : null;
    }

    /** Runs the app for the given time. */
    public void run(long ms) {
        runUntil(() -> false, ms);
    }

    /** One turn: due main-thread work, delayed posts that fall due, then any screen or service the app started. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Intent next;
        List<Intent> started = new ArrayList<>();
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            started.add(0, next); // the shadow hands them out newest first; start them in the app's order
        }
        for (Intent intent : started) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app().getPackageName())) {
                start(intent);
            }
        }
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            startService(next);
        }
    }

    private final List<Object> services = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends android.app.Service> type =
                    (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
            for (Object running : services) {
                if (type.isInstance(running)) {
                    return;
                }
            }
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends what the run started, as the system would on leaving the app: screens and services are destroyed, the
     * connection is dropped, and the app's singletons are let go so that the next test starts from nothing.
     */
    public void close() throws Exception {
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself is already gone
            }
        }
        for (Object service : services) {
            ((android.app.Service) service).onDestroy();
        }
        com.elvavia.livechat.data.ChatManager.getInstance().disconnect();
        for (Class<?> type : new Class<?>[] {com.elvavia.livechat.data.ChatManager.class,
                com.elvavia.livechat.data.DataCache.class, com.elvavia.livechat.util.NotificationAlerter.class,
                com.elvavia.livechat.util.ActivityStack.class, com.elvavia.livechat.activity.MainActivity.class,
                com.elvavia.livechat.activity.chats.ChatsMainActivity.class,
                com.elvavia.livechat.activity.visitors.VisitorsMainActivity.class,
                com.elvavia.livechat.activity.preference.PreferenceMainActivity.class}) {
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
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text == null || text.length() == 0) {
                text = ((TextView) view).getHint();
            }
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
