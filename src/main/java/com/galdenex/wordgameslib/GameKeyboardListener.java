package com.galdenex.wordgameslib;

/**
 * Receives the key presses of a GameKeyboard.
 */
public interface GameKeyboardListener {
    void onLetterKeyPressed(char letter);

    void onDeleteKeyPressed();

    void onEnterKeyPressed();
}
