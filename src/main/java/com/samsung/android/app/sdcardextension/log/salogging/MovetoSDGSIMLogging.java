/*
 * Reports feature usage codes by broadcasting an intent to the context provider package, carrying
 * a ContentValues bundle with this app's ID, the feature code and optional numbers. Both insertLog
 * overloads do nothing unless the survey-mode floating feature flag is on and a Context is given.
 * The flag lookup lazily caches the SemFloatingFeature instance in a static field on first use.
 */
package com.samsung.android.app.sdcardextension.log.salogging;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.feature.SemFloatingFeature;

public class MovetoSDGSIMLogging {
    private static final String TAG = "MemorySaver/MovetoSDGSIMLogging";
    private static final String MEMORYSAVER_ID = "com.samsung.android.app.sdcardextension";
    private static SemFloatingFeature mSemFloatingFeature;

    public static final String FEATURE_ENABLED = "FENB";
    public static final String FEATURES_DISABLED = "FDSB";
    public static final String FEATURES_DISABLED_NOAPPS = "FDNA";
    public static final String DISABLE_WHEN_SDCARD_FULL = "DSFU";
    public static final String DISABLE_WHEN_GENERIC_ERROR = "DFGE";
    public static final String LOGGING_DISABLING_WHEN_SETUP_FAILURE = "DFSF";
    public static final String SDCARD_NOT_PRESENT = "SDNP";
    public static final String SDCARD_PRESENT = "SPRT";

    private static boolean getEnableContextServiceEnable() {
        if (mSemFloatingFeature == null) {
            mSemFloatingFeature = SemFloatingFeature.getInstance();
        }

        return mSemFloatingFeature.getBoolean("SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE");
    }

    public static void insertLog(Context ct, String feature, int extraPercent) {
        // The flag is read before the null check, so the feature instance is fetched even when the
        // context is null.
        if (getEnableContextServiceEnable() && (ct != null)) {
            ContentValues data = new ContentValues();
            data.put("app_id", MEMORYSAVER_ID);
            data.put("feature", feature);
            // A negative extraPercent is left out of the payload but still appears in the log
            // line.
            if (extraPercent >= 0) {
                data.put("extra", extraPercent);
            }
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY");
            intent.putExtra("data", data);
            intent.setPackage("com.samsung.android.providers.context");
            // setPackage limits delivery of the broadcast to receivers in that one package.
            ct.sendBroadcast(intent);
            Log.i(TAG, "insertLog feature=" + feature + " extra=" + extraPercent);
        }
    }

    public static void insertLog(Context ct, String feature, int extraPercent, long value) {
        if (getEnableContextServiceEnable() && (ct != null)) {
            ContentValues data = new ContentValues();
            data.put("app_id", MEMORYSAVER_ID);
            data.put("feature", feature);
            // extra and value are added only together, when both are non-negative, so one negative
            // number drops both. ServiceLogger passes the internal storage percentage as
            // extraPercent and the free SD card percentage as value.
            if (extraPercent >= 0 && value >= 0) {
                data.put("extra", extraPercent);
                data.put("value", value);
            }
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY");
            intent.putExtra("data", data);
            intent.setPackage("com.samsung.android.providers.context");
            ct.sendBroadcast(intent);
            Log.i(TAG, "insertLog feature=" + feature + " extra=" + extraPercent + " value = " + value);
        }
    }

}
