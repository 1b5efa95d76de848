/*
 * Robolectric tests of what coins buy: the Friend Mode unlock, the friend-word dialog and friend
 * games, the How Many counter, and the four priced power-ups. Each test seeds a coin balance
 * through startMainScreen, then earns more with first-guess wins and checks the balance, icons and
 * messages after each purchase. The LOVE friend games give the tests a known secret word. The
 * helpers count the words still possible, pick a power-up from the chooser's list, and count
 * locked boxes.
 */
package com.galdenex.letterlock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.galdenex.wordgameslib.Words;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.galdenex.letterlock.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
    /**
     * Both fields are set by startMainScreen, which each test calls first.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        resetProcessState();
    }

    private void startMainScreen(int coins) {
        // Committed before the screen starts, so the main screen reads the seeded balance.
        prefs().edit().putInt(MyPrefs.NUM_COINS_EARNED, coins).commit();
        mainController = startMain();
        main = mainController.get();
    }

    private void winAndClose(GameActivity game) throws Exception {
        // A first-guess win in a normal game earns 50 coins, which later purchases rely on.
        guess(game, secretWord(game));
        click(dialog(game, "win"), R.id.okButton);
    }

    @Test
    public void friendModeIsBoughtOnlyWithEnoughCoinsAndStaysUnlocked() throws Exception {
        // 50 coins are too few; one win below brings the balance to 100, and the purchase then
        // leaves 0, so Friend Mode costs 100 here.
        startMainScreen(50);
        click(main, R.id.btn_friend);
        View buy = dialog(main, "buy");
        assertEquals("Unlock Friend Mode?", text(buy, R.id.titleText));
        click(buy, R.id.buyButton);
        assertEquals("You need more coins!", ShadowToast.getTextOfLatestToast());
        assertEquals("50", text(main, R.id.mainCoinsText));
        // Cancel closes the buy dialog, so the next tap opens a fresh one.
        click(buy, R.id.cancelButton);

        ActivityController<GameActivity> game = startGame(main);
        winAndClose(game.get());
        leaveGame(game, mainController);
        click(main, R.id.btn_friend);
        click(dialog(main, "buy"), R.id.buyButton);
        assertEquals("0", text(main, R.id.mainCoinsText));
        assertEquals(R.drawable.friend, drawableId(main.findViewById(R.id.btn_friend)));
        assertTrue(prefs().getBoolean(MyPrefs.UNLOCKED_FRIEND_MODE, false));
    }

    @Test
    public void theFriendWordDialogChecksTheWordAndStartsAFriendGameThatEarnsNothing() throws Exception {
        // Already unlocked, so tapping the button opens the word dialog instead of the buy dialog.
        prefs().edit().putBoolean(MyPrefs.UNLOCKED_FRIEND_MODE, true).commit();
        startMainScreen(0);
        click(main, R.id.btn_friend);
        // The dialog must still be found after the activity is recreated.
        main = mainController.recreate().get();
        View dialog = dialog(main, "friendword");
        // Each pair is a word typed into the dialog and the toast it must produce: too short, a
        // disallowed word in lower case, an offensive word, and a word on no list.
        String[][] refused = {{"LOV", "Only four-letter words allowed!"},
                {"mary", "Proper names, and contractions are not allowed"},
                {"SHIT", "Really?  This is a family-friendly game!"}, {"QXZV", "QXZV is not a valid word"}};
        for (String[] word : refused) {
            ((EditText) dialog.findViewById(R.id.friendWordEditText)).setText(word[0]);
            click(dialog, R.id.okButton);
            assertEquals(word[1], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) dialog.findViewById(R.id.friendWordEditText)).setText("love");
        click(dialog, R.id.okButton);
        ActivityController<GameActivity> friendGame = startNext(main, GameActivity.class);
        assertEquals(R.drawable.guess_box_background, backgroundId(friendGame.get().findViewById(R.id.guessBox0)));
        // Against LOVE, LIFE locks L and E and leaves the game in progress, so the friend button
        // shows its resume icon.
        guess(friendGame.get(), "LIFE");
        leaveGame(friendGame, mainController);
        assertEquals(R.drawable.friend_resume, drawableId(main.findViewById(R.id.btn_friend)));

        friendGame = startGame(main);
        // Opening a game resumes the saved friend game; the two letters fill the only open boxes,
        // completing LOVE.
        guess(friendGame.get(), "OV");
        click(dialog(friendGame.get(), "win"), R.id.okButton);
        leaveGame(friendGame, mainController);
        // A won friend game adds no games played and no coins.
        assertEquals("0", text(main, R.id.mainStatsYouGames));
        assertEquals("0", text(main, R.id.mainCoinsText));

        ActivityController<GameActivity> game = startGame(main);
        // A normal game left in progress makes the friend button show a Game In Progress message
        // instead of the word dialog.
        guessWrong(game.get());
        leaveGame(game, mainController);
        click(main, R.id.btn_friend);
        main = mainController.recreate().get();
        assertEquals("Game In Progress", text(dialog(main, "messagedialog"), R.id.titleText));
    }

    @Test
    public void howManyIsBoughtForItsPriceThenCountsThePossibleWords() throws Exception {
        // 150 coins plus one win makes 200, exactly enough for How Many, which leaves 0.
        startMainScreen(150);
        GameActivity game = startGame(main).get();
        click(game, R.id.howManyButton);
        assertEquals("Unlock How Many?", text(dialog(game, "buy"), R.id.titleText));
        click(dialog(game, "buy"), R.id.buyButton);
        assertEquals("You need more coins!", ShadowToast.getTextOfLatestToast());
        click(dialog(game, "buy"), R.id.cancelButton);
        winAndClose(game);

        game = startFriendGame(main, "LOVE").get();
        click(game, R.id.howManyButton);
        click(dialog(game, "buy"), R.id.buyButton);
        assertEquals("0", text(game, R.id.coinsText));
        assertEquals(R.drawable.howmany, drawableId(game.findViewById(R.id.howManyButton)));
        click(game, R.id.howManyButton);
        // Before any guess nothing is ruled out, so a toast replaces the counts.
        assertEquals("All words still possible", ShadowToast.getTextOfLatestToast());

        guess(game, "BUSY");
        assertTrue(shown(game.findViewById(R.id.howManyView)));
        assertEquals("----", text(game, R.id.howManyLockPatternText));
        // With no locked letters the lock count shows a question mark instead of a number.
        assertEquals("?", text(game, R.id.howManyLockCountText));
        assertEquals(String.valueOf(possible("----", "BUSY")), text(game, R.id.howManyLeftCountText));
        guess(game, "LIFE");
        assertEquals("L--E", text(game, R.id.howManyLockPatternText));
        // The lock count is every word matching L--E; the left count also drops words that BUSY or
        // LIFE rule out.
        assertEquals(String.valueOf(possible("L--E")), text(game, R.id.howManyLockCountText));
        assertEquals(String.valueOf(possible("L--E", "BUSY", "LIFE")), text(game, R.id.howManyLeftCountText));
    }

    /** Words of the lists with the locked letters, less those that a tried word rules out. */
    private static long possible(String locks, String... tried) {
        Words words = Words.getInstance();
        List<String> all = new ArrayList<>(words.getWordListForCategory(Words.COMMON_WORDS));
        all.addAll(words.getWordListForCategory(Words.OBSCURE_WORDS));
        all.addAll(words.getWordListForCategory(Words.OFFENSIVE_WORDS));
        return all.stream().filter(word -> {
            for (int i = 0; i < 4; i++) {
                if (locks.charAt(i) != '-' && word.charAt(i) != locks.charAt(i)) {
                    return false;
                }
                for (String t : tried) {
                    if (locks.charAt(i) == '-' && word.charAt(i) == t.charAt(i)) {
                        return false;
                    }
                }
            }
            return true;
        }).count();
    }

    private static void pickPowerUp(GameActivity game, int position) {
        click(game, R.id.powerUpButton);
        // Positions follow the offered list: 0 CV Pattern, 1 Vowel Lock, 2 Scrabble Score, 3
        // Lock-a-Letter.
        shadowOf((ListView) dialog(game, "powerup").findViewById(R.id.powerUpList)).performItemClick(position);
        // Runs the posted work, so the next dialog or message is showing before the caller looks
        // for it.
        idle();
    }

    @Test
    @Config(qualifiers = "w400dp-h640dp")
    public void cvPatternIsListedBoughtAndShownOncePerGameAndRestoredWithoutCharge() {
        startMainScreen(2000);
        ActivityController<GameActivity> controller = startFriendGame(main, "LOVE");
        GameActivity game = controller.get();
        click(game, R.id.powerUpButton);
        View chooser = dialog(game, "powerup");
        DialogFragment fragment = (DialogFragment) game.getSupportFragmentManager().findFragmentByTag("powerup");
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, fragment.getDialog().getWindow().getAttributes().width);
        assertEquals("2000", text(chooser, R.id.powerUpCoinsText));
        ListView list = chooser.findViewById(R.id.powerUpList);
        // Name and price of each list entry, in list order.
        String[] offered = {"CV Pattern 200", "Vowel Lock 400", "Scrabble Score 600", "Lock-a-Letter 800"};
        for (int i = 0; i < offered.length; i++) {
            PowerUp powerUp = (PowerUp) list.getItemAtPosition(i);
            assertEquals(offered[i], powerUp.getName() + " " + powerUp.getCost());
        }
        shadowOf(list).performItemClick(0);
        View question = dialog(game, "yesno");
        assertEquals("Use 200 coins for the CV Pattern power-up?", text(question, R.id.messageText));
        click(question, R.id.yesButton);
        // 2000 less the 200 price.
        assertEquals("1800", text(game, R.id.coinsText));
        // Consonant, vowel, consonant, vowel: the letters of LOVE.
        int[] pattern = {R.drawable.scrabble_c, R.drawable.scrabble_v, R.drawable.scrabble_c, R.drawable.scrabble_v};
        int[] icons = {R.id.guessBoxIcon0, R.id.guessBoxIcon1, R.id.guessBoxIcon2, R.id.guessBoxIcon3};
        for (int i = 0; i < 4; i++) {
            assertEquals(pattern[i], drawableId(game.findViewById(icons[i])));
        }
        click(game, R.id.powerUpButton);
        // A second power-up in the same game is refused.
        assertEquals("You can only use one power-up per game!", text(dialog(game, "messagedialog"), R.id.messageText));

        leaveGame(controller, mainController);
        GameActivity restored = startGame(main).get();
        // The restored game keeps the power-up's effect without charging again, and keeps its
        // power-up button disabled.
        assertEquals("1800", text(restored, R.id.coinsText));
        assertEquals(R.drawable.scrabble_v, drawableId(restored.findViewById(R.id.guessBoxIcon1)));
        assertEquals(R.drawable.powerup_disabled, drawableId(restored.findViewById(R.id.powerUpButton)));
    }

    @Test
    public void unavailablePowerUpsSayWhyAndScrabbleAndVowelLockShowTheirEffect() throws Exception {
        startMainScreen(1000);
        GameActivity game = startFriendGame(main, "LOVE").get();
        // LIVE against LOVE locks L, V and E, leaving only the vowel O open.
        guess(game, "LIVE");
        pickPowerUp(game, 1);
        // Vowel Lock needs an open consonant, and Lock-a-Letter may not lock the last open letter.
        assertEquals("This power-up cannot be used when only vowels remain!", text(dialog(game, "messagedialog"), R.id.messageText));
        pickPowerUp(game, 3);
        assertEquals("This power-up cannot be used to lock the final letter!", text(dialog(game, "messagedialog"), R.id.messageText));
        // Scrabble Score costs 600, leaving 400 of the 1000.
        pickPowerUp(game, 2);
        click(dialog(game, "yesno"), R.id.yesButton);
        assertEquals(R.drawable.scrabble_1, drawableId(game.findViewById(R.id.guessBoxIcon1)));
        click(game, R.id.guessBox1);
        // Tapping a box shows the letters worth its score.
        assertEquals("1 = A, E, I, O, U, L, N, R, S, or T", ShadowToast.getTextOfLatestToast());
        winAndClose(game);

        game = startFriendGame(main, "LOVE").get();
        pickPowerUp(game, 1);
        click(dialog(game, "yesno"), R.id.yesButton);
        // Vowel Lock locks both vowels of LOVE for its 400 coins, leaving 0.
        assertEquals("O", text(game, R.id.guessBox1));
        assertEquals("E", text(game, R.id.guessBox3));
        assertEquals(2, lockedBoxes(game));
        assertEquals("0", text(game, R.id.coinsText));
        winAndClose(game);

        game = startFriendGame(main, "LOVE").get();
        pickPowerUp(game, 0);
        // With 0 coins, even the cheapest power-up is refused.
        assertEquals("Missing Coins", text(dialog(game, "messagedialog"), R.id.titleText));
    }

    @Test
    public void lockALetterLocksOneOpenLetterAndARestoredGameKeepsJustThatOne() {
        // Exactly the 800 that Lock-a-Letter costs.
        startMainScreen(800);
        ActivityController<GameActivity> controller = startFriendGame(main, "LOVE");
        GameActivity game = controller.get();
        pickPowerUp(game, 3);
        click(dialog(game, "yesno"), R.id.yesButton);
        assertEquals(1, lockedBoxes(game));
        // Back leaves the game unfinished, so it is saved.
        game.onBackPressed();
        assertTrue(game.isFinishing());
        leaveGame(controller, mainController);
        GameActivity restored = startGame(main).get();
        // The restore brings back the one lock the power-up placed, with no second charge.
        assertEquals(1, lockedBoxes(restored));
        assertEquals("0", text(restored, R.id.coinsText));
    }

    /** The boxes that show a lock, each checked to hold its letter of LOVE. */
    private static int lockedBoxes(GameActivity game) {
        int[] boxes = {R.id.guessBox0, R.id.guessBox1, R.id.guessBox2, R.id.guessBox3};
        int[] icons = {R.id.guessBoxIcon0, R.id.guessBoxIcon1, R.id.guessBoxIcon2, R.id.guessBoxIcon3};
        int locked = 0;
        for (int i = 0; i < 4; i++) {
            // Only valid in LOVE games: each locked box must show its letter of LOVE.
            if (drawableId(game.findViewById(icons[i])) == R.drawable.locked) {
                assertEquals("LOVE".substring(i, i + 1), text(game, boxes[i]));
                locked++;
            }
        }
        return locked;
    }
}
