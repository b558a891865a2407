/*
 * Wraps PackageManager, UsageStatsManager and a device feature lookup to decide which installed
 * apps may be archived. getDownloadedAppList and getDownloadedAppPackageList keep apps that are
 * downloaded, launchable, not on SD card, backup-eligible and labelled. getUnusedApps then drops
 * packages whose usage stats show use since install, combining getAppsUsageStats with
 * getApplicationInstallTime. Most helpers are static, while the usage and app-list queries are
 * instance methods reached through getInstance, three of them synchronized. Other helpers toggle
 * the enabled state of packages and of ZipLauncherActivity, and report install and system status.
 */
package com.samsung.memorysaver.utils;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.zipunzipapps.ui.activities.ZipLauncherActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

public class PackageInfoUtil {

    private static final String TAG = "MemorySaverPackageInfo";
    /**
     * Created on the first getInstance call; only the instance methods need it.
     */
    private static PackageInfoUtil packageInfoUtilInstance = null;

    /**
     * Exact names matched by shouldSkipPackage; any name containing com.sec or com.samsung is
     * skipped whether or not it is listed here.
     */
    private static String[] samsungVipPackages = {"com.samsung.sclean",
            "com.android.settings",
            "com.sec.android.app.camera",
            "com.android.mms",
            "com.samsung.memorysaver",
            "com.android.vending",
            "com.sec.android.app.clockpackage",
            "com.sec.android.gallery3d",
            "com.samsung.android.sm",
            "com.samsung.android.lool",
            "com.sec.android.app.myfiles",
            "com.mediatek.mtklogger",
            "com.android.stk",
            "com.google.android.webview",
    };

    /**
     * Excluded from both downloaded-app lists even when they pass every other check.
     */
    private static final String[] whiteListedApps = {"com.facebook.orca", "com.facebook.katana"};


    private PackageInfoUtil() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static PackageInfoUtil getInstance() {
        if (packageInfoUtilInstance == null) {
            packageInfoUtilInstance = new PackageInfoUtil();
        }
        return packageInfoUtilInstance;
    }


    /**
     * Returns the name of every package the PackageManager reports with no extra flags, in its
     * order; getHashSetInstalledPackages gives the same names as a set.
     */
    public static List<String> getInstalledPackages(final Context context) {

        final PackageManager pm = context.getPackageManager();
        final List<PackageInfo> packinfo = pm.getInstalledPackages(0);

        final List<String> installedApps = new ArrayList<>();
        for (int i = 0; i < packinfo.size(); i++) {
            installedApps.add(packinfo.get(i).packageName);
        }

        return installedApps;
    }

    /**
     * A null name returns right after logging; any exception from setApplicationEnabledSetting is
     * caught and printed, so the caller gets no sign of failure.
     */
    public static void disablePackage(final Context context, String packageName) {
        Log.d("MemorySaver", "Backup disablePackage " + packageName);
        if (packageName == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();

        try {
            pm.setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables the app only when its ApplicationInfo can be loaded; an unknown package is logged
     * and left alone. Unlike disablePackage, an exception from the enable call itself is not
     * caught here.
     */
    public static void enablePackage(final Context context, String packageName) {
        Log.d("MemorySaver", "Backup enablePackage " + packageName);
        if (packageName == null) {
            return;
        }

        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = PackageInfoUtil.getApplicationInfo(context, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null) {
            pm.setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        }
    }


    /**
     * Returns true exactly when getPackageInfo finds the package; the activity info that
     * GET_ACTIVITIES loads is not used.
     */
    public static boolean isAppInstalled(final Context context, String packageName) {

        final PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            Log.d("MemorySaver", "Downloadable application installed and package name is:-> " + packageName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("MemorySaver", "NameNotFoundException Application is not installed package:-> " + packageName);
            return false;
        }
    }

    /**
     * Same test as isAppInstalled, without logging.
     */
    public static boolean isPackageInstalled(final Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * False both for unknown packages and for apps without FLAG_SYSTEM; the masked compare looks
     * at that single bit.
     */
    public static boolean isSystemApp(final Context context, String packageName) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = PackageInfoUtil.getApplicationInfo(context, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
    }

    /**
     * Looks the app up with flags 0 and returns false if it is missing. For example, uid 10123 is
     * at or above FIRST_APPLICATION_UID (10000) and is eligible, while a lower uid qualifies only
     * with a backup agent.
     */
    public static boolean isApplicationEligibleForBackup(final Context context, String packageName) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo == null) {
            return false;
        }
        // Shared storage backup is never eligible
        if (appInfo.packageName.equals("com.android.sharedstoragebackup")) {
            return false;
        }
        // Regular app uids or apps that declare a backup agent are eligible
        return appInfo.uid >= Process.FIRST_APPLICATION_UID || appInfo.backupAgentName != null;
    }

    public static boolean hasHomeIcon(final Context context, String packageName) {
        return AppManagerUtils.hasHomeIcon(context.getPackageManager(), packageName);
    }

    public static ApplicationInfo getApplicationInfo(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
    }

    /**
     * Returns 0 when the package is not found. Otherwise it reads firstInstallTime from
     * PackageInfo by reflection, and if that fails for any reason it falls back to the APK file's
     * last-modified time, which File.lastModified reports as 0 when the file cannot be read.
     */
    public static long getApplicationInstallTime(final Context context, String packageName) {

        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        long firstInstall = 0L;
        if (appInfo != null) {
            try {
                PackageInfo info = pm.getPackageInfo(packageName , 0);
                firstInstall = PackageInfo.class.getField("firstInstallTime").getLong(info);
            }catch (Exception e){
                firstInstall = new File(appInfo.sourceDir).lastModified();
            }
        }
        return firstInstall;
    }

    /**
     * versionCode is an int widened to long; an unknown package throws NameNotFoundException to
     * the caller.
     */
    public static long getApplicationVersion(final Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    }

    public static CharSequence getApplicationName(final Context context, String packageName) throws PackageManager.NameNotFoundException {
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        return pm.getApplicationLabel(appInfo);
    }

    /**
     * DONT_KILL_APP keeps this app's process running while the launcher activity is switched on.
     */
    public static void enableZipLauncher(final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        ComponentName comp = new ComponentName(context,
                ZipLauncherActivity.class);

        packageManager.setComponentEnabledSetting(
                comp, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

    }

    public static void disableZipLauncher(final Context context) {
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, ZipLauncherActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * True for the disabled state and also for the default one, since getComponentEnabledSetting
     * reports DEFAULT until a setting has been applied; only an explicit enable makes this false.
     */
    public static boolean isZipLauncherNotEnabled(final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        ComponentName comp = new ComponentName(context,
                ZipLauncherActivity.class);

        int num = packageManager.getComponentEnabledSetting(comp);
        return PackageManager.COMPONENT_ENABLED_STATE_ENABLED != num;
    }

    /**
     * Keeps list order, and duplicates stay.
     */
    public static ArrayList<String> getPackageNameList(ArrayList<AppInfo> installedAppsList) {
        ArrayList<String> tempInstalledApps = new ArrayList<String>();

        for (AppInfo appInfo : installedAppsList) {
            tempInstalledApps.add(appInfo.getPackageName());
        }
        return tempInstalledApps;
    }

    /**
     * Reads the device's configured contacts package name; a null result never matches in
     * shouldSkipPackage, because equalsIgnoreCase(null) is false.
     */
    private static String getContactsPackageName() {
        SemFloatingFeature featureObject = SemFloatingFeature.getInstance();
        return featureObject.getString("SEC_FLOATING_FEATURE_CONTACTS_CONFIG_PACKAGE_NAME");
    }

    /**
     * packageName must not be null. The contains checks and the contacts check don't depend on the
     * loop item, so they decide on the first pass, and the loop only adds exact matches against
     * samsungVipPackages. For example, com.sec.foo and com.android.mms return true, while
     * org.example.app returns false unless it is the contacts package.
     */
    public static boolean shouldSkipPackage(final String packageName) {
        boolean isSkipPackage = false;
        String mContactsPackageName = getContactsPackageName();
        Log.d("MemorySaver", "shouldSkipPackage mContactsPackageName:-> " + mContactsPackageName);
        for (String samsungVipPackage : samsungVipPackages) {
            if (packageName.equals(samsungVipPackage) || packageName.contains("com.sec")
                    || packageName.contains("com.samsung")
                    || packageName.equalsIgnoreCase(mContactsPackageName)) {
                isSkipPackage = true;
                break;
            }
        }
        return isSkipPackage;
    }

    /**
     * usageStatsDuration is subtracted from System.currentTimeMillis, so it is in milliseconds
     * despite the log text; seven days is passed as 604800000. Returns whatever queryUsageStats
     * gives for that window with INTERVAL_BEST, and getUnusedApps checks the result for null.
     */
    public synchronized List<UsageStats> getAppsUsageStats(Context mContext, long usageStatsDuration) {

        UsageStatsManager usageStatsManager = (UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);

        long currentTime = System.currentTimeMillis();

        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(currentTime);

        Calendar historyDate = Calendar.getInstance();
        historyDate.setTimeInMillis(currentTime - usageStatsDuration);

        Log.i(TAG, "-------UsageStatsManager " + usageStatsDuration + " days ----------------");

        return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, historyDate.getTimeInMillis(), currentDate.getTimeInMillis());
    }

    /**
     * Keeps an app only if each test passes, in this order: downloaded, not whitelisted, has a
     * launcher icon, not on SD card, not Samsung-key-signed unless isSamsungKeySigningAppsAdded is
     * true, and backup-eligible; the && chain stops at the first test that fails.
     * GET_UNINSTALLED_PACKAGES widens the scan to packages removed with their data kept.
     */
    public synchronized List<ApplicationInfo> getDownloadedAppList(Context mContext, boolean isSamsungKeySigningAppsAdded) {

        Log.d(TAG, "getDownloadedAppList()");
        List<ApplicationInfo> mDownloadedAppInfoList = new ArrayList<ApplicationInfo>();
        final PackageManager mPackageManager = mContext.getPackageManager();
        List<ApplicationInfo> mApplicationInfoList = mPackageManager.getInstalledApplications(PackageManager.GET_META_DATA |
                PackageManager.GET_SHARED_LIBRARY_FILES |
                PackageManager.GET_UNINSTALLED_PACKAGES);
        for (ApplicationInfo appInfo : mApplicationInfoList) {
            if (AppManagerUtils.isDownloadedApp(mPackageManager, appInfo.packageName) &&
                    !Arrays.asList(whiteListedApps).contains(appInfo.packageName) &&
                    AppManagerUtils.hasHomeIcon(mPackageManager, appInfo.packageName) &&
                    !AppManagerUtils.isSDCardPackage(appInfo) &&
                    (!AppManagerUtils.hasSamsungKeySigning(mPackageManager, appInfo.packageName, appInfo.publicSourceDir) || isSamsungKeySigningAppsAdded) &&
                    isApplicationEligibleForBackup(mContext, appInfo.packageName)) {
                // Apps with an empty label are dropped even after passing every filter.
                if (!String.valueOf(mPackageManager.getApplicationLabel(appInfo)).isEmpty()) {
                    Log.d(TAG, "getDownloadedAppList() appInfo:->" + appInfo + " appInfo.packageName:-> " + appInfo.packageName);
                    mDownloadedAppInfoList.add(appInfo);
                } else {
                    Log.d(TAG, "APP NAME IS NOT AVAILABLE");
                }
            }
        }

        Log.d(TAG, "mDownloadedAppInfoList size : " + mDownloadedAppInfoList.size());
        return mDownloadedAppInfoList;
    }

    /**
     * Same filter and label rule as getDownloadedAppList, but it returns only package names; the
     * two conditions have to be changed together.
     */
    public synchronized List<String> getDownloadedAppPackageList(Context mContext,
                                                                 boolean isSamsungKeySigningAppsAdded) {
        Log.d(TAG, "getDownloadedAppList()");
        List<String> mDownloadedAppInfoList = new ArrayList<>();
        final PackageManager mPackageManager = mContext.getPackageManager();
        List<ApplicationInfo> mApplicationInfoList = mPackageManager.getInstalledApplications(
                PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES
                        | PackageManager.GET_UNINSTALLED_PACKAGES);
        for (ApplicationInfo appInfo : mApplicationInfoList) {
            if (AppManagerUtils.isDownloadedApp(mPackageManager, appInfo.packageName) &&
                    !Arrays.asList(whiteListedApps).contains(appInfo.packageName) &&
                    AppManagerUtils.hasHomeIcon(mPackageManager, appInfo.packageName) &&
                    !AppManagerUtils.isSDCardPackage(appInfo) &&
                    (!AppManagerUtils.hasSamsungKeySigning(mPackageManager, appInfo.packageName,
                            appInfo.publicSourceDir) || isSamsungKeySigningAppsAdded) &&
                    isApplicationEligibleForBackup(mContext, appInfo.packageName)) {
                if (!String.valueOf(mPackageManager.getApplicationLabel(appInfo)).isEmpty()) {
                    Log.d(TAG, "getDownloadedAppList() appInfo:->" + appInfo
                            + " appInfo.packageName:-> " + appInfo.packageName);
                    mDownloadedAppInfoList.add(appInfo.packageName);
                } else {
                    Log.d(TAG, "APP NAME IS NOT AVAILABLE");
                }
            }
        }
        Log.d(TAG, "mDownloadedAppInfoList size : " + mDownloadedAppInfoList.size());
        return mDownloadedAppInfoList;
    }

    /**
     * Edits installedAppsList in place and returns that same list. A package is removed when its
     * last use is at or after its install time; for example, installed at 1000 and last used at
     * 5000 means it counts as used and is removed. getApplicationInstallTime returns 0 for a
     * missing package, so any stats entry for it with a non-negative last-use time removes it.
     * remove(Object) drops only the first matching entry.
     */
    public List<String> getUnusedApps(final Context context, List<String> installedAppsList, long usageDuration) {

        final List<UsageStats> appUsageStats = getAppsUsageStats(context, usageDuration);
        if (appUsageStats != null) {
            for (UsageStats stats : appUsageStats) {
                if (stats.getLastTimeUsed() >= getApplicationInstallTime(context, stats.getPackageName())) {
                    installedAppsList.remove(stats.getPackageName());
                }
            }
        }
        Log.d(TAG, "installedAppsList after remove:-> " + installedAppsList.size());

        return installedAppsList;
    }

    /**
     * Set form of getInstalledPackages for fast contains checks; duplicate names collapse into one
     * entry.
     */
    public static HashSet<String> getHashSetInstalledPackages(final Context context) {
        final HashSet<String> installedAppsList = new HashSet<>();
        final PackageManager packageManager = context.getPackageManager();
        final List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        for (PackageInfo info : packageInfoList) {
            installedAppsList.add(info.packageName);
        }
        return installedAppsList;
    }
}
