package com.galdenex.letterlock;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galdenex.wordgameslib.AbstractWordGamesActivity;
import com.galdenex.wordgameslib.GameKeyboard;
import com.galdenex.wordgameslib.SoundHelper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.EventsClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** A friend game on the given word, started as the friend-word dialog starts it. */
    static ActivityController<GameActivity> startFriendGame(MainActivity main, String word) {
        main.onFriendWordSelected(word);
        return startNext(main, GameActivity.class);
    }

    static ActivityController<GameActivity> startGame(MainActivity main) {
        click(main, R.id.buttonPlay);
        return startNext(main, GameActivity.class);
    }

    /** Leaves the game as the player does, back to the main screen. */
    static void leaveGame(ActivityController<GameActivity> game, ActivityController<MainActivity> main) {
        game.pause().stop().destroy();
        main.pause().resume();
        idle();
    }

    /** Types the word on the game's keyboard, as KeyboardView reports the key presses, then Enter. */
    static void guess(GameActivity game, String word) {
        type(game, word);
        key(game, Keyboard.KEYCODE_DONE);
    }

    static void type(GameActivity game, String letters) {
        for (char letter : letters.toCharArray()) {
            key(game, letter);
        }
    }

    static void key(GameActivity game, int code) {
        ((GameKeyboard) game.findViewById(R.id.keyboard)).onKey(code, null);
        idle();
    }

    /** Guesses a valid word that is not the secret one. */
    static void guessWrong(GameActivity game) throws Exception {
        guess(game, secretWord(game).equals("ABLE") ? "ACHE" : "ABLE");
    }

    static String secretWord(GameActivity game) throws Exception {
        return (String) field(game, "secretWord");
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Lets the main looper run until the condition holds, as replies from the server arrive. */
    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
            if (condition.call()) {
                return;
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the dialog shown under the given tag, or null when none is shown. */
    static View dialog(FragmentActivity activity, String tag) {
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null || !fragment.isAdded() ? null : fragment.getView();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Taps the button that shows the given label. */
    static void tap(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            throw new AssertionError("no button " + label);
        }
        found.get(0).performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The resource id that the image view's drawable was made from, or 0 with no drawable. */
    static int drawableId(View imageView) {
        Drawable drawable = ((ImageView) imageView).getDrawable();
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    static int backgroundId(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static boolean soundPlayed(AbstractWordGamesActivity activity, int rawId) throws Exception {
        Field helperField = AbstractWordGamesActivity.class.getDeclaredField("soundHelper");
        helperField.setAccessible(true);
        Field poolField = SoundHelper.class.getDeclaredField("mSoundPool");
        poolField.setAccessible(true);
        SoundPool pool = (SoundPool) poolField.get(helperField.get(activity));
        return shadowOf(pool).wasResourcePlayed(rawId);
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
