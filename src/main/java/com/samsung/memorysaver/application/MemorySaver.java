package com.samsung.memorysaver.application;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.samsung.android.app.sdcardextension.log.salogging.IssSALogging;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.sharedpreferences.SharedPreferenceManager;
import com.samsung.memorysaver.utils.Constants;
import com.samsung.memorysaver.utils.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * The application: keeps the process-wide instance, the shared preferences and the feature flags,
 * and syncs the archive database with what really happened before the last process ended.
 */
public class MemorySaver extends Application {

    private static final String TAG = "MemorySaverApplication";

    /**
     * Set in onCreate. Code that runs before the application is created gets null from
     * getInstance.
     */
    private static MemorySaver mInstance;

    /**
     * True on a low-RAM device; analytics and list animations are left out there.
     */
    public static boolean isGoDevice;

    /**
     * True when this build ships without the MOVE_SD_CARD feature (SD card extension).
     */
    public static boolean mIsMoveToSDCardNotSupported;

    private SharedPreferenceManager mSharedPreferenceManager;

    private List<String> mEnabledFeatures;

    public static MemorySaver getInstance() {
        return mInstance;
    }

    /**
     * True on Android R (API 30) and later.
     */
    public static boolean isROS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public SharedPreferenceManager getSharedPref() {
        return mSharedPreferenceManager;
    }

    /**
     * The keys are the Constants feature names; the enabled ones are listed in
     * R.array.memorysaver_enabled_features.
     */
    public boolean isEnabledFeature(String feature) {
        // Exact, case-sensitive match. Valid only after onCreate has filled the list.
        return mEnabledFeatures.contains(feature);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        isGoDevice = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).isLowRamDevice();
        mSharedPreferenceManager = new SharedPreferenceManager(this);
        // A fixed-size list backed by the resource array. It is only read.
        mEnabledFeatures = Arrays.asList(getResources().getStringArray(R.array.memorysaver_enabled_features));
        // Depends on the list built just above, so it must stay after it.
        mIsMoveToSDCardNotSupported = !isEnabledFeature(Constants.MOVE_SD_CARD);
        Log.d(TAG, "onCreate isGoDevice : " + isGoDevice + " features : " + mEnabledFeatures);
        IssSALogging.init(this);
        // Work cut short by the end of the last process is rolled back or finished first, then
        // archive rows of apps that are installed again are dropped.
        Utils.deleteProgressStoppedAppFromDb(this);
        // Application.onCreate runs on the main thread, so both clean-ups finish before any
        // activity starts.
        Utils.deleteSelectedAppFromDb(this);
    }
}
