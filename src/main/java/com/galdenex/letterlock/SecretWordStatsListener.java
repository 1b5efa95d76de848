/*
 * Callback through which ServerConn hands server statistics for one secret word to registered
 * listeners.
 */
package com.galdenex.letterlock;

interface SecretWordStatsListener {
    /**
     * Either count is -1 when the server reply lacks that field.
     */
    void handleSecretWordStats(final int numTimesPlayed, final int numTimesGuessed);
}
