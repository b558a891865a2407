/*
 * Builds the rows of SdCardExtPrefsFragment at runtime. addPreferenceDynamically first asks the
 * fragment whether any whitelisted app is present. If none is, it adds two disabled text rows.
 * Otherwise it adds an info row, an all-apps switch that starts unchecked and disabled, and one
 * switch per supported package that is installed and not hidden by app lock. The all-apps switch
 * is enabled only when at least one package switch was added. Package switch keys are collected
 * for getPrefsList.
 */
package com.samsung.android.app.sdcardextension.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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

import java.util.ArrayList;
import java.util.List;

class SdCardExtFragPrefsManager {

    private static final String TAG = "MEMPrefsFragment";

    private PreferenceFragment mPreferenceFragment;
    private Activity mActivity;
    private Resources mResources;
    /**
     * Filled only by the String-title getSwitchPreference, and never cleared, so calling
     * addPreferenceDynamically twice records each key twice; it stays empty on Go devices.
     */
    private List<String> mListOfPreferences;
    private static final String PREF_KEY_INFO_NO_APPS = "sw_pref_info_no_apps";


    public SdCardExtFragPrefsManager(PreferenceFragment preferenceFragment){
        mPreferenceFragment = preferenceFragment;
        // The fragment must already be attached, since both its activity and its resources are
        // taken once here.
        mActivity = preferenceFragment.getActivity();
        mResources = mPreferenceFragment.getResources();
        mListOfPreferences = new ArrayList<String>();
    }

    public void addPreferenceDynamically(PreferenceScreen preferenceScreen, Context context,AllAppsPrefsChangeListener allAppsPreferencesChangeListener,
                                          FragPrefsChangeListener fragPrefsChangeListener){

        // Casts assume the fragment is an SdCardExtPrefsFragment; any other fragment type throws
        // ClassCastException.
        boolean isAnyWhitelistApps = ((SdCardExtPrefsFragment) mPreferenceFragment).isAnyWhiteListedAppPresent(context);

        if(!isAnyWhitelistApps) {
            L.d(TAG, "add no apps banner --> " + context);
            getPreference(preferenceScreen, context, "sw_pref_info", R.string.text_pref, R.layout.sd_card_ext_pref_frag_lyt);
            getPreference(preferenceScreen, context, PREF_KEY_INFO_NO_APPS, R.string.app_msg_no_apps, R.layout.sd_card_ext_pref_frag_lyt_no_apps);
        } else {

            getPreference(preferenceScreen, context, "sw_pref_info", mResources.getString(R.string.app_msg_one), R.layout.sd_card_ext_pref_frag_app_msg_lyt);
            getSwitchPreference(preferenceScreen, context, "sw_pref_all_apps", R.string.all_apps, -1, allAppsPreferencesChangeListener);


            // Records whether any package switch was added, which decides whether the all-apps
            // switch is enabled.
            boolean  temp = false ;
            for(String packageName : ((SdCardExtPrefsFragment) mPreferenceFragment).getSupportedApps()) {
                if(Utils.isPackageExisted(packageName,context)) {
                    // A package is shown when app lock is off, or when it is not hidden. For
                    // example, with app lock on and the package hidden, no row is added.
                    if(!Utilities.isAppLockEnabled(context) || !Utilities.isPackageHidden(context, packageName)){
                        getSwitchPreference(preferenceScreen, context, packageName, Utilities.getAppNameForPackage(context, packageName), Utilities.getDrawableForPackage(packageName, mActivity), fragPrefsChangeListener);
                        temp = true;
                    }
                }
            }


            boolean status = ((SdCardExtPrefsFragment) mPreferenceFragment).isAllWhiteListedAppsChecked(context);

            if(temp) {
                // The lookup goes through the fragment's own screen, not the preferenceScreen
                // argument, so the two must be the same screen or the key is not found.
                SwitchPreference pref = (SwitchPreference) mPreferenceFragment.getPreferenceScreen().findPreference("sw_pref_all_apps");
                pref.setEnabled(true);
                // The all-apps switch is checked when isAllWhiteListedAppsChecked returns true.
                // It is never unchecked here.
                if(status) {
                    pref.setChecked(true);
                }
            }


        }

    }

    public List<String> getPrefsList(){
        return mListOfPreferences;
    }

    /**
     * Disabled, non-selectable rows act as static text; this overload takes an already resolved
     * String title.
     */
    private void getPreference(PreferenceScreen preferenceScreen, Context context, String key,String value,int layout) {

        Preference preference = new Preference(context);
        preference.setKey(key);
        preference.setTitle(value);
        preference.setLayoutResource(layout);
        preference.setEnabled(false);
        preference.setSelectable(false);
        preferenceScreen.addPreference(preference);
    }

    /**
     * Passing -1 as drawable means no icon. The all-apps key is forced unchecked and disabled
     * here, and addPreferenceDynamically enables it later.
     */
    private void getSwitchPreference(PreferenceScreen preferenceScreen, Context context, String key, int id, int drawable, Preference.OnPreferenceChangeListener preferenceChangeListener){

        SwitchPreference pref = new SwitchPreference(context);
        pref.setLayoutResource(R.layout.swicth_pref_layout_all);
        pref.setKey(key);
        pref.setTitle(id);
        pref.getContext().setTheme(R.style.SwitchPreferenceTheme);

        if(drawable != -1)
            pref.setIcon(drawable);

        preferenceScreen.addPreference(pref);

        if("sw_pref_all_apps".equals(key)){
            pref.setChecked(false);
            pref.setEnabled(false);
        }
        pref.setOnPreferenceChangeListener(preferenceChangeListener);
    }

    /**
     * Same as the String overload, but the title is a resource id resolved by the Preference.
     */
    private void getPreference(PreferenceScreen preferenceScreen, Context context, String key,int value,int layout) {

        Preference preference = new Preference(context);
        preference.setKey(key);
        preference.setTitle(value);
        preference.setLayoutResource(layout);
        preference.setEnabled(false);
        preference.setSelectable(false);
        preferenceScreen.addPreference(preference);
    }

    private void getSwitchPreference(PreferenceScreen preferenceScreen, Context context, String key, String value, Drawable drawable, Preference.OnPreferenceChangeListener preferenceChangeListener){

        SwitchPreference pref = new SwitchPreference(context);
        pref.setKey(key);
        pref.setTitle(value);
        pref.setLayoutResource(R.layout.swicth_pref_layout);
        pref.getContext().setTheme(R.style.SwitchPreferenceTheme);

        // Each package switch logs one event and records its key; the all-apps key, a null key, or
        // a Go device skips both steps.
        if (key != null && !key.equals("sw_pref_all_apps") && !MemorySaver.isGoDevice) {
            IssSALogging.insertEventLog("107", "1035");
            mListOfPreferences.add(key);
        }

        if(drawable != null)
            pref.setIcon(drawable);

        preferenceScreen.addPreference(pref);
        pref.setOnPreferenceChangeListener(preferenceChangeListener);
    }
}
