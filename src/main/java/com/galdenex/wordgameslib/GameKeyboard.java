package com.galdenex.wordgameslib;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * On-screen keyboard whose layout is built in code from the measured size; it reports letter,
 * delete and enter presses to a GameKeyboardListener.
 */
public class GameKeyboard extends KeyboardView implements KeyboardView.OnKeyboardActionListener {
    private static final String LOGTAG = null;

    private AudioManager audioManager = null;

    // true if in-game sounds are enabled
    private boolean soundEnabled = true;

    // size of a key in dp
    final static int KEYSP = 48;

    // value that this keyboard was measured at, or -1 if it hasn't been measured yet
    private int keyboardModelMaxPixels = -1;
    private KeyboardModel keyboardModel = null; // model is not ready yet

    // enter key, whose icon changes when it is focused
    private Keyboard.Key enterkey = null;
    private Drawable enterKeyIcon;
    private Drawable enterKeyFocusedIcon;

    /**
     * Read when each keyboard is constructed and passed to ContextWrapperFix; changing it later
     * only affects keyboards created afterwards.
     */
    public static boolean inEditMode = true;

    private GameKeyboardListener gameKeyboardListener;
    private boolean portraitOnly;

    /**
     * Context handed to KeyboardView. In edit mode it returns null for the audio service, and
     * every other request goes to the wrapped context.
     */
    public static class ContextWrapperFix extends ContextWrapper {
        private boolean editMode;

        public ContextWrapperFix(Context base, boolean editMode) {
            super(base);
            this.editMode = editMode;
        }

        @Override
        public Object getSystemService(String name) {
            // the audio service is not provided in edit mode
            if (editMode && Context.AUDIO_SERVICE.equals(name)) {
                return null;
            }
            return super.getSystemService(name);
        }
    }

    public GameKeyboard(Context context, AttributeSet attrs) {
        // our custom ContextWrapperFix hides the audio service in edit mode
        super(new ContextWrapperFix(context, inEditMode), attrs);

        // KeyboardView reports presses only to its action listener, so this view listens to itself
        // to turn them into game callbacks.
        setOnKeyboardActionListener(this); // otherwise it doesn't work!
        enterKeyIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.sym_keyboard_return, null);
        enterKeyFocusedIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.sym_keyboard_return_focused, null);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.GameKeyboard);
        portraitOnly = styledAttributes.getBoolean(R.styleable.GameKeyboard_portraitOnly, false);
        styledAttributes.recycle();
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int currentMaxWidthPixels;
        if (portraitOnly) {
            int orientation = getContext().getResources().getConfiguration().orientation;
            // in landscape the height is used as the row width
            boolean landscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
            if (landscape) {
                currentMaxWidthPixels = MeasureSpec.getSize(heightMeasureSpec);
            } else {
                currentMaxWidthPixels = MeasureSpec.getSize(widthMeasureSpec);
            }
        } else {
            currentMaxWidthPixels = MeasureSpec.getSize(widthMeasureSpec);
        }
        // The model is rebuilt only when the available size changes; otherwise the same keys are
        // reused. A rebuild replaces enterkey, so its icon returns to unfocused.
        if (keyboardModel == null || keyboardModelMaxPixels != currentMaxWidthPixels) {
            // build the keyboard model based on the given maximum width in pixels
            keyboardModel = new KeyboardModel(this.getContext(), currentMaxWidthPixels);
            keyboardModelMaxPixels = currentMaxWidthPixels;
        }
        // setKeyboard runs before super.onMeasure so the measured size comes from this model's
        // getMinWidth and getHeight.
        setKeyboard(keyboardModel);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // give auditory feedback when keys are pressed
        playKeyClickSoundIfEnabled();

        if (gameKeyboardListener != null) {
            // Delete and enter are matched first because those keys carry icons and no label,
            // while the loop below reads label.charAt(0).
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                gameKeyboardListener.onDeleteKeyPressed();
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                gameKeyboardListener.onEnterKeyPressed();
            } else {
                // The letter is the label of the first key whose code matches; a code with no
                // matching key sends nothing.
                for (Keyboard.Key key : getKeyboard().getKeys()) {
                    if (key.codes[0] == primaryCode) {
                        gameKeyboardListener.onLetterKeyPressed(key.label.charAt(0));
                        break;
                    }
                }
            }
        }
    }

    private void playKeyClickSoundIfEnabled() {
        // audioManager is set when the first model is built, so presses before the first measure
        // are silent.
        if (!isInEditMode() && soundEnabled) {
            if (audioManager != null) {
                audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.7f);
            }
        }
    }


    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    /**
     * Does nothing until the first measure has built the model and its enter key.
     */
    public void setEnterKeyFocused(boolean focused) {
        if (enterkey != null) {
            enterkey.icon = focused ? enterKeyFocusedIcon : enterKeyIcon;
            invalidateAllKeys(); // visually displays the change!
        }
    }

    public void setGameKeyboardListener(GameKeyboardListener listener) {
        this.gameKeyboardListener = listener;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    /**
     * Keyboard model with a fixed QWERTY layout that is built in code.
     */
    private class KeyboardModel extends Keyboard {
        Context context;
        List<Key> mKeys;

        // default gap between keys (in pixels)
        int mDefaultHorizontalGap = 0;
        int mDefaultVerticalGap = 0;

        // default key heights and widths (in pixels)
        int mDefaultHeight;
        int mDefaultWidth;

        int mTotalWidth = 0;
        int mTotalHeight = 0;

        boolean initDone = false;

        /**
         * Example: a 1080 px row gives keys 108 px wide, and at density 3 each key is round(3 *
         * 48) = 144 px high.
         */
        KeyboardModel(Context context, int maxKeyboardRowWidthPixels) {
            super(context, R.xml.keyboard);

            this.context = context;

            mDefaultWidth = Math.round(context.getResources().getDisplayMetrics().density * KEYSP);
            mDefaultHeight = Math.round(context.getResources().getDisplayMetrics().density * KEYSP);
            mKeys = new ArrayList<>();
            int widthNoPadding = maxKeyboardRowWidthPixels - mDefaultHorizontalGap * 10;

            // Ten columns share the row with zero gaps; integer division drops any remainder, so
            // 1085 px still gives 108 px keys with 5 px unused.
            int keyWidth = widthNoPadding / 10;
            int keyHeight = mDefaultHeight;

            int keyX = mDefaultHorizontalGap;
            int keyY = mDefaultVerticalGap;

            // first row
            Keyboard.Row firstrow = new Keyboard.Row(this);
            firstrow.defaultHeight = keyHeight;
            firstrow.defaultWidth = keyWidth;
            firstrow.defaultHorizontalGap = mDefaultHorizontalGap;
            firstrow.verticalGap = mDefaultVerticalGap;

            final char[] keys0 = new char[]{'Q', 'W', 'E', 'R', 'T', 'Y', 'U', 'I', 'O', 'P'};
            for (char c : keys0) {
                Key key = new Key(firstrow);

                // add this key to our list, so we can refer back to it if we need to later
                mKeys.add(key);
                key.edgeFlags = Keyboard.EDGE_TOP; // legal values: 0, EDGE_LEFT | EDGE_RIGHT | EDGE_TOP | EDGE_BOTTOM

                key.x = keyX;
                key.y = keyY;
                key.width = keyWidth;
                key.height = keyHeight;
                key.gap = mDefaultHorizontalGap;
                key.repeatable = true;
                key.label = String.valueOf(c);

                if (c == '<') {
                    key.codes = new int[]{Keyboard.KEYCODE_DELETE}; // -5
                }
                else {
                    key.codes = new int[]{c};
                }

                keyX += mDefaultHorizontalGap + keyWidth;
            }

            // second row
            Keyboard.Row secondrow = new Keyboard.Row(this);
            secondrow.defaultHeight = keyHeight;
            secondrow.defaultWidth = keyWidth;
            secondrow.defaultHorizontalGap = mDefaultHorizontalGap;
            secondrow.verticalGap = mDefaultVerticalGap;

            final char[] keys1 = new char[]{'A', 'S', 'D', 'F', 'G', 'H', 'J', 'K', 'L'};

            keyX = mDefaultHorizontalGap;
            keyY += mDefaultVerticalGap + keyHeight;

            for (char c : keys1) {
                Key key = new Key(secondrow);

                // add this key to our list, so we can refer back to it if we need to later
                mKeys.add(key);
                key.edgeFlags = 0; // legal values: 0, EDGE_LEFT | EDGE_RIGHT | EDGE_TOP | EDGE_BOTTOM

                key.x = keyX;
                key.y = keyY;
                key.width = keyWidth;
                key.height = keyHeight;
                key.gap = mDefaultHorizontalGap;
                key.repeatable = true;
                key.label = String.valueOf(c);
                key.codes = new int[]{c};

                keyX += mDefaultHorizontalGap + keyWidth;
            }

            // add a delete key to the second row - column 10
            Key key = new Key(secondrow);
            mKeys.add(key);
            key.edgeFlags = Keyboard.EDGE_RIGHT; // legal values: 0, EDGE_LEFT | EDGE_RIGHT | EDGE_TOP | EDGE_BOTTOM

            // we're in column 10 now, place the delete key at the edge!
            key.x = keyWidth * 9 + mDefaultHorizontalGap * 9;
            key.y = keyY;
            // With 108 px keys, delete spans x = 972 to 1080, the right edge of the row.
            key.width = keyWidth;
            key.height = keyHeight;
            key.gap = mDefaultHorizontalGap;
            key.repeatable = true;
            key.icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.sym_keyboard_delete, null);
            key.codes = new int[]{Keyboard.KEYCODE_DELETE};

            // third and final row!
            final char[] keys2 = new char[]{'Z', 'X', 'C', 'V', 'B', 'N', 'M'};

            // The third row starts one key in, so Z to M fill columns 2 to 8 and leave columns 9
            // and 10 to the enter key.
            keyX = mDefaultHorizontalGap + keyWidth;
            // This is row index 2: y is two key heights, 288 px with 144 px keys and zero gaps.
            keyY = mDefaultVerticalGap + 2 * (mDefaultVerticalGap + keyHeight);

            for (char c : keys2) {
                Key key2 = new Key(secondrow);

                // add this key to our list, so we can refer back to it if we need to later
                mKeys.add(key2);
                key2.edgeFlags = Keyboard.EDGE_BOTTOM; // legal values: 0, EDGE_LEFT | EDGE_RIGHT | EDGE_TOP | EDGE_BOTTOM

                key2.x = keyX;
                key2.y = keyY;
                key2.width = keyWidth;
                key2.height = keyHeight;
                key2.gap = mDefaultHorizontalGap;
                key2.repeatable = true;
                key2.label = String.valueOf(c);
                key2.codes = new int[]{c};

                keyX += key2.width + mDefaultHorizontalGap;
            }

            // enter key, two keys wide
            enterkey = new Key(secondrow);
            mKeys.add(enterkey);
            enterkey.edgeFlags = Keyboard.EDGE_BOTTOM | Keyboard.EDGE_RIGHT;
            // Enter starts at column 9 and, being two keys wide, ends exactly at the row edge (864
            // to 1080 with 108 px keys).
            enterkey.x = keyWidth * 8 + mDefaultHorizontalGap * 8;
            enterkey.y = keyY;
            enterkey.width = keyWidth * 2;
            enterkey.height = keyHeight;
            enterkey.gap = mDefaultHorizontalGap;
            enterkey.repeatable = true;
            enterkey.icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.sym_keyboard_return, null);
            enterkey.codes = new int[]{Keyboard.KEYCODE_DONE};

            // compute the total width and height of the keyboard (with the key sizes
            // and specified gaps), which includes everything except for right-side padding
            mTotalWidth = mDefaultHorizontalGap * 11 + keyWidth * 10;
            // Three rows give 432 px with 144 px keys, and KeyboardView sizes the view from these
            // two totals.
            mTotalHeight = mDefaultVerticalGap * 4 + keyHeight * 3;

            if (!isInEditMode()) {
                // Assigns the outer view's audioManager; the edit-mode check is the outer view's
                // isInEditMode.
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }

            initDone = true;
         }

        @Override
        public int getHeight() { return mTotalHeight; }

        @Override
        public int getMinWidth() { return mTotalWidth; }

        /**
         * Shift is ignored because the labels are fixed capitals.
         */
        @Override
        public boolean setShifted(boolean shiftState) {
            return true;
        }

        @Override
        public List<Key> getKeys() {
            return mKeys;
        }

        @Override
        public int[] getNearestKeys(int x, int y) {
            // Returns the getKeys() index of the first key containing the point, or an empty array
            // when the touch hits no key, so a press resolves to at most one key.
            for (int i=0;i<mKeys.size();i++) {
                Key key = mKeys.get(i);
                if (key.isInside(x, y)) {
                    return new int[]{i}; // return an array with one element --> that represents the nearest key
                }
            }
            return new int[0]; // 0-length
        }
    }
}
