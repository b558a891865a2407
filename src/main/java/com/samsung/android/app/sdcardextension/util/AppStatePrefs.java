/*
 * Keeps per-app state in two preference stores: the private app_state_pref file holds an int per
 * package name plus flags such as the first-run marker, and the default shared preferences hold a
 * boolean per package. setStateOfApp writes both stores, getPreferenceValue reads the int, and
 * getStateOfApp turns the boolean into the same 1/2 code.
 */
package com.samsung.android.app.sdcardextension.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.samsung.android.app.sdcardextension.log.L;

public class AppStatePrefs {
    private static final String ACTUAL_APP_STATE_PREF = "app_state_pref";

    private static final String IS_FIRST_TIME = "IS_FIRST_TIME";

    private static final String TAG = "MEMExtService";

    private Context              mContext;

    private SharedPreferences    mSharedPreferences;

    /**
     * Opens the private store once; the default store is looked up again on each call that needs
     * it.
     */
    public AppStatePrefs(Context context) {
        this.mContext = context;
        mSharedPreferences = mContext.getSharedPreferences(ACTUAL_APP_STATE_PREF,
                Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public int getPreferenceValue(String packageName) {
        return mSharedPreferences.getInt(packageName, 2); // 1 is for Enabled
                                                      // and 2 is for Disabled
    }

    public int getStateOfApp(String packageName) { // 1 if enabled, 2 if disabled
        SharedPreferences sdcardPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A package that was never set reads as false and so maps to 2.
        return sdcardPrefs.getBoolean(packageName, false) ? 1 : 2;
    }

    public boolean isFirstTime() {
        // Only the key's presence counts, not its stored value, so this stays true until
        // setIsFirstTime has run.
        return !mSharedPreferences.contains(IS_FIRST_TIME);
    }

    public void setIsFirstTime() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_FIRST_TIME, true);
        editor.apply();
    }

    /**
     * priority goes unchecked into the int store while isChecked goes to the boolean store, so
     * callers keep the two in step; apply commits each write asynchronously.
     */
    public void setStateOfApp(String packageName, int priority, boolean isChecked) {
        L.d(TAG, "setStateOfApp-->" + packageName + "<--state-->" + priority);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(packageName, priority);
        editor.apply();

        SharedPreferences sdcardPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = sdcardPrefs.edit();
        editor.putBoolean(packageName, isChecked);
        editor.apply();
    }

    /**
     * Writes into the same key space as the per-package ints and IS_FIRST_TIME.
     */
    public void updateSharedPref(String key, boolean value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
