/*
 * Robolectric tests of the game screen: how typing and delete move over locked boxes, the rules
 * that accept or refuse a guess, and the stars, coins, ranks and saved state that wins, quits and
 * departures leave. Several tests use a friend game with LOVE as the secret word, so each guess's
 * locks are known in advance. Others read the random secret word through TestSupport. The last
 * tests check the settings, play with no stats server, and call the private award methods by
 * reflection.
 */
package com.galdenex.letterlock;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.ListView;

import com.galdenex.wordgameslib.GameKeyboard;
import com.galdenex.wordgameslib.Words;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.galdenex.letterlock.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        resetProcessState();
    }

    /**
     * Sets both fields; each test calls it before using main.
     */
    private void startMainScreen() {
        mainController = startMain();
        main = mainController.get();
    }

    @Test
    public void typingFillsBoxesInTurnStepsOverLocksAndEnterSubmits() {
        startMainScreen();
        GameActivity game = startFriendGame(main, "LOVE").get();
        // Against LOVE, LIFE locks L and E, so typing starts at box 1, which carries the
        // next-letter highlight.
        guess(game, "LIFE");
        assertEquals("L", text(game, R.id.guessBox0));
        assertEquals("", text(game, R.id.guessBox1));
        assertEquals(R.drawable.guess_box_next_letter, backgroundId(game.findViewById(R.id.guessBox1)));

        type(game, "A");
        assertEquals("A", text(game, R.id.guessBox1));
        assertEquals(R.drawable.guess_box_next_letter, backgroundId(game.findViewById(R.id.guessBox2)));
        // The first delete removes A; the second finds only the locked L before it and leaves it.
        key(game, Keyboard.KEYCODE_DELETE);
        key(game, Keyboard.KEYCODE_DELETE);
        assertEquals("", text(game, R.id.guessBox1));
        assertEquals("L", text(game, R.id.guessBox0));

        // O and V fill boxes 1 and 2, E is locked, and X has no open box left, so it is dropped.
        type(game, "OVX");
        assertEquals("LOVE", text(game, R.id.guessBox0) + text(game, R.id.guessBox1)
                + text(game, R.id.guessBox2) + text(game, R.id.guessBox3));
        key(game, Keyboard.KEYCODE_DONE);
        assertNotNull(dialog(game, "win"));
    }

    @Test
    public void deleteStepsBackOverLocksAndNeverErasesThem() {
        startMainScreen();
        GameActivity game = startFriendGame(main, "LOVE").get();
        // COVE locks O, V and E, leaving only box 0 open.
        guess(game, "COVE");
        // L fills box 0 and O finds no open box.
        type(game, "LO");
        key(game, Keyboard.KEYCODE_DELETE);
        assertEquals("", text(game, R.id.guessBox0));
        assertEquals("OVE", text(game, R.id.guessBox1) + text(game, R.id.guessBox2) + text(game, R.id.guessBox3));
        // Only the L lands, which completes the word.
        type(game, "LOVEX");
        key(game, Keyboard.KEYCODE_DONE);
        assertNotNull(dialog(game, "win"));
        // After the win, delete no longer changes any box.
        key(game, Keyboard.KEYCODE_DELETE);
        assertEquals("E", text(game, R.id.guessBox3));
    }

    @Test
    @Config(qualifiers = "land")
    public void aPortraitOnlyKeyboardInLandscapeFitsItsRowsToTheScreenHeight() {
        GameKeyboard keyboard = new GameKeyboard(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.id, "@id/keyboard").addAttribute(R.attr.portraitOnly, "true").build());
        keyboard.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        assertEquals(40, keyboard.getKeyboard().getKeys().get(0).width);
    }

    @Test
    public void guessRulesCheatDisallowedInvalidRepeatedWrongAndRight() throws Exception {
        // Sound effects are on, so the lock and win sounds can be checked.
        prefs().edit().putBoolean(MyPrefs.SOUND_EFFECTS, true).commit();
        startMainScreen();
        GameActivity game = startFriendGame(main, "LOVE").get();

        // This guess reveals the secret in a toast, and like the two refused guesses after it, it
        // adds nothing to the guess count.
        guess(game, "SMTW");
        assertEquals("The secret word is 'LOVE'", ShadowToast.getTextOfLatestToast());
        guess(game, "MARY");
        assertEquals("'MARY' is not allowed", ShadowToast.getTextOfLatestToast());
        guess(game, "QXZV");
        assertEquals("'QXZV' is not a valid word", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(game, R.id.guessCountText));
        assertFalse(soundPlayed(game, R.raw.lock1));

        // The first counted guess locks boxes 0 and 3 and plays the lock sound.
        guess(game, "LIFE");
        assertTrue(soundPlayed(game, R.raw.lock1));
        assertEquals(R.drawable.locked, drawableId(game.findViewById(R.id.guessBoxIcon0)));
        assertNotEquals(R.drawable.locked, drawableId(game.findViewById(R.id.guessBoxIcon1)));
        assertEquals(R.drawable.locked, drawableId(game.findViewById(R.id.guessBoxIcon3)));
        // A repeat is refused, so the count after LOSE is 2, not 3.
        guess(game, "LIFE");
        assertEquals("You have already guessed 'LIFE'", ShadowToast.getTextOfLatestToast());
        guess(game, "LOSE");
        assertEquals("2", text(game, R.id.guessCountText));
        // The newest guess is at the top of the list.
        assertEquals("LOSE", ((ListView) game.findViewById(R.id.guessList)).getItemAtPosition(0));

        guess(game, "LOVE");
        assertTrue(text(dialog(game, "win"), R.id.winGameText).contains("LOVE"));
        assertTrue(soundPlayed(game, R.raw.tada));
    }

    @Test
    public void winRecordsTheGameShowsStarsAndCoinsAndLeavesNoSavedGame() throws Exception {
        startMainScreen();
        ActivityController<GameActivity> controller = startGame(main);
        GameActivity game = controller.get();
        String word = secretWord(game);
        // A first-guess win: 5 stars, shown by the fifth star image, and 50 coins.
        guess(game, word);

        View win = dialog(game, "win");
        assertTrue(text(win, R.id.winGameText).contains("The secret word was " + word));
        assertEquals("You earned 50", text(win, R.id.winCoinsText));
        assertEquals(R.drawable.orange_star_48, drawableId(win.findViewById(R.id.winStarImage5)));
        click(win, R.id.okButton);
        assertTrue(game.isFinishing());

        leaveGame(controller, mainController);
        // A won game leaves no saved secret word, so the play button is not the resume icon.
        assertNull(prefs().getString(MyPrefs.GAME_SECRET_WORD, null));
        assertEquals("1", text(main, R.id.mainStatsYouGames));
        assertEquals("1.00", text(main, R.id.mainStatsYouGuesses));
        assertEquals("50", text(main, R.id.mainCoinsText));
        assertEquals("5 / 15", text(main, R.id.mainStarsText));
        assertEquals(R.drawable.play, drawableId(main.findViewById(R.id.buttonPlay)));
    }

    @Test
    public void aNewRankShowsThePromotionOnceWithItsBonusAndDefinitionOpensTheWord() throws Exception {
        // 3 games, 9 guesses and 14 stars before this win; the win's 5 stars bring the total to 19
        // and a promotion to Beginner.
        prefs().edit().putInt(MyPrefs.NUM_GAMES, 3).putInt(MyPrefs.NUM_GUESSES, 9)
                .putInt(MyPrefs.NUM_STARS, 14).commit();
        startMainScreen();
        ActivityController<GameActivity> controller = startGame(main);
        GameActivity game = controller.get();
        String word = secretWord(game);
        guess(game, word);
        click(dialog(game, "win"), R.id.definitionButton);
        Intent browser = shadowOf(game).getNextStartedActivity();
        // The definition button opens the word's page and also closes the game.
        assertEquals("http://dictionary.reference.com/browse/" + word, browser.getDataString());
        assertTrue(game.isFinishing());

        leaveGame(controller, mainController);
        main = mainController.recreate().get();
        View promotion = dialog(main, "promotiondialog");
        assertTrue(text(promotion, R.id.promotionMessageText).contains("Beginner"));
        assertEquals("You earned 115", text(promotion, R.id.promotionCoinsText));
        assertEquals("Beginner", text(main, R.id.rankNameText));
        // 50 for the win plus the 115 promotion bonus.
        assertEquals("165", text(main, R.id.mainCoinsText));
        click(promotion, R.id.promotionOkButton);
        mainController.pause().resume();
        // After OK, the promotion is not shown again on resume.
        assertNull(dialog(main, "promotiondialog"));
    }

    @Test
    public void quitAfterAGuessRecordsItAndRevealsTheWord() throws Exception {
        startMainScreen();
        GameActivity game = startGame(main).get();
        String word = secretWord(game);
        guessWrong(game);

        tap(game, "Quit");
        click(dialog(game, "yesno"), R.id.yesButton);
        View quit = dialog(game, "quit");
        assertEquals("The secret word was " + word + ".", text(quit, R.id.messageText));
        // A quit records the wrong guess but does not count a game.
        assertEquals(1, prefs().getInt(MyPrefs.NUM_GUESSES, 0));
        assertEquals(0, prefs().getInt(MyPrefs.NUM_GAMES, 0));
        click(quit, R.id.definitionButton);
        assertTrue(game.isFinishing());
        assertEquals("http://dictionary.reference.com/browse/" + word,
                shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void aQuitDialogRebuiltWithTheScreenStillRevealsTheWordAndCloses() throws Exception {
        startMainScreen();
        ActivityController<GameActivity> controller = startGame(main);
        String word = secretWord(controller.get());
        guessWrong(controller.get());
        tap(controller.get(), "Quit");
        click(dialog(controller.get(), "yesno"), R.id.yesButton);
        // The quit dialog is rebuilt with the recreated activity and still holds the word.
        GameActivity game = controller.recreate().get();
        View quit = dialog(game, "quit");
        assertEquals("The secret word was " + word + ".", text(quit, R.id.messageText));
        click(quit, R.id.okButton);
        assertTrue(game.isFinishing());
    }

    @Test
    public void quitBeforeAnyGuessJustCloses() {
        startMainScreen();
        GameActivity game = startGame(main).get();
        tap(game, "Quit");
        assertTrue(game.isFinishing());
        // With no guess made, Quit closes at once, without the yes/no question.
        assertNull(dialog(game, "yesno"));
    }

    @Test
    public void defineOpensTheLatestGuessOrSaysThereIsNone() {
        startMainScreen();
        GameActivity game = startFriendGame(main, "LOVE").get();
        tap(game, "Define");
        assertEquals("No guess to define", ShadowToast.getTextOfLatestToast());
        guess(game, "LIFE");
        guess(game, "LOSE");
        // Define uses the newest guess, LOSE, not LIFE.
        tap(game, "Define");
        assertEquals("http://dictionary.reference.com/browse/LOSE",
                shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void aLeftGameIsSavedAndRestoredByTheNextGameScreen() {
        startMainScreen();
        ActivityController<GameActivity> controller = startFriendGame(main, "LOVE");
        GameActivity game = controller.get();
        guess(game, "LIFE");
        // Against LOVE, LIFE then LOSE lock L, O and E, leaving box 2 open.
        guess(game, "LOSE");
        leaveGame(controller, mainController);
        assertEquals(R.drawable.resume, drawableId(main.findViewById(R.id.buttonPlay)));

        GameActivity restored = startGame(main).get();
        assertEquals("2", text(restored, R.id.guessCountText));
        assertEquals("LOSE", ((ListView) restored.findViewById(R.id.guessList)).getItemAtPosition(0));
        assertEquals("LO", text(restored, R.id.guessBox0) + text(restored, R.id.guessBox1));
        assertEquals(R.drawable.locked, drawableId(restored.findViewById(R.id.guessBoxIcon1)));
        assertNotEquals(R.drawable.locked, drawableId(restored.findViewById(R.id.guessBoxIcon2)));
        // V fills the one open box, completing LOVE in the restored game.
        guess(restored, "V");
        assertNotNull(dialog(restored, "win"));
    }

    @Test
    public void settingsOpenFromBothScreensAndChangeTheGame() throws Exception {
        startMainScreen();
        tap(main, "Settings");
        PreferencesActivity settings = startNext(main, PreferencesActivity.class).get();
        CheckBoxPreference sound = (CheckBoxPreference) settings.findPreference(MyPrefs.SOUND_EFFECTS);
        CheckBoxPreference obscure = (CheckBoxPreference) settings.findPreference(MyPrefs.OBSCURE_WORDS);
        CheckBoxPreference click = (CheckBoxPreference) settings.findPreference(MyPrefs.KEYBOARD_CLICK);
        // Default settings: sound and obscure words off, keyboard click on.
        assertFalse(sound.isChecked() || obscure.isChecked());
        assertTrue(click.isChecked());
        sound.setChecked(true);
        obscure.setChecked(true);
        click.setChecked(false);

        GameActivity game = startGame(main).get();
        // Read by reflection: the keyboard sound follows the click setting, which was turned off.
        Field soundEnabled = GameKeyboard.class.getDeclaredField("soundEnabled");
        soundEnabled.setAccessible(true);
        assertFalse(soundEnabled.getBoolean(game.findViewById(R.id.keyboard)));
        boolean obscureDrawn = false;
        // Draws are random, so up to 200 are tried until one comes from the obscure list.
        for (int i = 0; i < 200 && !obscureDrawn; i++) {
            obscureDrawn = Words.getInstance().isWordInCategory(Words.getInstance().getRandomWord(), Words.OBSCURE_WORDS);
        }
        assertTrue(obscureDrawn);
        guess(game, secretWord(game));
        assertTrue(soundPlayed(game, R.raw.tada));

        tap(game, "Settings");
        startNext(game, PreferencesActivity.class);
    }

    @Test
    public void withNoStatsServerBothScreensKeepWhatTheyShow() throws Exception {
        startMainScreen();
        // The main screen keeps "?" for everyone's games and the player's own 0 once the request
        // fails.
        waitUntil("the failed everyone-stats request", () -> loggedByServerConn("GetAllStatsTask returned a null result"));
        assertEquals("?", text(main, R.id.mainStatsEveryoneGames));
        assertEquals("0", text(main, R.id.mainStatsYouGames));
        GameActivity game = startGame(main).get();
        waitUntil("the failed word-stats request", () -> loggedByServerConn("GetWordsStatsTask returned a null result"));
        guess(game, secretWord(game));
        // With no word stats, the win text leaves out the games line.
        assertFalse(text(dialog(game, "win"), R.id.winGameText).contains("games"));
    }

    private static boolean loggedByServerConn(String message) {
        return ShadowLog.getLogsForTag("ServerConn").stream().anyMatch(log -> log.msg.contains(message));
    }

    /** The star and coin awards, each branch once. */
    @Test
    public void starsFollowTheGuessesAndTheWordsAverageAndCoinsFollowTheStars() throws Exception {
        startMainScreen();
        GameActivity game = startGame(main).get();
        // Private methods called by reflection, each case covering one branch.
        Method stars = GameActivity.class.getDeclaredMethod("getNumStarsToAward", int.class, double.class);
        stars.setAccessible(true);
        // Each row is guesses, average and expected stars; rows with -1 as the average and rows
        // with a real average take different branches.
        int[][] cases = {{7, -1, 5}, {8, -1, 4}, {11, -1, 3}, {14, -1, 2}, {18, -1, 1},
                {12, 15, 5}, {12, 14, 4}, {14, 14, 3}, {18, 17, 2}, {18, 16, 1}, {8, 4, 4}};
        for (int[] c : cases) {
            assertEquals("guesses " + c[0] + ", average " + c[1], c[2], stars.invoke(game, c[0], (double) c[1]));
        }
        Method coins = GameActivity.class.getDeclaredMethod("getNumCoinsToAward", int.class, boolean.class);
        coins.setAccessible(true);
        // 5 stars give 50 coins, 4 give 25, 3 give none, and 5 with the flag set give 100.
        assertEquals(50, coins.invoke(game, 5, false));
        assertEquals(25, coins.invoke(game, 4, false));
        assertEquals(0, coins.invoke(game, 3, false));
        assertEquals(100, coins.invoke(game, 5, true));
    }
}
