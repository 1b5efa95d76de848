package com.galdenex.letterlock;

import android.content.Intent;

import com.galdenex.wordgameslib.AbstractWordGamesActivity;

/**
 * Base of the Letter Lock screens: opens the help (About) and preferences screens.
 */
public class AbstractLetterLockActivity extends AbstractWordGamesActivity {

    protected void showHelpActivity() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    protected void showPreferencesActivity() {
        startActivity(new Intent(this, PreferencesActivity.class));
    }
}
