/*
 * Holds a fixed list of package names whose uids are passed to an SdCardExtInterface, and checks a
 * preference screen's switches for the supported apps.
 */
package com.samsung.android.app.sdcardextension.services;


import android.content.Context;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.samsung.android.app.sdcardextension.log.L;

public class WhiteListAppManager {
    private static final String[] whiteListedApps = {"com.android.providers.media"};

    public static void initUidForWhiteListedApps(Context context, SdCardExtInterface sdCardExtInterface) {
        int uidFromPkg;
        if (whiteListedApps != null) {
            for (String packageName : whiteListedApps) {
                uidFromPkg = Utils.getUidFromPkg(packageName, context);
                // Packages that are not installed get -100 from Utils.getUidFromPkg and are
                // skipped by this non-negative test.
                if (uidFromPkg >= 0) {
                    sdCardExtInterface.setWhiteListedUID(uidFromPkg);
                }
            }
        }
    }

    // Returns false as soon as an installed app has an unchecked switch
    public static boolean isAllWhiteListedAppsChecked(Context context, String[] supportedApps, PreferenceScreen preferenceScreen, String tag) {
        SwitchPreference switchPreference;
        int length = supportedApps.length;
        int i = 0;
        boolean allChecked = false;
        while (true) {
            if (i >= length) {
                allChecked = true;
                break;
            }
            String packageName = supportedApps[i];
            // Packages that are not installed, or that have no switch on the screen, are passed
            // over, and an empty array gives true. Each switch is looked up by using the package
            // name as its preference key.
            if (Utils.isPackageExisted(packageName, context) && (switchPreference = (SwitchPreference) preferenceScreen.findPreference(packageName)) != null && !switchPreference.isChecked()) {
                break;
            }
            i++;
        }
        L.d(tag, "isAllWhiteListedAppsChecked->" + allChecked);
        return allChecked;
    }
}
