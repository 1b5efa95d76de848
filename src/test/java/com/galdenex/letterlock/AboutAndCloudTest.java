/*
 * Robolectric tests of the About screen, the share chooser and the Google Play Games sign-in,
 * driven through the helpers of TestSupport. The helpers here open About from the main screen, run
 * a sign-in with a chosen result, and read the Play Games event counters into a map. The last test
 * checks that the main screen's stats merge with those counters after sign-in, and that later
 * games add their guesses, stars, coins and unlocks to them.
 */
package com.galdenex.letterlock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.event.EventBuffer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static com.galdenex.letterlock.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutAndCloudTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one begins from the same stored state.
        resetProcessState();
    }

    private static EventsClient events() {
        return Games.getEventsClient(RuntimeEnvironment.getApplication(), null);
    }

    /** The Play Games event counters, by event id. */
    private static Map<String, Long> cloud() {
        // load(true) asks for a fresh load rather than cached values, so counters incremented
        // earlier in the test are seen.
        EventBuffer buffer = events().load(true).getResult().get();
        Map<String, Long> counters = new HashMap<>();
        for (int i = 0; i < buffer.getCount(); i++) {
            // Keyed by event id, so the asserts below can look up one counter by name.
            counters.put(buffer.get(i).getEventId(), buffer.get(i).getValue());
        }
        return counters;
    }

    private static String nextPage(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call matches exactly one
        // tap, in order.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /** Taps Sign in on About and returns the sign-in screen's result, with or without data. */
    private static void signIn(ActivityController<AboutActivity> about, Intent data) {
        tap(about.get(), "Sign in");
        ShadowActivity.IntentForResult request = shadowOf(about.get()).getNextStartedActivityForResult();
        // Confirms that the tap started the sign-in flow with the request code the screen expects
        // a result for.
        assertEquals(9001, request.requestCode);
        // A null data intent leaves the user signed out, as the first test call shows; an empty
        // Intent counts as a success.
        shadowOf(about.get()).receiveResult(request.intent, Activity.RESULT_OK, data);
        // Pausing and resuming lets the screen refresh its bars, and idle runs the work posted for
        // that.
        about.pause().resume();
        idle();
    }

    private static ActivityController<AboutActivity> openAbout(MainActivity main) {
        tap(main, "Help");
        // startNext returns a controller for the About activity that the Help tap started.
        return startNext(main, AboutActivity.class);
    }

    @Test
    public void helpOnBothScreensOpensAboutWithTheVersionPagesAndFeedback() {
        MainActivity main = startMain().get();
        AboutActivity about = openAbout(main).get();
        // Each link tap below is read back before the next tap, since every nextPage call consumes
        // one started intent.
        assertEquals("1.0", text(about, R.id.aboutVersionText));
        tap(about, "Letter Lock");
        assertEquals("https://app-maker.example/", nextPage(about));
        tap(about, "Privacy");
        assertEquals("https://app-maker.example/TermsOfUse#privacy", nextPage(about));
        tap(about, "Terms");
        assertEquals("https://app-maker.example/TermsOfUse", nextPage(about));
        tap(about, "Feedback");
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@app-maker.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Letter Lock Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Help on the game screen must open the same About screen.
        GameActivity game = startGame(main).get();
        tap(game, "Help");
        startNext(game, AboutActivity.class);
    }

    @Test
    public void shareOffersTheSubjectAndBodyInAChooser() {
        MainActivity main = startMain().get();
        tap(main, "Share");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(main.getString(R.string.shareTitle), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.shareSubject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.shareBody), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void signInShowsSignOutUntilSigningOutTurnsAutomaticSignInOff() throws Exception {
        ActivityController<AboutActivity> about = openAbout(startMain().get());
        View signInBar = about.get().findViewById(R.id.sign_in_bar);
        View signOutBar = about.get().findViewById(R.id.sign_out_bar);
        // A sign-in result with no data leaves the sign-in bar showing.
        signIn(about, null);
        assertTrue(shown(signInBar));
        signIn(about, new Intent());
        assertTrue(shown(signOutBar));
        assertFalse(shown(signInBar));

        tap(about.get(), "Sign out");
        assertTrue(shown(signInBar));
        assertFalse(shown(signOutBar));
        // Signing out saves the auto sign-in flag as false in the player stats.
        assertFalse(new JSONObject(PlayerStats.getInstance(about.get()).toString()).getBoolean(MyPrefs.AUTO_SIGN_IN));
    }

    @Test
    public void signedInTheMainScreenMergesTheCloudEventsAndGamesAddToThem() throws Exception {
        // 500 coins stored locally before the main screen starts.
        prefs().edit().putInt(MyPrefs.NUM_COINS_EARNED, 500).commit();
        ActivityController<MainActivity> mainController = startMain();
        MainActivity main = mainController.get();
        GameActivity unsignedGame = startGame(main).get();
        // The unsigned first-guess win earns 5 stars and 50 coins locally, bringing the coins to
        // 550, yet nothing reaches the event counters.
        guess(unsignedGame, secretWord(unsignedGame));
        assertTrue(cloud().isEmpty());

        signIn(openAbout(main), new Intent());
        events().increment("event_games_played", 10);
        events().increment("event_stars_earned", 20);
        events().increment("event_coins_earned", 100);
        events().increment("event_unlock_friend_mode", 1);
        // After the resume, each shown value is the larger of the local and cloud numbers: games
        // 10 over the local 1, stars 20 over 5, and coins 550 over 100. The coin counter is then
        // raised to 550 as well.
        mainController.pause().resume();
        idle();
        assertEquals("10", text(main, R.id.mainStatsYouGames));
        assertEquals("20 / 30", text(main, R.id.mainStarsText));
        assertEquals("550", text(main, R.id.mainCoinsText));
        assertEquals(R.drawable.friend, drawableId(main.findViewById(R.id.btn_friend)));
        assertEquals(550L, (long) cloud().get("event_coins_earned"));

        GameActivity game = startGame(main).get();
        // Buying How Many spends 200 coins, which shows up below as the coins-spent counter and
        // one How Many unlock.
        click(game, R.id.howManyButton);
        click(dialog(game, "buy"), R.id.buyButton);
        guess(game, secretWord(game));
        GameActivity quitGame = startGame(main).get();
        // A wrong guess followed by a confirmed quit adds a guess but not a game.
        guessWrong(quitGame);
        tap(quitGame, "Quit");
        click(dialog(quitGame, "yesno"), R.id.yesButton);
        Map<String, Long> cloud = cloud();
        // Counters after those two games: games 10 plus the one win; guesses from the win and the
        // quit game, one each; stars 20 plus 5; coins earned 550 plus 50.
        assertEquals(11L, (long) cloud.get("event_games_played"));
        assertEquals(2L, (long) cloud.get("event_guesses"));
        assertEquals(25L, (long) cloud.get("event_stars_earned"));
        assertEquals(600L, (long) cloud.get("event_coins_earned"));
        assertEquals(200L, (long) cloud.get("event_coins_spent"));
        assertEquals(1L, (long) cloud.get("event_unlock_how_many"));
    }
}
