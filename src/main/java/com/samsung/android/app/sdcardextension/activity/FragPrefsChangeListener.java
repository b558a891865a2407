/*
 * Handles a change to a single app's switch on the preferences screen. Turning a switch on first
 * checks that app's storage permissions. If a needed one is missing, a dialog leads to the app's
 * settings page and the change is rejected. Otherwise the hosting activity is told with action
 * code 3, the fragment refreshes the summary, and two delayed checks are posted. Turning a switch
 * off reports action code 2, refreshes the summary and unchecks the all-apps switch. About 100 ms
 * later the delayed checks rescan every app switch. They turn the all-apps switch on when all apps
 * are on, and they keep a shared flag saying whether any app is on.
 */
package com.samsung.android.app.sdcardextension.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.services.Utils;
import com.samsung.android.app.sdcardextension.util.Utilities;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.sharedpreferences.SharedPreferenceManager;

import java.util.List;

/**
 * This listens to preference change of each of the app in the preference screen.
 */
public class FragPrefsChangeListener implements Preference.OnPreferenceChangeListener {

    /**
     * Constant tag variable to set tag name for logging.
     */
    private static final String TAG = "MEMPrefsFragment";

    /**
     * The fragment hosting the preferences.
     */
    private PreferenceFragment mPreferenceFragment;
    /**
     * The preference screen in the layout.
     */
    private PreferenceScreen mPreferenceScreen;

    /**
     * The activity of the fragment.
     */
    private Activity mActivity;

    /**
     * Instance of Resources class.
     */
    private Resources mResources;

    /**
     * Supplies the package names that are the keys of the per-app switches scanned by the delayed
     * checks.
     */
    private SdCardExtFragPrefsManager mPrefsManager;

    /**
     * Constructor for FragPrefsChangeListener.
     *
     * @param fragment fragment hosting the preferences
     * @param prefsMgr manager providing the app preference keys
     */
    public FragPrefsChangeListener(PreferenceFragment fragment, SdCardExtFragPrefsManager prefsMgr) {

        // Screen, activity and resources are read once here, so the listener must be built after
        // the fragment is attached and its preference screen is set.
        mPreferenceFragment = fragment;
        mPreferenceScreen = fragment.getPreferenceScreen();
        mActivity = fragment.getActivity();
        mResources = fragment.getResources();
        mPrefsManager = prefsMgr;
    }

    private void checkAppAppsEnabled() {
        // new Handler() binds to the calling thread's looper, the UI thread here. Until
        // onPreferenceChange returns true, isChecked still shows the clicked switch's old value.
        // The 100 ms delay lets the framework apply the new value before the scan.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                List<String> appsList = mPrefsManager.getPrefsList();
                for (int i = 0; i < appsList.size(); i++) {
                    String pkgName = appsList.get(i);
                    SwitchPreference app = (SwitchPreference) mPreferenceScreen.findPreference(pkgName);
                    // Any unchecked app ends the check and leaves the all-apps switch as it is. An
                    // empty list reaches the end and turns the switch on.
                    if (!app.isChecked()) {
                        return;
                    }
                }
                // if all checked then set the all apps switch
                SwitchPreference allAppsPref = (SwitchPreference) mPreferenceScreen
                        .findPreference("sw_pref_all_apps");
                allAppsPref.setEnabled(true);
                // setChecked does not call the all-apps switch's change listener, so its loop over
                // every app is not triggered here.
                allAppsPref.setChecked(true);
            }
        }, 100);
    }

    private void checkOneAppEnabled(final boolean isPrefEnabled) {
        L.d(TAG, "checkOneAppEnabled: ispref: " + isPrefEnabled);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                SharedPreferenceManager sharedPref = MemorySaver.getInstance().getSharedPref();

                // An enabled click alone proves that at least one app is on, so no scan is needed.
                if (isPrefEnabled) {
                    // the preference that was just clicked is enabled
                    sharedPref.putBoolean("atleast_one_move_content_app_present", true);
                    L.d(TAG, "putting ATLEAST_ONE_MOVE_CONTENT_APP_PRESENT: true");
                } else {
                    // if the preference that was just clicked is disabled, then we need to verify all other apps
                    boolean isAppEnabled = false;
                    // Example: with apps a and b, where a was just turned off and b is on, the
                    // scan stops at b and stores true. If both are off, or the list is empty,
                    // false is stored.
                    List<String> appsList = mPrefsManager.getPrefsList();
                    for (int i = 0; i < appsList.size(); i++) {
                        String pkgName = appsList.get(i);
                        SwitchPreference app = (SwitchPreference) mPreferenceScreen.findPreference(pkgName);
                        if (app.isChecked()) {
                            isAppEnabled = true;
                            break;
                        }
                    }

                    sharedPref.putBoolean("atleast_one_move_content_app_present", isAppEnabled);
                    L.d(TAG, "putting ATLEAST_ONE_MOVE_CONTENT_APP_PRESENT: " + isAppEnabled);
                }
            }
        }, 100);
    }

    /**
     * Shows a dialog offering to open the app details settings.
     *
     * @param pkgName Package whose settings are opened.
     * @param appName Message of the dialog.
     */
    private void showDialog(final String pkgName, String appName) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(String.format(mResources.getString(R.string.sdcard_dialog_title)));

        builder.setMessage(appName).setCancelable(true)
                .setNegativeButton(R.string.dialog_action_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.sdcard_dialog_setting, new DialogInterface.OnClickListener() {

                    // Opens the system app details page for pkgName, where the missing permissions
                    // can be granted, then closes the dialog.
                    public void onClick(DialogInterface dialog, int id) {
                        Context context = mActivity.getApplicationContext();
                        Utils.launchApplicationDetailsSettingActivity(context, pkgName);
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Only logs; onPreferenceChange always passes false, and nothing else reads the arguments.
     */
    private void updateSwitchPreference(boolean isEnabled, String pkgName) {
        L.d(TAG, "updateSwitchPreference-isEnabled->" + isEnabled + "<--pkgName-->" + pkgName);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        updateSwitchPreference(false, preference.getKey());
        boolean newPrefValue = (Boolean) newValue;
        // The preference key is the package name, so pkgName and packageName hold the same value.
        String pkgName = preference.getKey();
        String packageName = preference.getKey();
        L.d(TAG, "onPreferenceChange for package " + packageName + ", newPrefValue: " + newPrefValue);

        if (newPrefValue) {
            // check storage permissions for the package
            preference.setSummary(mResources.getString(R.string.calculating_progress));
            try {

                int PermissionStatusWrite = mActivity.getPackageManager().checkPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, packageName);
                int PermissionStatusReadImages = mActivity.getPackageManager().checkPermission(
                        Manifest.permission.READ_MEDIA_IMAGES, packageName);
                int PermissionStatusReadVideo = mActivity.getPackageManager().checkPermission(
                        Manifest.permission.READ_MEDIA_VIDEO, packageName);
                int PermissionStatusReadAudio = mActivity.getPackageManager().checkPermission(
                        Manifest.permission.READ_MEDIA_AUDIO, packageName);

                String appName = Utilities.getAppNameForPackage(mActivity, packageName);
                // On Android 12 (S) and lower only WRITE_EXTERNAL_STORAGE is required here, while
                // the all-apps switch also requires read access. On newer releases all three media
                // read permissions are required.
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.S){
                    if (PermissionStatusWrite != PackageManager.PERMISSION_GRANTED) {
                        showDialog(pkgName,
                                String.format(mResources.getString(R.string.sdcard_dialog_permission_storage),
                                        appName));
                        // Returning false keeps the switch off. The user can grant the permission
                        // through the dialog's settings button and toggle again.
                        return false;
                    }
                } else {
                    if(PermissionStatusReadImages != PackageManager.PERMISSION_GRANTED
                            || PermissionStatusReadVideo != PackageManager.PERMISSION_GRANTED
                            || PermissionStatusReadAudio != PackageManager.PERMISSION_GRANTED){
                        showDialog(pkgName, String.format(mResources.getString(R.string.sdcard_dialog_permission_audio_video),
                                appName));
                        return false;
                    }
                }

                // If the activity does not implement OnItemSelectedListener, this cast throws. The
                // catch then skips the activity call, the summary update and both delayed checks.
                SdCardExtPrefsFragment.OnItemSelectedListener listener = (SdCardExtPrefsFragment.OnItemSelectedListener) mActivity;
                listener.onItemSelected(preference.getKey(), 3,
                        newPrefValue);
                // Update summary
                ((SdCardExtPrefsFragment)mPreferenceFragment).updatePreferences(preference.getKey(), 3);
                /**
                 * call function that checks whether all the other app are enabled. If yes, then enable all app prefs switch
                 */

                checkAppAppsEnabled();

                // Both checks are posted rather than run, so they read the switches after this
                // method returns true and the new value is applied.
                checkOneAppEnabled(newPrefValue);

            } catch (ClassCastException e) {
                L.e("MEMPrefsFragment", "exception", e);
            }
        } else {


            try {




                // Turning a switch off needs no permission check.
                preference.setSummary(mResources.getString(R.string.calculating_progress));
                SdCardExtPrefsFragment.OnItemSelectedListener listener = (SdCardExtPrefsFragment.OnItemSelectedListener) mActivity;
                listener.onItemSelected(preference.getKey(), 2, false);
                // Update summary
                ((SdCardExtPrefsFragment)mPreferenceFragment).updatePreferences(preference.getKey(), 2);

                // Once one app is off, not all apps are on, so the all-apps switch is unchecked at
                // once rather than after a delay.
                SwitchPreference allAppsPref = (SwitchPreference) mPreferenceScreen
                        .findPreference("sw_pref_all_apps");
                allAppsPref.setEnabled(true);
                allAppsPref.setChecked(false);

                // Passing false makes the delayed check scan the other apps to decide the shared
                // flag.
                checkOneAppEnabled(newPrefValue);

            } catch (ClassCastException e) {
                L.e(TAG, "exception", e);
            }
        }

        // Return true to update the state of the Preference with the new value.
        return true;
    }
}
