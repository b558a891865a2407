package com.samsung.memorysaver.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.samsung.memorysaver.tasks.asynctasks.DownloadedAppListLoader;

/**
 * Static checks on packages, services and the SD card that the lists and services share.
 */
public class AppManagerUtils {

    private static final String TAG = "MemorySaverAppManagerUtils";

    /**
     * Only this app's own services are listed by ActivityManager, which is all that is asked here.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no limit on how many services are listed.
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            // Compared by class name only, so the service's package is not checked.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the package has an activity in the launcher.
     */
    public static boolean hasHomeIcon(PackageManager packageManager, String packageName) {
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(packageName);
        // setPackage limits the query to that package; a package that is not installed also gives
        // an empty list.
        return !packageManager.queryIntentActivities(launcherIntent, 0).isEmpty();
    }

    /**
     * Neither a system app nor an update of one; a package that is not installed is not.
     */
    public static boolean isDownloadedApp(PackageManager packageManager, String packageName) {
        try {
            return DownloadedAppListLoader.isDownloadedApp(packageManager.getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "isDownloadedApp not found : " + packageName);
            return false;
        }
    }

    public static boolean isSDCardPackage(ApplicationInfo appInfo) {
        // The flag is set for apps installed on external storage.
        return (appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
    }

    /**
     * True when the package is signed with the same key as the platform ("android"). The key is
     * read from the installed package, so the APK path is not needed.
     */
    public static boolean hasSamsungKeySigning(PackageManager packageManager, String packageName, String publicSourceDir) {
        // A package that is not installed gives SIGNATURE_UNKNOWN_PACKAGE, so the result is false.
        return packageManager.checkSignatures("android", packageName) == PackageManager.SIGNATURE_MATCH;
    }

    public static boolean isSDCardMounted(Context context) {
        return Utils.isSdCardInserted(context);
    }

    /**
     * Returns 0 when the package is not installed.
     */
    public static long getVersionCodeByPackageName(Context context, String packageName) {
        try {
            return PackageInfoUtil.getApplicationVersion(context, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "getVersionCodeByPackageName not found : " + packageName);
            return 0;
        }
    }
}
