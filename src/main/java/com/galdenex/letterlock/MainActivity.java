package com.galdenex.letterlock;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.galdenex.wordgameslib.BuyDialogFragment;
import com.galdenex.wordgameslib.FriendWordListener;
import com.galdenex.wordgameslib.GameKeyboard;
import com.galdenex.wordgameslib.GooglePlayListener;
import com.galdenex.wordgameslib.Logger;

import java.security.InvalidParameterException;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Main application window, where the user sees all important stats and can choose to play a regular
 * game or a friend game, if they've unlocked Friend Mode.
 */
public class MainActivity extends AbstractLetterLockActivity
		implements MyPrefs, AllStatsListener, GooglePlayListener, FriendWordListener,
		BuyDialogFragment.Listener {
	/**
	 * String used for logging purposes in this class.
	 */
	private static final String LOGTAG = "MainActivity";

	/**
	 * Enumerated type to track when a game is in progress.  Used to set the Friend button image and to
	 * block a friend game while a regular game is in progress.
	 */
	private enum GameInProgress { NONE, REGULAR, FRIEND }

	/**
	 * Refreshed from saved preferences on every onResume.
	 */
	private GameInProgress gameInProgress = GameInProgress.NONE;
	private int allNumGames = 0;
	private float allAvgGuesses = 0;

	///////////////////////////////////////////////////////////////////////////
	//
	//  Application Lifecycle Methods
	//
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Called when the application is created or re-created.
	 * @param savedInstanceState	the saved instance bundle
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set up UI
		setContentView(R.layout.main);

		// Indicate that the keyboard is not in edit mode
		GameKeyboard.inEditMode = false;

		// Register for all-stats changes, and kick off a query
		ServerConn.getInstance().addAllStatsListener(this);
		// The listener is registered before the query is issued, so the reply cannot arrive with
		// no listener attached.
		ServerConn.getInstance().getAllWordsStats();

		// Load the player stats instance
		PlayerStats.getInstance(this);
	}

	/**
	 * Called when the application is being destroyed.
	 */
	@Override
	public void onDestroy() {
		// Unregisters before the activity is torn down, so a late stats reply is not delivered to
		// a destroyed activity.
		ServerConn.getInstance().removeAllStatsListener(this);
		super.onDestroy();
	}

	/**
	 * Called when the application is pausing.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Called when the application is resuming.
	 */
	@Override
	public void onResume() {
		super.onResume();

	    // Update current game-in-progress status, and set the Play button image accordingly
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	    // A saved secret word is what marks a game as in progress. The saved guesses are only
	    // logged.
	    boolean haveGame = (sharedPrefs.getString(MyPrefs.GAME_SECRET_WORD, null) != null);
	    String savedGuesses = sharedPrefs.getString(MyPrefs.GAME_GUESSES, null);
	    boolean isFriendGame = sharedPrefs.getBoolean(MyPrefs.GAME_IS_FRIEND, false);
	    Logger.d(LOGTAG, "IN MainActivity.onResume(): isFriendGame=" + isFriendGame);
	    Logger.d(LOGTAG, "Recent Guesses: " + savedGuesses);
	    if (haveGame)
	    	gameInProgress = isFriendGame ? GameInProgress.FRIEND : GameInProgress.REGULAR;
	    else
	    	gameInProgress = GameInProgress.NONE;

	    // Update UI elements
		updatePlayerStatsUI();
		// Uses the cached everyone-stats, which may include local game estimates, until the server
		// reply arrives.
		updateAllStatsUI();

	    // The Play button shows the resume image whenever any saved game exists, friend or
	    // regular.
	    Drawable dwbl = ResourcesCompat.getDrawable(getResources(), haveGame ? R.drawable.resume : R.drawable.play, null);
	    ((ImageButton)findViewById(R.id.buttonPlay)).setImageDrawable(dwbl);

	    // Sign in to Google Play silently
	    PlayerStats playerStats = PlayerStats.getInstance(this);
	    // This activity receives the result. A successful connection refreshes the player stats
	    // through onGooglePlayConnected.
	    playerStats.signInSilently(this, this);

	    // Check for a recent promotion, and if so, show results dialog
		Logger.d(LOGTAG, "Checking for promotion: " + playerStats.hasRecentPromotion());
	    // The promotion is cleared right after the dialog is shown, so each promotion is shown
	    // only once.
	    if (playerStats.hasRecentPromotion()) {
	    	showPromotionDialog(playerStats.getRecentPromotion());
	    	playerStats.clearRecentPromotion();
			Logger.d(LOGTAG, "Cleared recent promotion");
	    }
	}

	///////////////////////////////////////////////////////////////////////////
	//
	//  User Input
	//
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Initiates completion of purchase of Friend Mode when user clicks the Friend button, if they
	 * haven't purchased it yet.
	 */
	private void confirmUnlockFriendMode() {
		BuyDialogFragment.confirmBuy(this, "Unlock Friend Mode?",
				"This feature allows you to choose a secret word for your friend to guess!",
				Buyable.FRIEND_MODE_ITEM_ID,
				Buyable.FRIEND_MODE_COST,
				PlayerStats.getInstance(this).getNumCoins() >= Buyable.FRIEND_MODE_COST);
	}

	@Override
	public void buy(final int itemId, int price) {
		// Only Friend Mode is handled. Any other ID throws an unchecked exception. The
		// price argument is not used here.
		switch (itemId) {
		case Buyable.FRIEND_MODE_ITEM_ID : unlockFriendMode(); break;
		default: throw new InvalidParameterException("There is no item to buy with ID = " + itemId);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	//
	//  Server Listeners
	//
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void handleAllStats(int allNumGames, float allAvgGuesses) {
		// Server values overwrite any local increments made by onPlayTap or onFriendWordSelected
		// since the last query.
		this.allNumGames = allNumGames;
		this.allAvgGuesses = allAvgGuesses;
		updateAllStatsUI();
	}

	///////////////////////////////////////////////////////////////////////////
	//
	//  Google Play Listeners
	//
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Called when Google Play is successfully connected.
	 */
	@Override
	public void onGooglePlayConnected() {
		Logger.d(LOGTAG, "onGooglePlayConnected(): connected to Google APIs: " + PlayerStats.getInstance(this));
		updatePlayerStatsUI();
	}

	/**
	 * Called when Google Play is disconnected.
	 */
	@Override
	public void onGooglePlayDisconnected() {
		Logger.d(LOGTAG, "onGooglePlayDisconnected(): no longer connected to Google APIs");
	}

	/**
	 * Called when an operation on Google Play causes an exception; logs it and shows it to the
	 * user in an error dialog.
	 *
	 * @param errMessage a human-readable message describing the error
	 * @param statusCode the status code that caused this exception
	 * @param exc the exception
	 */
	@Override
	public void onGooglePlayException(String errMessage, int statusCode, Exception exc) {
		// The error message, status code and exception are passed as format arguments to the
		// string resource.
		String msg = getString(R.string.statusExceptionError, errMessage, statusCode, exc);
		Log.e(LOGTAG, "Google API exception: " + msg);
		new AlertDialog.Builder(this).setMessage(msg).setNeutralButton(android.R.string.ok, null).show();
	}

	///////////////////////////////////////////////////////////////////////////
	//
	//  Button Click Methods
	//
	///////////////////////////////////////////////////////////////////////////

	public void onFriendTap(View v) {
		// The locked check comes first, so a locked player always gets the purchase prompt. A
		// friend game already in progress does not block; it falls through to the word dialog.
		if (PlayerStats.getInstance(this).isLockedFriendMode()) {
			// Unlock friend mode
			confirmUnlockFriendMode();
		}
		else if (this.gameInProgress == GameInProgress.REGULAR) {
			showMessageDialog("Game In Progress", "You can't start a new friend game until you finish the game in progress!");
		} else {
			// Choose secret word and share with friend
			showGetFriendWordDialog();
		}
	}

	public void onHelpTap(View v) {
		showHelpActivity();
	}

	/**
	 * Counts this game locally so the everyone-stats move at once. The next handleAllStats call
	 * replaces the estimate with the server value.
	 */
	public void onPlayTap(@SuppressWarnings("unused") View v) {
		// Note: We have to estimate the number of games since the last server query.
		++allNumGames;

		Intent intent = new Intent(MainActivity.this, GameActivity.class);
		// Marks the game as a regular game so GameActivity does not treat it as a friend game.
		intent.putExtra(MyPrefs.GAME_IS_FRIEND, false);
		startActivity(intent);
	}

	public void onSettingsTap(View v) {
		showPreferencesActivity();
	}

	public void onShareTap(View v) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareBody));
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareSubject));
		// Wraps the send intent in a chooser so the user picks the sharing app.
		startActivity(Intent.createChooser(sendIntent, getString(R.string.shareTitle)));
	}

	///////////////////////////////////////////////////////////////////////////
	//
	//  Friend Word Listener
	//
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void onFriendWordSelected(String secretWord) {
		// Note: We have to estimate the number of games since the last server query.
		++allNumGames;

		// Secret word has been chosen by the player - let's play!
		Intent intent = new Intent(MainActivity.this, GameActivity.class);
		// A friend game passes its secret word in the intent instead of picking one.
		intent.putExtra(MyPrefs.GAME_IS_FRIEND, true);
		intent.putExtra(MyPrefs.GAME_SECRET_WORD, secretWord);
		startActivity(intent);
	}

	///////////////////////////////////////////////////////////////////////////
	//
	//  Other
	//
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Unlocks Friend Mode, allowing the player to select a secret word for a
	 * friend to guess.
	 */
	private void unlockFriendMode() {
		PlayerStats.getInstance(this).unlockFriendMode(this);
		updatePlayerStatsUI();
		// Swaps the button image immediately; otherwise it would keep the locked image until the
		// next updatePlayerStatsUI call.
		Drawable dwbl = ResourcesCompat.getDrawable(getResources(), R.drawable.friend, null);
		((ImageButton)findViewById(R.id.btn_friend)).setImageDrawable(dwbl);
	}

	/**
	 * Updates the UI with the current stats from everyone playing the game.
	 */
	private void updateAllStatsUI() {
		// "#,###" groups thousands, so 12345 shows as "12,345" in an English locale.
		DecimalFormat format = new DecimalFormat("#,###");

		// Don't display anything until more than 1000 games have been recorded
		TextView everyoneGames = findViewById(R.id.mainStatsEveryoneGames);
		TextView everyoneGuesses = findViewById(R.id.mainStatsEveryoneGuesses);
		// Everyone-stats stay hidden as "?" until the count passes 1000. This includes the initial
		// 0 before the server replies, so 1000 itself still shows "?".
		if (allNumGames > 1000) {
			everyoneGames.setText(format.format(allNumGames));
			// Locale.ENGLISH keeps the decimal point a dot on every device. For example, 4.5 shows
			// as "4.50".
			everyoneGuesses.setText(String.format(Locale.ENGLISH, "%.2f", allAvgGuesses));
		} else {
			everyoneGames.setText("?");
			everyoneGuesses.setText("?");
		}
	}

	/**
	 * Updates the UI with the player's current rank, number of stars, and
	 * number and average number of guesses earned.
	 */
	private void updatePlayerStatsUI() {
		DecimalFormat format = new DecimalFormat("#,###");
		PlayerStats stats = PlayerStats.getInstance(this);
		LetterLockRank rank = stats.getRank();

		// Display rank info
		int numStars = stats.getNumStars();
		int prevRankStars = rank.getNumStars();
		int nextRankStars = rank.getNextRankingStars();
		((ImageView)findViewById(R.id.mainRankImage)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), rank.getImageId(), null));
		((TextView)findViewById(R.id.rankNameText)).setText(rank.getName());

		// Update player stats
		((TextView)findViewById(R.id.mainStatsYouGames)).setText(String.valueOf(stats.getNumGames()));
		((TextView)findViewById(R.id.mainStatsYouGuesses)).setText(stats.getAvgGuessesString());

		// Update coins
		((TextView)findViewById(R.id.mainCoinsText)).setText(String.valueOf(stats.getNumCoins()));

		// Display stars info
		TextView tv = findViewById(R.id.mainStarsText);
		// At the highest rank there is no next target, so only the star count is shown.
		if (rank.isHighestRank()) {
			tv.setText(format.format(numStars));
		}
		else {
			tv.setText(String.format("%s / %s", format.format(numStars), format.format(nextRankStars)));
		}
		ProgressBar progressBar = findViewById(R.id.mainStarsProgressBar);
		// Scales stars earned within the current rank to 0-100. The double cast keeps the division
		// from truncating early: with prevRankStars 100, nextRankStars 200 and numStars 150, the
		// bar is set to 50.
		progressBar.setProgress((int)(100 * (numStars - (double)prevRankStars) / (nextRankStars - prevRankStars)));

		Logger.d(LOGTAG, "Stats: " + stats);

		// Update the Friend button
		Drawable dwbl;
		// Locked takes precedence over a friend game in progress when choosing the Friend button
		// image.
		if (stats.isLockedFriendMode())
			dwbl = ResourcesCompat.getDrawable(getResources(), R.drawable.friend_locked, null);
		else if (this.gameInProgress == GameInProgress.FRIEND)
			dwbl = ResourcesCompat.getDrawable(getResources(), R.drawable.friend_resume, null);
		else
			dwbl = ResourcesCompat.getDrawable(getResources(), R.drawable.friend, null);
		((ImageButton)findViewById(R.id.btn_friend)).setImageDrawable(dwbl);
	}
}
