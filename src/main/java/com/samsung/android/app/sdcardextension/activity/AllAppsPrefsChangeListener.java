/*
 * Handles the switch that turns every listed app on or off at once. When it is turned on, each app
 * from the prefs manager is checked for storage permissions in list order. The first app that
 * lacks them gets a dialog leading to its settings page, and the change is rejected. Otherwise
 * each unchecked app switch is checked and reported to the activity and fragment. When it is
 * turned off, every checked app switch is unchecked and reported the same way. A shared flag
 * saying whether any app is on is written first, from the new value.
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
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.log.salogging.IssSALogging;
import com.samsung.android.app.sdcardextension.services.Utils;
import com.samsung.android.app.sdcardextension.util.Utilities;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;

import java.util.List;

/**
 * Attached as the change listener of the all-apps switch. It finds the per-app switches on the
 * screen by package name, so each key from the prefs manager must be a SwitchPreference there.
 */
public class AllAppsPrefsChangeListener implements Preference.OnPreferenceChangeListener {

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
     * Supplies the package names, used both as per-app switch keys and as the packages whose
     * permissions are checked.
     */
    private SdCardExtFragPrefsManager mPrefsManager;

    /**
     * Constructor for AllAppsPrefsChangeListener.
     *
     * @param fragment fragment hosting the preferences
     * @param prefsMgr manager providing the app preference keys
     */
    public AllAppsPrefsChangeListener(PreferenceFragment fragment, SdCardExtFragPrefsManager prefsMgr) {

        // Screen, activity and resources are read once here, so the listener must be built after
        // the fragment is attached and its preference screen is set.
        mPreferenceFragment = fragment;
        mPreferenceScreen = fragment.getPreferenceScreen();
        mActivity = fragment.getActivity();
        mResources = fragment.getResources();
        mPrefsManager = prefsMgr;
    }

    /**
     * Shows a dialog offering to open the app details settings.
     *
     * @param pkgName Package whose settings are opened.
     * @param product Message of the dialog.
     */
    private void showDialog(final String pkgName, String product) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(String.format(mResources.getString(R.string.sdcard_dialog_title)));
        // Cancelable, so the back key also closes the dialog without opening settings.
        builder.setMessage(product).setCancelable(true)
                .setNegativeButton(R.string.dialog_action_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.sdcard_dialog_setting, new DialogInterface.OnClickListener() {

                    // Opens the system app details page for pkgName, where missing permissions can
                    // be granted, then closes the dialog.
                    public void onClick(DialogInterface dialog, int id) {
                        Context context = mActivity.getApplicationContext();
                        Utils.launchApplicationDetailsSettingActivity(context, pkgName);
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue is the switch's proposed state; the cast relies on a SwitchPreference supplying
        // a Boolean.
        boolean newPrefValue = (Boolean) newValue;

        L.d(TAG, "onPreferenceChange for all packages (all switch), newPrefValue: " + newPrefValue);

        // Events are logged only when MemorySaver.isGoDevice is false, with 1 for on and 0 for
        // off.
        if (newPrefValue) {
            if(!MemorySaver.isGoDevice)
                IssSALogging.insertEventLog("804", "8011", 1L);
        } else {
            if(!MemorySaver.isGoDevice)
                IssSALogging.insertEventLog("804", "8011", 0L);
        }

        // store a shared pref that indicates whether at least one move content app is enabled
        MemorySaver.getInstance().getSharedPref().putBoolean("atleast_one_move_content_app_present", newPrefValue);
        // The flag is written before any permission check, so it already holds the new value even
        // if the loop below returns false.
        L.d(TAG, "putting ATLEAST_ONE_MOVE_CONTENT_APP_PRESENT: " + newPrefValue);

        // Apps are visited in list order. For example, with [a, b, c] where only b lacks
        // permissions, a is enabled, the dialog names b, false is returned and c is never visited.
        // So a stays on while the all-apps switch keeps its old state.
        List<String> appsList = mPrefsManager.getPrefsList();
        for (int index = 0; index < appsList.size(); index++) {
            String packageName = appsList.get(index);
            SwitchPreference packagePref = (SwitchPreference) mPreferenceScreen.findPreference(packageName);
            if (newPrefValue) {
                // check storage permissions for each package

                int PermissionStatusWrite = mActivity.getPackageManager().checkPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, packageName);
                int PermissionStatusRead = mActivity.getPackageManager().checkPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE, packageName);
                int PermissionStatusReadImages = mActivity.getPackageManager().checkPermission(
                        Manifest.permission.READ_MEDIA_IMAGES, packageName);
                int PermissionStatusReadVideo = mActivity.getPackageManager().checkPermission(
                        Manifest.permission.READ_MEDIA_VIDEO, packageName);
                int PermissionStatusReadAudio = mActivity.getPackageManager().checkPermission(
                        Manifest.permission.READ_MEDIA_AUDIO, packageName);

                // On Android 12 (S) and lower both legacy storage permissions are required. On
                // newer releases all three media read permissions are required instead.
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.S){
                    if (PermissionStatusWrite != PackageManager.PERMISSION_GRANTED
                            || PermissionStatusRead != PackageManager.PERMISSION_GRANTED) {
                        String appName = Utilities.getAppNameForPackage(mActivity, packageName);

                        showDialog(packageName, String.format(mResources.getString(R.string.no_storage_permission1),
                                appName));
                        return false;
                    }
                } else {
                    if (PermissionStatusReadImages != PackageManager.PERMISSION_GRANTED
                            || PermissionStatusReadVideo != PackageManager.PERMISSION_GRANTED
                            || PermissionStatusReadAudio != PackageManager.PERMISSION_GRANTED) {
                        String appName = Utilities.getAppNameForPackage(mActivity, packageName);

                        showDialog(packageName, String.format(mResources.getString(R.string.sdcard_dialog_permission_audio_video),
                                appName));
                        return false;
                    }
                }
                // enable only the packages that are not checked yet
                if(!packagePref.isChecked() && (PermissionStatusWrite == PackageManager.PERMISSION_GRANTED
                        || PermissionStatusRead == PackageManager.PERMISSION_GRANTED
                        || PermissionStatusReadImages == PackageManager.PERMISSION_GRANTED
                        || PermissionStatusReadVideo == PackageManager.PERMISSION_GRANTED
                        || PermissionStatusReadAudio == PackageManager.PERMISSION_GRANTED)){

                    // Reaching here means the check above passed, so one of the OR'd permissions
                    // is granted and only isChecked decides. Already-checked apps are neither
                    // changed nor reported again.
                    L.d(TAG, "writePermission already enabled for : " + packageName + " Enable this");

                    mPreferenceScreen.findPreference(packageName).setSummary(
                            mResources.getString(R.string.calculating_progress));
                    // setChecked does not call that switch's own change listener, so the activity
                    // is told directly below, with action code 3.
                    packagePref.setChecked(newPrefValue);
                    // Update the service if the enable permission changes
                    try {
                        // If the activity does not implement OnItemSelectedListener the cast
                        // throws. The switch then stays checked, but the activity call and the
                        // summary update are skipped.
                        SdCardExtPrefsFragment.OnItemSelectedListener listener = (SdCardExtPrefsFragment.OnItemSelectedListener) mActivity;
                        listener.onItemSelected(packageName, 3,
                                newPrefValue);
                        // Update summary
                        ((SdCardExtPrefsFragment)mPreferenceFragment).updatePreferences(packageName, 3);
                    } catch (ClassCastException e) {
                        L.e("MEMPrefsFragment", "exception", e);
                    }
                }
            } else {
                // Every listed app shows the calculating text, including apps that were already
                // off and get no further update.
                mPreferenceScreen.findPreference(packageName).setSummary(
                        mResources.getString(R.string.calculating_progress));
                if (packagePref.isChecked()) {
                    packagePref.setChecked(newPrefValue);
                    // Update the service if the disable permission changes
                    try {
                        SdCardExtPrefsFragment.OnItemSelectedListener listener = (SdCardExtPrefsFragment.OnItemSelectedListener) mActivity;
                        listener.onItemSelected(packageName, 2,
                                newPrefValue);
                        // Update summary
                        ((SdCardExtPrefsFragment)mPreferenceFragment).updatePreferences(packageName, 2);
                    } catch (ClassCastException e) {
                        L.e("MEMPrefsFragment", "exception", e);
                    }
                }
            }
        }
        return true;
    }
}
