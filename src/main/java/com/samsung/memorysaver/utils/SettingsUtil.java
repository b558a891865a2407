/*
 * Stores the memory saver's flags and choices as integers in Settings.System through the
 * ContentResolver of the caller's Context, so they persist outside the app's own storage. On/off
 * states are written as 1 or 0 and read back by comparing with the on value, while type and status
 * values are stored as raw ints. Each getter supplies a default for a key that was never written;
 * that default is 0 for every key except the auto-clean state. Getters and setters pair only by
 * sharing a key constant, and nothing enforces an order of calls.
 */
package com.samsung.memorysaver.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class SettingsUtil {

    /*Constants to store memory saver settings state types*/
    public static final String KEY_AUTO_CLEAN_ENABLED_STATE = "autocleanState";
    public static final String KEY_AUTO_CLEAN_TYPE = "autocleanType";
    public static final String INSTALLTOSDCARD_ENABLED_STATE = "installToSdCardState";
    public static final String KEY_OPTIMIZE_MEMORY_SERVICE_RUN = "OptimizeMemoryServiceRunning";
    /*keys to store eula's display state, user consent dailog state and zip unzip state*/
    private static final String KEY_ISS_DISCLAIMER_SHOWN = "iss_disclaimer";
    private static final String KEY_SB_DISCLAIMER_SHOWN = "sb_disclaimer";
    private static final String KEY_USER_CONSENT_DISCLAIMER_SHOWN = "user_consent_disclaimer";
    private static final String KEY_ZIP_UNZIP_WRITE_STATAUS = "zip_unzip_write_status";
    private static final String KEY_UNUSED_APP_NOTIFICATION_STATAUS = "unused_app_notification_status";
    private static final String KEY_ISS_DISCLAIMER_SHOWN_INSTALL_TO_SD_CARD = "disclaimer_install_to_card";

    /*Settings state values*/
    private static final int AUTO_CLEAN_ENABLED = 1;
    /**
     * Stored integers for the two on/off states; readers compare against the enabled or running
     * value, so any other stored number counts as off.
     */
    private static final int AUTO_CLEAN_DISABLED = 0;
    private static final int OPTIMIZE_SERVICE_RUNNING = 1;
    private static final int OPTIMIZE_SERVICE_STOPPED = 0;

    /**
     * Returns 0 when the key was never written; setAutoCleanType stores whatever int it is given,
     * so no range is enforced on either side.
     */
    public static int getAutoCleanType(Context context) {
        return Settings.System.getInt(context.getContentResolver(), KEY_AUTO_CLEAN_TYPE, 0);
    }

    public static int getUnusedAppNotificationStatus(Context context) {
        return Settings.System.getInt(context.getContentResolver(), KEY_UNUSED_APP_NOTIFICATION_STATAUS, 0);
    }

    /**
     * The default is AUTO_CLEAN_ENABLED, so on a device where the key was never written auto clean
     * reads as on, unlike every other flag here, which defaults to off.
     */
    public static boolean isAutoCleanEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                SettingsUtil.KEY_AUTO_CLEAN_ENABLED_STATE, AUTO_CLEAN_ENABLED) == AUTO_CLEAN_ENABLED;
    }

    /**
     * Only a stored 1 counts as shown; 0, a missing key or any other number such as 2 reads as
     * false.
     */
    public static boolean isInstallToSDCardEulaShow(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                KEY_ISS_DISCLAIMER_SHOWN_INSTALL_TO_SD_CARD, 0) == 1;
    }

    public static boolean isInstallToSdCardEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                INSTALLTOSDCARD_ENABLED_STATE, 0) == 1;
    }

    public static boolean isMemorySaverEulaShow(Context context) {
        return android.provider.Settings.System.getInt(context.getContentResolver(),
                KEY_ISS_DISCLAIMER_SHOWN, 0) == 1;
    }

    /**
     * Reads the key that setOptimizeServiceRunning writes; a missing key defaults to stopped.
     */
    public static boolean isOptimizeServiceRunning(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                KEY_OPTIMIZE_MEMORY_SERVICE_RUN, OPTIMIZE_SERVICE_STOPPED) == OPTIMIZE_SERVICE_RUNNING;
    }

    public static boolean isStorageSaverEulaShow(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                KEY_SB_DISCLAIMER_SHOWN, 0) == 1;
    }

    public static boolean isUserConsentDialogShown(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                KEY_USER_CONSENT_DISCLAIMER_SHOWN, 0) == 1;
    }

    /**
     * Writes 1 or 0, and isAutoCleanEnabled compares the stored value against 1.
     */
    public static void setAutoCleanState(Context context, boolean enabled) {
        Settings.System.putInt(context.getContentResolver(),
                SettingsUtil.KEY_AUTO_CLEAN_ENABLED_STATE, (enabled) ? AUTO_CLEAN_ENABLED : AUTO_CLEAN_DISABLED);
    }

    public static void setAutoCleanType(Context context, int type) {
        android.provider.Settings.System.putInt(context.getContentResolver(),
                KEY_AUTO_CLEAN_TYPE, type);
    }

    /**
     * One-way: always writes 1, and no method in this class clears this key.
     */
    public static void setInstallToSDCardEulaShow(Context context) {
        Settings.System.putInt(context.getContentResolver(), KEY_ISS_DISCLAIMER_SHOWN_INSTALL_TO_SD_CARD, 1);
    }

    public static void setInstallToSdCardEnabled(Context context, boolean enable) {
        Settings.System.putInt(context.getContentResolver(), INSTALLTOSDCARD_ENABLED_STATE, enable ? 1 : 0);
    }

    /**
     * Stores val unchanged; isMemorySaverEulaShow reports true only when val was 1, so passing 0
     * resets the flag.
     */
    public static void setMemorySaverEulaShow(Context context, int val) {
        android.provider.Settings.System.putInt(context.getContentResolver(),
                  KEY_ISS_DISCLAIMER_SHOWN, val);
    }

    /**
     * Writes under a literal key that has no constant and no getter in this class.
     */
    public static void setMemorySaverPackageAutoDownload(Context context, int val) {
        android.provider.Settings.System.putInt(context.getContentResolver(),
                "memorysaver_package_auto_download", val);
    }

    public static void setOptimizeServiceRunning(Context context, boolean enabled) {
        Settings.System.putInt(context.getContentResolver(),
                KEY_OPTIMIZE_MEMORY_SERVICE_RUN, (enabled) ? OPTIMIZE_SERVICE_RUNNING : OPTIMIZE_SERVICE_STOPPED);
    }

    /**
     * One-way like setInstallToSDCardEulaShow: always writes 1.
     */
    public static void setStorageSaverEulaShow(Context context) {
        Settings.System.putInt(context.getContentResolver(),
                KEY_SB_DISCLAIMER_SHOWN, 1);
    }

    public static void setUnusedAppNotificationStatus(Context context, int val) {
        android.provider.Settings.System.putInt(context.getContentResolver(),
                KEY_UNUSED_APP_NOTIFICATION_STATAUS, val);
    }

    /**
     * Stores val unchanged; isUserConsentDialogShown is true only when val was 1.
     */
    public static void setUserConsentDialogShown(Context context, int val) {
        android.provider.Settings.System.putInt(context.getContentResolver(),
                KEY_USER_CONSENT_DISCLAIMER_SHOWN, val);
    }

    /**
     * Always writes 1 under a private key that no method in this class reads back or resets.
     */
    public static void setZipUnzipWriteStatus(Context context) {
        Log.d("MemorySaver", "Zip or unzip completed and setting the status vale at Settings.System");
        android.provider.Settings.System.putInt(context.getContentResolver(),
                KEY_ZIP_UNZIP_WRITE_STATAUS, 1);
    }
}
