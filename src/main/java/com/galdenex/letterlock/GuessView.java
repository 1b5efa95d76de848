/*
 * Tracks a four-letter guess typed on a GameKeyboard, with each position able to be locked so that
 * it keeps its letter. Typed letters fill unlocked boxes through the cursor nextIndex, stepping
 * over locked boxes, and delete walks back the same way. Enter hands the four characters to a
 * WordGuessedListener, and taps on a box go to a LetterTapListener. setResources must run before
 * any method that touches the views, because the box, icon and keyboard references are null until
 * then. saveState and restoreState keep letters and locks in SharedPreferences.
 */
package com.galdenex.letterlock;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdenex.wordgameslib.GameKeyboard;
import com.galdenex.wordgameslib.GameKeyboardListener;
import com.galdenex.wordgameslib.Logger;
import com.galdenex.wordgameslib.WordUtilities;

public class GuessView implements MyPrefs, GameKeyboardListener {

    private static final String LOGTAG = null;

    /**
     * Marks an empty slot in letters; such slots show as empty text, and restoreState looks for
     * this value to place the cursor.
     */
    private char BLANK = '0';

    private ImageView[] guessBoxIcons;
    private TextView[] guessBoxes;
    /**
     * A locked position keeps its letter through clearUnlocked and is skipped when typing or
     * deleting.
     */
    private boolean[] locked = new boolean[4];
    /**
     * Position the next typed letter goes to, from 0 to 4; 4 means the guess is full and the enter
     * key takes focus.
     */
    private int nextIndex = 0;

    private GameKeyboard keyboard;
    private char[] letters = new char[4];

    private WordGuessedListener wordGuessedListener = null;
    private LetterTapListener letterTapListener = null;

    GuessView() {
        for (int i = 0; i < letters.length; i++) {
            letters[i] = BLANK;
        }
    }

    /**
     * Resets every position, locks and lock icons included, and puts the cursor back on the first
     * box.
     */
    void clear() {
        for (int i = 0; i < letters.length; i++) {
            letters[i] = BLANK;
            guessBoxes[i].setText("");
            locked[i] = false;
            guessBoxIcons[i].setImageResource(R.drawable.unlocked);
        }
        nextIndex = 0;
        updateGuessBoxes();
    }

    /**
     * Locked letters survive; if box 0 is locked, the cursor still starts at 0 and the key
     * handlers step over it.
     */
    void clearUnlocked() {
        for (int i = 0; i < letters.length; i++) {
            if (!locked[i]) {
                letters[i] = BLANK;
                guessBoxes[i].setText("");
            }
        }
        nextIndex = 0;
        updateGuessBoxes();
    }

    /**
     * Searches strictly after startIndex and returns -1 when every later box is locked; for
     * example, with boxes 1 and 2 locked, a start of 0 gives 1, and a start of 1 gives 3.
     */
    private int findNextUnlocked(int startIndex) {
        for (int i = startIndex + 1; i < letters.length; i++) {
            if (!locked[i])
                return i;
        }
        return -1;
    }

    private void fireWordGuessed() {
        // Empty slots go into the string as BLANK, so the listener always gets four characters.
        String guess = new String(letters);
        if (wordGuessedListener != null)
            wordGuessedListener.onGuessViewEnterPressed(guess);
    }

    int getLockCount() {
        int count = 0;
        for (boolean b : locked) {
            if (b) count++;
        }
        return count;
    }

    char[] getLockedLetters() {
        char[] lockedLetters = new char[4];
        for (int i = 0; i < lockedLetters.length; i++) {
            // Uses the same '-' for unlocked positions as HowManyCalculator expects, so a lock on
            // 'C' at position 0 gives C---.
            lockedLetters[i] = locked[i] ? letters[i] : '-';
        }
        return lockedLetters;
    }

    private int getNumLocked() {
        int num = 0;
        for (int i = 0; i < 4; i++) {
            if (locked[i])
                num++;
        }
        return num;
    }

    int getNumUnlocked() {
        return 4 - getNumLocked();
    }

    /**
     * input must have at least four characters; only vowels at unlocked positions are counted.
     */
    int getNumUnlockedVowels(String input) {
        int numVowels = 0;

        for (int i = 0; i < 4; i++) {
            if (!locked[i]) {
                if (WordUtilities.isVowel(input.charAt(i)))
                    numVowels++;
            }
        }

        return numVowels;
    }

    boolean isLocked(int index) {
        return locked[index];
    }

    public void onLetterKeyPressed(char letter) {
        if (nextIndex < letters.length) {
            // On a locked box, typing the letter it already holds just steps over it, so a whole
            // word can be typed across a lock; any other letter goes to the next unlocked box.
            // With 'C' locked at 0, typing C moves the cursor to 1, while typing A writes A into
            // box 1 and moves the cursor to 2.
            if (locked[nextIndex]) {
                if (letters[nextIndex] == letter) {
                    nextIndex++;
                    Logger.d(LOGTAG, "Locked, but matched --> moved next index to" + nextIndex);
                } else {
                    int next = findNextUnlocked(nextIndex);
                    Logger.d(LOGTAG, "nextIndex letter is locked - next unlocked is " + next);
                    if (next > 0) {
                        letters[next] = letter;
                        guessBoxes[next].setText(String.valueOf(letter));
                        nextIndex = next + 1;
                        Logger.d(LOGTAG, "Accepted " + letter + " and moved nextIndex to " + nextIndex);
                    } else
                        Logger.d(LOGTAG, "no more free letters - just ignore this letter press!");
                }
            } else {
                letters[nextIndex] = letter;
                guessBoxes[nextIndex].setText(String.valueOf(letter));
                nextIndex++;
                Logger.d(LOGTAG, "Accepted letter " + letter + " and moved nextIndex to " + nextIndex);
            }
        } else {
            Logger.d(LOGTAG, "Letter pressed with nextIndex >= 4");
        }
        updateGuessBoxes();
    }

    public void onDeleteKeyPressed() {
        Logger.d(LOGTAG, "backspace/del: nextIndex is " + nextIndex);

        if (nextIndex > 0) {
            Logger.d(LOGTAG, "-> nextIndex > 0");
            Logger.d(LOGTAG, "-> locked[" + (nextIndex - 1) + "] = " + locked[nextIndex - 1]);

            // Walks back over locked boxes and clears the first unlocked one it finds, leaving the
            // cursor on it. With box 1 locked and the cursor at 2, it stops at 0 and clears box 0.
            if (locked[nextIndex - 1]) {
                do {
                    nextIndex--;
                    Logger.d(LOGTAG, "-> moved next index to " + nextIndex);
                } while (nextIndex > 0 && locked[nextIndex]);
                if (!locked[nextIndex]) {
                    Logger.d(LOGTAG, "-> Clearing " + nextIndex);
                    letters[nextIndex] = BLANK;
                    guessBoxes[nextIndex].setText("");
                } else {
                    nextIndex = findNextUnlocked(nextIndex);
                    // With every box locked there is none to move to, so the cursor stays past the
                    // last box.
                    if (nextIndex < 0)
                        nextIndex = letters.length;
                    Logger.d(LOGTAG, "-> All earlier locked, moved to first unlocked at " + nextIndex);
                }
            } else {
                Logger.d(LOGTAG, "-> not locked, erasing");
                letters[nextIndex - 1] = BLANK;
                guessBoxes[nextIndex - 1].setText("");
                nextIndex--;
                Logger.d(LOGTAG, "-> moved next index to " + nextIndex);
            }
        }
        updateGuessBoxes();
    }

    public void onEnterKeyPressed() {
        // The guess is sent whether or not all four boxes are filled.
        fireWordGuessed();
        updateGuessBoxes();
    }

    void restoreState(SharedPreferences prefs) {
        for (int i = 0; i < 4; i++) {
            locked[i] = prefs.getBoolean(GAME_LOCKED + i, false);
            // Letters are stored as one-character strings, so the first character is the saved
            // letter.
            char letter = prefs.getString(GAME_LETTER + i, " ").charAt(0);
            if (letter != BLANK)
                setLetter(i, letter);
            else
                guessBoxes[i].setText("");
            // setLock is called only for locked positions, to set their icon; the flag itself is
            // already set.
            if (locked[i])
                setLock(i);
        }
        // The cursor goes to the first empty slot, or 4 if none is empty; with C and A saved in
        // boxes 0 and 1 and the rest empty, it lands on 2.
        nextIndex = 0;
        while (nextIndex < letters.length && letters[nextIndex] != BLANK) {
            nextIndex++;
        }
        updateGuessBoxes();
    }

    /**
     * Only writes to the editor; the caller must apply or commit it.
     */
    void saveState(SharedPreferences.Editor editor) {
        for (int i = 0; i < 4; i++) {
            editor.putBoolean(GAME_LOCKED + i, locked[i]);
            editor.putString(GAME_LETTER + i, "" + letters[i]);
        }

    }

    /**
     * Positions 0 to 3 only; the cursor is not moved.
     */
    void setLetter(int index, char letter) {
        if (index >= 0 && index <= 3) {
            letters[index] = letter;
            guessBoxes[index].setText(String.valueOf(letter));
        } else
            throw new IllegalArgumentException("invalid letter position " + index);
    }

    /**
     * Locks the letter at the given position (0-3). Updates icon.
     */
    public void setLock(int index) {
        if (index >= 0 && index <= 3) {
            locked[index] = true;
            guessBoxIcons[index].setImageResource(R.drawable.locked);
        } else
            throw new IllegalArgumentException("invalid lock position " + index);
    }

    void setLetterTapListener(LetterTapListener listener) {
        letterTapListener = listener;
    }

    void setResources(TextView[] guessBoxes, ImageView[] guessBoxIcons, GameKeyboard keyboard) {
        this.guessBoxes = guessBoxes;
        this.guessBoxIcons = guessBoxIcons;
        this.keyboard = keyboard;

        // Each box gets a listener bound to its position; the arrays must hold at least four
        // views.
        for (int i = 0; i < 4; i++)
            this.guessBoxes[i].setOnClickListener(new LetterClickListener(i));
    }

    void setWordGuessedListener(WordGuessedListener listener) {
        wordGuessedListener = listener;
    }

    private void updateGuessBoxes() {
        // The highlighted box is the one the next letter will fill. If nextIndex is locked, it is
        // the next unlocked box after it, or past the last box when every later box is locked.
        int highlightIndex = nextIndex;

        if (highlightIndex < 4) {
            if (locked[highlightIndex])
                highlightIndex = findNextUnlocked(highlightIndex);
            if (highlightIndex < 0)
                highlightIndex = 4;
        }

        for (int i = 0; i < 4; i++) {
            // If boxes 2 and 3 are locked and the cursor is at 2, the search gives -1, so the
            // index becomes 4 and no box is highlighted.
            int backID = (i == highlightIndex) ? R.drawable.guess_box_next_letter : R.drawable.guess_box_background;
            guessBoxes[i].setBackgroundResource(backID);
        }

        // Enter is focused only when no box is waiting for a letter.
        keyboard.setEnterKeyFocused(highlightIndex == 4);
    }

    private class LetterClickListener implements View.OnClickListener {

        private int index;

        private LetterClickListener(int i) {
            index = i;
        }

        /**
         * Reads the letter and lock state at the moment of the tap, not when the listener was
         * made.
         */
        public void onClick(View view) {
            if (letterTapListener != null)
                letterTapListener.onLetterTapped(index, letters[index], locked[index]);
        }

    }

    interface LetterTapListener {
        void onLetterTapped(int index, char letter, boolean locked);
    }

    interface WordGuessedListener {
        void onGuessViewEnterPressed(String word);
    }

}
