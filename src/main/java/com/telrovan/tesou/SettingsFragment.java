package com.telrovan.tesou;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: sound on or off ("audio") and the favourite contact ("example_text",
 * "example_phone"), kept in the default shared preferences that the other screens read.
 */
public class SettingsFragment extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys "audio", "example_text" and "example_phone" come from this resource, and the
        // tests look them up.
        addPreferencesFromResource(R.xml.preferences);
    }
}
