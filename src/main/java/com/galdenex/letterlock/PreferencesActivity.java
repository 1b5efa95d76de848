package com.galdenex.letterlock;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: sound effects, obscure words and the keyboard click, saved in the default
 * shared preferences that GameActivity reads.
 */
public class PreferencesActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
