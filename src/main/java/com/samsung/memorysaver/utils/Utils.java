/*
 * Static helpers for an app that archives, restores and backs up installed apps. The size
 * formatters share getNumberFormattedString and getUnitFormattedSizeString, so a number and its
 * unit come from the same byte thresholds. The two database sync methods read rows from
 * ArchiveDatabaseHelper, bucket them by status, then either start a restore through
 * MemorySaverServiceUtils, re-enable packages, delete backups through AppDeleteBackupFactory or
 * rewrite the row status. The reflection helpers getClass, getMethod and invoke feed
 * getIActivityManagerObj and killProcessByPID. A few static fields hold process-wide values that
 * one caller sets and a later caller reads back.
 */
package com.samsung.memorysaver.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.util.SemLog;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.db.ArchiveDatabaseHelper;
import com.samsung.memorysaver.headupnotification.service.SecNotificationPopupService;
import com.samsung.memorysaver.notification.MemorySaverNotificationAction;
import com.samsung.memorysaver.pmutils.IPackageMoveObserverWrapper;
import com.samsung.memorysaver.pmutils.IPackageMoveObserverWrapperUpdated;
import com.samsung.memorysaver.receiver.AlarmReceiver;
import com.samsung.memorysaver.service.AppTitleNameService;
import com.samsung.memorysaver.service.MemorySaverService;
import com.samsung.memorysaver.service.SingleTapOptimizationService;
import com.samsung.memorysaver.tasks.MemorySaverTaskConfig;
import com.samsung.memorysaver.tasks.appfeature.deletebackup.AppDeleteBackupFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Declared abstract and holds only static members, so it serves as a namespace and cannot be
 * instantiated directly.
 */
public abstract class Utils {
    /**
     * Intent flag value added to the explicit download-provider broadcasts on releases after P.
     */
    public static final int FLAG_RECEIVER_INCLUDE_BACKGROUND = 0x01000000;
    /**
     * KB is a long so divisions by it stay in long arithmetic; MB and GB are ints, and GB
     * (1,073,741,824) still fits in an int.
     */
    private static final long KB = 1024;
    private static final int MB = 1024 * 1024;
    private static final int GB = 1024 * 1024 * 1024;
    private static final long MEMORY_UNIT_KB = 1024;
    /**
     * Kept as doubles so comparisons against large byte counts never overflow and divisions keep
     * their fraction.
     */
    private static final double MEMORY_UNIT_MB = (double) MEMORY_UNIT_KB * (double) MEMORY_UNIT_KB;
    private static final double MEMORY_UNIT_GB  =  (double) MEMORY_UNIT_KB * (double) MEMORY_UNIT_KB
                                                * (double) MEMORY_UNIT_KB;

    public static final String FROM_SMART_MANAGER_DASHBOARD = "from_smart_manager_dashboard";
    public static final String TAG = "MemorySaver";
    /**
     * Process-wide values set by callers through the B2B setters and read back by the getters;
     * they hold nothing until set.
     */
    private static  String mPackageName;
    private static String mTitleName;
    /**
     * Stays -1 until setStartedBy is called.
     */
    private static int mStartedBy = -1;
    /**
     * Read by getMemorySaverNotificationAction to pick the notification action.
     */
    private static MemorySaverTaskConfig mMemorySaverTaskConfig;
    /**
     * Key of the system setting read by isButtonBackground.
     */
    private static final String SHOW_BUTTON_BACKGROUND = "show_button_background";

    /**
     * Picks the largest unit the size reaches and prints two decimals, e.g. 1,536 bytes is at
     * least MEMORY_UNIT_KB, so 1536 / 1024 = 1.5 gives "1.50 " followed by the kilobyte string.
     */
    public static String getTotalFileSize(Context context, long totalItemSize) {
        String total;
        double totalItemsSize = Long.valueOf(totalItemSize).doubleValue();
        if (totalItemsSize >= MEMORY_UNIT_GB) {
            totalItemsSize = totalItemsSize / MEMORY_UNIT_GB;
            // String.format with no locale uses the default locale, so the decimal separator can
            // be a comma.
            total = String.format("%.2f " + context.getString(R.string.giga_byte), totalItemsSize);
        } else if (totalItemsSize >= MEMORY_UNIT_MB) {
            totalItemsSize = totalItemsSize / MEMORY_UNIT_MB;
            total = String.format("%.2f " + context.getString(R.string.mega_byte), totalItemsSize);
        } else if (totalItemsSize >= MEMORY_UNIT_KB) {
            totalItemsSize = totalItemsSize / MEMORY_UNIT_KB;
            total = String.format("%.2f " + context.getString(R.string.kilo_byte), totalItemsSize);
        } else {
            // Sizes under 1024 are printed as a whole number with the bytes string and no
            // decimals.
            int totalItemsSizeVal = (int) totalItemsSize;
            total = String.format("%d " + context.getString(R.string.bytes_duplicate), totalItemsSizeVal);
        }
        return total;
    }

    /**
     * Builds the channel from the given id, title, description and importance and registers it
     * with the notification manager.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static void createOrUpdateNotificationChannel(Context context, String channelId, String title,
                                                         String description, int importance) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE);
        // NotificationChannel exists only from O on, so below O the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                                                          title, importance);
            notificationChannel.setDescription(description);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Returns the label the package manager shows for the package, or null when the package is not
     * installed.
     */
    public static String getAppName(Context pContext, String packageName) {
        String applicationName = null;
        final PackageManager packageManager = pContext.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            // Appending "" turns the CharSequence label into a String.
            applicationName = packageManager.getApplicationLabel(applicationInfo) + "";
        } catch (final PackageManager.NameNotFoundException noti) {
            noti.printStackTrace();
        }
        return applicationName;
    }

    /**
     * Walks the storage volumes and returns the path of the first one getSubSystem marks "sd" that
     * is also removable; returns null when none matches.
     */
    public static String getSDCardPath(Context ctx) {
        StorageManager mStorageManager = (StorageManager) ctx.
                getSystemService(Context.STORAGE_SERVICE);
        List<StorageVolume> storageVolumes = mStorageManager.getStorageVolumes();
        for (StorageVolume vol : storageVolumes) {
            String storageSubsystem = getSubSystem(vol);
            if ("sd".equals(storageSubsystem) && vol.isRemovable()) {
                return vol.getPath();
            }
        }
        return null;
    }

    /**
     * Delegates to AppManagerUtils with the MemorySaverService class.
     */
    public static boolean isMemorySaverServiceRunning(Context context) {
        return AppManagerUtils.isServiceRunning(context, MemorySaverService.class);
    }

    /**
     * Chooses the unit string with the same thresholds as getNumberFormattedString, so the two can
     * be shown side by side. Zero maps to the megabytes string, so 0 is shown as "0" with a
     * megabyte unit and not as bytes.
     */
    private static String getUnitFormattedSizeString(Context context, long size) {
        String fileSize;
        if (size == 0) {
            fileSize = context.getString(R.string.megabytes);
        } else if (size < 1024) {
            fileSize = context.getString(R.string.bytes);
        } else if (size < MEMORY_UNIT_MB) {
            fileSize = context.getString(R.string.kilobytes);
        } else if (size < MEMORY_UNIT_GB) {
            fileSize = context.getString(R.string.megabytes);
        } else {
            fileSize = context.getString(R.string.gigabytes);
        }
        return fileSize;
    }

    /**
     * Explicit intent aimed at the settings package for the internal storage screen.
     */
    public static Intent getStorageUsageIntent() {
        Intent intent = new Intent();
        intent.setPackage("com.android.settings");
        intent.setAction(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        return intent;
    }

    /**
     * stringId must hold two format arguments, number first and unit second. For 2.5 GB the number
     * is "2.5" and the unit is the gigabytes string.
     */
    public static String getGbFormattedSizeString(Context context, long sizeLong,
                                                  int stringId) {
        String formattedString = context.getString(stringId,
                                                   getNumberFormattedString(sizeLong,
                                                                            RoundingMode.HALF_UP),
                                                   getUnitFormattedSizeString(context, sizeLong));
        return formattedString;
    }

    /**
     * Number part only, rounded HALF_UP in the gigabyte range.
     */
    public static String getNumFormattedSizeString(long sizeLong) {
        String formattedNumber = getNumberFormattedString(sizeLong,
                                                          RoundingMode.HALF_UP);
        return  formattedNumber;
    }

    /**
     * Returns only the number, in units chosen by size: whole bytes, whole KB, MB with fewer
     * decimals as the value grows, or GB with one decimal.
     */
    private static String getNumberFormattedString(long sizeLong, RoundingMode roundingMode) {
        String number;
        if (sizeLong == 0) {
            // Zero is formatted separately so the matching unit (megabytes) can be chosen for it.
            number = new DecimalFormat().format(0);
        } else if (sizeLong < 1024) {
            number = new DecimalFormat().format(sizeLong);
        } else if (sizeLong < MEMORY_UNIT_MB) {
            // sizeLong / MEMORY_UNIT_KB is long division and truncates, e.g. 1,500 bytes gives 1.
            number = new DecimalFormat().format(sizeLong / MEMORY_UNIT_KB);
        } else if (sizeLong < MEMORY_UNIT_GB) {
            // Megabyte example: 5,400,000 / 1,048,576 = 5.1498; the integer part 5 is under 10, so
            // the pattern "0.##" with DOWN gives "5.14". Values of 10 to 99 MB keep one decimal
            // and values of 100 MB or more keep none.
            double value = (double) sizeLong / MEMORY_UNIT_MB;
            DecimalFormat decimalFormat;
            int decimalValue = (int) value;
            if (decimalValue < 10) {
                decimalFormat = new DecimalFormat("0.##");
            } else if (decimalValue < 100) {
                decimalFormat = new DecimalFormat("#0.#");
            } else {
                decimalFormat = new DecimalFormat("##0");
            }
            // The megabyte range always truncates; the roundingMode argument is used only in the
            // gigabyte range below.
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            number = decimalFormat.format(value);
        } else {
            // Gigabyte example: 1.96 GB gives "2" with HALF_UP and "1.9" with DOWN, which is why
            // setStorageRamCleanText passes DOWN.
            DecimalFormat decimalFormat = new DecimalFormat("##0.#");
            decimalFormat.setRoundingMode(roundingMode);
            number = decimalFormat.format((double) sizeLong / MEMORY_UNIT_GB);
        }
        return number;
    }
    /**
     * Starts AppTitleNameService only when isNetworkAvailable reports a connected network;
     * otherwise nothing happens.
     */
    public static void appTitleNameCheck(Context context) {
        boolean isNetworkConnectedResult = isNetworkAvailable(context);
        Log.d(Utils.TAG, " Received isNetworkConnected:-> " + isNetworkConnectedResult);
        if (isNetworkConnectedResult) {
            Log.d(Utils.TAG, " Received AppTitleNameService:-> " + isNetworkConnectedResult);
            Intent appTitleNameServiceIntent = new Intent(context, AppTitleNameService.class);
            context.startService(appTitleNameServiceIntent);
        }
    }
    /**
     * Deletes the archive backup named by getDefaultBackupName and returns true whether or not the
     * delete succeeds.
     */
    public static boolean deleteBackupFileForSync(String packageName) {
        Log.i(Utils.TAG, "deleteing Backup File");
        String backupFull = MemorySaverFolders.
                getMemorySaverFolderArchiveBackup()
                + "/" + getDefaultBackupName(packageName);
        File archiveFilePath = new File(backupFull);
        if (archiveFilePath.exists()) {
            archiveFilePath.delete();
        }
        return true;
    }

    /**
     * Same path as deleteBackupFileForSync but returns the result of delete; a file that does not
     * exist counts as success.
     */
    public static boolean deleteBackupFile(String packageName) {
        Log.i(Utils.TAG, "deleteing Backup File");
        String backupFull = MemorySaverFolders.
                getMemorySaverFolderArchiveBackup()
                + "/" + getDefaultBackupName(packageName);
        File archiveFilePath = new File(backupFull);
        if (archiveFilePath.exists()) {
            return archiveFilePath.delete();
        }
        return true;
    }
    /**
     * Backup file name is the package name plus ".ab", e.g. "a.b" gives "a.b.ab".
     */
    public static String getDefaultBackupName(String pkgName) {
        return pkgName + ".ab";
    }
    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED; returns
     * false when the service or the array is null.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(
                                Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        } else {
            NetworkInfo[] info = connManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {

                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * This makes a blocking HTTP request, so on the main thread Android throws
     * NetworkOnMainThreadException, and the catch turns that into "play_store_exception".
     * "No_Network" and "play_store_exception" are sentinel return values. A page with no matching
     * h1 returns an empty string. The store page address is the system property
     * memorysaver.store_url when set (a host serving its own page), else Constants.GOOGLE_URL.
     */
    public static  String getAppTitleName(Context context, String pkgName) {
        // The package name is appended to the base address as-is, with no encoding.
        String queryUrl = System.getProperty("memorysaver.store_url", Constants.GOOGLE_URL) + pkgName;
        String title;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.
                                                                                WIFI_SERVICE);
        // isWifiEnabled reports only whether Wi-Fi is switched on, so the request is still tried
        // when Wi-Fi is on but not connected.
        boolean isWifiEnabled = wifiManager.isWifiEnabled();
        boolean isMobileDataOn = isNetworkAvailable(context);
        Log.d(Utils.TAG, " getAppTitleName isWifiEnabled():-> " + isWifiEnabled
        + " ,isMobileDataOn:-> " + isMobileDataOn + ", query_url:-> " + queryUrl);
        // Gives up only when both checks fail; either one being true is enough to try the request.
        if (!isWifiEnabled && !isMobileDataOn) {
            Log.e(Utils.TAG, "ERROR - NO NETWORK Wifi and MobileData both are not available");
            return "No_Network";
        }
        try {
            Document doc = Jsoup.connect(queryUrl).get();
            // Elements.text joins the text of every matching h1 with spaces, so more than one
            // match yields a combined title.
            Elements lNameElement = doc.select("h1[itemprop=name]");
            title = lNameElement.text();
            Log.d(Utils.TAG, " getAppTitleName Success lAppTitle:-> " + title);
        } catch (Exception e) {
            Log.d(Utils.TAG, " getAppTitleName Error Exception");
            title = "play_store_exception";
            e.printStackTrace();
        }
        return title;
    }

    /**
     * Repairs archive rows left in a progress state, e.g. after the process was killed mid-task,
     * by restoring, re-enabling or re-marking each package.
     */
    public static void deleteProgressStoppedAppFromDb(Context context) {
        Log.d(Utils.TAG, "deleteProgressStoppedAppFromDb");
        // Leaves the rows alone while MemorySaverService or SingleTapOptimizationService is
        // running, since their progress rows may still be live.
        if (AppManagerUtils.isServiceRunning(context, MemorySaverService.class)) {
            Log.d(Utils.TAG, "deleteProgressStoppedAppFromDb MemorySaverService "
                  + "is running return");
            return;
        }
        if (AppManagerUtils.isServiceRunning(context, SingleTapOptimizationService.class)) {
            Log.d(Utils.TAG, "deleteProgressStoppedAppFromDb SingleTapOptimizeService "
                  + "is running return");
            return;
        }
        ArchiveDatabaseHelper archiveDatabaseHelper = ArchiveDatabaseHelper.
                getInstance(context);
        // An empty cursor is closed and the method returns before any list or service work.
        Cursor cursor = archiveDatabaseHelper.getProgressPendingArchivedApps();
        ArrayList<String> zippingInProgressList = new ArrayList<String>();
        ArrayList<String> zippedInProgressList = new ArrayList<String>();
        ArrayList<String> unZipInProgressList = new ArrayList<String>();
        Log.d(Utils.TAG, "deleteProgressStoppedAppFromDb cursor.getCount() " + cursor.getCount());
        if (cursor.getCount() == 0) {
            cursor.close();
            return;
        }
        // Sorts package names into three lists by the status column: 1 into zippingInProgressList,
        // 3 into zippedInProgressList and 2 into unZipInProgressList. Other values are skipped.
        for (int i = 0; i < cursor.getCount(); i++) {
            if (cursor.moveToPosition(i)) {
                // column 8 holds the archive status
                int status = cursor.getInt(8);
                if (status == 1) {
                    zippingInProgressList.add(cursor.getString(cursor.getColumnIndex(
                                                                "package_name")));
                } else if (status == 3) {
                    zippedInProgressList.add(cursor.getString(cursor.getColumnIndex(
                                                                "package_name")));
                } else if (status == 2) {
                    unZipInProgressList.add(cursor.getString(cursor.getColumnIndex(
                                                                "package_name")));
                }
            }
        }
        Log.d(Utils.TAG, "MemorySaverApplication DB sync restore package "
                + "zippingInProgressList : " + zippingInProgressList);
        Log.d(Utils.TAG, "MemorySaverApplication DB sync restore package "
                + "zippedInProgressList: " + zippedInProgressList);
        Log.d(Utils.TAG, "MemorySaverApplication DB sync remove package "
                + "unZipInProgressList: " + unZipInProgressList);
        // The cursor is closed before services start and before updateUnzipStarted writes to the
        // same database.
        cursor.close();
        // One package uses the single-package restore intent; two or more are passed together as
        // an array in one restore intent.
        if (zippedInProgressList.size() != 0) {
            if(zippedInProgressList.size() == 1) {
                Intent restoreIntent = MemorySaverServiceUtils.getMemorySaverRestoreIntentForSinglePackage(context, zippedInProgressList.get(0));
                context.startService(restoreIntent);
            } else {
                Intent restoreIntent = MemorySaverServiceUtils.getMemorySaverRestoreIntent(
                        context, zippedInProgressList.toArray(new String[zippedInProgressList.size()]));
                context.startService(restoreIntent);
            }
        }
        // Each package in this list is enabled again first, then the backups for all of them are
        // deleted in a single call.
        if (zippingInProgressList.size() != 0) {
            for (int i = 0; i < zippingInProgressList.size(); i++) {
                PackageInfoUtil.getInstance().enablePackage(context,
                                                            zippingInProgressList.get(i));
            }
            AppDeleteBackupFactory.getInstance(0).deleteBackupForSync(context, zippingInProgressList.
                    toArray(new String[zippingInProgressList.size()]));
        }
        // Each package in this list gets its status column set to 4 through updateUnzipStarted.
        if (unZipInProgressList.size() != 0) {
            for (int i = 0; i < unZipInProgressList.size(); i++) {
                Log.d(Utils.TAG, "MemorySaverApplication DB sync remove package "
                        + "unZipInProgressList: " + unZipInProgressList.get(i));
                ContentValues statusUpdateValue = new ContentValues();
                statusUpdateValue.put("status", 4);
                archiveDatabaseHelper.updateUnzipStarted(statusUpdateValue, unZipInProgressList.
                        get(i));
            }
        }
    }

    /**
     * Finds packages that appear both in getDownloadedAppList and in the archive database, drops
     * those still busy, and deletes backups for the rest in one batch.
     */
    public static void deleteSelectedAppFromDb(Context context) {
        List<ApplicationInfo> downloadedAppList = PackageInfoUtil.getInstance().
                                                getDownloadedAppList(context, false);
        ArrayList<String> packageList = new ArrayList<String>();
        ArchiveDatabaseHelper archiveDatabaseHelper = ArchiveDatabaseHelper.
                getInstance(context);
        // A null cursor leaves packageList empty, so the retainAll below clears
        // packagesToBeRemoved and nothing is deleted.
        Cursor cursor = archiveDatabaseHelper.getArchivedApps();
        if (cursor != null) {
            if (cursor.getCount() != 0) {
                for (int ii = 0; ii < cursor.getCount(); ii++) {
                    if (cursor.moveToPosition(ii)) {
                        packageList.add(cursor.getString(cursor.getColumnIndex(
                                                            "package_name")));
                    }
                }
            }
            cursor.close();
        }
        ArrayList<String> packagesToBeRemoved = new ArrayList<String>();
        Iterator<ApplicationInfo> applicationInfo = downloadedAppList.iterator();
        while (applicationInfo.hasNext()) {
            ApplicationInfo applicationInfo1 = applicationInfo.next();
            packagesToBeRemoved.add(applicationInfo1.packageName);
        }
        // Keeps only names present in both lists, e.g. downloaded {a, b, c} and archived {b, c, d}
        // leave {b, c}.
        packagesToBeRemoved.retainAll(packageList);
        ArrayList<String> runningApps = new ArrayList<String>();
        ArrayList<String> unInstalledApps = new ArrayList<String>();
        Iterator<String> packageIterator = packagesToBeRemoved.iterator();
        while (packageIterator.hasNext()) {
            String packageName = packageIterator.next();
            // Status 1 packages are always kept out; status 2 packages are kept out only when
            // isPackageInstalled reports them not installed.
            int status = archiveDatabaseHelper.getAppStatus(packageName);
            if (status == 1) {
                Log.d(Utils.TAG, "MemorySaverApplication "
                        + "status Running package : " + packageName);
                runningApps.add(packageName);
            } else if (status == 2) {
                Log.d(Utils.TAG, "MemorySaverApplication status Running package : "
                      + packageName);
                if (!PackageInfoUtil.getInstance().isPackageInstalled(context, packageName)) {
                    unInstalledApps.add(packageName);
                }
            }
        }
        packagesToBeRemoved.removeAll(runningApps);
        packagesToBeRemoved.removeAll(unInstalledApps);
        Iterator<String> finalApp = packagesToBeRemoved.iterator();
        while (finalApp.hasNext()) {
            Log.d(Utils.TAG, "MemorySaverApplication "
                  + "DB sync remove package : " + finalApp.next());
        }
        // Backups are deleted only when at least one package remains after both removals.
        if (packagesToBeRemoved.size() != 0) {
            AppDeleteBackupFactory.getInstance(0).deleteBackupForSync(context, packagesToBeRemoved.
                                                toArray(new String[packagesToBeRemoved.size()]));
        }
    }

    /**
     * Queries the media files provider for apk files under the external storage root and returns
     * their non-empty paths.
     */
    public static ArrayList<String> getApkFilesList(Context context) {
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        ArrayList<String> apkFiles = new ArrayList<String>();
        // The full selection reads: (_data LIKE '%.apk' OR _data LIKE '%.APK') AND format != 12289
        // AND (_data LIKE ?).
        String selection = getApkFilesSelection() + " AND (_data LIKE ?)";
        String[] selectionArgs = new String[1];
        // The trailing % turns the root path into a prefix match, so files in any subfolder of the
        // root count.
        selectionArgs[0] = rootPath + "%";
        try {
            Cursor cursor = context.getContentResolver().query(Constants.FILE_URI, null,
                                                               selection, selectionArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(cursor.getColumnIndex("_data"));
                    if (filePath != null && filePath.length() > 0) {
                        apkFiles.add(filePath);
                    }
                }
                cursor.close();
            }
        } catch (SQLiteException e) {
            Log.d(Utils.TAG, "getApkFilesList - SQLiteException Occured.");
            e.printStackTrace();
            System.gc();
        }
        return apkFiles;
    }

    /**
     * Builds the two LIKE clauses for both extension cases, joined by OR, with " OR " placed only
     * between the first and the second.
     */
    public static String getApkFilesSelection() {
        String[] extensions = new String[2];
        extensions[0] = "apk";
        extensions[1] = "APK";
        for (int i = 0; i < 2; i++) {
            extensions[i] = "'%." + extensions[i] + "'";
        }
        StringBuilder selection = new StringBuilder("(");
        for (int i = 0; i < 2; i++) {
            selection.append("_data LIKE ");
            selection.append(extensions[i]);
            if (i < 1) {
                selection.append(" OR ");
            }
        }
        // 12289 is the MTP association (folder) format
        return selection.append(") AND format != 12289").toString();
    }

    /**
     * Case-sensitive suffix check, so "x.LOG" returns false; a null name throws.
     */
    public static boolean isFileLog(String name) {
        if (name.endsWith(".log")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the size through the file's channel; any IOException, including a missing file,
     * returns -1.
     */
    public static long getFileSize(String fileLocation) {
        long fileSize;
        try {
            FileInputStream fileInputStream = new FileInputStream(fileLocation);
            fileSize = fileInputStream.getChannel().size();
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return fileSize;
    }

    /**
     * Reads the resource value with references resolved and returns it as a float, so the resource
     * must be stored as a float.
     */
    public static float getFloatFromDimension(Context context, int resourceId) {
        TypedValue tv = new TypedValue();
        context.getResources().getValue(resourceId, tv, true);
        return tv.getFloat();
    }

    /**
     * Free bytes on the data partition, or -1 if StatFs rejects the path.
     */
    public static long getAvailableStorage() {
        String path = Environment.getDataDirectory().getPath();
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            Log.e(Utils.TAG, "Invalid path of data directory : " + path);
        }
        return -1;
    }

    /**
     * Adds the total space of the external storage directory to the total bytes of the root
     * directory, then rounds the sum up to a power-of-two number of gigabytes. Returns -1 when
     * StatFs rejects the path.
     */
    public static long getTotalStorage() {
        long internalMemory = 0;
        long sdCardMemory = 0;
        long totalMemory;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dataStoragePath = Environment.getRootDirectory().getPath();
        int powNum = 2;
        File file = new File(path);
        // File.getTotalSpace returns 0 when the path does not name a partition, so a missing
        // external path adds nothing.
        sdCardMemory = file.getTotalSpace();
        try {
            StatFs stat = new StatFs(dataStoragePath);
            internalMemory = stat.getTotalBytes();
        } catch (IllegalArgumentException e) {
            Log.e(Utils.TAG, "Invalid path of data directory : " + dataStoragePath);
            return -1;
        }
        long totalMemorySize = internalMemory + sdCardMemory;
        // round up to the next power-of-two number of gigabytes, starting at 4 GB
        while (true) {
            // Example: a sum of 40 GB tries 4, 8, 16 and 32 GB, all smaller, and stops at 64 GB,
            // which is returned.
            totalMemory = (long) Math.pow(2, powNum++) * GB;
            if (totalMemory >= totalMemorySize) {
                break;
            }
        }
        return totalMemory;
    }


    /**
     * Asks a restriction-policy content provider whether settings changes are allowed. A null
     * cursor or any exception leaves the answer true; only a column value other than "true" makes
     * it false.
     */
    public static boolean isSettingsChangesAllowed(Context context, boolean state) {
        boolean allowed = true;
        Uri uri = Uri.parse("content://com.sec.knox.provider/RestrictionPolicy3");
        String str[] = new String[1];
        str[0] = String.valueOf(state);
        // The selection argument carries state as the string "true" or "false"; the provider reads
        // the selection string as the name of the query.
        Cursor c = context.getContentResolver().query(uri, null,
                                                    "isSettingsChangesAllowed", str, null);
        if (c != null) {
            try {
                c.moveToFirst();
                String strState = c.getString(c.getColumnIndex("isSettingsChangesAllowed"));
                if ("true".equals(strState)) {
                    allowed = true;
                } else {
                    allowed = false;
                    Log.d(Utils.TAG, "isSettingsChangesAllowed false");
                }
            } catch (Exception e) {
                allowed = true;
                SemLog.d(Utils.TAG, "String", e);
            } finally {
                c.close();
            }
        }
        return allowed;
    }

    /**
     * Returns null for an empty name or a class that cannot be found, and logs the stack trace in
     * the second case.
     */
    public static Class<?> getClass(String clsName) {
        if (TextUtils.isEmpty(clsName)) {
            return null;
        }

        Class<?> cls = null;

        try {
            cls = Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return cls;
    }
    /**
     * Looks for a public method first, inherited ones included, then for a method declared on clz
     * itself with any access; returns null if neither exists or an argument is missing.
     */
    public static Method getMethod(Class<?> clz, String methodName,
                                   Class<?>... parameterTypes) {
        if (clz == null || TextUtils.isEmpty(methodName)) {
            return null;
        }

        Method method = null;

        try {
            method = clz.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            try {
                method = clz.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException ex) {
                ex.printStackTrace();
            }
        }

        return method;
    }

    /**
     * Calls the static getService through reflection; the ActivityManager receiver is ignored for
     * a static method. Returns null on failure, since invoke falls back to the null retValue.
     */
    public static Object getIActivityManagerObj(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        return Utils.invoke(activityManager, null, Utils.getMethod(
                ActivityManager.class, "getService"));
    }

    /**
     * Only when MemorySaver.isGoDevice is set, asks the activity manager through reflection to
     * kill this process's own pid with the reason string shown. Lookup tries the public killPids
     * method first, then the declared one.
     */
    public static void killProcessByPID(Context context) {
        Log.d(TAG, "killProcessByPID MemorySaver.isGoDevice:->" + MemorySaver.isGoDevice);
        if (MemorySaver.isGoDevice) {
            Object iActivityManager = getIActivityManagerObj(context);
            Class<?> iam = Utils.getClass("android.app.IActivityManager");
            Method killProcess;
            try {
                killProcess = iam.getMethod("killPids", int[].class, String.class, boolean.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                try {
                    killProcess = iam.getDeclaredMethod("killPids", int[].class, String.class, boolean.class);
                } catch (NoSuchMethodException ex) {
                    ex.printStackTrace();
                    killProcess = null;
                }
            }

            // Failures of the invoke are logged and the process keeps running.
            try {
                killProcess.invoke(iActivityManager, new int[] {android.os.Process.myPid()},
                        "remove MemorySaver Package", true);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Kills this process directly, but only when MemorySaver.isGoDevice is set.
     */
    public static void killSelf() {
        if (MemorySaver.isGoDevice) {
            Log.d(TAG, "killSelf for Go Device only");
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Calls method on obj and returns its result cast to T; a null method or any exception returns
     * retValue. The cast is unchecked, so a mismatched T only fails where the caller uses the
     * result.
     */
    public static <T> T invoke(Object obj, T retValue, Method method, Object... parameters) {
        if (method == null) {
            return retValue;
        }

        try {
            // Lets methods found through getDeclaredMethod be called even when they are not
            // public.
            method.setAccessible(true);
            return (T) method.invoke(obj, parameters);
        } catch (Exception e) {
            e.printStackTrace();
            return retValue;
        }
    }

    /**
     * Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap through a saturation-0
     * filter, giving a grayscale copy. The filter is set on the passed drawable itself and stays
     * there afterwards.
     */
    public static Bitmap getDrawableToBitmap(Drawable drawable) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        drawable.setColorFilter(filter);
        // A drawable with no intrinsic size reports -1, and createBitmap throws for a width or
        // height that is not positive.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Registers the listener on a new IPackageMoveObserverWrapper and starts the move of pkg with
     * the fixed argument 2.
     */
    public static void moveToSDCard(Context context, String pkg,
            IPackageMoveObserverWrapper.IPackageMoveObserverWrapperListener wrapperListener) {
        IPackageMoveObserverWrapper moveObserverWrapper = new  IPackageMoveObserverWrapper();
        moveObserverWrapper.setIPackageDeleteObserverWrapperListener(wrapperListener);
        moveObserverWrapper.movePackage(context, pkg, 2);
    }
    /**
     * Same pattern with the updated wrapper, which takes the current and target package names; its
     * return value is passed through.
     */
    public static int moveToSDCard(Context context, String currentPackageName,
                                             String targetPackageName,
                                             IPackageMoveObserverWrapperUpdated.IMemorySaverPackageMoveObserverWrapperListener wrapperListener) {
        final IPackageMoveObserverWrapperUpdated moveObserverWrapper = new  IPackageMoveObserverWrapperUpdated();
        moveObserverWrapper.setIPackageDeleteObserverWrapperListener(wrapperListener);
        int i = moveObserverWrapper.movePackage(context, currentPackageName, targetPackageName);
        return i;
    }


    /**
     * After 600 ms, sets the background hotspot to the view's centre and presses then releases the
     * view, so any press feedback starts from the middle. A null view or a null background skips
     * the respective step.
     */
    public static void highLight(final View view) {
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view.getBackground() != null) {
                        int cx = view.getWidth() / 2;
                        int cy = view.getHeight() / 2;
                        view.getBackground().setHotspot(cx, cy);
                    }

                    view.setPressed(true);
                    view.setPressed(false);
                }
            }, 600);
        }
    }
    /**
     * Caps the system font scale at 1.2. Example: an 18 sp text at font scale 1.5 and density 2
     * has a text size of 54 px; dividing by scaledDensity 3 gives 18, times 1.2 is 21.6 dip, about
     * 43 px on screen.
     */
    public static void setMaxFontScale(Context context, TextView textView) {
        final float fontScale = context.getResources().getConfiguration().fontScale;
        final float maxFontScale = 1.2F;
        final float textSizePixel = textView.getTextSize();
        final float defaultFontSize = textSizePixel
                / context.getResources().getDisplayMetrics().scaledDensity;
        float newTextFontSize;
        if (fontScale > maxFontScale) {
            newTextFontSize = defaultFontSize * maxFontScale;
        } else {
            newTextFontSize = defaultFontSize * fontScale;
        }
        // Set in DIP units so the system font scale is not applied a second time on top of the
        // scale chosen here.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newTextFontSize);
    }
    /**
     * Reads the desktop mode service by name and treats state values 3 and 4 as on; a missing
     * service returns false.
     */
    public static boolean isDexMode(Context context) {
        boolean isDexMode = false;
        SemDesktopModeManager mDesktopManager = (SemDesktopModeManager) context.getSystemService(
                "desktopmode");
        if (mDesktopManager != null) {
            int desktopModeState = mDesktopManager.getDesktopModeState().enabled;
            if (desktopModeState == 4
                    || desktopModeState == 3) {
                isDexMode = true;
            }
        }
        return isDexMode;
    }

    public static boolean isLandscapeOrientation(Context context) {
        return context.getResources().getConfiguration().
                orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Hides the status bar unless the configuration is portrait, so landscape and undefined
     * orientations both hide it.
     */
    public static boolean shouldHideStatusBar(Context context) {
        boolean hideStatusBar = true;
        if (context.getResources().getConfiguration().
                orientation == Configuration.ORIENTATION_PORTRAIT) {
            hideStatusBar = false;
        }
        return hideStatusBar;
    }

    /**
     * Fixes the activity to its current orientation: the rotation is turned into an ActivityInfo
     * orientation and set as the requested orientation. A null activity or an unknown rotation
     * changes nothing.
     */
    public static void lockOrientation(Activity activity) {
        if (activity == null) {
            return;
        }
        Log.i(Utils.TAG, "Locked ori " + activity.getRequestedOrientation());
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        int rotation = display.getRotation();
        // the natural orientation of the display is portrait
        if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                && (height > width)
                || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
                && (width > height)))) {
            // For displays whose natural orientation is portrait, the sensor variants keep the
            // current orientation while still letting it flip 180 degrees.
            switch(rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    break;
                default:
                    return;
            }
        } else {
            // Otherwise, for displays that are naturally landscape or square, each rotation is
            // resolved against the current configuration orientation into a fixed or reverse
            // orientation.
            switch(rotation) {
                case Surface.ROTATION_0:
                    if (activity.getResources().
                            getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    } else {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }
                    break;
                case Surface.ROTATION_90:
                    if (activity.getResources().
                            getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    } else {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    }
                    break;
                case Surface.ROTATION_180:
                    if (activity.getResources().
                            getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    } else {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    }
                    break;
                case Surface.ROTATION_270:
                    if (activity.getResources().
                            getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    } else {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }
                    break;
                default:
                    return;
            }
        }
        activity.setRequestedOrientation(orientation);
    }

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                      WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showStatusBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Reads the layout direction from the application instance's context, not from a caller's
     * context, and logs the result.
     */
    public static boolean isRTLMode() {
        boolean isRTLMode = false;
        Context context = MemorySaver.getInstance().getApplicationContext();
        int layoutDirection = context.getResources().getConfiguration().getLayoutDirection();
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            isRTLMode = true;
        } else {
            isRTLMode = false;
        }
        Log.d(Utils.TAG, "isRTLMode " + isRTLMode);
        return isRTLMode;
    }

    /**
     * color is a color resource id. The factor must be in [0, 1] and replaces the alpha byte, e.g.
     * 0.5 gives (int) 127.5 = 127 = 0x7F in the top byte, with RGB kept.
     */
    public static int setAlphaComponent(Context mContext, int color, float factor) {
        if (factor < 0.0f || factor > 1.0f) {
            throw new IllegalArgumentException("alpha must be between 0f and 1f.");
        }
        return (mContext.getColor(color) & 0x00FFFFFF) | ((int) (factor * 255.0f)) << 24;
    }

    /**
     * Compresses the bitmap as PNG, which is lossless, so the quality value 100 has no effect.
     */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * True only when the system setting holds 1; a missing setting defaults to 0.
     */
    public static boolean isButtonBackground(Context context) {
        boolean buttonBgEnabled = false;
        ContentResolver resolver = context.getContentResolver();
        buttonBgEnabled = Settings.System.getInt(resolver, SHOW_BUTTON_BACKGROUND, 0) == 1;
        return buttonBgEnabled;
    }

    /**
     * Logs the calling method's file, name and line together with the same details for its own
     * caller, read from a fresh stack trace. Callers need a call depth of at least three frames
     * here.
     */
    public static void showLog(String tag, String message) {
        Throwable throwable = new Throwable().fillInStackTrace();
        // frame 1 is the caller of showLog, frame 2 is the caller's caller
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        String methodName = stackTrace[1].getMethodName();
        String lineNumber = Integer.toString(stackTrace[1].getLineNumber());
        String fileName = stackTrace[1].getFileName();
        String callerMethodName = stackTrace[2].getMethodName();
        String callerLineNumber = Integer.toString(stackTrace[2].getLineNumber());
        String callerFileName = stackTrace[2].getFileName();
        String logText = fileName + "_" + methodName + "_" + lineNumber + " : "
                + (message == null ? " CALLED" : message) + " ---- by   "
                + callerFileName + "_" + callerMethodName + "_" + callerLineNumber;
        // A null message is logged at error level with " CALLED" in its place; any other message
        // is logged at info level.
        if (message == null) {
            Log.e(TAG, logText);
        } else {
            Log.i(TAG, logText);
        }
    }

    /**
     * Starts the popup service with the download id, the package info array and the message type
     * as extras.
     */
    public static void startHeadupNotificationService(Context context,long downloadId,String[] downloadPackageInfo,String messageId) {
        Intent i = new Intent(context,  SecNotificationPopupService.class);
        i.putExtra("download_id", downloadId);
        i.putExtra("download_package_info", downloadPackageInfo);
        i.putExtra("type", messageId);
        context.startService(i);
    }

    /**
     * Explicit broadcast to the download provider's receiver carrying the download id to cancel.
     */
    public static void sendBroadcastDownloadCancel(Context context,long downloadId) {
        Intent i = new Intent();
        i.setComponent(new ComponentName("com.android.providers.downloads",
                "com.android.providers.downloads.DownloadReceiver"));
        // The flag is added only on releases after P.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            i.addFlags(FLAG_RECEIVER_INCLUDE_BACKGROUND);
        }
        i.setAction("com.android.providers.downloads.intent.action.DOWNLOAD_CANCEL_MEMORYSAVER");
        i.putExtra("com.android.providers.downloads.extra.CANCELED_DOWNLOAD_ID", downloadId);
        context.sendBroadcast(i);
    }

    /**
     * Same receiver and extra key as the cancel broadcast, with the resume action.
     */
    public static void sendBroadcastDownloadResume(Context context,long downloadId) {
        Log.d(TAG, "HeadupNotificationView sendBroadcastDownloadResume");
        Intent i = new Intent();
        i.setComponent(new ComponentName("com.android.providers.downloads",
                "com.android.providers.downloads.DownloadReceiver"));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            i.addFlags(FLAG_RECEIVER_INCLUDE_BACKGROUND);
        }
        i.setAction("com.android.providers.downloads.intent.action.DOWNLOAD_RESUME");
        i.putExtra("com.android.providers.downloads.extra.CANCELED_DOWNLOAD_ID", downloadId);
        context.sendBroadcast(i);
    }

    /**
     * Only the first element of downloadPackageInfo is used, as the package to restore; an empty
     * array throws.
     */
    public static void startUnzipService(Context context, String[] downloadPackageInfo) {
        Log.d(Utils.TAG, "HeadupNotificationView startUnzipService");

        Intent restoreIntent = MemorySaverServiceUtils.getMemorySaverRestoreIntentForSinglePackage(context, downloadPackageInfo[0]);
        context.startService(restoreIntent);
    }

    /**
     * Looks the package up by app title. A title with no package returns silently; statuses 1 and
     * 2 clear both ZipUnzipUtils flags and show a toast; any other status shows a toast and starts
     * a single-package restore.
     */
    public static void startUnzipService(Context context, String appTitleName) {
        ArchiveDatabaseHelper archiveDatabaseHelper = ArchiveDatabaseHelper.getInstance(context);
        String packageName = archiveDatabaseHelper.getPackageNameBasedOnAppTitle(appTitleName);
        Log.d(TAG, "request from play store - restore appTitleName = " + appTitleName
                + " packageName:-> " + packageName);

        if (packageName == null) {
            return;
        }
        int status = archiveDatabaseHelper.getAppStatus(packageName);
        if (status == 1) {
            ZipUnzipUtils.isUnzipRequestFromPlayStore = false;
            ZipUnzipUtils.isUnzipRequestFromPlayStoreForKill = false;
            Toast.makeText(context, R.string.zip_in_progress, Toast.LENGTH_LONG).show();
            return;
        } else if (status == 2) {
            ZipUnzipUtils.isUnzipRequestFromPlayStore = false;
            ZipUnzipUtils.isUnzipRequestFromPlayStoreForKill = false;
            Toast.makeText(context, R.string.unzip_in_progress, Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(context, R.string.unzipping_apps, Toast.LENGTH_LONG).show();
        Intent restoreIntent = MemorySaverServiceUtils.getMemorySaverRestoreIntentForSinglePackage(context, packageName);
        context.startService(restoreIntent);
    }

    /**
     * Broadcasts the formatted total size to a widget feature, but only when its host package is
     * installed.
     */
    public static void updateMFIWidget(long totalSize, Context context) {
        if (PackageInfoUtil.isPackageInstalled(context, "com.samsung.android.mfi")) {
            Intent intent = new Intent("com.samsung.android.yuva_feature.update_data");
            intent.putExtra("com.samsung.android.yuva_feature.key",  "memory_saver");
            // A zero total is sent without the value extra, though the log line below still
            // formats it.
            if(totalSize != 0) {
                intent.putExtra("com.samsung.android.yuva_feature.extra_value", getGbFormattedSizeString(context, totalSize, R.string.total_size_storage));
            }
            Log.d(Utils.TAG, "Sending broadcast for MFI Widget totalSize:-> "+ getGbFormattedSizeString(context, totalSize, R.string.total_size_storage));
            context.sendBroadcast(intent);
        }
    }

    /**
     * Schedules a repeating wake-up alarm to AlarmReceiver whose first run is at the end of the
     * day 29 days from now, repeating every ten days.
     */
    public static void setRecurringUnusedAppNotifyAlarm(Context context) {
        Log.d(Utils.TAG, "Set Recurring Alarm for App Notify");
        Calendar updateTime = Calendar.getInstance();
        int hour = updateTime.get(Calendar.HOUR_OF_DAY);
        int minute = updateTime.get(Calendar.MINUTE);
        int second = updateTime.get(Calendar.SECOND);
        // Milliseconds since midnight, from the hour, minute and second fields only; the largest
        // value, at 23:59:59, is 86,399,000 and fits in an int.
        int milliSecond = minute * 60 * 1000 + hour * 3600 * 1000 + second * 1000;
        int countDayInNotificationMonth = 29;
        // Example: a call at exactly 10:00:00 gives 36,000,000 ms, and 86,400,000 - 1 - 36,000,000
        // = 50,399,999 ms is added below, landing at 23:59:59.999 twenty-nine days later.
        updateTime.add(Calendar.DAY_OF_YEAR, countDayInNotificationMonth);
        // milliseconds left until the end of today
        milliSecond = 86400000 - 1 - milliSecond;
        updateTime.add(Calendar.MILLISECOND, milliSecond);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("samsung.intent.action.MEMORY_SAVER_UNUSEDAPP_NOTIFY_ALARM");
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code and
        // intent, so a repeat call reschedules instead of adding a second alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                                                                 intent,
                                                                 PendingIntent.FLAG_CANCEL_CURRENT |
                                                                 PendingIntent.FLAG_IMMUTABLE);
        Log.d(Utils.TAG, "Set Recurring Alarm for App Notify updateTime"
             + ".getTimeInMillis():-> " + updateTime.getTimeInMillis());
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // repeats every ten days
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(),
                           864000000L,
                pendingIntent);
    }

    /**
     * Cancels the existing clear-cache alarm, then schedules a new one only when auto clean is
     * enabled, so disabling the setting and calling this leaves no alarm.
     */
    public static void setRecurringClearCacheAlarm(Context context) {
        Log.d(Utils.TAG, "deleting Alarm before setting ");
        int gettype;
        deleteRecurringClearCacheAlarm(context);
        if (SettingsUtil.isAutoCleanEnabled(context)) {
            gettype = SettingsUtil.getAutoCleanType(context);
            Log.d(Utils.TAG, "set Recurring Alarm for Auto Clear Cache, type : " + gettype);
        } else {
            return;
        }
        Calendar updateTime = Calendar.getInstance();
        int Days = 0;
        long durationOfAlarm = 86400000L;
        int hour = updateTime.get(Calendar.HOUR_OF_DAY);
        int minute = updateTime.get(Calendar.MINUTE);
        int second = updateTime.get(Calendar.SECOND);
        int milliSecond = hour * 3600 * 1000 + minute * 60 * 1000 + second * 1000;
        int tl = Calendar.DAY_OF_YEAR;
        // milliseconds left until the end of today
        milliSecond = 86400000 - 1 - milliSecond;
        // Auto clean type 0 fires at the end of today and repeats daily; 1 adds 6 days and repeats
        // weekly; 2 adds 14 days and repeats every 15 days; 3 adds 29 days and repeats every 30
        // days. E.g. type 1 first fires at 23:59:59.999 on the seventh day counting today.
        switch (gettype) {
            case 0:
                Days = 0;
                updateTime.add(tl, Days);
                updateTime.add(Calendar.MILLISECOND, milliSecond);
                break;
            case 1:
                Days = 6;
                updateTime.add(tl, Days);
                updateTime.add(Calendar.MILLISECOND, milliSecond);
                // one week
                durationOfAlarm = 604800000L;
                break;
            case 2:
                Days = 14;
                updateTime.add(tl, Days);
                updateTime.add(Calendar.MILLISECOND, milliSecond);
                // fifteen days
                durationOfAlarm = 1296000000L;
                break;
            case 3:
                Days = 29;
                updateTime.add(tl, Days);
                updateTime.add(Calendar.MILLISECOND, milliSecond);
                // thirty days
                durationOfAlarm = 2592000000L;
                break;
            // Any other type leaves the start time at now and keeps the one-day interval.
            default:
                break;
        }
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("samsung.intent.action.MEMORY_SAVER_CLEAR_CACHE_ALARM");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                                                                 intent,
                                                                 PendingIntent.FLAG_CANCEL_CURRENT |
                                                                 PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Log.d(Utils.TAG, "setRecurringClearCacheAlarm duration " + durationOfAlarm
              + " mns added " + milliSecond);
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(), durationOfAlarm,
                           pendingIntent);
    }

    /**
     * Builds the same component, action and request code as setRecurringClearCacheAlarm, so the
     * pending intent matches and cancel removes that alarm.
     */
    private static void deleteRecurringClearCacheAlarm(Context context) {
        Log.d(Utils.TAG, "delete Recurring Alarm for Auto Clear Cache");
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("samsung.intent.action.MEMORY_SAVER_CLEAR_CACHE_ALARM");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                                                                intent,
                                                                PendingIntent.FLAG_CANCEL_CURRENT |
                                                                PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);
    }
    /**
     * Shows a size as number and unit separated by a hair space, each coloured with colorId and
     * given its own text size from the two dimension ids.
     */
    public static void setStorageRamInnerCircleTextWithUnit(Context context,
                            TextView textview, long storageText, int colorId,
                            int topTextSizeId, int bottomTextSizeId) {
        // The number uses HALF_UP rounding in the gigabyte range, e.g. 5,400,000 bytes gives
        // "5.14" with the megabytes unit.
        String topText = getNumFormattedSizeString(storageText);
        String bottomText = getUnitFormattedSizeString(context, storageText);
        String textString = topText + "\u200A" + bottomText;
        SpannableString spannableTextOneString = new SpannableString(textString);
        // Both parts are in the string by construction; indexOf finds their first occurrence,
        // which is where the spans start.
        if (textString.contains(topText) && textString.contains(bottomText)) {
            int topTextStartIndex = textString.indexOf(topText);
            int bottomTextStartIndex = textString.indexOf(bottomText);
            spannableTextOneString.setSpan(new ForegroundColorSpan(context.getResources()
                    .getColor(colorId)), topTextStartIndex, topTextStartIndex + topText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableTextOneString.setSpan(new AbsoluteSizeSpan((int)
                    context.getResources().getDimension(topTextSizeId)), topTextStartIndex,
                    topTextStartIndex + topText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableTextOneString.setSpan(new ForegroundColorSpan(context.getResources()
                    .getColor(colorId)), bottomTextStartIndex, bottomTextStartIndex + bottomText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableTextOneString.setSpan(new AbsoluteSizeSpan((int)
                    context.getResources().getDimension(bottomTextSizeId)), bottomTextStartIndex,
                    bottomTextStartIndex + bottomText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textview.setText(spannableTextOneString);
    }

    /**
     * Inserts number and unit into the string resource stringId and gives both the same colour and
     * size. The spans are set only when the formatted string contains both parts.
     */
    public static void setStorageRamCleanText(Context context, TextView textview, long storageText, int stringId, int colorId, int dimenId) {
        // Rounded DOWN, so 1.96 GB shows "1.9" and not "2".
        String topText = getNumberFormattedString(storageText, RoundingMode.DOWN);
        String bottomText = getUnitFormattedSizeString(context, storageText);
        String textString = context.getString(stringId,topText,bottomText);
        SpannableString spannableTextOneString = new SpannableString(textString);
        if (textString.contains(topText) && textString.contains(bottomText)) {
            int topTextStartIndex = textString.indexOf(topText);
            int bottomTextStartIndex = textString.indexOf(bottomText);
            spannableTextOneString.setSpan(new ForegroundColorSpan(context.getResources()
                    .getColor(colorId)), topTextStartIndex, topTextStartIndex + topText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableTextOneString.setSpan(new AbsoluteSizeSpan((int)
                    context.getResources().getDimension(dimenId)), topTextStartIndex,
                    topTextStartIndex + topText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableTextOneString.setSpan(new ForegroundColorSpan(context.getResources()
                    .getColor(colorId)), bottomTextStartIndex, bottomTextStartIndex + bottomText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableTextOneString.setSpan(new AbsoluteSizeSpan((int)
                    context.getResources().getDimension(dimenId)), bottomTextStartIndex,
                    bottomTextStartIndex + bottomText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textview.setText(spannableTextOneString);
    }

    /**
     * Splits the size into whole MB or GB plus a remainder shown after the point, taking off one
     * digit when the remainder exceeds 99. Example: 1,610,612,736 bytes is 1,572,864 KB and 1,536
     * MB, so 1 GB with 512 MB left; 512 becomes 51, giving "1.51" with the gigabytes string.
     */
    public static String getFormattedSizeInMb(Context context, long sizeInByte) {
        String size;
        sizeInByte = sizeInByte / KB;
        long savedSizeValueInMb = sizeInByte / KB;
        long lastInMb = sizeInByte % KB;
        long savedSizeValueInGb = savedSizeValueInMb / KB;
        long lastInGb = savedSizeValueInMb % KB;
        if (savedSizeValueInGb > 0L) {
            lastInGb = lastInGb > 99L ?
                                            (lastInGb / 10) : lastInGb;
            size = String.format("%d",savedSizeValueInGb) + "." + String.format("%d",lastInGb) + " " +
                    context.getString(R.string.gigabytes);
        } else {
            lastInMb = lastInMb > 99L ?
                                            (lastInMb / 10) : lastInMb;
            size = String.format("%d",savedSizeValueInMb) + "." + String.format("%d",lastInMb) +" " +
                    context.getString(R.string.megabytes);
        }
        return size;
    }

    /**
     * Same arithmetic as the Context overload but with literal " GB" and " MB" units, so it needs
     * no resources.
     */
    public static String getFormattedSizeInMb(long sizeInByte) {
        String size;
        sizeInByte = sizeInByte / KB;
        long savedSizeValueInMb = sizeInByte / KB;
        long lastInMb = sizeInByte % KB;
        long savedSizeValueInGb = savedSizeValueInMb / KB;
        long lastInGb = savedSizeValueInMb % KB;
        if (savedSizeValueInGb > 0L) {
            lastInGb = lastInGb > 99L ?
                    (lastInGb / 10) : lastInGb;
            size = savedSizeValueInGb + "." + lastInGb
                   + " GB";
        } else {
            lastInMb = lastInMb > 99L ?
                    (lastInMb / 10) : lastInMb;
            size = savedSizeValueInMb + "." + lastInMb +" MB";
        }
        return size;
    }

    /**
     * Finds the package with the latest last-used time in daily usage stats and returns whether
     * its name contains "memorysaver". Returns false when the service is missing or no stats come
     * back.
     */
    public static boolean isMemorySaverOnTop(Context context) {
        UsageStatsManager usage = (UsageStatsManager)
                context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usage == null) {
            Log.e("SimilarImgMatchSVC", "Could not get an instance of"
                  + " UsageStats Manager, returning false");
            return false;
        }
        long t = System.currentTimeMillis();
        // The window is the last 1,000,000 ms, about 16.7 minutes.
        List<UsageStats> queryUsageStats = usage.queryUsageStats(UsageStatsManager.
                      INTERVAL_DAILY, t - 1000000, t);
        String pkgName ="NULL";
        if (queryUsageStats != null && queryUsageStats.size() > 0) {
            SortedMap<Long, UsageStats> sortedMap = new TreeMap<Long, UsageStats>();
            for (UsageStats usageStats : queryUsageStats) {
                // Entries sharing a last-used time overwrite one another, so the later one in the
                // list wins.
                sortedMap.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (sortedMap != null && !sortedMap.isEmpty()) {
                pkgName = (sortedMap.get(sortedMap.lastKey())).getPackageName();
            }
        }
        // The "NULL" default does not contain the substring, so no stats means false.
        return pkgName.contains("memorysaver");
    }
    /**
     * Returns the removable volume that getSubSystem marks "sd", or null. When several match, the
     * last one wins, unlike getSDCardPath, which takes the first.
     */
    public static StorageVolume getStorageSDCardVolume(Context ctx) {
        StorageManager mStorageManager = (StorageManager) ctx.
                getSystemService(Context.STORAGE_SERVICE);
        List<StorageVolume> storageVolumes = mStorageManager.getStorageVolumes();
        StorageVolume sdCardvolume = null;
        if (storageVolumes != null) {
            int storageVolumesCount = storageVolumes.size();
            for (int i = 0; i < storageVolumesCount; i++) {
                String storageSubsystem = getSubSystem(storageVolumes.get(i));
                if (storageVolumes.get(i).isRemovable()
                    && "sd".equals(storageSubsystem)) {
                    sdCardvolume = storageVolumes.get(i);
                }
            }
        }
        return sdCardvolume;
    }
    /**
     * "sd" for the removable volume that is not primary (the SD card), else null; Error is caught
     * as well as Exception, so any failure yields null instead of crashing.
     */
    public static String getSubSystem(StorageVolume storageVolume) {
        String subSystem = null;
        try {
            if (storageVolume != null) {
                subSystem = storageVolume.isRemovable() && !storageVolume.isPrimary() ? "sd" : null;
            }
        } catch (Exception  e) {
            subSystem = null;
        } catch (Error e) {
            subSystem = null;
        }
        return subSystem;
    }

    /**
     * True only when an SD card volume exists and its state equals MEDIA_MOUNTED; a missing
     * storage service, volume or state returns false.
     */
    public static boolean isSdCardInserted(Context context) {
        StorageManager mStorageManager = (StorageManager) context.
                getSystemService(Context.STORAGE_SERVICE);
        if(mStorageManager == null) {
            L.d(TAG, "mStorageManager null");
            return false;
        }
        StorageVolume sdCardvolume = getStorageSDCardVolume(context);
        if (sdCardvolume == null) {
            L.d(TAG, "mSDStorageVolume null");
            return false;
        }
        String volumState = sdCardvolume.getState();
        if (volumState == null) {
            L.d(TAG, "mStorageManager.getVolumeState() null");
            return false;
        }
        return Environment.MEDIA_MOUNTED.equals(volumState);
    }

    public static void setTitleForB2B(String titleName) {
        mTitleName = titleName;
    }

    public static String getTitleForB2B() {
        return mTitleName;
    }
    public static void setPackageNameForB2B(String packageName) {
        mPackageName = packageName;
    }

    public static String getPackageNameForB2B() {
        return mPackageName;
    }
    public static void setStartedBy(int startedBy) {
        mStartedBy = startedBy;
    }
    public static int getStartedBy() {
        return mStartedBy;
    }
    public static void setmMemorySaverTaskConfig(MemorySaverTaskConfig taskConfig) {
        mMemorySaverTaskConfig = taskConfig;
    }
    /**
     * Checks the config flags in a fixed order, and each later true flag overrides the earlier
     * ones, so clearCache wins over install, deleteBackup, restore and archive. E.g. archive and
     * restore both true give RESTORE; a null config gives UNKNOWN.
     */
    public static MemorySaverNotificationAction getMemorySaverNotificationAction() {
        MemorySaverNotificationAction action = MemorySaverNotificationAction.UNKNOWN;
        if (mMemorySaverTaskConfig != null) {
            if (mMemorySaverTaskConfig.archive) {
                action = MemorySaverNotificationAction.ARCHIVE;
            }
            if (mMemorySaverTaskConfig.restore) {
                action =  MemorySaverNotificationAction.RESTORE;
            }
            if (mMemorySaverTaskConfig.deleteBackup) {
                action = MemorySaverNotificationAction.DELETEBACKUP;
            }
            if (mMemorySaverTaskConfig.install) {
                action = MemorySaverNotificationAction.INSTALL_TO_SD_CARD;
            }
            if (mMemorySaverTaskConfig.clearCache) {
                action = MemorySaverNotificationAction.CLEARCACHE;
            }
        }
        return action;
    }
    /**
     * Values from 0 through 100 count as unfinished; anything below 0 or above 100 counts as
     * finished.
     */
    public static boolean isMoveStatusFinished(int status) {
        return status < 0 || status > 100;
    }
}
