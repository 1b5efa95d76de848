/*
 * Launches the stats server as a separate Java process on the port of the configured API URL and
 * waits until it answers. It then logs every common word twice, so each word's statistics are
 * known. The tests start the app's screens and compare what they show with the server's own
 * totals, idling the main looper until the asynchronous replies land. Forms choose the request
 * with a=: ga gives count and avg for all games, gw gives one word's totalGames and totalGuesses,
 * and lg logs a game.
 */
package com.galdenex.letterlock;

import android.view.View;
import android.widget.ListView;

import com.galdenex.wordgameslib.Words;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galdenex.letterlock.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs against the stats server stand-in (stubs/stats-server), started on the address that the
 * build gives letterlock.apiUrl. Every common word is logged twice, in 15 guesses each.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerStatsTest {
    /**
     * Static because the process and URL are shared by every test in the class and outlive each
     * test's reset.
     */
    private static Process server;
    private static URL api;

    @BeforeClass
    public static void startServer() throws Exception {
        api = new URL(System.getProperty("letterlock.apiUrl"));
        // Runs the single source file with this JDK's java launcher, passing only the port;
        // inheritIO sends the server's output to the test log.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/stats-server/StatsServer.java", String.valueOf(api.getPort())).inheritIO().start();
        // Retries every 100 ms for up to 60 seconds. An IOException means the server is not
        // answering yet, and the last one is rethrown once time runs out.
        for (long end = System.currentTimeMillis() + 60_000; ; Thread.sleep(100)) {
            try {
                post("a=ga");
                break;
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
        // Two games of 15 guesses each give every word the "15.0 in 2 games" that the win dialog
        // test expects.
        for (String word : Words.getInstance().getWordListForCategory(Words.COMMON_WORDS)) {
            post("a=lg&id=test&sw=" + word + "&gc=15");
            post("a=lg&id=test&sw=" + word + "&gc=15");
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
    }

    @Before
    public void setUp() throws Exception {
        resetProcessState();
    }

    /**
     * Writing a body turns the request into a POST; the reply is parsed as one JSON object. Any
     * IOException, such as a refused connection, is passed on to the caller.
     */
    static JSONObject post(String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) api.openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void theMainScreenShowsEveryonesGamesAndAverage() throws Exception {
        MainActivity main = startMain().get();
        JSONObject all = post("a=ga");
        // Locale.ENGLISH fixes the grouping comma and decimal point, so the expected text does not
        // depend on the machine's locale.
        String games = String.format(Locale.ENGLISH, "%,d", all.getInt("count"));
        waitUntil("everyone's games", () -> text(main, R.id.mainStatsEveryoneGames).equals(games));
        assertEquals(String.format(Locale.ENGLISH, "%.2f", all.getDouble("avg")), text(main, R.id.mainStatsEveryoneGuesses));
    }

    @Test
    public void aGameGetsItsWordsStatisticsForTheWinDialogAndTheStars() throws Exception {
        MainActivity main = startMain().get();
        GameActivity game = startGame(main).get();
        String word = secretWord(game);
        // Polls until the game's asynchronous fetch of its word's statistics lands; 2 is the pair
        // of seeded games.
        waitUntil("the word's statistics", () -> (int) field(game, "totalGamesWithThisSecretWord") == 2);
        // Seven guesses that share no letter position with the secret word, then the word itself:
        // eight guesses against the seeded average of 15.0.
        for (String wrong : wordsWithNoLetterInPlace(word, 7)) {
            guess(game, wrong);
        }
        guess(game, word);
        View win = dialog(game, "win");
        assertTrue(text(win, R.id.winGameText).contains("this word is 15.0 in 2 games."));
        assertEquals(R.drawable.orange_star_48, drawableId(win.findViewById(R.id.winStarImage5)));

        // Logs COLE once, so the friend game sees one earlier game and calls the player the second
        // person.
        post("a=lg&id=test&sw=COLE&gc=3");
        GameActivity friendGame = startFriendGame(main, "COLE").get();
        waitUntil("the friend word's statistics", () -> (int) field(friendGame, "totalGamesWithThisSecretWord") == 1);
        guess(friendGame, "COLE");
        assertTrue(text(dialog(friendGame, "win"), R.id.winGameText).contains("You are the second person"));
    }

    @Test
    public void aRegularWinSubmitsItsGuessesAndPowerUpButFriendAndCheatWinsDoNot() throws Exception {
        prefs().edit().putInt(MyPrefs.NUM_COINS_EARNED, 1000).commit();
        // Server count before any play; only the last, regular game may raise it.
        int gamesBefore = post("a=ga").getInt("count");
        MainActivity main = startMain().get();
        GameActivity friendGame = startFriendGame(main, "LOVE").get();
        guess(friendGame, "LOVE");
        click(dialog(friendGame, "win"), R.id.okButton);
        GameActivity cheatGame = startGame(main).get();
        guess(cheatGame, "SMTW");
        guess(cheatGame, secretWord(cheatGame));
        click(dialog(cheatGame, "win"), R.id.okButton);

        GameActivity game = startGame(main).get();
        String word = secretWord(game);
        JSONObject before = post("a=gw&sw=" + word);
        // Buys the first power-up in the list and confirms it before guessing the word.
        click(game, R.id.powerUpButton);
        shadowOf((ListView) dialog(game, "powerup").findViewById(R.id.powerUpList)).performItemClick(0);
        click(dialog(game, "yesno"), R.id.yesButton);
        guess(game, word);
        waitUntil("the submitted game", () -> post("a=ga").getInt("count") > gamesBefore);
        JSONObject after = post("a=gw&sw=" + word);
        assertEquals(before.getInt("totalGames") + 1, after.getInt("totalGames"));
        // One winning guess plus 3 more for the power-up, so totalGuesses grows by 4.
        assertEquals(before.getInt("totalGuesses") + 1 + 3, after.getInt("totalGuesses"));
        assertEquals(gamesBefore + 1, post("a=ga").getInt("count"));
    }

    /**
     * Keeps, in list order, the first count common words that differ from word at each of the four
     * positions; fewer come back if the list runs out, and word itself never qualifies.
     */
    private static List<String> wordsWithNoLetterInPlace(String word, int count) {
        List<String> words = new ArrayList<>();
        for (String candidate : Words.getInstance().getWordListForCategory(Words.COMMON_WORDS)) {
            boolean letterInPlace = false;
            for (int i = 0; i < 4; i++) {
                letterInPlace |= candidate.charAt(i) == word.charAt(i);
            }
            if (!letterInPlace && words.size() < count) {
                words.add(candidate);
            }
        }
        return words;
    }
}
