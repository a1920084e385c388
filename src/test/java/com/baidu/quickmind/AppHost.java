package com.baidu.quickmind;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The host's part that Android does on a phone and Robolectric leaves to the test: it opens the
 * activities and runs the services that the app starts, and lets the main looper's time pass.
 */
public final class AppHost {

    private AppHost() {
    }

    // The screen in front, which goes to the back (or away, when finished) as the next one opens.
    static ActivityController<? extends Activity> front;

    // Every screen opened since the app started, for closeAll.
    static final java.util.List<ActivityController<? extends Activity>> opened =
            new java.util.ArrayList<ActivityController<? extends Activity>>();

    /** Destroys every screen, as the end of the app's process does. */
    static void closeAll() {
        if (front != null && !front.get().isDestroyed()) {
            front.pause().stop();
        }
        for (ActivityController<? extends Activity> screen : opened) {
            if (!screen.get().isDestroyed()) {
                screen.destroy();
            }
        }
        opened.clear();
        front = null;
    }

    /**
     * Builds, creates, starts and resumes the activity that the intent names, after the one in
     * front is paused and stopped, or destroyed when it has finished.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> next = Robolectric.buildActivity(type, intent);
            if (front != null && !front.get().isDestroyed()) {
                if (front.get().isFinishing()) {
                    front.pause().stop().destroy();
                } else {
                    front.pause().stop();
                }
            }
            front = next;
            opened.add(next);
            return next.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Opens the activity that the given one started last. */
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
        }
        return open(next);
    }

    /**
     * Signs in through Settings and the sign-in stand-in's screen, as a user does; returns the
     * Settings screen, which stores the result.
     */
    public static SettingsActivity signIn(String user) {
        SettingsActivity settings = open(SettingsActivity.class);
        ((android.view.ViewGroup) settings.findViewById(R.id.account_sync)).findViewById(R.id.account_item).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        Activity login = open(request.intent);
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.EditText) form.getChildAt(0)).setText(user);
        ((android.widget.EditText) form.getChildAt(1)).setText("secret");
        form.getChildAt(2).performClick();
        shadowOf(settings).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return settings;
    }

    /** Lets the main looper's clock run on. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Asks for a sync as the app does and runs the services and messages it leads to until the
     * round, and any round asked for meanwhile, has ended.
     */
    public static void sync() {
        final com.baidu.quickmind.sync.SyncProcessor sync =
                com.baidu.quickmind.sync.SyncProcessor.getInstance(RuntimeEnvironment.getApplication());
        sync.syncProcess();
        waitUntil(() -> runServices() == 0 && !(Boolean) field(sync, "isRunning"));
    }

    /** Reads a field that the app keeps to itself, such as a round's running flag. */
    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, while the app's own threads work. */
    public static void waitUntil(java.util.function.BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs every service that the app has asked to start, in order, and then the main looper. */
    public static int runServices() {
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(type)) {
                    @SuppressWarnings("unchecked")
                    Class<? extends IntentService> service = (Class<? extends IntentService>) type;
                    Robolectric.buildIntentService(service, intent).create().handleIntent();
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            count++;
        }
        return count;
    }
}
