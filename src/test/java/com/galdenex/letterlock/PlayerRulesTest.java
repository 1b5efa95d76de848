/*
 * Checks where each rank starts and how the main screen shows the highest rank. It also checks
 * that coins and unlocked modes stored under older preference keys are read, and that a later
 * unlock survives a rebuilt PlayerStats.
 */
package com.galdenex.letterlock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galdenex.letterlock.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {
    @Before
    public void setUp() throws Exception {
        resetProcessState();
    }

    @Test
    public void ranksStartAtTheirThresholdsAndTheLastHasNoNext() {
        // Each pair brackets a threshold: 14 and 15 where Beginner starts, 24999 and 25000 where
        // the highest rank starts.
        assertEquals("Amateur", LetterLockRank.getRank(14).getName());
        assertEquals("Beginner", LetterLockRank.getRank(15).getName());
        assertEquals("Zen Ultimate", LetterLockRank.getRank(24999).getName());
        assertFalse(LetterLockRank.getRank(24999).isHighestRank());
        assertTrue(LetterLockRank.getRank(25000).isHighestRank());
        assertEquals("Zen Forever", LetterLockRank.getRank(Integer.MAX_VALUE - 1).getName());
    }

    @Test
    public void theHighestRankShowsOnlyTheStarCount() {
        // Written before startMain so the first PlayerStats built reads them; commit() writes
        // synchronously.
        prefs().edit().putInt(MyPrefs.NUM_GAMES, 3000).putInt(MyPrefs.NUM_STARS, 25000).commit();
        MainActivity main = startMain().get();
        assertEquals("Zen Forever", text(main, R.id.rankNameText));
        // At the highest rank the text has no " / next" part, unlike a new player's "0 / 15", and
        // the digits are grouped.
        assertEquals("25,000", text(main, R.id.mainStarsText));
    }

    @Test
    public void olderPreferenceKeysGiveTheCoinBalanceAndTheUnlockedModes() throws Exception {
        // "FRIEND" unlocks only friend mode, so how-many stays locked until unlockHowMany below.
        prefs().edit().putInt(MyPrefs.NUM_COINS, 250).putString(MyPrefs.UNLOCKED, "FRIEND").commit();
        MainActivity main = startMain().get();
        assertEquals("250", text(main, R.id.mainCoinsText));
        assertFalse(PlayerStats.getInstance(main).isLockedFriendMode());
        assertTrue(PlayerStats.getInstance(main).isLockedHowMany());
        assertEquals(R.drawable.friend, drawableId(main.findViewById(R.id.btn_friend)));

        PlayerStats.getInstance(main).unlockHowMany(main);
        // Dropping the singleton makes the next getInstance rebuild it from stored preferences, so
        // both unlocks must have been saved.
        resetProcessState();
        assertFalse(PlayerStats.getInstance(main).isLockedHowMany());
        assertFalse(PlayerStats.getInstance(main).isLockedFriendMode());
    }
}
