package com.galdenex.letterlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.galdenex.wordgameslib.AbstractWordGamesActivity;
import com.galdenex.wordgameslib.GameResult;
import com.galdenex.wordgameslib.GooglePlayListener;
import com.galdenex.wordgameslib.Logger;
import com.galdenex.wordgameslib.PromotionDialogFragment;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding the player's lifetime stats, coin balance and unlocked modes. Values persist
 * in default SharedPreferences and, when signed in, are mirrored to Google Play Games event
 * counters, which can only be incremented.
 */
class PlayerStats {
    private static final String LOGTAG = "PlayerStats";

    // Request codes for the UIs that we show (the "request code" is an
    // arbitrary number we define and use to recognize the UI when it
    // returns a result to us in onActivityResult()):
    final static int RC_SIGN_IN = 9001;

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static PlayerStats instance;

    /**
     * Defaults to true and is set false by signOut; signInSilently does nothing while it is false.
     */
    private boolean autoSignIn;
    private int numGames;
    private int totalGuesses;
    private int numStars;
    private int numCoinsEarned;
    private int numCoinsSpent;

    private boolean unlockedFriendMode;
    private boolean unlockedHowMany;

    private Promotion recentPromotion;

    private GoogleSignInAccount signedInAccount = null;

    // Event IDs for the event we increment:
    private final String EVENT_ID_GAMES_PLAYED;
    private final String EVENT_ID_GUESSES;
    private final String EVENT_ID_STARS_EARNED;
    private final String EVENT_ID_COINS_EARNED;
    private final String EVENT_ID_COINS_SPENT;
    private final String EVENT_ID_UNLOCK_FRIEND_MODE;
    private final String EVENT_ID_UNLOCK_HOW_MANY;

    private GoogleSignInClient googleSignInClient;

    /**
     * Defaults are assigned before loadFromPreferences so that any key missing from preferences
     * keeps its default.
     */
    private PlayerStats(Activity activity) {
        this.autoSignIn = true;
        this.numGames = 0;
        this.totalGuesses = 0;
        this.numStars = 0;
        this.numCoinsEarned = 0;
        this.numCoinsSpent = 0;
        this.unlockedFriendMode = false;
        this.unlockedHowMany = false;
        this.recentPromotion = null; // no promotion yet

        // The player starts each session not signed in to Google Play Games.
        signedInAccount = null;

        // Event IDs come from string resources once; mergeEvent matches cloud events against these
        // exact strings.
        EVENT_ID_GAMES_PLAYED = activity.getResources().getString(R.string.event_games_played);
        EVENT_ID_GUESSES = activity.getResources().getString(R.string.event_guesses);
        EVENT_ID_STARS_EARNED = activity.getResources().getString(R.string.event_stars_earned);
        EVENT_ID_COINS_EARNED = activity.getResources().getString(R.string.event_coins_earned);
        EVENT_ID_COINS_SPENT = activity.getResources().getString(R.string.event_coins_spent);
        EVENT_ID_UNLOCK_FRIEND_MODE = activity.getResources().getString(R.string.event_unlock_friend_mode);
        EVENT_ID_UNLOCK_HOW_MANY = activity.getResources().getString(R.string.event_unlock_how_many);

        loadFromPreferences(activity);

        // Create the client used to sign in.
        googleSignInClient = GoogleSignIn.getClient(activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
    }

    /**
     * The rank is read before the counters change so a promotion can be detected by comparing it
     * with the rank afterwards.
     */
    void addGameResult(Context context, GameResult newResult) {
        LetterLockRank oldRank = getRank();

        Logger.d(LOGTAG, "AddGameResult: " + newResult);
        this.numGames++;

        this.totalGuesses += newResult.numGuesses;
        this.numStars += newResult.starsAwarded;

        this.numCoinsEarned += newResult.coinsAwarded;

        LetterLockRank newRank = getRank();

        Logger.d(LOGTAG, "Old rank: " + oldRank);
        Logger.d(LOGTAG, "New rank: " + newRank);

        // A promotion's bonus coins go straight into numCoinsEarned. The Promotion stays in
        // recentPromotion until clearRecentPromotion is called.
        if (!newRank.equals(oldRank)) {
            this.recentPromotion = new Promotion(newRank);
            this.numCoinsEarned += recentPromotion.getCoinsAwarded();

            Logger.d(LOGTAG, "Promotion! " + this.recentPromotion);
        }

        // Local state is saved first, so it is kept whether or not the cloud update below happens.
        saveToPreferences(context);

        // If the player is signed in to Google Play Games, save the
        // incremental values in the Google Play events
        GoogleSignInAccount signinAccount = GoogleSignIn.getLastSignedInAccount(context);

        if (signinAccount != null) {
            Logger.d(LOGTAG, "Saving game result events to the cloud");
            EventsClient eventsClient = Games.getEventsClient(context, signinAccount);

            eventsClient.increment(EVENT_ID_GAMES_PLAYED, 1);
            eventsClient.increment(EVENT_ID_GUESSES, newResult.numGuesses);
            eventsClient.increment(EVENT_ID_STARS_EARNED, newResult.starsAwarded);

            // The cloud coins counter gets this game's award plus the coins of recentPromotion
            // when one is set, so it keeps pace with the local numCoinsEarned.
            int coinsAwarded = newResult.coinsAwarded;
            if (recentPromotion != null) {
                coinsAwarded += recentPromotion.getCoinsAwarded();
            }

            eventsClient.increment(EVENT_ID_COINS_EARNED, coinsAwarded);
        }
        else {
            Logger.d(LOGTAG, "NOT saving game result events to the cloud (not signed in)");
        }
    }

    /**
     * A quit game adds only its guesses; numGames and stars are unchanged.
     */
    void addQuitResult(Context context, int numGuesses) {
        this.totalGuesses += numGuesses;
        saveToPreferences(context);

        // If the player is signed in to Google Play Games, save the
        // incremental value (number of guesses) in the Google Play event
        GoogleSignInAccount signinAccount = GoogleSignIn.getLastSignedInAccount(context);

        if (signinAccount != null) {
            Logger.d(LOGTAG, "Saving number of guesses to the cloud");
            EventsClient eventsClient = Games.getEventsClient(context, signinAccount);
            eventsClient.increment(EVENT_ID_GUESSES, numGuesses);
        }
        else {
            Logger.d(LOGTAG, "NOT saving number of guesses to the cloud (not signed in)");
        }
    }

    /**
     * A promotion awards 100 coins plus one coin for each star required by
     * the new rank, with the star part capped at 1900.
     *
     * @param rank the new rank being promoted to
     * @return the number of coins you get for promoting to this rank
     */
    private static int calculatePromotionCoins(LetterLockRank rank) {
        // Example: a rank needing 500 stars gives 600 coins; one needing 2500 gives 100 + 1900 =
        // 2000, the maximum.
        return 100 + Math.min(rank.getNumStars(), 1900);
    }

    void clearRecentPromotion() {
        this.recentPromotion = null;
    }

    private double getAvgGuesses() {
        // return the average number of guesses, truncated to a whole number
        double result = 0.0;

        if (this.numGames > 0) {
            // avoid division by zero; return 0.0 instead
            result = (int)(1.0 * this.totalGuesses / this.numGames);
        }

        return result;
    }

    /**
     * Return the average number of guesses the player needs to solve the
     * puzzle.  Returns a string with two decimal places, or the string "?"
     * if numGames == 0, so we don't divide by zero.
     *
     * @return string representation of a real number or the string "?"
     */
    String getAvgGuessesString() {
        String result = "?";
        if (this.numGames > 0) {
            // Use English for number formatting
            result = String.format(Locale.ENGLISH, "%.2f", 1.0 * this.totalGuesses / this.numGames);
        }
        return result;
    }

    /**
     * This is a singleton class.  Only one instance can be created or
     * returned for the lifetime of an app session.
     *
     * @return the PlayerStats object for this session
     */
    static synchronized PlayerStats getInstance(Activity activity) {
        Logger.d(LOGTAG, "IN PlayerStats.getInstance(Context)");

        if (instance == null) {
            instance = new PlayerStats(activity);
        }

        return instance;
    }

    int getNumGames() {
        return this.numGames;
    }

    private int getTotalGuesses() {
        return this.totalGuesses;
    }

    /**
     * Spent is clamped to earned after loading, after a cloud merge and in useCoins, so the
     * balance is kept from going negative.
     */
    int getNumCoins() {
        return this.numCoinsEarned - this.numCoinsSpent;
    }

    /**
     * Return the number of stars for this player.  These are never used up,
     * but are just an overall progress measurement.
     *
     * @return the number of stars for this player.
     */
    int getNumStars() {
        return this.numStars;
    }

    LetterLockRank getRank() {
        return LetterLockRank.getRank(numStars);
    }

    Promotion getRecentPromotion() {
        return this.recentPromotion;
    }

    boolean hasRecentPromotion() {
        return this.recentPromotion != null;
    }

    boolean isLockedFriendMode() {
        return ! this.unlockedFriendMode;
    }

    boolean isLockedHowMany() {
        return ! this.unlockedHowMany;
    }

    /**
     * Reflects the account set by the sign-in callbacks, not GoogleSignIn.getLastSignedInAccount,
     * which the event-writing methods check instead.
     */
    boolean isUserSignedIn() {
        return signedInAccount != null;
    }

    private void loadFromPreferences(Context context) {
        Logger.d(LOGTAG, "IN loadFromPreferences()");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Guesses and stars are read only when a positive game count was saved. A zero or negative
        // count resets all three counters to zero.
        if (prefs.contains(MyPrefs.NUM_GAMES)) {
            // Prefs contain a saved game
            this.numGames = prefs.getInt(MyPrefs.NUM_GAMES, 0);

            if (this.numGames > 0) {
                this.totalGuesses = prefs.getInt(MyPrefs.NUM_GUESSES, 0);
                this.numStars = prefs.getInt(MyPrefs.NUM_STARS, 0);
            }

            // Sanity check
            if (this.numGames < 1) {
                this.numGames = 0;
                this.totalGuesses = 0;
                this.numStars = 0;
            }
        }

        // The newer keys take precedence. The legacy NUM_COINS key held only a balance, so
        // it is taken as coins earned with nothing spent.
        if (prefs.contains(MyPrefs.NUM_COINS_EARNED)) {
            // New format with coins earned and spent
            this.numCoinsEarned = prefs.getInt(MyPrefs.NUM_COINS_EARNED, 0);

            if (prefs.contains(MyPrefs.NUM_COINS_SPENT)) {
                this.numCoinsSpent = prefs.getInt(MyPrefs.NUM_COINS_SPENT, 0);
            }
        }
        else if (prefs.contains(MyPrefs.NUM_COINS)) {
            // Old format - number of coins only
            this.numCoinsEarned = prefs.getInt(MyPrefs.NUM_COINS, 0);
            this.numCoinsSpent = 0;
        }

        // Sanity check - shouldn't happen, but just in case
        if (this.numCoinsSpent > this.numCoinsEarned) {
            Log.w(LOGTAG, "More coins spent (" + this.numCoinsSpent
                    + ") than earned (" + this.numCoinsEarned + ")");

            this.numCoinsSpent = this.numCoinsEarned;
        }

        if (prefs.contains(MyPrefs.UNLOCKED_FRIEND_MODE)) {
            this.unlockedFriendMode = prefs.getBoolean(MyPrefs.UNLOCKED_FRIEND_MODE, false);
        }

        if (prefs.contains(MyPrefs.UNLOCKED_HOW_MANY)) {
            this.unlockedHowMany = prefs.getBoolean(MyPrefs.UNLOCKED_HOW_MANY, false);
        }

        // saveToPreferences never writes this legacy key and never removes it, so it only adds the
        // modes it names to those read above; a mode bought since then stays unlocked.
        if (prefs.contains(MyPrefs.UNLOCKED)) {
            // Old format had a single key UNLOCKED with a
            // string containing the names of the unlocked game modes.
            String unlocked = prefs.getString(MyPrefs.UNLOCKED, "");
            if (unlocked != null) {
                this.unlockedFriendMode = this.unlockedFriendMode || unlocked.contains("FRIEND");
                this.unlockedHowMany = this.unlockedHowMany || unlocked.contains("POSSIBLE");
            }
        }

        // A missing key means automatic sign-in stays on.
        this.autoSignIn = prefs.getBoolean(MyPrefs.AUTO_SIGN_IN, true);

        Logger.d(LOGTAG, "Player stats loaded from preferences: " + this);
    }

    /**
     * Each counter takes the larger of cloud and local. Because cloud events can only be
     * incremented, a larger local value is pushed as the difference. Example: cloud games 40,
     * local 45 gives an increment of 5. Values arrive as long and are cast to int.
     */
    private void mergeEvent(EventsClient eventsClient, Event event) {
        // Check all possible events and update values to the max
        // of cloud and local values.  Event values never decrease,
        // so we can use higher values to resolve conflicts.

        if (event.getEventId().equals(EVENT_ID_GAMES_PLAYED)) {
            int cloudGamesPlayed = (int)event.getValue();
            Logger.d(LOGTAG, "cloudGamesPlayed = " + cloudGamesPlayed);

            if (cloudGamesPlayed > this.numGames) {
                Logger.d(LOGTAG, "--> cloud > local, updating local");
                this.numGames = cloudGamesPlayed;
            }
            else if (this.numGames > cloudGamesPlayed) {
                Logger.d(LOGTAG, "--> local > cloud, updating cloud");
                eventsClient.increment(EVENT_ID_GAMES_PLAYED, this.numGames - cloudGamesPlayed);
            }
        }
        else if (event.getEventId().equals(EVENT_ID_GUESSES)) {
            int cloudGuesses = (int)event.getValue();
            Logger.d(LOGTAG, "cloudGuesses = " + cloudGuesses);

            if (cloudGuesses > this.totalGuesses) {
                Logger.d(LOGTAG, "--> cloud > local, updating local");
                this.totalGuesses = cloudGuesses;
            }
            else if (this.totalGuesses > cloudGuesses) {
                Logger.d(LOGTAG, "--> local > cloud, updating cloud");
                eventsClient.increment(EVENT_ID_GUESSES, this.totalGuesses - cloudGuesses);
            }
        }
        else if (event.getEventId().equals(EVENT_ID_STARS_EARNED)) {
            int cloudStarsEarned = (int)event.getValue();
            Logger.d(LOGTAG, "cloudStarsEarned = " + cloudStarsEarned);

            if (cloudStarsEarned > this.numStars) {
                Logger.d(LOGTAG, "--> cloud > local, updating local");
                this.numStars = cloudStarsEarned;
            }
            else if (this.numStars > cloudStarsEarned) {
                Logger.d(LOGTAG, "--> local > cloud, updating cloud");
                eventsClient.increment(EVENT_ID_STARS_EARNED, this.numStars - cloudStarsEarned);
            }
        }
        else if (event.getEventId().equals(EVENT_ID_COINS_EARNED)) {
            int cloudCoinsEarned = (int)event.getValue();
            Logger.d(LOGTAG, "cloudCoinsEarned = " + cloudCoinsEarned);

            if (cloudCoinsEarned > this.numCoinsEarned) {
                Logger.d(LOGTAG, "--> cloud > local, updating local");
                this.numCoinsEarned = cloudCoinsEarned;
            }
            else if (this.numCoinsEarned > cloudCoinsEarned) {
                Logger.d(LOGTAG, "--> local > cloud, updating cloud");
                eventsClient.increment(EVENT_ID_COINS_EARNED, this.numCoinsEarned - cloudCoinsEarned);
            }
        }
        else if (event.getEventId().equals(EVENT_ID_COINS_SPENT)) {
            int cloudCoinsSpent = (int)event.getValue();
            Logger.d(LOGTAG, "cloudCoinsSpent = " + cloudCoinsSpent);

            if (cloudCoinsSpent > this.numCoinsSpent) {
                Logger.d(LOGTAG, "--> cloud > local, updating local");
                this.numCoinsSpent = cloudCoinsSpent;
            }
            else if (this.numCoinsSpent > cloudCoinsSpent) {
                Logger.d(LOGTAG, "--> local > cloud, updating cloud");
                eventsClient.increment(EVENT_ID_COINS_SPENT, this.numCoinsSpent - cloudCoinsSpent);
            }
        }
        else if (event.getEventId().equals(EVENT_ID_UNLOCK_FRIEND_MODE)) {
            int cloudUnlockedFriend = (int)event.getValue();
            Logger.d(LOGTAG, "cloudUnlockedFriend = " + cloudUnlockedFriend);

            // Any positive cloud count unlocks the mode. OR-ing means a cloud value of 0 never
            // re-locks a locally unlocked mode.
            this.unlockedFriendMode |= (cloudUnlockedFriend > 0);
            // Once we set Friend mode to unlocked, we don't re-lock it
        }
        else if (event.getEventId().equals(EVENT_ID_UNLOCK_HOW_MANY)) {
            int cloudUnlockedHowMany = (int)event.getValue();
            Logger.d(LOGTAG, "cloudUnlockedHowMany = " + cloudUnlockedHowMany);

            this.unlockedHowMany |= (cloudUnlockedHowMany > 0);
            // Once we set How Many mode to unlocked, we don't re-lock it
        }
    }

    /**
     * Stores the account, then loads cloud events and merges them into local state. With a null
     * account nothing is loaded and the listener is not called.
     */
    void onGooglePlayConnected(final Context context, GoogleSignInAccount sia,
                                       final GooglePlayListener googlePlayListener) {
        Logger.d(LOGTAG, "onGooglePlayConnected(): connected to Google APIs from " + context.getClass().getName());
        signedInAccount = sia;
        Logger.d(LOGTAG, "signedInAccount: " + signedInAccount);

        if (signedInAccount == null) {
            Logger.d(LOGTAG, "NOT loading events from Google Play Games cloud (not signed in)");
            return;
        }

        // Retrieve events from the cloud, forcing a reload from the server.
        final EventsClient eventsClient = Games.getEventsClient(context, signedInAccount);
        Logger.d(LOGTAG, "eventsClient: " + eventsClient);
        Logger.d(LOGTAG, "getApiOptions: " + eventsClient.getApiOptions());

        // The listener will be told about new event data or an error, depending on
        // whether the load request worked.
        eventsClient.load(true).addOnCompleteListener(
            new OnCompleteListener<AnnotatedData<EventBuffer>>() {
                @Override
                public void onComplete(Task<AnnotatedData<EventBuffer>> task) {
                    if (task.isSuccessful()) {
                        Logger.d(LOGTAG, "Load events task successful");
                        if (task.getResult() != null) {
                            EventBuffer buffer = task.getResult().get();

                            if (buffer == null) {
                                // Could happen if there's a problem during load
                                Logger.d(LOGTAG, "No events returned from cloud");
                            } else {
                                int count = buffer.getCount();
                                Logger.d(LOGTAG, "loaded " + count
                                        + " events from Google Play Games cloud");

                                // Merge new events (cloud) with saved events
                                // (local).  In our case, we use the higher of the two values, the
                                // cloud or local.
                                for (int i = 0; i < count; i++) {
                                    Event event = buffer.get(i);

                                    Logger.d(LOGTAG, "loaded event " + event.getName() + " = " + event.getValue());

                                    mergeEvent(eventsClient, event);
                                }

                                // The buffer holds native resources and must be closed after the
                                // events are read.
                                buffer.close();
                            }
                        }

                        // Secondary sanity check
                        if (numCoinsSpent > numCoinsEarned) {
                            Log.w(LOGTAG, "More coins spent (" + numCoinsSpent
                                    + ") than earned (" + numCoinsEarned + ")");

                            numCoinsSpent = numCoinsEarned;
                        }

                        // The listener is told of the connection only after the merge, so it sees
                        // the merged stats. On a failed load it is not called at all.
                        googlePlayListener.onGooglePlayConnected();
                    }
                    else {
                        Logger.d(LOGTAG, "Load events task NOT successful");
                        Exception ex = task.getException();
                        // Used when the exception is not an ApiException and carries no status
                        // code of its own.
                        int statusCode = ConnectionResult.DEVELOPER_ERROR;
                        if (ex instanceof ApiException) {
                            statusCode = ((ApiException) ex).getStatusCode();
                        }
                        Log.e(LOGTAG, "Failed to load events: statusCode=" + statusCode
                                + ": " + ex, ex);
                    }

                }});
    }

    private void onGooglePlayDisconnected(GooglePlayListener googlePlayListener) {
        Logger.d(LOGTAG, "onGooglePlayDisconnected()");
        signedInAccount = null;

        if (googlePlayListener != null) {
            googlePlayListener.onGooglePlayDisconnected();
        }
    }

    private void onGooglePlayDisconnectException(GooglePlayListener googlePlayListener, Exception ex) {
        // 0 is reported when the exception is not an ApiException.
        int statusCode = 0;
        if (ex instanceof ApiException) {
            statusCode = ((ApiException) ex).getStatusCode();
        }
        Log.w(LOGTAG, "onGooglePlayDisconnectException(): status=" + statusCode, ex);
        if (googlePlayListener != null) {
            googlePlayListener.onGooglePlayException("signOut() failed", statusCode, ex);
        }
    }

    private void saveToPreferences(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context); 
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(MyPrefs.NUM_GAMES, this.numGames);
        editor.putInt(MyPrefs.NUM_GUESSES, this.totalGuesses);
        editor.putInt(MyPrefs.NUM_STARS, this.numStars);

        editor.putInt(MyPrefs.NUM_COINS_EARNED, this.numCoinsEarned);
        editor.putInt(MyPrefs.NUM_COINS_SPENT, this.numCoinsSpent);

        editor.putBoolean(MyPrefs.UNLOCKED_FRIEND_MODE, this.unlockedFriendMode);
        editor.putBoolean(MyPrefs.UNLOCKED_HOW_MANY, this.unlockedHowMany);

        editor.putBoolean(MyPrefs.AUTO_SIGN_IN, this.autoSignIn);

        // apply() writes asynchronously; the in-memory fields are already current when it returns.
        editor.apply();
    }

    /**
     * Tries sign-in without UI. It is skipped when auto sign-in is off or the Google API is
     * unavailable. On failure the player is treated as disconnected.
     */
    void signInSilently(final AbstractWordGamesActivity activity,
                               final GooglePlayListener googlePlayListener ) {
        if (!this.autoSignIn) {
            Logger.d(LOGTAG, "Not signing in to Google Play Games automatically");
            return;
        }

        if (AbstractWordGamesActivity.googleApiNotAvailable()) {
            Logger.d(LOGTAG, "Not signing in to Google Play Games - Google API not available");
            return;
        }

        Logger.d(LOGTAG, "signInSilently() from " + activity.getClass().getName());

        // Registering with the activity scopes the callback to it; the listener is removed when
        // the activity stops.
        googleSignInClient.silentSignIn().addOnCompleteListener(activity,
            new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        Logger.d(LOGTAG, "signInSilently(): success");

                        Logger.d(LOGTAG, "signInSilently(): result: " + task.getResult());

                        PlayerStats.this.onGooglePlayConnected(activity, task.getResult(), googlePlayListener);
                    } else {
                        Logger.d(LOGTAG, "signInSilently(): failure", task.getException());
                        // Player will need to sign in explicitly via the UI
                        PlayerStats.this.onGooglePlayDisconnected(googlePlayListener);
                    }
                }
        });
    }

    void signOut(Activity activity, final GooglePlayListener googlePlayListener) {
        Logger.d(LOGTAG, "signOut()");
        // The flag changes only in memory here and is saved with the next saveToPreferences call.
        this.autoSignIn = false;

        googleSignInClient.signOut().addOnCompleteListener(activity,
                new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    PlayerStats.this.onGooglePlayDisconnected(googlePlayListener);
                }
                else if (googlePlayListener != null) {
                    PlayerStats.this.onGooglePlayDisconnectException(googlePlayListener, task.getException());
                }
            }});
    }

    /**
     * The sign-in result comes back to the activity's onActivityResult tagged with RC_SIGN_IN.
     */
    void startSignInIntent(Activity activity) {
        Logger.d(LOGTAG, "startSignInIntent()");

        Intent signInIntent = googleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Keys match the preference keys so logged output can be compared with stored data directly.
     */
    @Override
    public String toString() {

        try {
            JSONObject json = new JSONObject();
            json.put(MyPrefs.NUM_GAMES, this.numGames);
            json.put(MyPrefs.NUM_GUESSES, this.totalGuesses);
            json.put(MyPrefs.NUM_STARS, this.numStars);
            json.put(MyPrefs.NUM_COINS_EARNED, this.numCoinsEarned);
            json.put(MyPrefs.NUM_COINS_SPENT, this.numCoinsSpent);

            json.put(MyPrefs.UNLOCKED_FRIEND_MODE, this.unlockedFriendMode);
            json.put(MyPrefs.UNLOCKED_HOW_MANY, this.unlockedHowMany);

            json.put(MyPrefs.AUTO_SIGN_IN, this.autoSignIn);
            return json.toString();
        }
        catch (JSONException jex) {
            // Wrapped as unchecked so toString can keep its signature.
            throw new RuntimeException("Error converting save data to JSON.", jex);
        }
    }

    /**
     * Costs 100 coins. If the balance is short, nothing changes and no coins are spent.
     */
    void unlockFriendMode(Context context) {
        int numAvailable = numCoinsEarned - numCoinsSpent;
        int needed = Buyable.FRIEND_MODE_COST;

        if (numAvailable >= needed) {
            // The flag is set before useCoins so its save includes the unlock.
            this.unlockedFriendMode = true;
            useCoins(context, needed, EVENT_ID_UNLOCK_FRIEND_MODE);
        }
    }

    /**
     * Costs 200 coins. If the balance is short, nothing changes and no coins are spent.
     */
    void unlockHowMany(Context context) {
        int numAvailable = numCoinsEarned - numCoinsSpent;
        int needed = Buyable.HOW_MANY_COST;

        if (numAvailable >= needed) {
            this.unlockedHowMany = true;
            useCoins(context, needed, EVENT_ID_UNLOCK_HOW_MANY);
        }
    }

    void useCoins(Context context, int cost) {
        useCoins(context, cost, null);
    }

    /**
     * unlockCode is the event ID to increment once for an unlock, or null for a plain purchase.
     */
    private void useCoins(Context context, int cost, String unlockCode) {

        int totalCost = cost;
        this.numCoinsSpent += totalCost;

        if (this.numCoinsSpent > this.numCoinsEarned) {
            // This means there's a bug somewhere else in the design, since
            // we don't let the user spend more coins than they have
            Log.e(LOGTAG, "Coins spent " + this.numCoinsSpent
                    + " > earned " + this.numCoinsEarned);

            // Adjust cost to not exceed available amount
            totalCost -= (this.numCoinsSpent - this.numCoinsEarned);
            // Set the number of coins spent to the number of coins earned
            this.numCoinsSpent = this.numCoinsEarned;
        }

        saveToPreferences(context);

        // If the player is signed in to Google Play Games, save the
        // incremental value in the Google Play event
        GoogleSignInAccount signinAccount = GoogleSignIn.getLastSignedInAccount(context);

        if (signinAccount != null) {
            Logger.d(LOGTAG, "Saving " + totalCost + " coins spent event to the Google Play Games cloud");
            EventsClient eventsClient = Games.getEventsClient(context, signinAccount);

            // The cloud receives the clamped cost, so its spent counter matches the local one.
            eventsClient.increment(EVENT_ID_COINS_SPENT, totalCost);
            if (unlockCode != null) {
                Logger.d(LOGTAG, "Unlocking feature with event ID:  " + unlockCode);
                eventsClient.increment(unlockCode, 1);
            }
        }
        else {
            Logger.d(LOGTAG, "NOT saving coins spent event to the cloud (not signed in)");
        }
    }

    /**
     * Snapshot of a promotion: the rank name and bonus are fixed when it is created.
     */
    static class Promotion implements PromotionDialogFragment.PromotionDetails {
        private String newRankName;
        private int coinsAwarded;

        Promotion(LetterLockRank newRank) {
            this.newRankName = newRank.getName();
            this.coinsAwarded = calculatePromotionCoins(newRank);
        }

        @Override
        public String getNewRankName() {
            return newRankName;
        }

        @Override
        public int getCoinsAwarded() {
            return coinsAwarded;
        }

        @Override
        public String toString() {
            return "Promotion{newRankName=" + this.newRankName
                    + ",coinsAwarded=" + this.coinsAwarded + "}";
        }
    }
}
