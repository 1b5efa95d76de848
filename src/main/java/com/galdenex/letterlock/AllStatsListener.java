package com.galdenex.letterlock;

/*
This interface is implemented by classes that want to receive overall statistics results.
 */
interface AllStatsListener {
    /**
     * Receives one overall result: a status code and a float score.
     */
    void handleAllStats(int status, float score);
}
