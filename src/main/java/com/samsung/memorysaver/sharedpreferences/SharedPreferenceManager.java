package com.samsung.memorysaver.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own flags and counters. ISUtils, ZipApps, DeleteResidualApkTask and
 * SimilarImagesDeleteTask open the same file directly, so its name must not change.
 */
public class SharedPreferenceManager {

    private static final String PREFS_NAME = "com.samsung.memorysaver.mPrefs";

    private SharedPreferences mSharedPreferences;

    public SharedPreferenceManager(Context context) {
        // Within one process every manager gets the same SharedPreferences object for this name,
        // so they see each other's writes.
        mSharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply shows the value to readers at once but writes it to disk later; each put is its
        // own edit.
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        mSharedPreferences.edit().putLong(key, value).apply();
    }
}
