/*
 * Reports feature-usage records to the context provider package, but only when the survey-mode
 * floating feature flag is on. The two-argument insertLog writes one row through a ContentResolver
 * and also requires provider version 2 or higher. insertStatusLog and the three-argument insertLog
 * instead send a broadcast restricted to the provider package, carrying ContentValues. The
 * floating-feature instance is fetched lazily and cached in a static field. The class ends with
 * four-character feature codes, each under a descriptive name.
 */
package com.samsung.memorysaver.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.samsung.android.feature.SemFloatingFeature;

import java.util.ArrayList;

public class BigDataUtils {

    private static final String TAG = "MemorySaver/BigDataUtil";
    /**
     * The content URI used only by the two-argument insertLog.
     */
    private static final String SURVEY_URI = "content://com.samsung.android.providers.context.log.use_app_feature_survey";
    private static final String MEMORYSAVER_ID = "com.samsung.memorysaver";
    /**
     * Package name used both for the version lookup and as the only receiver of the broadcasts.
     */
    private static final String CONTEXT_PROVIDER = "com.samsung.android.providers.context";
    /**
     * Empty until the first flag check and then reused for every later call.
     */
    private static SemFloatingFeature mSemFloatingFeature;

    /**
     * Returns the survey-mode flag; the first call fetches the SemFloatingFeature instance and
     * keeps it for later calls.
     */
    private static boolean getEnableContextServiceEnable() {
        if (null == mSemFloatingFeature) {
            mSemFloatingFeature = SemFloatingFeature.getInstance();
        }
        return mSemFloatingFeature.getBoolean("SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE");
    }

    /**
     * Returns the provider's versionCode, or -1 when survey mode is off, the context is null, or
     * the package is not installed; for example, with the flag off it returns -1, which is below
     * 2, so insertLog stops.
     */
    public static int getVersionOfContextProviders(Context c) {
        int contextVer = -1;
        if (getEnableContextServiceEnable() && c != null) {
            PackageManager manager = c.getPackageManager();
            try {
                PackageInfo pkginfo = manager.getPackageInfo(CONTEXT_PROVIDER, PackageManager.GET_META_DATA);
                contextVer = pkginfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                //could not find ContextProvider
                Log.d(TAG, "[SW] Could not find ContextProvider");
            }
        }
        return contextVer;
    }

    /**
     * One status record holding a feature code, an optional extra and a numeric value.
     * insertStatusLog reads the private fields directly, because the outer class can access them.
     */
    public static class StatusEntry {
        private String mFeature;
        private String mExtra;
        private long mValue;

        public StatusEntry(String feature, String extra, long value) {
            mFeature = feature;
            mExtra = extra;
            mValue = value;
        }
    }

    /**
     * A null context never reaches getContentResolver, because getVersionOfContextProviders then
     * returns -1 and the version check below returns early.
     */
    public static void insertLog(final Context context, String feature) {
        if (!getEnableContextServiceEnable()) {
            Log.e(TAG, "Context Service is not enabled, returning");
            return;
        }
        if (getVersionOfContextProviders(context) < 2) {
            Log.e(TAG, "Context Provider Version < 2, returning");
            return;
        }
        Uri url2write = Uri.parse(SURVEY_URI);
        // Any exception from the resolver is caught and logged, so the caller never sees an insert
        // failure.
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("app_id", MEMORYSAVER_ID);
            values.put("feature", feature);
            resolver.insert(url2write, values);
            Log.i(TAG, "insertLog feature=" + feature);
        } catch (Exception e) {
            Log.e(TAG, "Error while using the ContextProvider");
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Sends every entry in one broadcast. A null list sends nothing, while an empty list still
     * sends a zero-length array. There is no version check here, and the context must not be null.
     */
    public static void insertStatusLog(final Context context, ArrayList<StatusEntry> features) {
        if (!getEnableContextServiceEnable()) {
            return;
        }
        if (features != null) {
            // The counter fills slots in list order, so three entries fill values[0] to values[2].
            ContentValues[] values = new ContentValues[features.size()];
            int i = 0;
            for (StatusEntry fts : features) {
                values[i] = new ContentValues();
                values[i].put("app_id", MEMORYSAVER_ID);
                values[i].put("feature", fts.mFeature);
                // When the extra is null, the key is left out entirely rather than stored as null.
                if (fts.mExtra != null) {
                    values[i].put("extra", fts.mExtra);
                }
                // The value is always put, even when it is 0.
                values[i].put("value", fts.mValue);
                i++;
            }
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.providers.context.log.action.REPORT_MULTI_APP_STATUS_SURVEY");
            intent.putExtra("data", values);
            // Restricting the broadcast to the provider package means no other receiver gets the
            // data.
            intent.setPackage(CONTEXT_PROVIDER);
            context.sendBroadcast(intent);
            Log.i(TAG, "insertStatusLog features.length=" + features.size());
        }
    }

    /**
     * Broadcasts a single record instead of inserting through the resolver, skips the version
     * check, and silently does nothing for a null context.
     */
    public static void insertLog(final Context context, String feature, String extra) {
        if (getEnableContextServiceEnable() && context != null) {
            ContentValues values = new ContentValues();
            values.put("app_id", MEMORYSAVER_ID);
            values.put("feature", feature);
            if (extra != null) {
                values.put("extra", extra);
            }
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY");
            intent.putExtra("data", values);
            intent.setPackage(CONTEXT_PROVIDER);
            context.sendBroadcast(intent);
            Log.i(TAG, "insertLog feature=" + feature + " extra=" + extra);

        }
    }

    /**
     * Fixed four-character strings, grouped below by screen, dialog choice or notification action
     * as their names state; each fits the feature argument of the log methods.
     */
    public final static String ZIPPED_APPLICATIONS_SCREEN_LAUNCHED = "ZAPL";
    public final static String MEMORY_SAVER_APPLICATIONS_SCREEN = "MSAS";
    public final static String ZIPPED_APPS_ZIP_MORE_APPS = "ZAMA";
    public final static String ZIPPED_APPS_SCREEN_LAUNCH = "ZASL";
    public final static String ZIPPED_APPS_DIALOG_UNZIP = "ZUNZ";
    public final static String ZIPPED_APPS_MULTI_UNZIP_OKAY = "MUZO";
    public final static String ZIPPED_APPS_MULTI_UNZIP_CANCEL = "MUZC";
    public final static String ZIPPED_APPS_DIALOG_UNINSTALL = "ZUNI";
    public final static String ZIPPED_APPS_MULTI_UNINSTALL_OKAY = "MUIO";
    public final static String ZIPPED_APPS_MULTI_UNINSTALL_CANCEL = "MUIC";
    public final static String ZIPPED_APPS_DIALOG_CANCEL = "ZCAN";
    public final static String ZIPPED_APPS_SORT_SIZE = "ZASS";
    public final static String ZIPPED_APPS_SORT_NAME = "ZASN";
    public final static String MEMORY_SAVER_APPLICATIONS_ZIPPED_APPS_UNZIP_CANCEL = "MZUC";
    public final static String MEMORY_SAVER_APPLICATIONS_ZIPPED_APPS_UNINSTALL_CANCEL = "ZAUC";
    public final static String MEMORY_SAVER_APPLICATIONS_ZIPPED_APPS_UNZIP_OK = "MZUO";
    public final static String MEMORY_SAVER_APPLICATIONS_ZIPPED_APPS_UNINSTALL_OK = "ZAUO";
    public final static String MEMORY_SAVER_APPLICATIONS_UNINSTALL_OK = "MSUO";
    public final static String MEMORY_SAVER_APPLICATIONS_UNINSTALL_CANCEL = "MSUC";
    public final static String MEMORY_SAVER_APPLICATIONS_ZIP_OK = "MSZO";
    public final static String MEMORY_SAVER_APPLICATIONS_ZIP_CANCEL = "MSZC";
    public final static String MEMORY_SAVER_APPLICATIONS_DISABLE_OK = "MSDO";
    public final static String MEMORY_SAVER_APPLICATIONS_DISABLE_CANCEL = "MSDC";
    public final static String MEMORY_SAVER_APPLICATIONS_CLEAR_DATA_OK = "MSCO";
    public final static String MEMORY_SAVER_APPLICATIONS_CLEAR_DATA_CANCEL = "MSCC";
    public final static String MEMORY_SAVER_APPLICATIONS_DISABLE_APPS = "MSDA";
    public final static String MEMORY_SAVER_APPLICATIONS_DISABLE_APPS_ENABLE_OK = "MDEO";
    public final static String MEMORY_SAVER_APPLICATIONS_DISABLE_APPS_ENABLE_CANCEL = "MDEC";
    public final static String MEMORY_SAVER_APPLICATIONS_ZIPPED_APPS = "MSZA";

    public final static String SINGLE_TAP_OPTIMIZER_SERVICE_START = "STOS";

    public final static String DISABLE_AUTO_UPDATE_NOTIFICATION_KEY = "DAUN";
    public final static String DISABLE_AUTO_UPDATE_NOTIFICATION_DISABLE_APPS = "DSAP";
    public final static String DISABLE_AUTO_UPDATE_NOTIFICATION_DISABLE_UPDATES = "DSUP";
    // cancel the notification
    public final static String DISABLE_AUTO_UPDATE_NOTIFICATION_CANCEL = "CANC";

    public final static String UNUSUED_APPS_NOTIFICATION_TOTAL = "UANT";
    public final static String UNUSUED_APPS_NOTIFICATION_MANAGE = "UANM";
    public final static String UNUSUED_APPS_NOTIFICATION_CANCEL = "UANC";

    public final static String DUPLICATE_IMAGE_NOTIFICATION_KEY = "DINK";
    public final static String DUPLICATE_IMAGE_NOTIFICATION_VALUE_YES = "DINY";
    public final static String DUPLICATE_IMAGE_NOTIFICATION_VALUE_NO = "DINN";

    public final static String DUPLICATE_IMAGE_NOTIFICATION_COUNT = "DINC";

    public final static String FREE_MEMORY_NOTIFICATION_TOTAL = "FMNT";
    public final static String FREE_MEMORY_NOTIFICATION_CLEAN = "FMNC";
    public final static String FREE_MEMORY_NOTIFICATION_MANAGE = "FMNM";
    public final static String FREE_MEMORY_NOTIFICATION_CANCEL = "FMNX";
    public final static String FREE_MEMORY_NOTIFICATION_CLEAN_EXTRA_LOW_MEMORY = "LOWM";

    public final static String RESIDUAL_APK_SCREEN_LAUNCHED = "RASL";
    public final static String RESIDUAL_APK_DELETE_OK = "RADO";
    public final static String RESIDUAL_APK_DELETE_CANCEL = "RADC";

    public final static String DISABLED_APPLICATIONS_SCREEN_LAUNCHED = "DAPL";

    /**
     * Codes for the scheduled-clean settings, the last group in the class.
     */
    public final static String AUTO_S_SCLEAN_SCHEDULE = "CLSC";
    public final static String AUTO_S_SCLEAN_SWITCH = "CLSW";


}
