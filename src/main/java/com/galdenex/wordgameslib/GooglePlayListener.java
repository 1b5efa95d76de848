package com.galdenex.wordgameslib;

/**
 * Told of the Google Play Games connection: connected, disconnected, or an operation that failed.
 */
public interface GooglePlayListener {
    void onGooglePlayConnected();

    void onGooglePlayDisconnected();

    void onGooglePlayException(String errMessage, int statusCode, Exception exc);
}
