/*
 * Checks that friend mode gives a specific refusal message for a wrong length, a proper name, an
 * offensive word and a non-word, and null for an allowed word.
 */
package com.galdenex.wordgameslib;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class WordUtilitiesTest {
    @Test
    public void friendModeRefusesEachKindOfWordWithItsReason() {
        assertEquals("Words must have exactly four letters", WordUtilities.getReasonWordNotAllowedForFriendMode("LOVED"));
        assertEquals("No proper names, contractions, or abbreviations allowed",
                WordUtilities.getReasonWordNotAllowedForFriendMode("MARY"));
        assertEquals("Really?  This is a family game!", WordUtilities.getReasonWordNotAllowedForFriendMode("SHIT"));
        assertEquals("QXZV is not a valid word", WordUtilities.getReasonWordNotAllowedForFriendMode("QXZV"));
        // Null means allowed; COLE is also the friend word used in ServerStatsTest.
        assertNull(WordUtilities.getReasonWordNotAllowedForFriendMode("COLE"));
    }
}
