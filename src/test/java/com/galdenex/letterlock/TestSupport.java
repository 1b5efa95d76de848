package com.galdenex.letterlock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.EventsClient;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Resets what lives for the whole process between tests, and starts screens as the app does.
 */
final class TestSupport {
    private TestSupport() {
    }

    /** The singletons and the Play services stand-in keep their state per process; a test starts afresh. */
    static void resetProcessState() throws Exception {
        setStatic(PlayerStats.class, "instance", null);
        setStatic(GoogleSignIn.class, "lastSignedInAccount", null);
        Field counters = EventsClient.class.getDeclaredField("counters");
        counters.setAccessible(true);
        ((Map<?, ?>) counters.get(null)).clear();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static ActivityController<MainActivity> startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Starts the screen that the given activity asked for with startActivity. */
    static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
