/*
 * Finds junk on external storage and in installed apps' caches, then either reports its total size
 * or deletes it. CacheScan walks the storage root and sorts four kinds of junk into lists while
 * summing their sizes: empty folders, folders of uninstalled apps under Android/data, files in
 * cache folders, and log files. It then starts one asynchronous cache-size query per installed
 * package. When countScannedPackage has counted every package, it either passes the total to the
 * listener or clears each listed app cache through the package manager. In the clearing case, a
 * finish notification is shown or hidden 30 seconds later. All steps and callbacks share the
 * instance fields.
 */
package com.samsung.memorysaver.tasks.appfeature.clearcache.impl;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.os.RemoteException;
import android.os.SemSystemProperties;
import android.util.Log;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.model.StorageJunkFileDataModel;
import com.samsung.memorysaver.notification.MemorySaverActionState;
import com.samsung.memorysaver.notification.MemorySaverNotificationAction;
import com.samsung.memorysaver.notification.MemorySaverNotificationConfig;
import com.samsung.memorysaver.notification.MemorySaverNotificationManager;
import com.samsung.memorysaver.notification.MemorySaverNotificationManagerFactory;
import com.samsung.memorysaver.sharedpreferences.SharedPreferenceManager;
import com.samsung.memorysaver.tasks.appfeature.clearcache.AppClearCache;
import com.samsung.memorysaver.utils.PackageInfoUtil;
import com.samsung.memorysaver.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppClearCacheImpl implements AppClearCache {

    /**
     * System-cache entries, one per package whose cache exceeded 12288 bytes; these entries carry
     * a package name and no path, and ClearCacheObserver removes an entry when its deletion
     * succeeds.
     */
    private ArrayList<StorageJunkFileDataModel> mSystemCacheDataList = new ArrayList<StorageJunkFileDataModel>();
    /**
     * Regular files found under folders whose name contains "cache"; deleteJunkFiles removes them
     * one by one with File.delete.
     */
    private ArrayList<StorageJunkFileDataModel> mCacheFilesList = new ArrayList<StorageJunkFileDataModel>();
    /**
     * Log files plus the subfolders of log folders; each subfolder is added after its own contents
     * so the delete loop empties it before removing it.
     */
    private ArrayList<StorageJunkFileDataModel> mLogFilesList = new ArrayList<StorageJunkFileDataModel>();
    private ArrayList<StorageJunkFileDataModel> mApplicationApkList = new ArrayList<StorageJunkFileDataModel>();
    /**
     * Empty folders and child folders of packages that are not installed; deleteJunkFiles removes
     * these with deleteRecursive.
     */
    private ArrayList<StorageJunkFileDataModel> mUnnecessoryFolderList = new ArrayList<StorageJunkFileDataModel>();
    /**
     * The list drives the per-package size queries and the completion count, while the set below
     * gives fast membership checks during the folder walk.
     */
    private List<String> mInstalledPackagesList;
    private HashSet<String> mInstalledPackagesSet;
    private Context mContext;
    /**
     * Set only by calculateCacheSize; when non-null, the end of the package scan reports
     * mCacheSize to it instead of deleting system caches.
     */
    private CacheSizeListener mCacheSizeListener;
    /**
     * Packages whose size query has been counted; countScannedPackage compares it with the
     * installed package count to detect the end of the scan.
     */
    private int       mCountSystemScanFiles;
    /**
     * Counted up by ClearCacheObserver against mTotalSystemFiles, the number of system-cache
     * deletions started.
     */
    private int       mCountSystemDeleteFiles;
    private int       mTotalSystemFiles;
    /**
     * Bytes removed, summed from sizes recorded at scan time: file junk is added in
     * deleteJunkFiles and system caches in ClearCacheObserver, and the total decides the finish
     * notification.
     */
    private long      mTotalDeleteSize;
    /**
     * Scratch sum for one uninstalled-app folder, reset before each getUninstalledAppFolderSize
     * walk.
     */
    private long      mCurUninstalledAppFoldersSize;
    /**
     * Bytes of all junk collected during a scan, reported to the listener when the scan completes.
     */
    private long      mCacheSize;
    /**
     * True for runs started by a scheduled alarm; it decides whether the finish notification is
     * shown or hidden, and while false lets sendMemoryManagementNoti broadcast once.
     */
    private boolean   mIsScheduledAlarm = true;
    /**
     * Receives message 111 when the system-cache step ends; may be null.
     */
    private Handler   mHandler;
    private SharedPreferenceManager mSharedPreferences;
    private MemorySaverNotificationManager mMemorySaverNotificationManager;
    /**
     * Read once when the class loads; when it equals LOG_LEVEL_PROP_MID, log files and log folders
     * are left out of the scan.
     */
    private static String mSysLoglevel = SemSystemProperties.get(AppClearCacheImpl.LOG_LEVEL_PROP);

    private static final String TAG = "AppClearCacheImpl";
    private static final String LOG_LEVEL_PROP = "ro.debug_level";
    private static final String LOG_LEVEL_PROP_MID = "0x494d";

    @Override
    public boolean clearCache(Context context, boolean sheduledAlarm, Handler handler) {
        Log.i(TAG, "clearCache");

        mContext = context;
        mHandler = handler;
        mIsScheduledAlarm = sheduledAlarm;
        // Fetched here so the later finish step, which may run on a timer or background thread,
        // can show or hide the notification.
        mMemorySaverNotificationManager = MemorySaverNotificationManagerFactory
                .getInstance(MemorySaverNotificationAction.CLEARCACHE, context);
        Log.i(TAG, " mIsScheduledAlarm "+ mIsScheduledAlarm);

        CacheScan();
        // Runs right after CacheScan returns while package size queries may still be pending; it
        // only touches the file lists, which the synchronous folder walk has already filled.
        CacheDelete();

        return true;
    }

    @Override
    public void calculateCacheSize(Context context, CacheSizeListener cacheSizeListener) {
        mContext = context;
        mCacheSizeListener = cacheSizeListener;
        CacheScan();
    }

    /**
     * Resets counters and rebuilds the lists. The folder walk runs on the caller's thread;
     * getSystemCache then starts per-package queries whose results arrive later.
     */
    public void CacheScan() {
        Log.d(TAG, "CacheScan");
        mCountSystemScanFiles = 0;
        mTotalSystemFiles = 0;
        mTotalDeleteSize = 0;
        mCacheSize = 0;
        mInstalledPackagesSet = PackageInfoUtil.getHashSetInstalledPackages(mContext);
        mInstalledPackagesList = PackageInfoUtil.getInstalledPackages(mContext);

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

        // A storage root that cannot be listed ends the scan before getSystemCache, so no package
        // is counted and neither the size report nor system-cache deletion happens.
        if (file.listFiles() == null) {
           return;
        }

        //data clearing
        mApplicationApkList.clear();
        mCacheFilesList.clear();
        mLogFilesList.clear();
        mUnnecessoryFolderList.clear();
        mSystemCacheDataList.clear();

        Log.d(TAG, "mSysLoglevel " + mSysLoglevel);

        scanJunkFiles(file);
        getSystemCache(mContext);
    }

    public void CacheDelete() {
        Log.d(TAG, "CacheDelete");
        mTotalDeleteSize = 0;
        deleteJunkFiles();
    }

    /**
     * Walks a folder tree and sorts its contents into the junk lists, adding each collected size
     * to mCacheSize; the Thread.interrupted checks let a cancelled thread stop at the current
     * folder.
     */
    private void scanJunkFiles(File file) {
        Log.d(TAG, "scanJunkFiles");

        if (file == null) {
            return;
        }

        if (Thread.interrupted()) {
            return;
        }

        String packageName = null;
        // Splits the absolute path so parts can be matched by index; for
        // /storage/emulated/0/Android/data/pkg the parts are "", "storage", "emulated", "0",
        // "Android", "data", "pkg", so index 4 is Android, 5 is data and 6 the package folder.
        String[] filePath = file.getAbsolutePath().split("/", 99);
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }

        //an empty folder is collected as unnecessary
        if (files.length == 0) {
            // The recorded size is the length File reports for the folder itself.
            mUnnecessoryFolderList.add(new StorageJunkFileDataModel(file.getAbsolutePath(),
                    null, file.length(), true, null,
                    mContext.getResources().getString(R.string.desc_empty_folders), false));
            mCacheSize = mCacheSize + file.length();
            return;
        }

        for (int i = 0; i < files.length; i++) {

            if (Thread.interrupted()) {
                return;
            }

            //Multi depth search
            //if there is a folder in this folder
            if (files[i].isDirectory()) {
               // if path index is more than 6 for Android/data folder
               // i.e. Android/data/packagename/cache/file
               if (filePath.length > 6 && "Android".equals(filePath[4]) && "data".equals(filePath[5])) {
                   // Set only while walking inside Android/data/<package>. Walking
                   // .../Android/data (six parts) leaves it null and recurses into each package
                   // folder; walking .../Android/data/pkg sets it to pkg, and it keeps that value
                   // for the rest of the loop.
                   packageName = filePath[6];
               }

               //if path is Android/data folder
               //i.e. Android/data/packagename
               //a folder named like a package that is not installed is collected
               if (packageName != null && packageName.contains(".")
                                       && !packageName.contains("/")
                                       && !mInstalledPackagesSet.contains(packageName)) {
                   // Reset because getUninstalledAppFolderSize adds into the field. Each child
                   // folder of an uninstalled package becomes one entry and is not walked further:
                   // a com.example.old folder with cache and files children yields two entries,
                   // and the package folder itself stays.
                   mCurUninstalledAppFoldersSize = 0;
                   getUninstalledAppFolderSize(files[i]);
                   mUnnecessoryFolderList.add(new StorageJunkFileDataModel(files[i].getAbsolutePath(), null,
                           mCurUninstalledAppFoldersSize, true, null,
                           mContext.getResources().getString(R.string.desc_uninstalled_app_folders), false));
                   mCacheSize = mCacheSize + mCurUninstalledAppFoldersSize;
               } else if (files[i].getName().contains("cache")) {
                   // Names are matched by substring, so "webcache" or "cache2" also count; only
                   // the files inside are collected, and the folders remain.
                   getCacheFiles(files[i], packageName);
               } else if (files[i].getName().equalsIgnoreCase("log")
                       && isLogFloder(files[i])
                       && !LOG_LEVEL_PROP_MID.equals(mSysLoglevel)) {
                   getLogFiles(files[i], packageName);
               } else {
                   //Call again to search another folder in this folder
                   scanJunkFiles(files[i]);
               }

            } else {
               //collect log files only if the debug level is not mid
               if (Utils.isFileLog(files[i].getAbsolutePath())
                       && !LOG_LEVEL_PROP_MID.equals(mSysLoglevel)) {
                    mLogFilesList.add(new StorageJunkFileDataModel(files[i].getAbsolutePath(),
                            null, files[i].length(), true, null,
                            mContext.getResources().getString(R.string.desc_log), false));
                   mCacheSize = mCacheSize + files[i].length();
               }
            }
        }
    }

    /**
     * Scheduled runs get a FINISHED notification whose custom message is the formatted size;
     * manual runs hide the notification instead, and a null manager does nothing.
     */
    private void showFinishedProgress(MemorySaverNotificationManager notification, String content) {
        Log.i(TAG, "deleted calculate size: " + content + ", notificationManager:-> " + notification);
        if (notification != null) {
            if (mIsScheduledAlarm) {
                MemorySaverNotificationConfig config = notification.getNotificationConfig();
                config.customMessage = content;
                notification.showNotification(MemorySaverActionState.FINISHED, config);
            } else {
                notification.hideNotification();
            }
        }
    }

     //get cache files from cahce folder or any folder contains( name : "cache")
     public void getCacheFiles(File file, String packageName) {
        //files in the cache folder
        File[] files = file.listFiles();

        if (files == null)
            return;

        //length 0 means there is no file or folder
        if (files.length == 0) {
           return;
        }

        for (int i = 0; i < files.length; i ++) {
            //if there is folder in the cache folder
            if (files[i].isDirectory()) {
                //get cache files in the sub folder
                getCacheFiles(files[i], packageName);
            } else {
                Log.v(TAG, "getCacheFiles file name : "
                        + files[i].getAbsolutePath() + " size : " + files[i].length());

                mCacheFilesList.add(new StorageJunkFileDataModel(files[i].getAbsolutePath(),
                        null, files[i].length(), true, null,
                        mContext.getResources().getString(R.string.desc_cache_files), false));
                mCacheSize = mCacheSize + files[i].length();
            }
        }
    }

     //get log files from log folder
     public void getLogFiles(File file, String packageName) {
        //files in the log folder
        File[] files = file.listFiles();

        if (files == null)
            return;

        //length 0 means there is no file or folder
        if (files.length == 0) {
           return;
        }
        for (int i = 0; i < files.length; i ++) {
            //if there is folder in the log folder
            if (files[i].isDirectory()) {
                //get log files in the sub folder
                getLogFiles(files[i], packageName);
                //Add the folder too so that it will also be deleted
                mLogFilesList.add(new StorageJunkFileDataModel(files[i].getAbsolutePath(), null, 0,
                       true, null, null, false));
            } else {
                Log.v(TAG, "getLogFiles file name : " +  files[i].getAbsolutePath()
                        + " size : " + files[i].length());
                    mLogFilesList.add(new StorageJunkFileDataModel(files[i].getAbsolutePath(), null,
                                files[i].length(), true, null,
                                mContext.getResources().getString(R.string.desc_log), false));
                mCacheSize = mCacheSize + files[i].length();
            }
        }
    }

    /**
     * Calls deleteApplicationCacheFiles, found by reflection on the package manager's runtime
     * class. The result only tells whether the call could be made; whether the cache was cleared
     * arrives later in ClearCacheObserver.
     */
    public boolean deleteSystemCache(Context context, String packageName) {
        Log.i(TAG, "deleteSystemCache : " + packageName);

        PackageManager packageManager = context.getPackageManager();

        boolean clearCacheSuccessful = true;

        try {
            Log.i(TAG, "deleteSystemCache deleting: " + packageName);
            Method method = packageManager.getClass().getMethod("deleteApplicationCacheFiles",
                    String.class, IPackageDataObserver.class);

            method.setAccessible(true);
            method.invoke(packageManager, packageName, new ClearCacheObserver());

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "deleteSystemCache cache not cleared : " + packageName);
            clearCacheSuccessful = false;
        }

        return clearCacheSuccessful;
    }

    /**
     * Starts one size query per installed package: StorageStatsManager on API 26 and later, the
     * reflective getPackageSizeInfo before that.
     */
    public void getSystemCache(Context context) {
        Log.d(TAG, "getSystemCache");
        if (mInstalledPackagesList.isEmpty()) {
            return;
        }

        for (int i = 0; i < mInstalledPackagesList.size(); i++) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getPackageSizeInfoForOOS(mContext, mInstalledPackagesList.get(i));
            } else {
                getPackageSizeInfoForNOS(mContext, mInstalledPackagesList.get(i));
            }
        }
    }

    /**
     * Adds every regular file size below the folder to mCurUninstalledAppFoldersSize; an empty
     * folder adds its own length.
     */
    public void getUninstalledAppFolderSize(File file) {
        //files in the uninstalled app folder
        File[] files = file.listFiles();

        if (files == null)
            return;

        //length 0 means there is no file or folder
        if (files.length == 0) {
            mCurUninstalledAppFoldersSize = mCurUninstalledAppFoldersSize + file.length();
            return;
        }

        for (int i = 0; i < files.length; i++) {
            //if there is a sub folder
            if (files[i].isDirectory()) {
                //Multi depth scan of the files based on the folder
               getUninstalledAppFolderSize(files[i]);
            } else {
                mCurUninstalledAppFoldersSize = mCurUninstalledAppFoldersSize
                        + files[i].length();
            }
        }
    }

    /**
     * Checks only direct regular files and returns true on the first one whose name contains
     * "dumpstate" in any case or that Utils.isFileLog accepts; subfolders are not examined, and an
     * empty or unreadable folder gives false.
     */
    public Boolean isLogFloder(File file) {

        File[] listFiles = file.listFiles();
        if (listFiles == null)
            return false;
        //length 0 means there is no file or folder
        if (listFiles.length == 0) {
           return false;
        }

        for (int i = 0; i < listFiles.length; i ++) {
            //search a "dumpstate" or log file in the log folder
            if (!listFiles[i].isDirectory()) {
                if (listFiles[i].getName() != null &&
                        (listFiles[i].getName().toLowerCase().contains("dumpstate")
                        || Utils.isFileLog(listFiles[i].getAbsolutePath()))) {
                            return true;
                    }
                }
            }
        return false;
    }

    /**
     * Broadcasts the low-memory action when free storage is below 20 percent of total and
     * mIsScheduledAlarm is false, then sets the flag so later calls on this instance skip the
     * broadcast.
     */
    public void sendMemoryManagementNoti() {
        Log.i(TAG, " sendMemoryManagementNoti");
        long AvailableBytes = 0;
        long TotalBytes = 0;
        long percentage = 0;

        AvailableBytes = Utils.getAvailableStorage();
        TotalBytes = Utils.getTotalStorage();
        Log.i(TAG, "TotalBytes " + TotalBytes + " AvailableBytes " + AvailableBytes);

        // Integer arithmetic truncates: 199 available of 1000 total gives 19, which triggers the
        // broadcast; 205 of 1000 gives 20, which does not.
        percentage = AvailableBytes*100/TotalBytes;
        Log.i(TAG, "Memory percent "+ percentage);

        if (percentage < 20 && mIsScheduledAlarm != true) {
            Log.i(TAG, "Memory percent < 20 "+ percentage);
            Intent i = new Intent();
            i.setAction("com.samsung.android.sm.ACTION_USER_MEM_LOW");
            mContext.sendBroadcast(i);
            mIsScheduledAlarm = true;
        }
    }

    /**
     * Runs from countScannedPackage once every package is counted. With nothing to clear it
     * decides the notification at once; otherwise it schedules that decision 30 seconds later and
     * starts one cache deletion per entry.
     */
    public void deletesystemJunkFiles() {
        mSharedPreferences = MemorySaver.getInstance().getSharedPref();
        Log.i(TAG, " deletesystemJunkFiles");
        mCountSystemDeleteFiles = 0;
        mTotalSystemFiles=0;
        if (mSystemCacheDataList.isEmpty()) {
            Log.i(TAG, "deletesystemJunkFiles mSystemCacheDataList.isEmpty() "
               + mCountSystemDeleteFiles +" size " + Utils.getFormattedSizeInMb(mTotalDeleteSize));
            if (mHandler != null) {
                mHandler.sendEmptyMessage(111);
            }
            if (mSharedPreferences.getBoolean("key_sclean_notification", false)) {
                Log.i(TAG, "showFinishedProgress and mSystemCacheDataList isEmpty() "
                        + "mTotalDeleteSize:-> " + mTotalDeleteSize);
                // The threshold is 50 * 1024 * 1024 bytes when the notification preference is on:
                // 60 MiB removed shows the finish step with the size text, and 10 MiB hides the
                // notification.
                if (mTotalDeleteSize > (50 * 1024 * 1024)) {
                    showFinishedProgress(mMemorySaverNotificationManager,
                            Utils.getGbFormattedSizeString(mContext, mTotalDeleteSize,
                                    R.string.schedule_cleaning_noti_desc));
                } else {
                    if (mMemorySaverNotificationManager != null) {
                        mMemorySaverNotificationManager.hideNotification();
                    }
                }
            } else {
                if (mMemorySaverNotificationManager != null) {
                    mMemorySaverNotificationManager.hideNotification();
                }
            }
        } else {
            // Fixes the number of deletion callbacks that ClearCacheObserver compares its count
            // with.
            mTotalSystemFiles=mSystemCacheDataList.size();
            // noti shows after 30 seconds
            Timer timerObj = new Timer();
            // Fires after a fixed 30 seconds whether or not every deletion callback has arrived,
            // so mTotalDeleteSize holds only the callbacks received by then.
            TimerTask timerTaskObj = new TimerTask() {
                @Override
                public void run() {
                    Log.i(TAG, "after 30 sec delete notification mCountSystemDeleteFiles "
                            + mCountSystemDeleteFiles + "mTotalSystemFiles " + mTotalSystemFiles);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(111);
                    }
                    if (mSharedPreferences.getBoolean("key_sclean_notification", false)) {
                        Log.i(TAG, "showFinishedProgress after 30 sec "
                                + "mTotalDeleteSize:-> " + mTotalDeleteSize);
                        if (mTotalDeleteSize > (50 * 1024 * 1024)) {
                            showFinishedProgress(mMemorySaverNotificationManager,
                                    Utils.getGbFormattedSizeString(mContext, mTotalDeleteSize,
                                    R.string.schedule_cleaning_noti_desc));
                        } else {
                            if (mMemorySaverNotificationManager != null) {
                                mMemorySaverNotificationManager.hideNotification();
                            }
                        }
                    } else {
                        if (mMemorySaverNotificationManager != null) {
                            mMemorySaverNotificationManager.hideNotification();
                        }
                    }
                }
            };
            timerObj.schedule(timerTaskObj, 30 * 1000);
            Log.i(TAG, "mTotalSystemFiles " + mTotalSystemFiles);
        try {
            // Iterates a copy because ClearCacheObserver removes entries from mSystemCacheDataList
            // on success, possibly while this loop runs; the bound mTotalSystemFiles was taken
            // from the same list size.
            ArrayList<StorageJunkFileDataModel> systemCacheToDelete =
                    new ArrayList<StorageJunkFileDataModel>(mSystemCacheDataList);
            for (int i=0; i< mTotalSystemFiles; i++) {
                Log.i(TAG, " deletesystemJunkFiles Delete System Cache count " + (i + 1));
                deleteSystemCache(mContext,systemCacheToDelete.get(i).getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
          }
        }
    }

    /**
     * Receives one callback per cache deletion. It finds the package's entry, adds the recorded
     * scan size to mTotalDeleteSize whether or not the deletion succeeded, and drops the entry
     * only on success.
     */
    public class ClearCacheObserver extends IPackageDataObserver.Stub {
        @Override
        public void onRemoveCompleted(final String packageName, final boolean succeeded) {
            Log.i(TAG, "onRemoveCompleted : " + packageName + " " + succeeded);
            long item_size;
            StorageJunkFileDataModel file = null;
            for(int i=0; i< mSystemCacheDataList.size(); i++)  {
              if(packageName.equals(mSystemCacheDataList.get(i).getPackageName())) {
                 file = mSystemCacheDataList.get(i);
                break;
               }
            }
            item_size = file.getSize();
            mTotalDeleteSize += item_size;
            mCountSystemDeleteFiles++;

            if (succeeded) {
                Log.i(TAG, "delete succeeded " + succeeded);
                mSystemCacheDataList.remove(file);
            }

            Log.i(TAG, "count before notification mCountSystemDeleteFiles : "
                    + mCountSystemDeleteFiles + "  mSystemCacheDataList.size() : "
                    + mSystemCacheDataList.size());

            // Reaching mTotalSystemFiles only logs here; the 30 second timer decides the
            // notification.
            if (mCountSystemDeleteFiles == mTotalSystemFiles) {
                Log.i(TAG, "cache delete notification " + mCountSystemDeleteFiles +" size "
                        + Utils.getFormattedSizeInMb(mTotalDeleteSize));
            }
        }
    }

    /**
     * Callback for the reflective size query used before API 26. It locks the outer instance while
     * it records a package and counts it, so these callbacks update the list and counter one at a
     * time.
     */
    public class ClearCachePackageStatsObserver extends IPackageStatsObserver.Stub {
        @Override
        public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded)
                throws RemoteException {
            Log.i(TAG, " Observer onGetStatsCompleted : " + packageStats.packageName + " "
                    + packageStats.cacheSize);
            synchronized (AppClearCacheImpl.this) {
            // Caches of 12288 bytes or less are not listed: 12288 is skipped and 12289 is
            // recorded.
            if (packageStats.cacheSize > 12288) {
                Log.i(TAG, "System Cache Scan : pStats.cacheSize > 12288  "
                        + packageStats.packageName + " " + packageStats.cacheSize);
                mSystemCacheDataList.add(new StorageJunkFileDataModel(null, packageStats.packageName,
                            packageStats.cacheSize, true, null,
                            mContext.getResources().getString(
                                R.string.desc_system_cache), false));
            }
            countScannedPackage();
            }
        }
    }

    /**
     * Removes a file, or a folder after all of its children; File.delete results are not checked.
     */
    public void deleteRecursive(File file, int mode) {
        if (file.isDirectory()) {
            // The folder's contents go first, then the folder itself. listFiles returning null for
            // an unreadable folder would throw here.
            for (File child : file.listFiles()) {
                deleteRecursive(child, mode);
            }
        }
        file.delete();
    }

    /**
     * Deletes the three file-based lists in order and empties each one. Each entry's scan-time
     * size is added to mTotalDeleteSize whether or not its delete succeeds.
     */
    public void deleteJunkFiles() {
        Log.i(TAG, "deleteJunkFiles");

        //delete cache files
        if (!mCacheFilesList.isEmpty()) {
            Log.d(TAG, "deleteJunkFiles() Cache Delete");
            for (int i = 0; i < mCacheFilesList.size(); i++) {
                StorageJunkFileDataModel file = mCacheFilesList.get(i);
                long item_size = file.getSize();
                mTotalDeleteSize += item_size;
                Log.i(TAG, "Delete Cache : " + file.getPath());
                File del_file = new File(file.getPath());
                // File.delete removes a single file, or a folder only when it is empty.
                del_file.delete();
            }
            mCacheFilesList.clear();
        }

        //delete log files
        if (!mLogFilesList.isEmpty()) {
            Log.d(TAG, "deleteJunkFiles() Log Files Delete");
            for (int i = 0; i < mLogFilesList.size(); i++) {
                StorageJunkFileDataModel file = mLogFilesList.get(i);
                long item_size = file.getSize();
                mTotalDeleteSize += item_size;
                Log.i(TAG, "Delete Log : " + file.getPath());
                File del_file = new File(file.getPath());
                del_file.delete();
            }
            mLogFilesList.clear();
        }

        //delete empty folders and folders of uninstalled apps
        if (!mUnnecessoryFolderList.isEmpty()) {
            Log.d(TAG, "deleteJunkFiles() Unnecessary folders Delete");
            for (int i = 0; i < mUnnecessoryFolderList.size(); i++) {
                StorageJunkFileDataModel file = mUnnecessoryFolderList.get(i);
                long item_size = file.getSize();
                mTotalDeleteSize += item_size;
                Log.i(TAG, "Delete Unnecessory : " + file.getPath());
                // Folders are deleted with their contents; the mode argument is passed down but not used.
                deleteRecursive(new File(file.getPath()), 0);
            }
            mUnnecessoryFolderList.clear();
        }
    }

    /**
     * Queries one package's sizes on AsyncTask's serial executor, so these runnables run one after
     * another off the caller's thread. Each branch shown ends in one countScannedPackage call, so
     * skipped and failed packages still count toward completion.
     */
    private void getPackageSizeInfoForOOS(final Context context, final String packageName) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final PackageManager pm = context.getPackageManager();
                StorageStatsManager storageStatsManager = (StorageStatsManager) context.
                        getSystemService(Context.STORAGE_STATS_SERVICE);
                ApplicationInfo applicationInfo = null;
                // Only the part before the first colon is used for the lookup: "pkg:extra" queries
                // "pkg", while the full name is kept in PackageStats and the cache entry.
                String target_pkg = packageName.split(":")[0];
                //Try catch added to avoid exceptions for some packages not present
                try {
                    applicationInfo = pm.getApplicationInfo(target_pkg, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Stats are queried only for packages that resolve and carry FLAG_INSTALLED;
                // others are skipped but still counted.
                if (applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_INSTALLED) != 0) {
                    StorageStats storageStats = null;
                    try {
                        storageStats = storageStatsManager.queryStatsForPackage(applicationInfo.storageUuid,
                                target_pkg, Process.myUserHandle());

                        // wrap the storage stats in a PackageStats
                        PackageStats pStats = new PackageStats(packageName);
                        pStats.codeSize = storageStats.getAppBytes();
                        pStats.dataSize = storageStats.getDataBytes();
                        pStats.cacheSize = storageStats.getCacheBytes();

                        Log.i(TAG, " Observer onGetStatsCompleted : " + pStats.packageName + " "
                                + pStats.cacheSize);
                        if (pStats.cacheSize > 12288) {
                            Log.i(TAG, "System Cache Scan : pStats.cacheSize > 12288  "
                                    + pStats.packageName + " " + pStats.cacheSize);
                            mSystemCacheDataList.add(new StorageJunkFileDataModel(null,
                                    pStats.packageName, pStats.cacheSize, true, null,
                                    mContext.getResources().
                                    getString(R.string.desc_system_cache), false));
                            mCacheSize = mCacheSize + pStats.cacheSize;
                        }
                        countScannedPackage();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        countScannedPackage();
                    } catch (IOException e) {
                        e.printStackTrace();
                        countScannedPackage();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        countScannedPackage();
                    }
                } else {
                    countScannedPackage();
                }
            }
        });
    }

    /**
     * Counts one package as scanned, whether its stats came back or it was skipped. Each package
     * is counted once, so deletion or the size report starts only once the count reaches the
     * number of installed packages. A package that never answers keeps this from firing.
     */
    private void countScannedPackage() {
        mCountSystemScanFiles++;
        // Exact equality makes the step run once, on the last count: with 120 installed packages,
        // the 120th call triggers it.
        if (mCountSystemScanFiles == mInstalledPackagesList.size()) {
            Log.i(TAG, "Call deletesystemJunkFiles if mCountSystemScanFiles : "
                    + mCountSystemScanFiles + "equals mInstalledPackagesList.size() : "
                    + mInstalledPackagesList.size());

            if (mCacheSizeListener != null) {
                Log.i(TAG, "calculate size: " + Utils.getGbFormattedSizeString(mContext, mCacheSize,
                        R.string.total_size_storage));
                mCacheSizeListener.onCacheSizeCalculated(mCacheSize);
            } else {
                // all packages are scanned, delete the collected system caches
                deletesystemJunkFiles();
            }
        }
    }

    /**
     * Calls getPackageSizeInfo, found by reflection on the package manager's runtime class; the
     * sizes arrive in ClearCachePackageStatsObserver, and reflection errors are only printed.
     */
    private void getPackageSizeInfoForNOS(final Context context, final String packageName) {
         final PackageManager pm = context.getPackageManager();
         try {
            final Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo",
                    String.class, IPackageStatsObserver.class);

            getPackageSizeInfo.setAccessible(true);
            Log.i(TAG, "getSystemCache : " + packageName);
            getPackageSizeInfo.invoke(pm, packageName, new ClearCachePackageStatsObserver());

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
