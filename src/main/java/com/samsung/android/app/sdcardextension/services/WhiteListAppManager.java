package com.samsung.android.app.sdcardextension.services;


import android.content.Context;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.samsung.android.app.sdcardextension.log.L;

/**
 * Registers the UIDs of fixed system packages with the SD-card extension interface.
 */
public class WhiteListAppManager {
    private static final String[] whiteListedApps = {"com.android.providers.media"};

    public static void initUidForWhiteListedApps(Context context, SdCardExtInterface sdCardExtInterface) {
        int uidFromPkg;
        String[] strArr = whiteListedApps;
        if (strArr != null) {
            for (String str : strArr) {
                uidFromPkg = Utils.getUidFromPkg(str, context);
                // Negative UIDs mean the package was not found and are skipped.
                if (uidFromPkg >= 0) {
                    sdCardExtInterface.setWhiteListedUID(uidFromPkg);
                }
            }
        }
    }

    // Returns false as soon as an installed app has an unchecked switch
    public static boolean isAnyWhiteListedAppNotChecked(Context context, String[] strArr, PreferenceScreen preferenceScreen, String str) {
        SwitchPreference switchPreference;
        int length = strArr.length;
        int i = 0;
        boolean z = false;
        while (true) {
            if (i >= length) {
                z = true;
                break;
            }
            String str2 = strArr[i];
            // Apps that are not installed or have no switch on the screen are skipped.
            if (Utils.isPackageExisted(str2, context) && (switchPreference = (SwitchPreference) preferenceScreen.findPreference(str2)) != null && !switchPreference.isChecked()) {
                break;
            }
            i++;
        }
        L.d(str, "isAnyWhiteListedAppNotChecked->" + z);
        return z;
    }
}
