package com.galdenex.letterlock;

import com.galdenex.wordgameslib.Words;

import java.util.List;

/**
 * Given the states of the four letter locks (either unlocked == '-' or
 * locked == the letter at that position), count the words that match the
 * locked letters and, of those, the words that are still possible. A word is
 * not possible if a valid tried word has the same letter at a position that
 * is not locked.
 */
public class HowManyCalculator {
    private static final HowManyCalculator instance = new HowManyCalculator();
    private static final Words WORDS = Words.getInstance();

    public static HowManyCalculator getInstance() {
        return instance;
    }

    /**
     * lockedLetters holds four characters, with '-' marking an unlocked position. Counts from all
     * three categories are summed into one Count.
     */
    Count getCount(final char[] lockedLetters, final List<String> triedWords) {
        final Count count = new Count();
        addToHowManyCount(lockedLetters, triedWords, Words.COMMON_WORDS, count);
        addToHowManyCount(lockedLetters, triedWords, Words.OBSCURE_WORDS, count);
        addToHowManyCount(lockedLetters, triedWords, Words.OFFENSIVE_WORDS, count);
        return count;
    }

    /**
     * Every word in the list is read at positions 0-3.
     */
    private void addToHowManyCount(char[] lockedLetters, List<String> triedWords, Words.Category category, Count howManyCount) {
        for (String testWord : WORDS.getWordListForCategory(category)) {
            boolean testWordBlockedByLockedLetter = false;

            // Test word includes locked letters, if there are any
            for (int i = 0; i < 4; i++) {
                if (lockedLetters[i] != '-') {
                    if (testWord.charAt(i) != lockedLetters[i]) {
                        testWordBlockedByLockedLetter = true;
                        break;
                    }
                }
            }

            if (!testWordBlockedByLockedLetter) {
                // This word still in running
                howManyCount.numWithLockedLetters += 1;

                boolean ruledOutByTriedWord = false;

                // Test if any valid tried word rules out the test word
                for (String triedWord : triedWords) {
                    // Tried words that are not valid words never rule anything out.
                    if (WORDS.isValidWord(triedWord)) {
                        // Once one tried word rules the test word out, the remaining tried words
                        // are skipped.
                        if (!ruledOutByTriedWord) {
                            for (int i = 0; i < 4; i++) {
                                // Only unlocked positions are compared. Example: with locks
                                // "C---", a tried "CART" rules out "CATS" because both have 'A' at
                                // position 1.
                                if (lockedLetters[i] == '-') {
                                    if (triedWord.charAt(i) == testWord.charAt(i)) {
                                        // same char at same unlocked position -> can't be that one
                                        ruledOutByTriedWord = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // if no tried word rules it out, the test word could be the solution.
                if (!ruledOutByTriedWord) {
                    howManyCount.numLeft += 1;
                }
            }
        }

    }

    static class Count {
        int numWithLockedLetters;
        int numLeft;
    }
}
