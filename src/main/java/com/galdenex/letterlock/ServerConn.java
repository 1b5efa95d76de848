package com.galdenex.letterlock;

import android.os.AsyncTask;
import android.util.Log;

import com.galdenex.wordgameslib.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interface for all server calls to our letterlock_api server
 *
 */
class ServerConn {

	private static final String LOGTAG = "ServerConn";
	private static final String LETTER_LOCK_API_URL = System.getProperty("letterlock.apiUrl", "https://wordgames.example/letterlock_api/submit.php");

	private static final String ACTION_LOG_GAME = "lg";
	private static final String ACTION_GET_ALL_WORDS_STATS = "ga";
	private static final String ACTION_GET_WORD_STATS = "gw";

	// Singleton pattern
	private static ServerConn instance;
	/**
	 * Copy-on-write sets let listeners add or remove themselves while a fire loop runs, and ignore
	 * duplicate registrations.
	 */
	private Set<AllStatsListener> allStatsListeners;
	private Set<SecretWordStatsListener> secretWordStatsListeners;
	private ServerConn() {
		allStatsListeners = new CopyOnWriteArraySet<>();
		secretWordStatsListeners = new CopyOnWriteArraySet<>();
	}
	/**
	 * Synchronized so two first calls from different threads create one instance.
	 */
	static synchronized ServerConn getInstance() {
		if (instance == null) {
			instance = new ServerConn();
		}
		return instance;
	}

	/**
	 * Adds a AllStatsListener to be notified when the all game statistics is returned by the server
	 * 
	 * @param listener the new AllStatsListener to be notified
	 */
	void addAllStatsListener(AllStatsListener listener) {
		allStatsListeners.add(listener);
	}

	/**
	 * Removes an all game statistics listener
	 * 
	 * @param listener the old AllStatsListener to remove form the notification list
	 */
	void removeAllStatsListener(AllStatsListener listener) {
		allStatsListeners.remove(listener);
	}

	/**
	 * Notifies all AllStatsListeners of the latest all game statistics results
	 *
	 * @param numTimesPlayed total number of all times the game was played
	 * @param avgGuesses average number of guesses per game
	 */
	private void fireAllStatsResult(final int numTimesPlayed, final float avgGuesses) {
		// Both fire methods are called from onPostExecute, so listeners run on the main thread.
		for (AllStatsListener l : allStatsListeners) {
			l.handleAllStats(numTimesPlayed, avgGuesses);
		}
	}

	/**
	 * Adds a SecretWordStatsListener to be notified when the secret word statistics is returned by the server
	 *
	 * @param listener the new SecretWordStatsListener to be notified
	 */
	void addSecretWordStatsListener(SecretWordStatsListener listener) {
		secretWordStatsListeners.add(listener);
	}

	/**
	 * Removes an secret word statistics listener
	 *
	 * @param listener the old SecretWordStatsListener to remove form the notification list
	 */
	void removeSecretWordStatsListener(SecretWordStatsListener listener) {
		secretWordStatsListeners.remove(listener);
	}

	/**
	 * Notifies all SecretWordStatsListeners of the latest secret word statistics results
	 *
	 * @param numTimesPlayed total number of all times the secret word was played
	 * @param numTimesGuessed total number of guesses taken for the secret word
	 */
	private void fireSecretWordStatsResult(final int numTimesPlayed, final int numTimesGuessed) {
		for (SecretWordStatsListener l : secretWordStatsListeners) {
			l.handleSecretWordStats(numTimesPlayed, numTimesGuessed);
		}
	}

	/**
	 * Sends the result of a finished game to the server in a POST request.
	 * The server's reply is only logged.
	 */
	void submitResults(String installId, String secretWord, int guesses) {
		new SubmitResultsTask(getInstance(), installId, secretWord, guesses).execute();
	}
	/**
	 * Static, so the task holds no reference to an outer instance beyond the explicit serverConn.
	 */
	private static class SubmitResultsTask extends AsyncTask<Void, Void, JSONObject> {

		private final String installId;
		private final String secretWord;
		private final int guessCount;
		private final ServerConn serverConn;

		SubmitResultsTask(ServerConn serverConn, String installId, String secretWord, int guessCount) {
			this.serverConn = serverConn;
			this.installId = installId;
			this.secretWord = secretWord;
			this.guessCount = guessCount;
		}

		@Override
		protected JSONObject doInBackground(Void... unused) {
			Logger.d(LOGTAG, "submitResults " + this.installId + "," + this.secretWord + "," + this.guessCount);
			JSONObject result = serverConn.send(ACTION_LOG_GAME,
					"id", this.installId, "sw", this.secretWord, "gc",
					String.valueOf(this.guessCount));
			Logger.d(LOGTAG, "submitResults result: ", result);
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			Logger.d(LOGTAG, "SubmitResultsTask result: ", result);
		}
	}

	/**
	 * Requests the statistics for all games from the server and notifies
	 * the AllStatsListeners.
	 */
	void getAllWordsStats() {
		new GetAllStatsTask(getInstance()).execute();
	}
	private static class GetAllStatsTask extends AsyncTask<String, Void, JSONObject> {

		private final ServerConn serverConn;
		GetAllStatsTask(ServerConn serverConn) {
			this.serverConn = serverConn;
		}

		@Override
		protected JSONObject doInBackground(String... unused) {
			JSONObject result = serverConn.send(ACTION_GET_ALL_WORDS_STATS);
			Logger.d(LOGTAG, "getAllWordStats result: ", result);
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					// Values are read as strings and parsed; a missing or unparsable field is only
					// logged and no listener is notified.
					int times = Integer.parseInt(result.getString("count"));
					float avg = Float.parseFloat(result.getString("avg"));
					serverConn.fireAllStatsResult(times, avg);
				} catch (Exception e) {
					Logger.d(LOGTAG, "exception", e);
				}
			}
			else {
				Log.e(LOGTAG, "The GetAllStatsTask returned a null result!");
			}
		}
	}

	/**
	 * Requests the statistics for the given secret word from the server and
	 * notifies the SecretWordStatsListeners and AllStatsListeners.
	 */
	void getSecretWordStats(String secretWord) {
		new GetWordStatsTask(getInstance()).execute(secretWord);
	}
	private static class GetWordStatsTask extends AsyncTask<String, Void, JSONObject> {

		private final ServerConn serverConn;

		GetWordStatsTask(ServerConn serverConn) {
			this.serverConn = serverConn;
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			String secretWord = args[0];
			return serverConn.send(ACTION_GET_WORD_STATS, "sw", secretWord);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (result == null) {
				Log.e(LOGTAG, "The GetWordsStatsTask returned a null result!");
				return;
			}
			try {
				// Missing fields become -1 instead of aborting, so listeners must accept -1.
				int totalGames = result.has("totalGames") ? result.getInt("totalGames") : -1;
				int totalGuesses = result.has("totalGuesses") ? result.getInt("totalGuesses") : -1;
				float allAvg = result.has("allAvg") ? (float) result.getDouble("allAvg") : -1f;
				int allCount = result.has("allCount") ? result.getInt("allCount") : -1;
				Logger.d(LOGTAG, "IN GetWordStatsTask.onPostExecute()");
				Logger.d(LOGTAG, "--> totalGames = " + totalGames);
				Logger.d(LOGTAG, "--> avgGuesses = " + totalGuesses);
				Logger.d(LOGTAG, "--> allAvg = " + allAvg);
				Logger.d(LOGTAG, "--> allCount = " + allCount);
				// Word listeners run first; an exception from any listener skips the rest and is
				// only logged.
				serverConn.fireSecretWordStatsResult(totalGames, totalGuesses);
				// A missing allCount gives -1 + 1 = 0 games.
				serverConn.fireAllStatsResult(allCount+1, allAvg);
			} catch (Exception e) {
				Logger.d(LOGTAG, "Failed to get word stats", e);
			}

		}
	}

	/**
	 * Sends the specific request and returns the JSON result.
	 *
	 * @param action one of the request actions
	 *      lg = log game
	 *      ga = get stats for all games
	 *      gw = get stats for the current secret word
	 * @param parameters alternating parameter names and values; the values get url encoded
	 * @return JSONObject result or null (if exception or error)
	 */
	private JSONObject send(String action, String... parameters) {
	    try {
			URLConnection connection = new URL(LETTER_LOCK_API_URL).openConnection();
			connection.setDoInput(true);
			// Enabling output makes an HTTP connection send a POST instead of a GET.
			connection.setDoOutput(true);
			StringBuilder data = new StringBuilder();
			// Example: send("gw", "sw", "a b") gives "a=gw&sw=a+b". Only values are encoded, so
			// action and names must be URL-safe. An odd count leaves the last name with an empty
			// value.
			data.append("a=").append(action);
			if (parameters != null && parameters.length > 0) {
				for (int i = 0; i < parameters.length; ) {
					data.append("&").append(parameters[i++]).append("=");
					if(i < parameters.length) {
						data.append(URLEncoder.encode(parameters[i++], "UTF-8"));
					}
				}
			}
			String dataStr = data.toString();
			OutputStream outputStream = connection.getOutputStream();
			// Encoded values are ASCII, so the default charset matters only for action and names.
			outputStream.write(dataStr.getBytes());
			outputStream.flush();
			outputStream.close();
			// Content that is not an InputStream falls through and yields null.
			Object res = connection.getContent();

			if (res != null && (res instanceof InputStream)) {
				InputStream in = (InputStream)res;
				byte[] buffer = new byte[512];
				int count;
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				while ((count = in.read(buffer)) != -1) {
					bout.write(buffer, 0, count);
				}
				in.close();
				// The whole reply is buffered, then decoded with the default charset; non-JSON
				// text is logged and null returned.
				String resultStr = new String(bout.toByteArray());
				try {
					return new JSONObject(resultStr);
				} catch (JSONException e) {
					Logger.d(LOGTAG, "JSON exception: '" + resultStr + "'", e);
				}
			}
		} catch (Exception e) {
			Logger.d(LOGTAG, "Send to LetterLock game server failed!", e);
		}
		// Null covers network errors, non-stream content and invalid JSON.
		return null;
	}
}
