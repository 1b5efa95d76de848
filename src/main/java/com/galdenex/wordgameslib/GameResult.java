/*
 * Plain holder for one won game's outcome; WinDialogFragment copies every field into its
 * arguments. toString labels numGuesses as numGuessesNeeded.
 */
package com.galdenex.wordgameslib;

public class GameResult {
    /**
     * WinDialogFragment fills one star per point, so values above five still show five.
     */
    public int starsAwarded;
    public String secretWord;
    public int totalGamesForWord;
    public double averageGuessesForWord;
    public int coinsAwarded;
    public int numGuesses;

    @Override
    public String toString() {
        return "GameResult{" +
                "secretWord='" + secretWord + '\'' +
                ", numGuessesNeeded=" + numGuesses +
                ", totalGamesForWord=" + totalGamesForWord +
                ", averageGuessesForWord=" + averageGuessesForWord +
                ", coinsAwarded=" + coinsAwarded +
                ", starsAwarded=" + starsAwarded +
                '}';
    }

}
