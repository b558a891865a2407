/*
 * Static helpers around a removable SD card and a provider-held list of supported packages. The
 * storage methods find the card through getStorageSDCardVolume, then read its path with StatFs or
 * its state string. The package methods start from getSupportedApps and filter that list by
 * installation through PackageManager and by a per-package boolean in default shared preferences.
 * getMediaPathForPkg reads stored media locations from the same provider, keyed by package and
 * version. A measured card speed is held in one static field: readSDcardSpeedFromPref loads it,
 * updateSDCardSpeeLocal folds new samples in, and updateSDCardSpeedSharedPref writes it back only
 * past a RAM-dependent threshold.
 */
package com.samsung.android.app.sdcardextension.services;


import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.app.sdcardextension.db.SdCardExtProvider;
import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.memorysaver.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Utils {
    private static final String PACKAGE_NAME = "com.samsung.memorysaver";
    private static final String TAG = "MTSDUtils";
    /**
     * A value of 0 means no speed is known yet. The field is static and has no locking, so every
     * caller in the process shares one value.
     */
    private static int sdcardSpeedLocal = 0;

    /**
     * Measured on whatever getExternalSDStoragePath returns, so with no SD volume present this
     * reports the free bytes of primary external storage instead.
     */
    private static long getAvailableSDCardStorage(Context context) {
        String externalSDStoragePath = getExternalSDStoragePath(context);
        StatFs statFs = new StatFs(externalSDStoragePath);
        return statFs.getAvailableBytes();
    }

    /**
     * Gives the minimum change needed before updateSDCardSpeedSharedPref overwrites a stored
     * speed; the raw speed difference is divided by 1024 before the comparison. RAM is taken in
     * whole MB. Example: 3221225472 bytes gives 3072 MB, so the threshold is 2048. Under 1500 MB,
     * at least 4000 MB, or a RAM read of 0 all keep 5120.
     */
    private static int getDeltaSpeedtoPrefWrite(Context context) {
        long totalDeviceRAM = getTotalDeviceRAM(context);
        int delta = 5120;
        long ramMb = totalDeviceRAM / 1048576;
        if (ramMb >= 1500 && ramMb < 2000) {
            delta = 4096;
        } else if (ramMb >= 2000 && ramMb < 3000) {
            delta = 3072;
        } else if (ramMb >= 3000 && ramMb < 4000) {
            delta = 2048;
        }
        return delta;
    }

    /**
     * Sums the APP constant of each supported package that is installed and switched on in
     * preferences. Every constant is a different power of two, so the sum reads as a bit mask:
     * enabled packages mapped to 2 and 16 give 18. The total is built with +, so a package listed
     * twice by the provider is counted twice.
     */
    public static long getEnabledAppsValue(Context context) {
        String[] supportedApps = getSupportedApps(context);
        long enabledAppsValue = 0;
        for (String packageName : supportedApps) {
            if (isPackageExisted(packageName, context) && getStateOfApp(packageName, context) == 1) {
                // 65535 marks a supported package outside the five recognized names. No case of
                // the second switch matches it, so it adds nothing.
                char appIndex = 65535;
                switch (packageName) {
                    case "com.whatsapp":
                        appIndex = 0;
                        break;
                    case "com.jiochat.jiochatapp":
                        appIndex = 1;
                        break;
                    case "com.hike.chat.stickers":
                        appIndex = 2;
                        break;
                    case "com.facebook.orca":
                        appIndex = 3;
                        break;
                    case "com.imo.android.imoim":
                        appIndex = 4;
                        break;
                }
                switch (appIndex) {
                    case 0:
                        enabledAppsValue += APP.WHATS_APP.getValue();
                        break;
                    case 1:
                        enabledAppsValue += APP.JIO_CHAT.getValue();
                        break;
                    case 2:
                        enabledAppsValue += APP.HIKE.getValue();
                        break;
                    case 3:
                        enabledAppsValue += APP.FB_MESSANGER.getValue();
                        break;
                    case 4:
                        enabledAppsValue += APP.IMO.getValue();
                        break;
                }
            }
        }
        L.d(TAG, " getEnabledAppsValue :" + enabledAppsValue);
        return enabledAppsValue;
    }

    /**
     * Falls back to primary external storage when no removable SD volume is found; the returned
     * path may still be null if getPath fails.
     */
    public static String getExternalSDStoragePath(Context context) {
        StorageVolume storageSDCardVolume = getStorageSDCardVolume(context);
        if (storageSDCardVolume == null) {
            L.e(TAG, "sd card volume is null");
            return Environment.getExternalStorageDirectory().toString();
        }
        return getsemPath(storageSDCardVolume);
    }

    /**
     * Integer percentage, truncated: 8,000,000,000 free of 32,000,000,000 total gives 25. A zero
     * or negative reading of either value returns 0 instead of dividing.
     */
    public static long getFreeSDCardStoragePercentage(Context context) {
        long totalSDCardStorage = getTotalSDCardStorage(context);
        long availableSDCardStorage = getAvailableSDCardStorage(context);
        if (totalSDCardStorage <= 0 || availableSDCardStorage <= 0) {
            return 0;
        }
        return (availableSDCardStorage * 100) / totalSDCardStorage;
    }

    /**
     * Chooses the unit by decimal thresholds (1000, 1000000, 1000000000) but divides by binary
     * factors. Returns null if formatting or a string resource lookup throws. Zero is formatted
     * with the MB string rather than the byte string.
     */
    public static String getGbFormattedSizeString(Context context, long size) {
        String format;
        try {
            if (size == 0) {
                DecimalFormat decimalFormat = new DecimalFormat();
                format = String.format(context.getString(R.string.string_mb), decimalFormat.format(size));
            } else if (size < 1000) {
                DecimalFormat decimalFormat = new DecimalFormat();
                format = String.format(context.getString(R.string.string_byte), decimalFormat.format(size));
            } else if (size < 1000000) {
                DecimalFormat decimalFormat = new DecimalFormat();
                // Truncating division: 500000 bytes gives 488.
                format = String.format(context.getString(R.string.string_kb), decimalFormat.format(size / 1024));
            } else if (size < 1000000000) {
                DecimalFormat decimalFormat;
                long sizeMb = size / 1048576;
                // Fewer decimals the larger the size in MB
                if (sizeMb < 10) {
                    decimalFormat = new DecimalFormat("0.##");
                } else if (sizeMb < 100) {
                    decimalFormat = new DecimalFormat("#0.#");
                } else {
                    decimalFormat = new DecimalFormat("##0");
                }
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                // Example: 5,000,000 bytes is 4 whole MB, so the pattern 0.## with rounding down
                // turns 4.768... into 4.76.
                format = String.format(context.getString(R.string.string_mb), decimalFormat.format(((double) size) / 1048576.0d));
            } else {
                // Sizes of 1000000000 and above are shown in GB with one decimal, rounded half up:
                // 2,000,000,000 / 1073741824 = 1.86..., shown as 1.9.
                DecimalFormat decimalFormat = new DecimalFormat("##0.#");
                decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                format = String.format(context.getString(R.string.string_gb), decimalFormat.format(((double) size) / 1.073741824E9d));
            }
            return format;
        } catch (Exception e) {
            L.d(TAG, "Exception : " + e);
            return null;
        }
    }

    /**
     * Uses the same mapping and summing as getEnabledAppsValue, but only installation is checked,
     * so switched-off packages count too.
     */
    public static long getInstalledAppsValue(Context context) {
        String[] supportedApps = getSupportedApps(context);
        long installedAppsValue = 0;
        for (String packageName : supportedApps) {
            if (isPackageExisted(packageName, context)) {
                char appIndex = 65535;
                switch (packageName) {
                    case "com.whatsapp":
                        appIndex = 0;
                        break;
                    case "com.jiochat.jiochatapp":
                        appIndex = 1;
                        break;
                    case "com.hike.chat.stickers":
                        appIndex = 2;
                        break;
                    case "com.facebook.orca":
                        appIndex = 3;
                        break;
                    case "com.imo.android.imoim":
                        appIndex = 4;
                        break;
                }
                switch (appIndex) {
                    case 0:
                        installedAppsValue += APP.WHATS_APP.getValue();
                        break;
                    case 1:
                        installedAppsValue += APP.JIO_CHAT.getValue();
                        break;
                    case 2:
                        installedAppsValue += APP.HIKE.getValue();
                        break;
                    case 3:
                        installedAppsValue += APP.FB_MESSANGER.getValue();
                        break;
                    case 4:
                        installedAppsValue += APP.IMO.getValue();
                        break;
                }
            }
        }
        L.d(TAG, "getInstalledAppsValue : " + installedAppsValue);
        return installedAppsValue;
    }

    /**
     * Returns the media locations stored for the package's best-matching version. The list is
     * empty when nothing matches or the query throws SQLException. The method is synchronized on
     * the Utils class, so concurrent calls run one at a time.
     */
    public static synchronized ArrayList<String> getMediaPathForPkg(String packageName, Context context) {
        ArrayList<String> arrayList;
        Uri uri;
        Cursor cursor = null;
        // The result is -50 when the package is not installed and -100 when there is no package
        // info. A -100 result takes the second query, with -100 as the upper version bound.
        int versionCode = getVersionCode(packageName, context);
        Log.i(TAG, "getMediaPathForPkg-->" + packageName + "<--versionCode-->" + versionCode);
        arrayList = new ArrayList<>();
        try {
            String[] projection = {"app_media_loc", "app_ver_code"};
            uri = SdCardExtProvider.CONTENT_URI_SD_CARD_EXT_PROVIDER;
            // -50: package not installed, so any stored version qualifies
            if (versionCode == -50) {
                // LIKE with surrounding % also matches any package name that merely contains packageName.
                cursor = context.getContentResolver().query(uri, projection, "app_pkg_name LIKE ?", new String[]{"%" + packageName + "%"}, "app_ver_code DESC ");
            } else {
                // Rows stored for versions newer than the installed one are excluded. DESC order
                // puts the highest remaining version first.
                cursor = context.getContentResolver().query(uri, projection, "app_pkg_name LIKE ? AND app_ver_code <= ?", new String[]{"%" + packageName + "%", String.valueOf(versionCode)}, "app_ver_code DESC ");
            }
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToNext()) {
                    int verCodeIndex = cursor.getColumnIndex("app_ver_code");
                    int mediaLocIndex = cursor.getColumnIndex("app_media_loc");
                    // Only the rows of the highest matching version are used
                    int highestVerCode = cursor.getInt(verCodeIndex);
                    do {
                        if (highestVerCode == cursor.getInt(verCodeIndex)) {
                            String string = cursor.getString(mediaLocIndex);
                            arrayList.add(string);
                            Log.i(TAG, "getMediaPathForPkg: adding path for " + packageName + " : " + string);
                        }
                    } while (cursor.moveToNext());
                }
                // The cursor is closed here on the normal path; the handlers below close it when
                // the query or the iteration throws.
                cursor.close();
            }
        } catch (SQLException e) {
            L.e(TAG, "exception", e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            // Anything other than SQLException still propagates to the caller once the cursor is
            // released.
            throw th;
        }
        return arrayList;
    }

    /**
     * Persists the cached speed under the rules of updateSDCardSpeedSharedPref, then returns the
     * cache, which that write never changes.
     */
    public static int getSDcardSpeedUpdateSharedPref(Context context) {
        updateSDCardSpeedSharedPref(context);
        return sdcardSpeedLocal;
    }

    /**
     * The interval grows with RAM in the 1500 to 4000 MB band. For example, 2048 MB falls in
     * 2000..2999 and gives 10800000. Under 1500 MB, at least 4000 MB, or a RAM read of 0 all keep
     * 1800000.
     */
    public static long getSharedPrefInterval(Context context) {
        long totalDeviceRAM = getTotalDeviceRAM(context);
        long interval = 1800000;
        long ramMb = totalDeviceRAM / 1048576;
        if (ramMb >= 1500 && ramMb < 2000) {
            interval = 3600000;
        } else if (ramMb >= 2000 && ramMb < 3000) {
            interval = 10800000;
        } else if (ramMb >= 3000 && ramMb < 4000) {
            interval = 18000000;
        }
        return interval;
    }

    // 1 = enabled, 2 = disabled
    public static int getStateOfApp(String packageName, Context context) {
        // Each package's switch is a boolean stored under its own package name. A missing key
        // reads as false, so packages never set count as disabled.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(packageName, false)) {
            return 1;
        }
        return 2;
    }

    /**
     * The loop never breaks, so if several volumes qualify, the last one in the list is returned.
     * Returns null when none qualifies.
     */
    private static StorageVolume getStorageSDCardVolume(Context context) {
        L.d(TAG, "getStorageSDCardVolume function");
        StorageVolume storageVolume = null;
        StorageManager storageManager = (StorageManager) context.getSystemService("storage");
        List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
        if (storageVolumes != null) {
            int size = storageVolumes.size();
            for (int i = 0; i < size; i++) {
                if (storageVolumes.get(i).isRemovable() && "sd".equals(getSubSystem(storageVolumes.get(i)))) {
                    storageVolume = storageVolumes.get(i);
                    L.d(TAG, "getStorageSDCardVolume: mSDStorageVolume: " + storageVolume);
                }
            }
        }
        return storageVolume;
    }

    /**
     * "sd" for the removable volume that is not primary (the SD card); catches Error too so any
     * failure yields null instead of crashing.
     */
    private static String getSubSystem(StorageVolume storageVolume) {
        try {
            return storageVolume.isRemovable() && !storageVolume.isPrimary() ? "sd" : null;
        } catch (Exception | Error e) {
            return null;
        }
    }

    /**
     * Returns the package names of provider rows with app_support_state 1, in cursor order. The
     * array is empty when the cursor is null or has no rows. Every membership and value method
     * here starts from this list, so each call issues its own provider query.
     */
    public static String[] getSupportedApps(Context context) {
        ArrayList<String> arrayList = new ArrayList<>();
        // DISTINCT leads the projection so that, when the provider passes the projection into a
        // SQL SELECT, each name and package pair comes back once.
        Cursor cursor = context.getContentResolver().query(SdCardExtProvider.CONTENT_URI_SD_CARD_EXT_PROVIDER, new String[]{"DISTINCT app_name", "app_pkg_name"}, "app_support_state = ?", new String[]{"1"}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(cursor.getColumnIndex("app_pkg_name")));
            }
            cursor.close();
        } else {
            L.d(TAG, "cursor is null");
        }
        return arrayList.toArray(new String[arrayList.size()]);
    }

    /**
     * Returns total RAM in bytes from ActivityManager.MemoryInfo.totalMem, or 0 when the activity
     * service is unavailable. A 0 puts both RAM-based thresholds into their default branch.
     */
    public static long getTotalDeviceRAM(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        }
        return 0;
    }

    /**
     * Returns null when formatting fails, since getGbFormattedSizeString returns null in that
     * case.
     */
    public static String getTotalSDCardSize(Context context) {
        return getGbFormattedSizeString(context, getTotalSDCardStorage(context));
    }

    private static long getTotalSDCardStorage(Context context) {
        String externalSDStoragePath = getExternalSDStoragePath(context);
        StatFs statFs = new StatFs(externalSDStoragePath);
        return statFs.getTotalBytes();
    }

    /**
     * Returns -100 when there is no PackageManager or the package is not installed. Android app
     * uids are non-negative, which is what WhiteListAppManager tests for. Application info is
     * looked up twice: once for the null check and once to read the uid.
     */
    public static int getUidFromPkg(String packageName, Context context) {
        int uid = -100;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (!(packageManager == null || packageManager.getApplicationInfo(packageName, 0) == null)) {
                uid = packageManager.getApplicationInfo(packageName, 0).uid;
            }
        } catch (PackageManager.NameNotFoundException e) {
            L.e(TAG, "exception", e);
        }
        return uid;
    }

    // Returns -50 when the package is not installed, -100 when no info is available
    private static int getVersionCode(String packageName, Context context) {
        int versionCode;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    return packageInfo.versionCode;
                }
            }
            versionCode = -100;
        } catch (PackageManager.NameNotFoundException e) {
            L.e(TAG, "exception", e);
            versionCode = -50;
        }
        return versionCode;
    }

    /**
     * Catches Error as well as Exception, so a failing getPath call hands null to
     * getExternalSDStoragePath instead of crashing.
     */
    private static String getsemPath(StorageVolume storageVolume) {
        try {
            return storageVolume.getPath();
        } catch (Exception | Error e) {
            return null;
        }
    }

    /**
     * Supported packages that are not installed are skipped. The result is true when no installed
     * package is switched off, including when the list is empty or nothing is installed.
     */
    public static boolean isAllWhiteListedAppsChecked(Context context) {
        boolean allChecked;
        String[] supportedApps = getSupportedApps(context);
        int length = supportedApps.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                allChecked = true;
                break;
            }
            String packageName = supportedApps[i];
            if (isPackageExisted(packageName, context) && getStateOfApp(packageName, context) == 2) {
                allChecked = false;
                break;
            }
            i++;
        }
        L.d(TAG, "--isAllWhiteListedAppsChecked-> : " + allChecked);
        return allChecked;
    }

    /**
     * Stops at the first installed package whose switch is on. Returns false for an empty list or
     * when every installed package is off.
     */
    public static boolean isAnyWhiteListedAppsChecked(Context context) {
        boolean anyChecked;
        String[] supportedApps = getSupportedApps(context);
        int length = supportedApps.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                anyChecked = false;
                break;
            }
            String packageName = supportedApps[i];
            if (isPackageExisted(packageName, context) && getStateOfApp(packageName, context) == 1) {
                anyChecked = true;
                break;
            }
            i++;
        }
        L.d(TAG, "--isAnyWhiteListedAppsChecked->" + anyChecked);
        return anyChecked;
    }

    /**
     * Returns true at the first supported package that is installed, regardless of its switch.
     */
    public static boolean isAnyWhiteListedAppsInstalled(Context context) {
        boolean anyInstalled;
        String[] supportedApps = getSupportedApps(context);
        int length = supportedApps.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                anyInstalled = false;
                break;
            } else if (isPackageExisted(supportedApps[i], context)) {
                anyInstalled = true;
                break;
            } else {
                i++;
            }
        }
        L.d(TAG, "--isAnyWhiteListedAppsInstalled->" + anyInstalled);
        return anyInstalled;
    }

    /**
     * Both conditions must hold: the system setting sdcardextension_enable must equal 1 (a missing
     * setting reads as 0), and at least one installed supported package must be switched on. The
     * provider is queried only when the setting is on.
     */
    public static boolean isMoveToSdCardEnabled(Context context) {
        boolean isSDCardEnabled = Settings.System.getInt(context.getContentResolver(), "sdcardextension_enable", 0) == 1;
        Log.d(TAG, "isMoveToSDCardEnabled isSDCardEnabled : " + isSDCardEnabled);
        boolean isAnyAppEnabled = false;
        if (isSDCardEnabled) {
            isAnyAppEnabled = isAnyWhiteListedAppsChecked(context);
            Log.d(TAG, "isMoveToSDCardEnabled isAnyAppEnabled : " + isAnyAppEnabled);
        }
        return isAnyAppEnabled;
    }

    /**
     * A missing PackageManager counts as not installed. A NameNotFoundException is logged and also
     * gives false.
     */
    public static boolean isPackageExisted(String packageName, Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            L.e(TAG, "exception", e);
            return false;
        }
    }

    /**
     * The StorageManager is fetched only to return early when the service is absent; the state
     * string itself comes from the SD volume. "ejecting" is the value of
     * Environment.MEDIA_EJECTING.
     */
    public static boolean isSDCardEjecting(Context context) {
        L.d(TAG, "isSDCardEjecting function");
        StorageManager storageManager = (StorageManager) context.getSystemService("storage");
        if (storageManager == null) {
            L.d(TAG, "mStorageManager null");
            return false;
        }
        StorageVolume storageSDCardVolume = getStorageSDCardVolume(context);
        if (storageSDCardVolume == null) {
            L.d(TAG, "mSDStorageVolume null");
            return false;
        }
        String state = storageSDCardVolume.getState();
        L.d(TAG, "sdState: " + state);
        if (state == null) {
            L.d(TAG, "mStorageManager.getVolumeState() null");
            return false;
        }
        return "ejecting".equals(state);
    }

    /**
     * Uses the same lookup as isSDCardEjecting. Returns true only when the state is exactly
     * "mounted", so read-only mounts and ejecting volumes give false.
     */
    public static boolean isSDCardMounted(Context context) {
        L.d(TAG, "isSDCardMounted function");
        StorageManager storageManager = (StorageManager) context.getSystemService("storage");
        if (storageManager == null) {
            L.d(TAG, "mStorageManager null");
            return false;
        }
        StorageVolume storageSDCardVolume = getStorageSDCardVolume(context);
        if (storageSDCardVolume == null) {
            L.d(TAG, "mSDStorageVolume null");
            return false;
        }
        String state = storageSDCardVolume.getState();
        L.d(TAG, "sdState: " + state);
        if (state == null) {
            L.d(TAG, "mStorageManager.getVolumeState() null");
            return false;
        }
        return "mounted".equals(state);
    }

    public static void launchApplicationDetailsSettingActivity(Context context, String packageName) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", packageName, null));
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen, and the details
        // page is kept out of recents.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the cache with the stored speed, or 0 when none is stored. Without this call the
     * cache starts at 0, so the first sample replaces the value instead of being averaged in.
     */
    public static void readSDcardSpeedFromPref(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaultSharedPreferences != null) {
            sdcardSpeedLocal = defaultSharedPreferences.getInt("movetosd_cardspeed", 0);
            L.d(TAG, "-- readSDcardSpeedFromPref ==>" + sdcardSpeedLocal);
        }
    }

    /**
     * When a previous speed is known, the new sample is averaged in and kept only in memory: a
     * previous 8000 and a new 12000 give 10000. Only when the cache is 0 or negative is the sample
     * taken as is and passed on to updateSDCardSpeedSharedPref.
     */
    public static void updateSDCardSpeeLocal(int speed, Context context) {
        int previousSpeed = sdcardSpeedLocal;
        // Average with the previous value once one is known
        if (previousSpeed > 0) {
            sdcardSpeedLocal = (speed + previousSpeed) / 2;
            return;
        }
        sdcardSpeedLocal = speed;
        updateSDCardSpeedSharedPref(context);
        L.d(TAG, "-- updateSDCardSpeeLocal is ZERO ==>" + sdcardSpeedLocal);
    }

    /**
     * Writes the cached speed when nothing is stored yet, using the asynchronous apply. Otherwise
     * it writes with the synchronous commit, but only when the difference divided by 1024 reaches
     * getDeltaSpeedtoPrefWrite. Example with 2500 MB RAM and threshold 3072: stored 10,000,000 and
     * cached 13,500,000 differ by 3,500,000, which is 3417 after division, so the value is
     * written.
     */
    public static void updateSDCardSpeedSharedPref(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaultSharedPreferences != null) {
            SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            if (edit != null) {
                int previousValue = defaultSharedPreferences.getInt("movetosd_cardspeed", 0);
                // A stored 0 counts as no value, so even a cached 0 is written on this path.
                if (previousValue == 0) {
                    edit.putInt("movetosd_cardspeed", sdcardSpeedLocal);
                    edit.apply();
                    L.d(TAG, "-- updateSdCardSpeedFromNative to sharedpref for no prev value ==>" + sdcardSpeedLocal);
                } else if (previousValue != sdcardSpeedLocal) {
                    // Only persist when the change exceeds a RAM-dependent threshold
                    int diff = Math.abs(sdcardSpeedLocal - previousValue) / 1024;
                    int deltaSpeedtoPrefWrite = getDeltaSpeedtoPrefWrite(context);
                    if (diff >= deltaSpeedtoPrefWrite) {
                        edit.putInt("movetosd_cardspeed", sdcardSpeedLocal);
                        edit.commit();
                        L.d(TAG, "-- updateSdCardSpeedFromNative to sharedpref diff ==>" + diff + " :: sdcardSpeedLocal ==>" + sdcardSpeedLocal + " :: previousValue ==>" + previousValue + " :: deltaToChcek==>" + deltaSpeedtoPrefWrite);
                    }
                } else {
                    L.d(TAG, "-- updateSdCardSpeedFromNative not saving ==>" + sdcardSpeedLocal);
                }
            }
        }
    }

    /**
     * Each constant is a distinct power of two from 2 through 32, so a sum of distinct constants
     * identifies which packages it includes. The value 1 is not assigned.
     */
    public enum APP {
        WHATS_APP(2),
        FB_MESSANGER(4),
        HIKE(8),
        IMO(16),
        JIO_CHAT(32);
        
        private final int value;

        private APP(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
