/*
 * Builds the settings screen from R.xml.settings and lets callers read the auto-on flag from the
 * default shared preferences.
 */
package com.sylalor.hd.flashlight;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.looku.flashlightndgo.R;

/**
 * The settings screen: one check box, whether the camera LED starts lit.
 */
public class Settings extends PreferenceActivity {

    private static final String KEY_AUTO_ON = "auto_on";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }

    public static boolean isAutoOnEnabled(Context context) {
        // An unset key reads as true, so the LED starts lit until the box is first unticked.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_AUTO_ON, true);
    }

}
