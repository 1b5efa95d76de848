/*
 * Runs one round of a four-letter word-guessing game: the player types guesses on an on-screen
 * keyboard, and every letter in the right position is locked in place until the secret word is
 * found. GuessView collects the letters and calls back on Enter; processGuess sorts each guess
 * into cheat code, disallowed, duplicate, invalid, correct or incorrect, and updates the guess
 * list, locks, sounds and "how many" counter. Game state is written to SharedPreferences in
 * onPause and read back (and deleted) in onResume, so a game survives the activity being
 * recreated. Power-ups cost coins, are limited to one per game, and are confirmed through a yes/no
 * dialog before being applied. A win awards stars and coins and reports the result to the server,
 * unless the game came from a friend or the cheat code was used.
 */
package com.galdenex.letterlock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.galdenex.wordgameslib.BuyDialogFragment;
import com.galdenex.wordgameslib.GameKeyboard;
import com.galdenex.wordgameslib.GameResult;
import com.galdenex.wordgameslib.Installation;
import com.galdenex.wordgameslib.Logger;
import com.galdenex.wordgameslib.WinDialogFragment;
import com.galdenex.wordgameslib.Words;
import com.galdenex.wordgameslib.YesNoDialogFragment;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Acts as the listener for the guess view, the server's word statistics, and the power-up, buy,
 * yes/no and win dialogs, so every callback comes back here and changes the same game fields.
 */
public class GameActivity extends AbstractLetterLockActivity implements
        MyPrefs, GuessView.WordGuessedListener, SecretWordStatsListener, PowerUpDialogFragment.Listener,
        BuyDialogFragment.Listener, YesNoDialogFragment.Listener, WinDialogFragment.Listener {

    private static final String LOGTAG = "GameActivity";
    /**
     * Sound IDs passed to soundHelper.playSound: one for a newly locked letter and one for a win.
     */
    private static final int LOCK_SOUND_ID = 1;
    private static final int TADA_SOUND_ID = 2;

    /**
     * LOADING exists only before the first resume. NEW means a game was started but no guess has
     * been accepted yet. PLAYING and WIN are the only states saved on pause. QUIT is set when the
     * player gives up.
     */
    private enum GameState { LOADING, NEW, PLAYING, WIN, QUIT }

    /**
     * Question IDs tell questionAnswered which yes/no dialog a reply belongs to.
     */
    private static final int QUESTION_ID_QUIT = 1;
    private static final int QUESTION_ID_USE_POWERUP = 2;

    /**
     * A complete guess is exactly four ASCII letters in either case. The ':' separator used when
     * saving guesses therefore cannot occur inside a guess.
     */
    private static final Pattern VALID_GUESS_PATTERN = Pattern.compile("[a-zA-Z]{4}");
    private static final Words WORDS = Words.getInstance();
    private static final HowManyCalculator HOW_MANY_CALCULATOR = HowManyCalculator.getInstance();

    private TextView guessCountView;
    private ListView guessList;
    private ArrayAdapter<String> guessesArrayAdapter;
    private GuessView guessView;
    private GameKeyboard keyboard;
    /**
     * Static, so it outlives this activity instance. It holds the power-up chooser between the
     * coin check in usePowerUp and the answer in questionAnswered, so the chooser can be dismissed
     * after confirmation.
     */
    private static DialogFragment powerUpDialogFragment;

    private GameState gameState = GameState.LOADING;
    private boolean friendGame = false;
    private String secretWord;
    /**
     * -1 means no server statistics are known yet. loadStateFromPreferences uses this sentinel to
     * decide whether to request them, and getNumStarsToAward skips its adjustment for a
     * non-positive average.
     */
    private int totalGamesWithThisSecretWord = -1;
    private float averageGuessesForThisSecretWord = -1;
    /**
     * Newest guess first: addGuess inserts at index 0, and the list is the adapter's backing list,
     * so changes must be followed by notifyDataSetChanged.
     */
    private List<String> guesses = new ArrayList<String>();
    /**
     * Built lazily by getPowerUpChoices. It holds one instance of each power-up, so identity
     * checks such as powerUpUsed == this work across save and restore.
     */
    private List<PowerUp> powerUpChoices = null;
    /**
     * At most one power-up per game. Non-null disables the power-up button and is re-applied on
     * resume.
     */
    private PowerUp powerUpUsed = null;
    private boolean cheatCodeUsed = false;
    private boolean keyboardClickEnabled = true;
    private boolean soundEffectsEnabled = false;
    /**
     * Per-position hint icons under the guess boxes. The same array is handed to GuessView, and
     * the CV Pattern and Scrabble power-ups draw into it.
     */
    private ImageView[] guessBoxIcons = new ImageView[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Logger.d(LOGTAG, "savedInstanceState != null");
        }
        Intent intent = getIntent();
        // A friend game arrives with its secret word in the intent and starts directly in PLAYING.
        // That keeps onResume from calling newGame, which would otherwise replace the word.
        if (intent.getBooleanExtra(GAME_IS_FRIEND, false)) {
            secretWord = intent.getStringExtra(GAME_SECRET_WORD);
            friendGame = true;
            gameState = GameState.PLAYING;
        }

        setContentView(R.layout.game);

        // set up guess view and keyboard
        guessView = new GuessView();
        View keyboardView = findViewById(R.id.keyboard);
        // The keyboard is only wired when the layout view really is a GameKeyboard. Later code
        // checks keyboard for null.
        if (keyboardView instanceof GameKeyboard) {
            keyboard = (GameKeyboard) keyboardView;
            keyboard.setGameKeyboardListener(guessView);
        }
        TextView[] guessBoxes = new TextView[] {
                findViewById(R.id.guessBox0),
                findViewById(R.id.guessBox1),
                findViewById(R.id.guessBox2),
                findViewById(R.id.guessBox3)
        };
        guessBoxIcons[0] = findViewById(R.id.guessBoxIcon0);
        guessBoxIcons[1] = findViewById(R.id.guessBoxIcon1);
        guessBoxIcons[2] = findViewById(R.id.guessBoxIcon2);
        guessBoxIcons[3] = findViewById(R.id.guessBoxIcon3);
        // GuessView needs the boxes, icons and keyboard before any letter can be typed or locked.
        guessView.setResources(guessBoxes, guessBoxIcons, keyboard);
        guessList = findViewById(R.id.guessList);
        // The adapter wraps the guesses list itself rather than a copy, so every mutation of
        // guesses shows up on the next notifyDataSetChanged.
        guessesArrayAdapter = new ArrayAdapter<String>(this, R.layout.guess_list_item, guesses);
        guessList.setAdapter(guessesArrayAdapter);
        guessCountView = findViewById(R.id.guessCountText);
        guessView.setWordGuessedListener(this);

        // set up how many view
        updateHowManyView();

        // Registered here and removed in onDestroy, so server statistics replies reach
        // handleSecretWordStats only while this activity exists.
        ServerConn.getInstance().addSecretWordStatsListener(this);
    }

    @Override
    protected void onDestroy() {
        ServerConn.getInstance().removeSecretWordStatsListener(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d(LOGTAG, "onPause");
        // Pausing is the only point where the game is persisted. Together with the delete in
        // loadStateFromPreferences, the saved copy exists only while the activity is away.
        saveStateToPreferences(getBaseContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(LOGTAG, "IN onResume() gameState = " + gameState);
        loadPreferences();
        // A restored game re-applies its power-up so hints such as the CV or Scrabble icons are
        // redrawn on the fresh views.
        if (loadStateFromPreferences()) {
            if (powerUpUsed != null) {
                powerUpUsed.use(guessView);
            }
        } else if (gameState == GameState.LOADING) {
            // no saved state and prior state was LOADING, so start a new game
            newGame();
        }
        // The labels, counter and power-up button are refreshed on every resume, because coins,
        // the How Many unlock and the game itself may have changed while away.
        updateGuessCountLabel();
        updateHowManyView();
        updatePowerUpView();
        if (keyboard != null) {
            keyboard.setSoundEnabled(keyboardClickEnabled);
        }
    }

    /** Save the state of the game while it is being played or has just been won. */
    public void saveStateToPreferences(Context context) {
        Logger.d(LOGTAG, "IN saveStateToPreferences(): gameState=" + gameState);
        if (gameState != GameState.PLAYING && gameState != GameState.WIN) {
            return;
        }
        Logger.d(LOGTAG, "Saving game: state=" + gameState + ", numGuesses=" + guesses.size());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(GAME_SECRET_WORD, secretWord);
        editor.putBoolean(GAME_IS_FRIEND, friendGame);
        editor.putInt(GAME_WORD_TOTAL_GAMES, totalGamesWithThisSecretWord);
        editor.putFloat(GAME_WORD_AVG_GUESSES, averageGuessesForThisSecretWord);
        editor.putBoolean(GAME_CHEATED, cheatCodeUsed);
        // Joins the guesses newest first with ':'. For example ["TONE","TAKE"] becomes
        // "TONE:TAKE", and loadStateFromPreferences splits it back in the same order.
        StringBuilder buf = new StringBuilder();
        for (String guess : guesses) {
            if (buf.length() > 0) {
                buf.append(":");
            }
            buf.append(guess);
        }
        editor.putString(GAME_GUESSES, buf.toString());
        // The key is written only when a power-up was used. Because loading removes the key, its
        // absence later means no power-up.
        if (powerUpUsed != null) {
            editor.putString(GAME_POWER_UP, powerUpUsed.getCode());
        }
        guessView.saveState(editor);
        // apply writes asynchronously, which is enough here because the next read happens on a
        // later resume.
        editor.apply();
    }

    private void addGuess(String guess) {
        // Inserting at the front and scrolling to the top keeps the latest guess visible at the
        // top of the list.
        guesses.add(0, guess);
        guessesArrayAdapter.notifyDataSetChanged();
        guessList.setSelectionFromTop(0, 0);
        updateGuessCountLabel();
    }

    private void confirmQuit() {
        Logger.d(LOGTAG, "IN confirmQuit()");
        Resources r = getResources();
        YesNoDialogFragment.askQuestion(this, QUESTION_ID_QUIT,
                r.getString(R.string.confirmQuitTitle),
                r.getString(R.string.confirmQuitMessage));
    }

    /**
     * Handles replies from both yes/no dialogs. For the power-up question, the payload is the
     * power-up code that confirmPowerUpUse passed in.
     */
    @Override
    public void questionAnswered(int questionId, boolean questionAnswered, String payload) {
        if (questionId == QUESTION_ID_QUIT) {
            if (questionAnswered) {
                handleUserQuittingGame();
            }
        } else if (questionId == QUESTION_ID_USE_POWERUP) {
            if (questionAnswered) {
                // Closes the power-up chooser left open behind the confirmation before the
                // power-up is applied.
                if (powerUpDialogFragment != null) {
                    powerUpDialogFragment.dismiss();
                }
                // The code is mapped back to the shared instance from getPowerUpChoices. An
                // unknown code stops with an error rather than charging coins for nothing.
                PowerUp powerUpToUse = getPowerUp(payload);
                if (powerUpToUse == null) {
                    throw new InternalError("invalid PowerUp code in questionAnswered: " + payload);
                }
                usePowerUp(powerUpToUse);
            }

        }
    }

    /**
     * HOW_MANY_ITEM_ID is the only id buy() accepts. It is offered as affordable when the player
     * has at least HOW_MANY_COST coins.
     */
    private void confirmUnlockHowMany() {
        BuyDialogFragment.confirmBuy(this, "Unlock How Many?",
                "This feature allows you to see the number of valid words that are " +
                "still possible based on the letters you have locked and your " +
                "validGuesses so far!",
                Buyable.HOW_MANY_ITEM_ID, Buyable.HOW_MANY_COST,
                PlayerStats.getInstance(this).getNumCoins() >= Buyable.HOW_MANY_COST);
    }

    @Override
    public void buy(int itemId, int price) {
        // Unlocking How Many is the only purchase this screen handles. Any other item ID throws.
        if (itemId == Buyable.HOW_MANY_ITEM_ID) {
            unlockHowMany();
        } else {
            throw new InvalidParameterException("There is no item to buy with ID = " + itemId);
        }
    }

    private void handleUserQuittingGame() {
        // Setting QUIT before the dialog keeps onPause from saving the abandoned game, and
        // updateHowManyView then hides both How Many widgets.
        gameState = GameState.QUIT;
        PlayerStats stats = PlayerStats.getInstance(this);
        stats.addQuitResult(this, guesses.size());
        showQuitDialog(secretWord);
    }

    private PowerUp getPowerUp(String code) {
        // Codes are compared ignoring case, so "cvp" finds the CV Pattern power-up. Null is
        // returned when nothing matches.
        for (PowerUp powerUp : getPowerUpChoices()) {
            if (powerUp.getCode().equalsIgnoreCase(code)) {
                return powerUp;
            }
        }
        return null;
    }

    @Override
    public List<PowerUp> getPowerUpChoices() {
        if (powerUpChoices == null) {
            powerUpChoices = new ArrayList<PowerUp>();
            powerUpChoices.add(new CVPatternPowerUp());
            powerUpChoices.add(new VowelLockPowerUp());
            powerUpChoices.add(new ScrabblePowerUp());
            powerUpChoices.add(new LockALetterPowerUp());
        }
        return powerUpChoices;
    }

    @Override
    public void handleSecretWordStats(int totalGamesWithThisSecretWord, int totalGuesses) {
        if (totalGamesWithThisSecretWord > 0 && totalGuesses > 0) {
            float averageGuesses = totalGuesses * 1f / totalGamesWithThisSecretWord;
            this.totalGamesWithThisSecretWord = totalGamesWithThisSecretWord;
            this.averageGuessesForThisSecretWord = averageGuesses;
        }
    }

    private static boolean isComplete(String guess) {
        return guess != null && VALID_GUESS_PATTERN.matcher(guess).matches();
    }

    private void loadPreferences() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        soundEffectsEnabled = preferences.getBoolean(SOUND_EFFECTS, false);
        keyboardClickEnabled = preferences.getBoolean(KEYBOARD_CLICK, true);
        if (keyboard != null) {
            keyboard.setSoundEnabled(keyboardClickEnabled);
        }
        // The obscure-words setting affects which words getRandomWord may pick, so it must be set
        // before newGame runs.
        WORDS.setRandomWordCanBeObscure(preferences.getBoolean(OBSCURE_WORDS, false));
    }

    /**
     * Returns true only when a secret word was saved. The saved keys are removed whether or not a
     * game was found, so each save is restored at most once.
     */
    private boolean loadStateFromPreferences() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String sw = preferences.getString(GAME_SECRET_WORD, null);
        boolean haveSavedGame;
        if (sw == null) {
            Logger.d(LOGTAG, "IN loadStateFromPreferences() no saved game (secretWord is null)");
            haveSavedGame = false;
        } else {
            secretWord = sw;
            guesses.clear();
            String guessesString = preferences.getString(GAME_GUESSES, null);
            if (guessesString != null && guessesString.length() > 0) {
                // Reverses the ':' join from saveStateToPreferences. An empty string is skipped
                // because splitting it would add one empty guess.
                String[] tokens = guessesString.split(":");
                guesses.addAll(Arrays.asList(tokens));
            }
            Logger.d(LOGTAG, "IN loadStateFromPreferences() have saved game state: numGuesses=" +
                    guesses.size());
            haveSavedGame = true;
        }
        if (haveSavedGame) {
            friendGame = preferences.getBoolean(GAME_IS_FRIEND, false);
            totalGamesWithThisSecretWord = preferences.getInt(GAME_WORD_TOTAL_GAMES, -1);
            averageGuessesForThisSecretWord = preferences.getFloat(GAME_WORD_AVG_GUESSES, -1);
            cheatCodeUsed = preferences.getBoolean(GAME_CHEATED, false);
            // Any restored game resumes as PLAYING, including one saved in WIN.
            gameState = GameState.PLAYING;
            guessCountView.setText(String.valueOf(guesses.size()));
            guessesArrayAdapter.notifyDataSetChanged();
            String savedPowerUpCode = preferences.getString(GAME_POWER_UP, null);
            if (savedPowerUpCode != null) {
                // The power-up is only looked up here. onResume calls its use method afterwards to
                // redraw its effect.
                powerUpUsed = getPowerUp(savedPowerUpCode);
            }
            // The guess view reads its own letter and lock keys. They are removed below, using the
            // same GAME_LETTER and GAME_LOCKED prefixes with positions 0 to 3.
            guessView.restoreState(preferences);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(GAME_SECRET_WORD);
        editor.remove(GAME_GUESSES);
        editor.remove(GAME_IS_FRIEND);
        editor.remove(GAME_WORD_TOTAL_GAMES);
        editor.remove(GAME_WORD_AVG_GUESSES);
        editor.remove(GAME_CHEATED);
        editor.remove(GAME_POWER_UP);
        for (int pos = 0; pos < 4; pos++) {
            editor.remove(GAME_LETTER + pos);
            editor.remove(GAME_LOCKED + pos);
        }
        editor.apply();
        // Also covers a friend game with no saved state: the word from the intent has no
        // statistics yet, so they are requested here.
        if (secretWord != null && totalGamesWithThisSecretWord == -1) {
            // if we have a secret word, but no stats about it, try to get those stats
            ServerConn.getInstance().getSecretWordStats(secretWord);
        }
        return haveSavedGame;
    }

    /**
     * Resets the guesses, locks, power-up and cheat flag. A friend game keeps the word it was
     * given, and any other game draws a random word. The state becomes NEW, which pauses without
     * saving until the first accepted guess.
     */
    private void newGame() {
        Logger.d(LOGTAG, "IN newGame()");
        cheatCodeUsed = false;
        powerUpUsed = null;
        guesses.clear();
        guessesArrayAdapter.notifyDataSetChanged();
        guessView.clear();
        // Removes the Scrabble power-up's tap handler left over from an earlier game.
        guessView.setLetterTapListener(null);
        if (!friendGame) {
            secretWord = getNewSecretWord();
        }
        gameState = GameState.NEW;
        updateGuessCountLabel();
        // The server's reply arrives later in handleSecretWordStats. Until then the average stays
        // at -1 and win scoring uses raw guess counts only.
        ServerConn.getInstance().getSecretWordStats(secretWord);
    }

    private String getNewSecretWord() {
        return WORDS.getRandomWord();
    }

    @SuppressWarnings("unused")
    public void onDefineButtonClick(View v) {
        if (guesses.isEmpty()) {
            Toast t = Toast.makeText(GameActivity.this, "No guess to define",
                    Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        } else {
            // Index 0 is the most recent guess.
            showDefinitionInBrowser(guesses.get(0));
        }
    }

    @SuppressWarnings("unused")
    public void onHelpButtonClick(View v) {
        showHelpActivity();
    }

    @SuppressWarnings("unused")
    public void onHowManyClick(View v) {
        PlayerStats stats = PlayerStats.getInstance(this);
        // While How Many is locked, a tap offers the purchase instead of showing the counts.
        if (stats.isLockedHowMany()) {
            confirmUnlockHowMany();
        } else {
            if (guesses.isEmpty() && guessView.getLockCount() == 0) {
                Toast t = Toast.makeText(this, "All words still possible", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }
            updateHowManyView();
        }
    }

    @SuppressWarnings("unused")
    public void onPowerUpClick(View v) {
        // Only one power-up is allowed per game, and this check runs before the chooser opens.
        if (powerUpUsed != null) {
            showMessageDialog("Power-Up Unavailable",
                    "You can only use one power-up per game!");
            return;
        }
        PowerUpDialogFragment.choosePowerUp(this);
    }

    /**
     * Called by PowerUpDialogFragment.
     */
    @Override
    public void usePowerUp(PowerUp powerUp, PowerUpDialogFragment df) {
        String reasonUnavailable = powerUp.getReasonUnavailable();
        if (reasonUnavailable != null) {
            showMessageDialog("Power-Up Unavailable", reasonUnavailable);
            return;
        }
        PlayerStats playerStats = PlayerStats.getInstance(this);
        if (playerStats.getNumCoins() < powerUp.getCost()) {
            showMessageDialog("Missing Coins", "You do not have enough coins " +
                    "to use the " + powerUp.getName() + " power-up!");
            return;
        }
        powerUpDialogFragment = df;
        confirmPowerUpUse(powerUp);
    }

    private void confirmPowerUpUse(PowerUp powerUp) {
        // The code travels as the dialog payload, so questionAnswered can find the same power-up
        // again.
        YesNoDialogFragment.askQuestion(this, QUESTION_ID_USE_POWERUP,
                "Purchase Power-Up?",
                "Use " + powerUp.getCost() + " coins for the " + powerUp.getName() + " power-up?",
                powerUp.getCode());
    }

    @SuppressWarnings("unused")
    public void onSettingsButtonClick(View v) {
        showPreferencesActivity();
    }

    @SuppressWarnings("unused")
    public void onQuitButtonClick(View v) {
        // Only a game in progress asks for confirmation. A NEW, WIN or QUIT game simply closes,
        // and a NEW game is not saved.
        if (gameState == GameState.PLAYING) {
            confirmQuit();
        } else {
            finish();
        }
    }

    @Override
    public void onGuessViewEnterPressed(String guess) {
        Logger.d(LOGTAG, "onGuessViewEnterPressed(): " + guess);
        // GuessView may hand over a partial or non-letter string. Only a full four-letter guess is
        // processed, and anything else is ignored.
        if (guess != null && guess.length() == 4) {
            if (isComplete(guess)) {
                processGuess(guess);
            }
        }
    }

    private void processGuess(String guess) {
        // Uppercasing makes the duplicate check and the letter comparisons in handleIncorrectGuess
        // case-insensitive against stored guesses.
        guess = guess.toUpperCase();
        Logger.d(LOGTAG, "IN processGuess(): " + guess);
        // The cheat code and disallowed words are checked before the state changes. Neither counts
        // as a guess or starts the game.
        if (isCheatCode(guess)) {
            handleCheatCode();
        } else if (isGuessDisallowed(guess)) {
            handleDisallowedGuess(guess);
        } else {
            // The first accepted guess moves a NEW game to PLAYING, so it will be saved on pause
            // and will ask before quitting.
            gameState = GameState.PLAYING;
            if (isDuplicateGuess(guess)) {
                handleDuplicateGuess(guess);
            } else if (!WORDS.isValidWord(guess)) {
                handleInvalidGuess(guess);
            } else if (isCorrectGuess(guess)) {
                handleWinningGuess();
            } else {
                handleIncorrectGuess(guess);
            }
        }
    }

    private boolean isCheatCode(String guess) {
        // A fixed four-letter code, compared ignoring case.
        return "SMTW".equalsIgnoreCase(guess);
    }

    private void handleCheatCode() {
        showShortToastMessageAtTop("The secret word is '" + secretWord + "'");
        gameState = GameState.PLAYING;
        // Marks the game so a later win earns no coins and is not recorded or reported.
        cheatCodeUsed = true;
        guessView.clearUnlocked();
    }

    private boolean isDuplicateGuess(String guess) {
        return guesses.contains(guess);
    }

    private void handleDuplicateGuess(String guess) {
        showShortToastMessageAtTop("You have already guessed '" + guess + "'");
        // Rejected guesses clear only the unlocked boxes, so locked letters stay for the next try.
        guessView.clearUnlocked();
    }

    private boolean isGuessDisallowed(String guess) {
        return WORDS.isWordInCategory(guess, Words.DISALLOWED_WORDS);
    }

    private void handleDisallowedGuess(String guess) {
        showShortToastMessageAtTop("'" + guess + "' is not allowed");
        guessView.clearUnlocked();
    }

    private void handleInvalidGuess(String guess) {
        showShortToastMessageAtTop("'" + guess + "' is not a valid word");
        guessView.clearUnlocked();
    }

    private boolean isCorrectGuess(String guess) {
        return secretWord.equalsIgnoreCase(guess);
    }

    private void handleIncorrectGuess(String guess) {
        // Checks each position against the secret word. For example, guessing TAKE against TONE
        // locks positions 0 and 3. The lock sound plays only when the lock count actually grew.
        addGuess(guess);
        int priorLockCount = guessView.getLockCount();
        char[] guessChars = guess.toCharArray();
        for (int i = 0; i < secretWord.length(); i++) {
            char secretChar = secretWord.charAt(i);
            if (guessChars[i] == secretChar) {
              guessView.setLock(i);
            }
        }
        if (guessView.getLockCount() > priorLockCount) {
            if (soundEffectsEnabled && soundHelper != null) {
                soundHelper.playSound(LOCK_SOUND_ID);
            }
        }
        guessView.clearUnlocked();
        updateHowManyView();
    }

    private void handleWinningGuess() {
        Logger.d(LOGTAG, "IN handleWinningGuess()");
        // The winning word goes into the list, so the guess count includes it: a win on the third
        // try reports 3.
        addGuess(secretWord);
        updateHowManyView();
        gameState = GameState.WIN;
        // lock all remaining positions
        for (int i = 0; i < 4; i++) {
            guessView.setLock(i);
        }
        if (soundEffectsEnabled && soundHelper != null) {
            soundHelper.playSound(TADA_SOUND_ID);
        }
        GameResult result = new GameResult();
        result.secretWord = secretWord;
        result.numGuesses = guesses.size();
        result.averageGuessesForWord = averageGuessesForThisSecretWord;
        result.totalGamesForWord = totalGamesWithThisSecretWord;
        // Only an honest, non-friend game updates player stats and the server. The other path
        // still shows stars but pays no coins.
        if (!cheatCodeUsed && !friendGame) {
            boolean isObscureWord =
                    WORDS.isWordInCategory(secretWord, Words.OBSCURE_WORDS);
            result.starsAwarded = getNumStarsToAward(guesses.size(), averageGuessesForThisSecretWord);
            result.coinsAwarded = getNumCoinsToAward(result.starsAwarded, isObscureWord);
            PlayerStats stats = PlayerStats.getInstance(this);
            stats.addGameResult(this, result);
            WinDialogFragment.showWinDialog(this, result);
            // The server count adds the power-up's guess count to the real guesses. For example, 6
            // guesses plus a power-up worth 5 reports 11.
            int guessesForServer = guesses.size();
            if (powerUpUsed != null) {
                guessesForServer += powerUpUsed.getGuessCount();
            }
            String temporaryInstallId = Installation.getTemporaryInstallId(this, stats.getNumStars());
            ServerConn.getInstance().submitResults(temporaryInstallId, secretWord, guessesForServer);
        } else {
            Logger.d(LOGTAG, "Not logging stats -- friend game or cheat code used");
            // Clears the friend flag so the next newGame picks a random word.
            friendGame = false;
            result.starsAwarded = getNumStarsToAward(guesses.size(), averageGuessesForThisSecretWord);
            result.coinsAwarded = 0;
            WinDialogFragment.showWinDialog(this, result);
        }
    }

    // WinDialogFragment asked to show the definition of a word
    @Override
    public void showDefinition(String word) {
        // newGame sets the state to NEW before finishing, so onPause does not save the won game
        // and it is not restored later.
        newGame();
        showDefinitionInBrowser(word);
        finish();
    }

    // user dismissed the WinDialogFragment
    @Override
    public void winDialogDismissed() {
        newGame();
        finish();
    }

    /**
     * Stars come first from the guess count: 1–7 gives 5, 8–10 gives 4, 11–13 gives 3, 14–17 gives
     * 2 and more gives 1. With a known average, beating or nearly matching it can raise the result
     * but never lowers it. For example, 12 guesses against an average of 15.5 gives diff 3.5, so 5
     * stars. 20 guesses against an average of 19 gives diff -1, so 2 stars.
     */
    private int getNumStarsToAward(int numGuesses, double averageGuesses) {
        int stars;
        if (numGuesses <= 7) {
            stars = 5;
        } else if (numGuesses <= 10) {
            stars = 4;
        } else if (numGuesses <= 13) {
            stars = 3;
        } else if (numGuesses <= 17) {
            stars = 2;
        } else {
            stars = 1;
        }
        if (averageGuesses > 0 && stars < 5) {
            double diff = averageGuesses - numGuesses;
            if (diff >= 3) {
                stars = 5;
            } else if (diff >= 1.5) {
                if (stars < 4) {
                    stars = 4;
                }
            } else if (diff >= 0) {
                if (stars < 3) {
                    stars = 3;
                }
            } else if (diff >= -1.5) {
                if (stars < 2) {
                    stars = 2;
                }
            }
        }
        return stars;
    }

    /**
     * Only 5 stars (50 coins) or 4 stars (25 coins) pay, and an obscure word doubles the amount.
     * For example, 5 stars on an obscure word pays 100, and 3 stars pays 0 either way.
     */
    private int getNumCoinsToAward(int numStars, boolean isObscureWord) {
        int coins = 0;
        if (numStars == 5) {
            coins = 50;
        } else if (numStars == 4) {
            coins = 25;
        }
        if (isObscureWord) {
            coins *= 2;
        }
        return coins;
    }

    private void setPowerUpEnabled(boolean enabled) {
        ImageButton b = findViewById(R.id.powerUpButton);
        // The button stays visible in both cases; only its image shows whether a power-up can
        // still be used.
        if (enabled) {
            b.setImageResource(R.drawable.powerup);
            b.setVisibility(View.VISIBLE);
        } else {
            b.setImageResource(R.drawable.powerup_disabled);
            b.setVisibility(View.VISIBLE);
        }
        // Coins are refreshed here because this runs after a power-up is used and on every resume.
        updateCoinsText();
    }

    private void unlockHowMany() {
        PlayerStats stats = PlayerStats.getInstance(this);
        // PlayerStats handles the unlock. The coin label and How Many area are then redrawn to
        // show the new balance and the unlocked view.
        stats.unlockHowMany(this);
        updateCoinsText();
        updateHowManyView();
    }

    private void updateCoinsText() {
        PlayerStats stats = PlayerStats.getInstance(this);
        ((TextView)findViewById(R.id.coinsText)).setText(String.valueOf(stats.getNumCoins()));
    }

    private void updateGuessCountLabel() {
        guessCountView.setText(String.valueOf(guesses.size()));
    }

    private void updateHowManyView() {
        PlayerStats stats = PlayerStats.getInstance(this);
        ImageButton howManyButton = findViewById(R.id.howManyButton);
        View howManyView = findViewById(R.id.howManyView);

        // Three outcomes: locked shows the lock icon, an active game shows the button or the
        // counts, and LOADING or QUIT hides both.
        if (stats.isLockedHowMany()) {
            // locked
            howManyButton.setVisibility(View.VISIBLE);
            howManyButton.setImageResource(R.drawable.howmany_locked);
            howManyView.setVisibility(View.GONE);
        } else {
            if (gameState == GameState.PLAYING || gameState == GameState.NEW
                    || gameState == GameState.WIN) {
                // playing or just won -- is the button or the view appropriate?
                View showView;
                View hideView;
                // With no guesses and no locks every word is still possible, so only the button is
                // shown, as in onHowManyClick.
                if (guesses.isEmpty() && guessView.getLockCount() == 0) {
                    // show button
                    showView = howManyButton;
                    hideView = howManyView;
                } else {
                    // show view instead
                    showView = howManyView;
                    hideView = howManyButton;

                }
                showView.setVisibility(View.VISIBLE);
                hideView.setVisibility(View.GONE);
                if (showView == howManyButton) {
                    howManyButton.setImageResource(R.drawable.howmany);
                } else {
                    char[] lockedLetters = guessView.getLockedLetters();
                    HowManyCalculator.Count count =
                            HOW_MANY_CALCULATOR.getCount(lockedLetters, guesses);
                    Logger.d(LOGTAG, "Num possible with '" + new String(lockedLetters) +
                            "' pattern is " + count.numWithLockedLetters);
                    Logger.d(LOGTAG, "Num left with validGuesses is " + count.numLeft);
                    int numLocked = guessView.getLockCount();
                    TextView tv1 = findViewById(R.id.howManyLockPatternText);
                    tv1.setText(new String(lockedLetters));
                    String wordsWithPattern =
                            (numLocked == 0) ? "?" : String.valueOf(count.numWithLockedLetters);
                    tv1 = findViewById(R.id.howManyLockCountText);
                    tv1.setText(wordsWithPattern);
                    String listedGuessedWordsLeft =
                            (numLocked == 0 && guesses.isEmpty()) ? "?" : String.valueOf(count.numLeft);
                    tv1 = findViewById(R.id.howManyLeftCountText);
                    tv1.setText(listedGuessedWordsLeft);
                }
            } else {
                // neither playing nor new game -- hide both
                howManyButton.setVisibility(View.GONE);
                howManyView.setVisibility(View.GONE);
            }
        }
    }

    private void updatePowerUpView() {
        // With no power-up the button is enabled. Otherwise the power-up's own update disables it.
        if (powerUpUsed == null) {
            setPowerUpEnabled(true);
        } else {
            powerUpUsed.update();
        }
    }

    /**
     * Called only after confirmation. It charges the coins, shows the new balance and then applies
     * the effect.
     */
    private void usePowerUp(PowerUp powerUp) {
        gameState = GameState.PLAYING;
        PlayerStats stats = PlayerStats.getInstance(this);
        stats.useCoins(this, powerUp.getCost());
        updateCoinsText();
        powerUp.use(guessView);
    }

    /**
     * Marks each unlocked position with a vowel, Y or consonant icon for the secret word's letter.
     * Locked positions keep their icons.
     */
    private class CVPatternPowerUp extends PowerUp {
        private CVPatternPowerUp() {
            super("CV Pattern", "CVP", 200, 3, "Displays the Consonant-Vowel pattern of the secret word");
        }

        @Override
        public void update() {
            setPowerUpEnabled(false);
        }

        @Override
        public void use(GuessView guessView) {
            // Setting powerUpUsed inside use means the same call both applies the power-up the
            // first time and redraws it after a restore.
            powerUpUsed = this;
            gameState = GameState.PLAYING;
            Logger.d(LOGTAG, "Invoke C/V Pattern");
            char[] secretLetters = secretWord.toCharArray();
            for (int i = 0; i < 4; i++) {
                int resourceId;
                char letter = secretLetters[i];
                switch (letter) {
                    // Only A, E, I, O and U count as vowels; Y gets its own icon and every other
                    // character gets the consonant icon.
                    case 'A': case 'E': case 'I': case 'O': case 'U': resourceId = R.drawable.scrabble_v; break;
                    case 'Y': resourceId = R.drawable.scrabble_y; break;
                    default: resourceId = R.drawable.scrabble_c;
                }
                if (!guessView.isLocked(i)) {
                    guessBoxIcons[i].setImageResource(resourceId);
                }
            }
            update();
        }

        @Override
        public String getReasonUnavailable() {
            return null;
        }
    }

    /**
     * Fills in and locks every still-unlocked vowel of the secret word. Y is not treated as a
     * vowel here.
     */
    private class VowelLockPowerUp extends PowerUp {
        private VowelLockPowerUp() {
            super("Vowel Lock", "VL", 400, 5, "Reveals and locks all vowels in the secret word");
        }

        @Override
        public String getReasonUnavailable() {
            int numRemainingCharacters = guessView.getNumUnlocked();
            int numRemainingVowels = guessView.getNumUnlockedVowels(secretWord);
            // Also true when nothing is left unlocked, since both counts are then zero, so the
            // power-up is refused in that case too.
            boolean onlyRemainingCharactersAreVowels = (numRemainingCharacters == numRemainingVowels);
            return (onlyRemainingCharactersAreVowels) ?
                    "This power-up cannot be used when only vowels remain!" : null;
        }

        @Override
        public void update() {
            setPowerUpEnabled(false);
        }

        @Override
        public void use(GuessView guessView) {
            powerUpUsed = this;
            gameState = GameState.PLAYING;
            // Re-running this after a restore is harmless, because positions already locked are
            // skipped.
            for (int i = 0; i < secretWord.length(); i++) {
                if (!guessView.isLocked(i) && isVowel(secretWord.charAt(i))) {
                    char letter = secretWord.charAt(i);
                    Logger.d(LOGTAG, "Locking Letter " + i + " which is " + letter);
                    guessView.setLetter(i, letter);
                    guessView.setLock(i);
                }
            }
            // The lock sound plays even when the word had no unlocked vowels.
            if (soundEffectsEnabled && soundHelper != null) {
                soundHelper.playSound(LOCK_SOUND_ID);
            }
            update();
            updateHowManyView();
        }

        private boolean isVowel(char letter) {
            switch (letter) {
                case 'A': case 'E': case 'I': case 'O': case 'U':
                    return true;
            }
            return false;
        }
    }

    /**
     * Shows a Scrabble point icon for each unlocked letter of the secret word. It also registers
     * as the tap listener so tapping an unlocked box explains its value.
     */
    private class ScrabblePowerUp extends PowerUp implements GuessView.LetterTapListener {
        private ScrabblePowerUp() {
            super("Scrabble Score", "SCR", 600, 5, "Displays the Scrabble value of each letter in the secret word");
        }

        @Override
        public String getReasonUnavailable() {
            return null;
        }

        @Override
        public void update() {
            setPowerUpEnabled(false);
        }

        @Override
        public void use(GuessView guessView) {
            powerUpUsed = this;
            gameState = GameState.PLAYING;
            // Uses the activity's guess view, the same one as the parameter when called from this
            // class. newGame removes the listener again.
            GameActivity.this.guessView.setLetterTapListener(this);
            Logger.d(LOGTAG, "Invoke Scrabble Score");
            char[] secretLetters = secretWord.toCharArray();
            for (int i = 0; i < 4; i++) {
                int resourceId;
                char letter = secretLetters[i];
                switch (letter) {
                    case 'A': case 'E': case 'I': case 'L': case 'N': case 'O': case 'R':
                    case 'S': case 'T': case 'U':
                        resourceId = R.drawable.scrabble_1; break;
                    case 'D': case 'G':
                        resourceId = R.drawable.scrabble_2; break;
                    case 'B': case 'C': case 'M': case 'P':
                        resourceId = R.drawable.scrabble_3; break;
                    case 'F': case 'H': case 'V': case 'W': case 'Y':
                        resourceId = R.drawable.scrabble_4; break;
                    case 'K':
                        resourceId = R.drawable.scrabble_5; break;
                    case 'J': case 'X':
                        resourceId = R.drawable.scrabble_8; break;
                    // Any letter not listed falls through to the 10-point icon, which among
                    // uppercase letters covers Q and Z.
                    default: resourceId = R.drawable.scrabble_10;
                }
                if (!guessView.isLocked(i)) {
                    guessBoxIcons[i].setImageResource(resourceId);
                }
            }
            update();
        }

        @Override
        public void onLetterTapped(int position, char letter, boolean locked) {
            String message = null;
            // Tapping a locked box shows nothing, since its letter is already known.
            if (!locked) {
                char secretLetter = secretWord.charAt(position);
                switch (secretLetter) {
                    case 'A': case 'E': case 'I': case 'L': case 'N': case 'O': case 'R':
                    case 'S': case 'T': case 'U':
                        message = "1 = A, E, I, O, U, L, N, R, S, or T"; break;
                    case 'D': case 'G':
                        message = "2 = G or D"; break;
                    case 'B': case 'C': case 'M': case 'P':
                        message = "3 = B, C, M, or P"; break;
                    case 'F': case 'H': case 'V': case 'W': case 'Y':
                        message = "4 = F, H, V, W, or Y"; break;
                    case 'K':
                        message = "5 = K"; break;
                    case 'J': case 'X':
                        message = "8 = J or X"; break;
                    default: message = "10 = Q or Z";
                }
            }
            if (message != null) {
                Toast toast = Toast.makeText(GameActivity.this, message, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 0, 20);
                toast.show();
            }
        }
    }

    /**
     * Picks one unlocked position of the secret word at random, then fills and locks it.
     */
    private class LockALetterPowerUp extends PowerUp {
        private LockALetterPowerUp() {
            super("Lock-a-Letter", "LAL", 800, 6, "Reveals and locks a letter in the secret word");
        }

        @Override
        public String getReasonUnavailable() {
            int numLockedLetters = guessView.getLockCount();
            // With three of four positions locked, only the final letter remains, so the power-up
            // is refused.
            boolean moreThanOneLetterRemains = (numLockedLetters < 3);
            return (!moreThanOneLetterRemains) ?
                    "This power-up cannot be used to lock the final letter!" : null;

        }

        @Override
        public void update() {
            setPowerUpEnabled(false);
        }

        @Override
        public void use(GuessView guessView) {
            // On resume after a restore, powerUpUsed already points to this instance. The locked
            // letter was saved with the guess view, so only the button needs disabling, and no
            // second letter is revealed.
            if (powerUpUsed == this) {
                // a restored game already holds the letter that this power-up locked
                update();
                return;
            }
            powerUpUsed = this;
            gameState = GameState.PLAYING;
            int numNonLockedLetters = secretWord.length() - guessView.getLockCount();
            // Chooses the n-th unlocked position. For example, with positions 1 and 3 locked, n is
            // 0 or 1: 0 picks position 0, and 1 skips position 0 and picks position 2.
            int letterToPick = (int) (Math.random() * numNonLockedLetters);
            for (int i = 0; i < secretWord.length(); i++) {
                if (!guessView.isLocked(i)) {
                    if (letterToPick == 0) {
                        char letter = secretWord.charAt(i);
                        Logger.d(LOGTAG, "Locking Letter " + i + " which is " + letter);
                        guessView.setLetter(i, letter);
                        guessView.setLock(i);
                        break;
                    } else {
                        letterToPick--;
                    }
                }
            }
            if (soundEffectsEnabled && soundHelper != null) {
                soundHelper.playSound(LOCK_SOUND_ID);
            }
            update();
            updateHowManyView();
        }
    }
}
