package com.galdenex.letterlock;

/**
 * Constants for all preference access keys.
 */
interface MyPrefs {

	// -------------------------------------------------- UNLOCK STATUS --------------------------------------------------
	/** Boolean: set to true if any feature has been unlocked; false otherwise */
	String UNLOCKED						= "letterlock.unlocked";
	/** Boolean: set to true if the "How Many Letters?" feature has been unlocked; false otherwise */
	String UNLOCKED_HOW_MANY			= "letterlock.unlocked.HowMany";
	/** Boolean: set to true if the "Friend Mode" feature has been unlocked; false otherwise */
	String UNLOCKED_FRIEND_MODE			= "letterlock.unlocked.FriendMode";

	// -------------------------------------------------- CUSTOM SETTINGS --------------------------------------------------
	/** Boolean: indicates whether a game is a friend game or not */
	String GAME_IS_FRIEND				= "letterlock.gameIsFriend";
	/** Boolean: indicates whether sound effects are enabled or not */
	String SOUND_EFFECTS				= "letterlock.soundEffects";
	/** Boolean: indicates whether word obscuring is enabled or not */
	String OBSCURE_WORDS				= "letterlock.obscureWords";
	/** Boolean: indicates whether to automatically sign in to Google Play or not */
	String AUTO_SIGN_IN					= "letterlock.autoSignIn";
	/**
	 * Boolean: whether the keyboard clicks when a key is pressed. These key strings are the names
	 * stored in preferences, so changing one loses values saved under the old name.
	 */
	String KEYBOARD_CLICK				= "letterlock.keyboardClick";	// boolean

	// -------------------------------------------------- PLAYER STATS --------------------------------------------------
	/** Integer: keeps track of the player's total number of games played */
	String NUM_GAMES					= "letterlock.numGames";
	/** Integer: keeps track of the player's total number of guesses */
	String NUM_GUESSES					= "letterlock.numGuesses";
	/** Integer: keeps track of the player's total number of stars */
	String NUM_STARS					= "letterlock.numStars";

	// -------------------------------------------------- PLAYER'S COINS --------------------------------------------------
	/** Integer: the number of coins the player has accumulated */
	String NUM_COINS					= "letterlock.numCoins";
	/** Integer: the number of coins the player has earned since installing the game */
	String NUM_COINS_EARNED				= "letterlock.numCoinsEarned";
	/** Integer: the number of coins the player has spent since installing the game */
	String NUM_COINS_SPENT				= "letterlock.numCoinsSpent";

	// -------------------------------------------------- GAME SAVE STATE --------------------------------------------------
	/** String: the secret word of a game in progress */
	String GAME_SECRET_WORD				= "letterlock.game.secretWord";
	/** String: the guesses of a game in progress */
	String GAME_GUESSES					= "letterlock.game.guesses";
	/**
	 * Prefix ending in a dot; full keys are formed by appending to it. Each value stored under it
	 * is a one-letter string.
	 */
	String GAME_LETTER					= "letterlock.game.letter.";	// guess box letters = string
	/**
	 * Prefix ending in a dot, like GAME_LETTER; the values stored under these keys are booleans.
	 */
	String GAME_LOCKED					= "letterlock.game.locked.";	// guess box locks = boolean
	/**
	 * String: the power-up of the game in progress.
	 */
	String GAME_POWER_UP                = "letterlock.game.powerUp";    // power-up of a game in progress = string
	/**
	 * Word statistics saved with the game in progress: the total number of games for this key and
	 * the average guesses under the next key.
	 */
	String GAME_WORD_TOTAL_GAMES		= "letterlock.game.wordStatsTotalGames";
	String GAME_WORD_AVG_GUESSES		= "letterlock.game.wordStatsAvgGuesses";
	/**
	 * Boolean saved with the game in progress: whether the cheat code was used.
	 */
	String GAME_CHEATED					= "letterlock.game.cheated";	// cheat code used = boolean
}
