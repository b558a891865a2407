/*
 * Shows one switch per supported app, taken from the content provider rows whose support state is
 * 1, plus an "all apps" switch. The switches are enabled only when an SD card name is found and
 * the extension flag is on. Each switch's checked state comes from Utils.getStateOfApp, while a
 * private preferences file keeps an integer state per package that is read when disabling and when
 * no media is found. While the fragment is resumed, a Handler reposts a Runnable every five
 * seconds that starts a GetTotalSizeTask to measure each app's media folders and write the size
 * summaries. onPause and onDestroy clear the handler to end that loop.
 */
package com.samsung.android.app.sdcardextension.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.samsung.android.app.sdcardextension.db.SdCardExtProvider;
import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.log.salogging.IssSALogging;
import com.samsung.android.app.sdcardextension.services.SdCardExtServiceHandler;
import com.samsung.android.app.sdcardextension.services.Utils;
import com.samsung.android.app.sdcardextension.services.WhiteListAppManager;
import com.samsung.android.app.sdcardextension.util.Utilities;
import com.samsung.memorysaver.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SdCardExtPrefsFragment extends PreferenceFragment {
    /**
     * Private preferences file keyed by package name with an integer state per package; it also
     * holds the KEY_NEED_TO_RESTORE_PATHS flag checked in onResume.
     */
    private static final String ACTUAL_APP_STATE_PREF = "app_state_pref";
    private static final String TAG = "MEMPrefsFragment";
    /**
     * Milliseconds between size refreshes; the first refresh after onResume also waits this long.
     */
    private static final int DELAY = 5000;
    /**
     * Accumulator shared by both getMediaContentSize calls; it is reset at the start of each call,
     * and the value returned is read back from it.
     */
    private long completeSize;
    private String sdcardPath;
    private String internalPath;
    private SharedPreferences sharedpreferences;
    private Activity mActivity;
    private SdCardExtFragPrefsManager mPrefsManager;
    private Handler mHandler;
    /**
     * Package names loaded by getSupportedApps; used by the size task and by the whitelist checks,
     * so it must be set before init runs.
     */
    private String[] supportedApps;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, "-- onCreate---");
        // Loaded before init because init ends in setSdCardExtEnabledOnlyView, which iterates this
        // array through the whitelist checks.
        supportedApps = getSupportedApps();
        init();
    }

    private void init() {
        sharedpreferences = getActivity().getSharedPreferences(ACTUAL_APP_STATE_PREF,
                Context.MODE_PRIVATE);
        addPreferencesFromResource(R.xml.sd_card_ext_preferences);
        final PreferenceScreen prefScreen = this.getPreferenceScreen();
        // Clears whatever the resource inflated or a previous init left, so the switches the prefs
        // manager adds below are not duplicated when refresh runs init again.
        prefScreen.removeAll();
        internalPath = Utilities.getISSPathAppend(getContext());
        // Fallback base path used when the utility returns null or an empty string.
        if (internalPath == null || internalPath.equals("")) {
            internalPath = "/data/media/0";
        }
        sdcardPath = SdCardExtStorageUtil.getExternalSdCardBasePath(getContext());
        mPrefsManager = new SdCardExtFragPrefsManager(this);
        AllAppsPrefsChangeListener preferenceChangeListener =
                new AllAppsPrefsChangeListener(
                        this, mPrefsManager);
        FragPrefsChangeListener perAppChangeListener = new FragPrefsChangeListener(this,
                mPrefsManager);
        mPrefsManager.addPreferenceDynamically(prefScreen, prefScreen.getContext(),
                preferenceChangeListener, perAppChangeListener);
        final String cardName = SdCardExtStorageUtil
                .getExternalSdCardName(getActivity().getApplicationContext());
        // With no card name every switch is shown disabled, and the stored extension flag is also
        // written as false.
        if (cardName != null) {
            final boolean isExtentionEnabled = Utilities.isSdCardExtEnabled(prefScreen.getContext
                    ().getApplicationContext());
            L.d(TAG, "-- isExtensionEnabled---" + isExtentionEnabled);
            setSdCardExtEnabledOnlyView(getActivity().getApplicationContext(), isExtentionEnabled);
        } else {
            L.d(TAG, "-- sd card name is null---");
            setSdCardExtEnabledOnlyView(getActivity().getApplicationContext(), false);
        }
        IssSALogging.insertScreenFlowLog("804");
    }

    /**
     * View-only update: writes the flag, then enables or disables each app switch and checks it
     * only when getStateOfApp returns 1. Unlike setSdCardExtEnabled, it never notifies the
     * activity. The all-apps switch is touched only when some supported app is present, and here
     * it is only ever checked, never unchecked.
     */
    private void setSdCardExtEnabledOnlyView(Context context, final boolean isEnabled) {
        L.d(TAG, "setSdCardExtEnabledOnlyView update view->" + isEnabled);
        Utilities.setSdCardExtEnabled(context, isEnabled);
        List<String> list = mPrefsManager.getPrefsList();
        Iterator<String> keys = list.iterator();
        SwitchPreference spref = null;

        while (keys.hasNext()) {
            final String key = keys.next();
            // Assumes every key from the prefs manager exists on the screen as a SwitchPreference.
            spref = (SwitchPreference) getPreferenceScreen().findPreference(key);
            spref.setEnabled(isEnabled);
            int stateOfSwitch = Utils.getStateOfApp(key, context);
            L.d(TAG, "do setEnabled in the Fragment->" + isEnabled +
                    " :: Key is ==>" + key + " :: stateOfSwitch ==>" + stateOfSwitch);
            if (stateOfSwitch == 1) {
                spref.setChecked(true);
            } else {
                spref.setChecked(false);
            }
        }
        boolean allApps =
                isAllWhiteListedAppsChecked(context);
        if (isAnyWhiteListedAppPresent(context)) {
            spref = (SwitchPreference) getPreferenceScreen()
                    .findPreference(
                            "sw_pref_all_apps");
            spref.setEnabled(isEnabled);
            if (allApps) {
                spref.setChecked(true);
            }
        }
    }

    /**
     * Reads each package's state from the local preferences and reports only states 1 and 3 to the
     * activity. When disabling, the reported state becomes 2; for example, stored 3 with isEnabled
     * false calls onItemSelected(key, 2, true). A host that does not implement
     * OnItemSelectedListener has its ClassCastException logged, and the loop continues.
     */
    private void setSdCardExtEnabled(Context context, boolean isEnabled) {
        Utilities.setSdCardExtEnabled(context, isEnabled);
        List<String> list = mPrefsManager.getPrefsList();
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            SwitchPreference spref =
                    (SwitchPreference) getPreferenceScreen().findPreference(key);
            spref.setEnabled(isEnabled);
            int stateOfSwitch = getPreferenceValue(key);
            L.d(TAG, "<key->" + key + "<-@@do setEnabled->" + isEnabled + "<-value from pref->" +
                    stateOfSwitch);
            if (stateOfSwitch == 1 ||
                    stateOfSwitch == 3) {
                if (!isEnabled) {
                    stateOfSwitch = 2;
                }
                try {
                    ((OnItemSelectedListener) mActivity).onItemSelected(key, stateOfSwitch, true);
                } catch (ClassCastException e) {
                    L.e(TAG, "exception", e);
                }
            }
        }
    }

    private int getPreferenceValue(String key) {
        // Packages with no stored state read as 2.
        return sharedpreferences.getInt(key, 2);
    }

    /**
     * Rebuilds the whole screen through init, then redraws the view if one exists.
     */
    public void refresh() {
        init();
        if (getView() != null) {
            getView().invalidate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        L.d(TAG, "-- onResume---");
        if (sharedpreferences == null) {
            sharedpreferences = getActivity().getSharedPreferences(ACTUAL_APP_STATE_PREF,
                    Context.MODE_PRIVATE);
        }
        // contains makes sure a value is stored, so the true default of getBoolean never applies;
        // the service is started with the restore extra only when the stored flag is true.
        if (sharedpreferences.contains("KEY_NEED_TO_RESTORE_PATHS") &&
                sharedpreferences.getBoolean("KEY_NEED_TO_RESTORE_PATHS", true)) {
            new SdCardExtServiceHandler.Builder(mActivity)
                    .setAction("samsung.intent.action.SD_CARD_EXTENSION_SERVICE")
                    .putExtra("KEY_NEED_TO_RESTORE_PATHS", true)
                    .build().startService();
        }
        if (supportedApps == null) {
            L.d(TAG, "supportedApps is null");
            supportedApps = getSupportedApps();
        }
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Refresh the size summaries periodically until the handler is stopped
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                L.d(TAG, "calling the handler");
                new GetTotalSizeTask(supportedApps)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                // Each run starts a new task without waiting for the previous one to finish, then
                // reschedules itself.
                mHandler.postDelayed(this, DELAY);
            }
        }, DELAY);
    }

    /**
     * Adds up the folder sizes of every media path registered for the package under the given base
     * path, skipping paths that do not exist. Any exception is logged, and the size summed up to
     * that point is returned.
     */
    private long getMediaContentSize(String name, String path, Context context) {
        try {
            completeSize = 0;
            ArrayList<String> listmediaPath = Utils.getMediaPathForPkg(name, context);
            for (int i = 0; i < listmediaPath.size(); i++) {
                File file = new File(path + listmediaPath.get(i));
                if (file.exists()) {
                    completeSize = completeSize + Utilities.getFoldersize(file);
                }
            }
        } catch (Exception e) {
            L.e(TAG, "Exception in getMediaContentSize : " + e);
        }
        return completeSize;
    }


    /**
     * Picks the summary text. If both sizes are above zero, both lines are shown. Otherwise only
     * the nonzero one is shown; for example, SD 0 and phone 5 MB gives only the phone line. With
     * no media at all, the stored state decides: 1 or 3 gives the SD card label, and anything else
     * gives the phone label.
     */
    private String getTotalSize(String pkg, Context context) {
        long sdcardSize = getMediaContentSize(pkg, sdcardPath, context);
        long phoneSize = getMediaContentSize(pkg, internalPath, context);

        // Formatting uses the fragment's current context, not the context passed in.
        String sdCardSize = Utils.getGbFormattedSizeString(getContext(), sdcardSize);
        String phnSize = Utils.getGbFormattedSizeString(getContext(), phoneSize);

        String totalSize = null;

        if (sdcardSize > 0 && phoneSize > 0) {
            totalSize = getResources().getString(R.string.list_item_location_phone) +
                    "    " + phnSize + "\n" +
                    getResources().getString(R.string.list_item_location_sd_card) +
                    "  " + sdCardSize;
        } else if (sdcardSize > 0) {
            totalSize =
                    getResources().getString(R.string.list_item_location_sd_card) + "  " +
                            sdCardSize;
        } else if (phoneSize > 0) {
            totalSize =
                    getResources().getString(R.string.list_item_location_phone) + "  " + phnSize;
        } else {
            // No media found anywhere: fall back to the stored app state
            final int state = getPreferenceValue(pkg);
            if (state == 3 ||
                    state == 1) {
                totalSize = getResources().getString(R.string.list_item_location_sd_card);
            } else {
                totalSize = getResources().getString(R.string.list_item_location_phone);
            }
        }
        return totalSize;
    }

    private void stopHandler() {
        if (mHandler != null) {
            L.d(TAG, "STOPPED THE HANDLER ");
            // A null token removes every pending callback, including the self-reposting size
            // Runnable, which ends the refresh loop; a task already running still finishes.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        L.d(TAG, "onPause");
        stopHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d(TAG, "onDestroy");
        stopHandler();
    }

    public void updateSwitchPreference(boolean isEnabled, String pkgName) {
        L.d(TAG, "updateSwitchPreference-isEnabled->" + isEnabled + "<--pkgName-->" + pkgName);
    }

    /**
     * Stores the package's state for later reads by getPreferenceValue; apply writes to disk
     * asynchronously.
     */
    public void updatePreferences(String pkgName, int state) {

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(pkgName, state);
        editor.apply();
    }

    /**
     * Must be implemented by the hosting activity, because setSdCardExtEnabled casts mActivity to
     * this type.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(String pkgName, Object _position, boolean saveOnCache);
    }

    /**
     * Acts only when the intent carries DIALOG_SD_CARD_DISABLE; the extra's boolean value is
     * passed on as isEnabled, so true enables the switches.
     */
    public void updateUI(Intent intent) {

        if (intent != null) {
            final boolean isDialogShown =
                    intent.hasExtra("DIALOG_SD_CARD_DISABLE");
            if (isDialogShown) {
                final boolean disableUi =
                        intent.getBooleanExtra("DIALOG_SD_CARD_DISABLE", false);
                L.d(TAG, "<-disableUi->" + disableUi);
                setSdCardExtEnabled(getActivity().getApplicationContext(), disableUi);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View v = getView();
        if (v != null) {
            ListView lv = (ListView) v.findViewById(android.R.id.list);
            // Removes the list dividers between preferences.
            lv.setDivider(null);
        }
    }

    /**
     * Measures sizes on a pool thread into sizeMap, then sets the summaries on the UI thread in
     * onPostExecute. The context is taken when the task is created.
     */
    public class GetTotalSizeTask extends AsyncTask<String, String, String> {
        String size;
        HashMap<String, String> sizeMap = new HashMap<String, String>();
        Context context = getContext();
        String[] listOfPkgs;

        public GetTotalSizeTask(String[] pkgs) {
            listOfPkgs = pkgs;
        }

        @Override
        public String doInBackground(String... values) {
            try {
                int len = listOfPkgs.length;
                L.d(TAG, "doInBackground : " + len);
                String pkgSize;
                for (String pkg : listOfPkgs) {
                    // Packages that are not installed are skipped, so onPostExecute logs that it
                    // has no value for them.
                    if (Utils.isPackageExisted(pkg, context)) {
                        pkgSize = getTotalSize(pkg, context);
                        sizeMap.put(pkg, pkgSize);
                    }
                }
            } catch (Exception e) {
                L.d(TAG, "Exception in doInBackground: " + e);
            }

            return size;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                for (String pkg : listOfPkgs) {
                    if (sizeMap.containsKey(pkg)) {
                        // A package with no matching preference throws here, and the catch below
                        // skips the packages that remain in the loop.
                        getPreferenceScreen().findPreference(pkg).setSummary(sizeMap.get(pkg));
                    } else {
                        L.d(TAG, "No value for : " + pkg);
                    }
                }
            } catch (Exception e) {
                L.d(TAG, "Exception in onPostExecute : " + e);
            }

        }
    }

    /**
     * Queries the provider for rows with support state 1 and collects their package names.
     * DISTINCT applies to the name and package columns together. A null cursor yields an empty
     * array.
     */
    public String[] getSupportedApps() {
        ArrayList<String> supportedAppsList = new ArrayList<String>();
        Cursor cursor = null;
        String[] projection = new String[]{"DISTINCT app_name",
                "app_pkg_name"};
        String selection = "app_support_state = ?";
        String[] selectionArgs = {"1"}; //Select supported apps only
        cursor = getActivity().getApplicationContext().getContentResolver().query(
                SdCardExtProvider.CONTENT_URI_SD_CARD_EXT_PROVIDER, projection, selection,
                selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                supportedAppsList.add(cursor.getString(cursor.getColumnIndex("app_pkg_name")));
            }
            cursor.close();
        } else {
            Log.d(TAG, "cursor is null");
        }
        return supportedAppsList.toArray(new String[supportedAppsList.size()]);
    }

    public boolean isAllWhiteListedAppsChecked(Context context) {
        return WhiteListAppManager.isAllWhiteListedAppsChecked(context, supportedApps,
                getPreferenceScreen(), TAG);
    }

    public boolean isAnyWhiteListedAppPresent(Context context) {
        boolean isWhiteListedAppIsPresent = false;
        // Returns true at the first supported package that is installed; a package is passed over
        // only when app lock is enabled and that package is hidden.
        for (String pkg : supportedApps) {
            if (Utils.isPackageExisted(pkg, context)) {
                if (Utilities.isAppLockEnabled(context) && Utilities.isPackageHidden(context, pkg)) continue;
                isWhiteListedAppIsPresent = true;
                break;
            }
        }
        L.d(TAG, "isAnyWhiteListedAppPresent->" + isWhiteListedAppIsPresent);
        return isWhiteListedAppIsPresent;
    }

    /**
     * Updates the switches and the stored flag without notifying the activity, then redraws the
     * view if one exists.
     */
    public void refreshStateOfAllApps(boolean onoff) {
        setSdCardExtEnabledOnlyView(getActivity().getApplicationContext(), onoff);
        if (getView() != null) {
            getView().invalidate();
        }
    }
}
