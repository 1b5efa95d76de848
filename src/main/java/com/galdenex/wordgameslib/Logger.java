package com.galdenex.wordgameslib;

import android.util.Log;

/**
 * Debug logging for the word games. A null tag is logged under the library's own tag.
 */
public class Logger {
    private static final String DEFAULT_TAG = "WordGames";

    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag != null ? tag : DEFAULT_TAG, message);
    }

    /**
     * The extra is an exception, logged with its stack trace, or a value such as a JSONObject,
     * appended to the message.
     */
    public static void d(String tag, String message, Object extra) {
        if (extra instanceof Throwable) {
            Log.d(tag != null ? tag : DEFAULT_TAG, message, (Throwable) extra);
        } else {
            d(tag, message + extra);
        }
    }
}
