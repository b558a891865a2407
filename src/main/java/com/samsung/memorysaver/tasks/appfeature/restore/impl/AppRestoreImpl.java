/*
 * Restores archived apps from backup files in the archive backup folder by calling a hidden
 * full-restore method on the platform backup manager service through reflection, picking the
 * method signature by SDK level. The array restore resets the counters, shows a progress
 * notification and calls the single-package restore for each name. That call either fails early or
 * starts an asynchronous restore whose observer callback finishes the bookkeeping. The success and
 * failure counters are shared across all these paths, and showFinishedProgress posts the final
 * notification and handler message once their sum reaches the requested total. restoreWithResult
 * has to run before the array restore, because the array restore reads the notification manager
 * that it sets.
 */
package com.samsung.memorysaver.tasks.appfeature.restore.impl;

import android.app.backup.IMemorySaverBackupRestoreObserver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.db.ArchiveDatabaseHelper;
import com.samsung.memorysaver.notification.MemorySaverActionState;
import com.samsung.memorysaver.notification.MemorySaverNotificationAction;
import com.samsung.memorysaver.notification.MemorySaverNotificationConfig;
import com.samsung.memorysaver.notification.MemorySaverNotificationManager;
import com.samsung.memorysaver.notification.MemorySaverNotificationManagerFactory;
import com.samsung.memorysaver.sharedpreferences.SharedPreferenceManager;
import com.samsung.memorysaver.tasks.appfeature.backup.impl.AppBackupImpl;
import com.samsung.memorysaver.tasks.appfeature.restore.AppRestore;
import com.samsung.memorysaver.tasks.appfeature.uninstaller.AppUnInstaller;
import com.samsung.memorysaver.tasks.appfeature.uninstaller.AppUnInstallerFactory;
import com.samsung.memorysaver.utils.MemorySaverFolders;
import com.samsung.memorysaver.utils.PackageInfoUtil;
import com.samsung.memorysaver.utils.SettingsUtil;
import com.samsung.memorysaver.utils.Utils;
import com.samsung.memorysaver.utils.ZipUnzipUtils;
import com.samsung.memorysaver.zipunzipapps.ui.activities.ZipLauncherActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the state of one restore batch (counters, context, handler, notification manager), so one
 * instance serves one batch at a time; every restore path, early or asynchronous, must add to
 * exactly one counter.
 */
public class AppRestoreImpl implements AppRestore {
    private static final String TAG = "MemorySaver";

    /**
     * Reset to zero by the array restore; incremented only in processingAfterRestore, so a delayed
     * timer run can raise it after every other path has finished.
     */
    private int mRestorePackageSuccessCount;
    /**
     * Incremented by every path that ends a package without restoring it, including zip or unzip
     * already running, so the batch can still reach mTotalPackagesRequested.
     */
    private int mRestorePackageFailureCount;
    private ArchiveDatabaseHelper mSQLiteHelper;
    /**
     * Optional; when null, no progress messages are sent, and failures or busy states are shown as
     * toasts on the main looper instead.
     */
    private Handler mHandler;
    private int mTotalPackagesRequested;
    private Context mContext;
    /**
     * Replaced with a new list on every single-package restore call, so it holds only names added
     * by callbacks since the most recent call.
     */
    private ArrayList<String> mUnzipSuccessAppNames;
    private AppUnInstaller mAppUninstaller;
    private MemorySaverNotificationManager mNotificationManager;
    private SharedPreferenceManager mPrefs;
    boolean mRequestForMultiplePackages;

    /**
     * The uninstaller is obtained once here and used only to remove a package whose restore
     * callback reported failure.
     */
    public AppRestoreImpl() {
        mAppUninstaller = AppUnInstallerFactory.getInstance(0);
    }

    /**
     * Depends on mSQLiteHelper having been set by the single-package restore before any callback
     * runs.
     */
    private void deleteOnUnZipCompleted(String packageName) {
        mSQLiteHelper.deleteArchivedAppData(packageName);
    }

    /**
     * Runs on the binder callback thread or on a Timer thread after a delay. The optimized size is
     * read before the archive row is deleted, because updateOptimizedSpace queries that row. The
     * success count is raised before showFinishedProgress so the completion check includes this
     * package. A failed name lookup only prints a stack trace; the rest of the bookkeeping still
     * happens.
     */
    private void processingAfterRestore(String packageName) {
        updateOptimizedSpace(packageName);
        deleteOnUnZipCompleted(packageName);
        removeZipPackageToSettingsDatabase(packageName);
        updateArchivedAppsActivity(mContext);
        mRestorePackageSuccessCount++;
        sendUnZippedPackageDetail(packageName);
        try {
            mUnzipSuccessAppNames.add(PackageInfoUtil.getApplicationName(mContext, packageName).toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        showFinishedProgress();
        SettingsUtil.setZipUnzipWriteStatus(mContext);
    }

    /**
     * Removes one package from the comma-separated Settings list. For "a,b,c" and "b": appending a
     * comma gives "a,b,c,", removing "b," gives "a,c,", and trimming the last character gives
     * "a,c". Removing the only entry "a" leaves "", which skips the trim and is written as empty.
     * A null list or a null name writes nothing.
     */
    private void removeZipPackageToSettingsDatabase(String packageName) {
        String mListOfZippedPackages = Settings.System.getString(mContext.getContentResolver(), "zipped_app_packages");
        if (mListOfZippedPackages != null && packageName != null) {
            String appendString = mListOfZippedPackages.concat(",");
            String stringAfterRemovePackage = appendString.replace(packageName.concat(","), "");
            if (!stringAfterRemovePackage.equals("") && stringAfterRemovePackage.length() > 0) {
                stringAfterRemovePackage = stringAfterRemovePackage.substring(0, stringAfterRemovePackage.length() - 1);
            }
            Log.d(TAG, "Writing to Settings after unziping final list: " + stringAfterRemovePackage);
            Settings.System.putString(mContext.getContentResolver(), "zipped_app_packages", stringAfterRemovePackage);
        }
    }

    /**
     * Message code 9 carries the restored package name to the handler's owner.
     */
    private void sendUnZippedPackageDetail(String packageName) {
        Log.d(TAG, "AppRestoreImpl, mHandler : " + mHandler);
        if (mHandler != null) {
            Message message = new Message();
            message.obj = packageName;
            message.what = 9;
            mHandler.sendMessage(message);
        }
    }

    /**
     * A restore that failed or could not start: the archive row is marked with status 4, so the
     * app can be unzipped again, and the failure is counted and reported.
     */
    private void restoreFailed(String packageName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", Integer.valueOf(4));
        ArchiveDatabaseHelper.getInstance(mContext).updateArchivedAppData(contentValues, packageName);
        // The count is raised before showFinishedProgress so the completion check sees this
        // failure.
        mRestorePackageFailureCount++;
        showFailure(packageName);
        showFinishedProgress();
    }

    /**
     * Message code 6 carries the package name. Without a handler, the toast is posted to the main
     * looper because the callers may run on binder or timer threads that have no looper.
     */
    private void showFailure(final String packageName) {
        Log.d(TAG, "showFailure");
        if (mHandler != null) {
            Message message = new Message();
            message.obj = packageName;
            message.what = 6;
            mHandler.sendMessage(message);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String appName = String.valueOf(PackageInfoUtil.getApplicationName(mContext, packageName));
                        Toast.makeText(mContext, String.format(mContext.getResources().getString(R.string.unzip_failure), appName), Toast.LENGTH_LONG).show();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Called after every package outcome, but it acts only when successes plus failures equal the
     * requested total. For 3 requested with 2 successes and 1 failure, the sum is 3 and the title
     * uses the plural string with count 2. With exactly one success, the single-unzip string is
     * used. With no successes, the title stays empty and no FINISHED notification is shown.
     */
    private void showFinishedProgress() {
        Log.d(TAG, "AppRestoreImpl showFinishedProgress");
        Log.d(TAG, "AppRestoreImpl showFinishedProgress mRestorePackageSuccessCount " + mRestorePackageSuccessCount);
        Log.d(TAG, "AppRestoreImpl showFinishedProgress mRestorePackageFailureCount " + mRestorePackageFailureCount);

        // When every package failed, the progress notification is hidden here.
        if (mTotalPackagesRequested == mRestorePackageFailureCount) {
            if (mNotificationManager != null) {
                mNotificationManager.hideNotification();
            }
        }

        if (mTotalPackagesRequested == (mRestorePackageFailureCount + mRestorePackageSuccessCount)) {
            Log.d(TAG, "AppRestoreImpl showFinishedProgress restore completed for all packages");
            String message = "";
            if (mRestorePackageSuccessCount > 1) {
                message = String.format(mContext.getResources().getString(R.string.notification_unzip), mRestorePackageSuccessCount);
            } else if (mRestorePackageSuccessCount == 1) {
                message = String.format(mContext.getResources().getString(R.string.notification_single_unzip));
            }

            mNotificationManager.hideNotification();
            MemorySaverNotificationConfig config = mNotificationManager.getNotificationConfig();
            config.customMessage = null;
            config.title = message;
            if (mRestorePackageSuccessCount > 0) {
                mNotificationManager.showNotification(MemorySaverActionState.FINISHED, config);
            }

            // Message code 8 carries the success count as its object.
            if (mHandler != null) {
                Log.d(TAG, "AppRestoreImpl showFinishedProgress stop service");
                Message notification = new Message();
                notification.obj = mRestorePackageSuccessCount;
                notification.what = 8;
                mHandler.sendMessage(notification);
            }

        }

    }

    /**
     * Counted as a failure so the batch total can still be reached; message code 4, or a toast
     * when there is no handler.
     */
    private void showUnZipRunning(final String packageName) {
        Log.d(TAG, "showUnZipRunning");
        mRestorePackageFailureCount++;
        if (mHandler != null) {
            Message message = new Message();
            message.obj = packageName;
            message.what = 4;
            mHandler.sendMessage(message);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, R.string.unzip_in_progress, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Same pattern as the unzip-running case, for a package whose zip is still running; message
     * code 1.
     */
    private void showZipRunning(final String packageName) {
        Log.d(TAG, "showZipRunning");
        mRestorePackageFailureCount++;
        if (mHandler != null) {
            Message message = new Message();
            message.obj = packageName;
            message.what = 1;
            mHandler.sendMessage(message);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, R.string.zip_in_progress, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Subtracts the package's optimized size from the running total in preferences. For example, a
     * stored 500 with 120 recorded for the package becomes 380. It must run while the archive row
     * still exists.
     */
    private void updateOptimizedSpace(String packageName) {
        long value = mSQLiteHelper.getOptimizedSize(packageName);
        mPrefs = MemorySaver.getInstance().getSharedPref();
        long savedSpace =  mPrefs.getLong("key_optimized_space", 0L);
        savedSpace = savedSpace - value;
        mPrefs.putLong("key_optimized_space", savedSpace);
    }

    /**
     * The same name is used to locate the backup file before the restore and to delete it after a
     * successful one.
     */
    @Override
    public String getBackupName(String packageName) {
        return Utils.getDefaultBackupName(packageName);
    }

    /**
     * Runs under a lock on AppBackupImpl.class, so the status read and the status update for the
     * package happen together for any code holding that lock. Status 2 returns false at once.
     * Status 1 reports and then reaches the final return false. Otherwise, true only means a
     * restore was started; its outcome arrives through the observer callback.
     */
    @Override
    public boolean restore(final Context context, String packageName, String importantNote) {
        synchronized (AppBackupImpl.class) {
            mSQLiteHelper = ArchiveDatabaseHelper.getInstance(context);
            mUnzipSuccessAppNames = new ArrayList<>();
            final int archiveStatus;
            Log.d(TAG, "Restore packageName = " + packageName);
            archiveStatus = mSQLiteHelper.getAppStatus(packageName);
            mContext = context;
            // Status 2: unzip already running, status 1: zip already running
            if (archiveStatus == 2) {
                showUnZipRunning(packageName);
                showFinishedProgress();
                return false;
            } else if (archiveStatus == 1) {
                showZipRunning(packageName);
                showFinishedProgress();
            } else {
                // The backup file's path is the archive backup folder plus the name from
                // getBackupName; a missing file counts as a failure.
                String backup = MemorySaverFolders.getMemorySaverFolderArchiveBackup() + File.separator + getBackupName(packageName);
                File fileBackup = new File(backup);
                if (fileBackup.exists()) {
                    Log.d(TAG, "Restore fileBackup.exists() true " + packageName);
                    ContentValues contentValues = new ContentValues();
                    // Status 2 is written before the restore starts, so a second request for the
                    // same package finds the unzip already running.
                    contentValues.put("status", Integer.valueOf(2));
                    mSQLiteHelper.updateUnzipStarted(contentValues, packageName);
                    // SDK 29 and above uses the signature with a user id, SDK 26 to 28 the one
                    // with an extra string, and older levels the three-argument form.
                    if (Build.VERSION.SDK_INT >= 29) {
                        restorePackageAndDataForQOS(context, packageName, backup);
                    } else if (Build.VERSION.SDK_INT >= 26) {
                        restorePackageAndDataForOOS(context, packageName, backup);
                    } else {
                        restorePackageAndDataForOtherOS(context, packageName, backup);
                    }
                    return true;
                } else {
                    mRestorePackageFailureCount++;
                    showFailure(packageName);
                    showFinishedProgress();
                }
            }
        }
        return false;
    }

    /**
     * Used for SDK 26 to 28: calls fullRestoreCustomized(String, boolean, String, observer) on the
     * backup manager service. Any exception thrown while resolving or invoking the method is
     * caught and handled through restoreFailed.
     */
    public void restorePackageAndDataForOOS(Context context, String packageName, String file) {
        Log.d(TAG, "restoreApk  " + packageName + "  " + file);
        try {
            // The restore entry point lives on the hidden backup manager service
            Class clsBackupManager = Class.forName("android.app.backup.BackupManager");
            // The hidden static checkServiceBinder is invoked with a null receiver before the
            // static sService field is read, so the field holds the service binder when it is
            // fetched below.
            Method checkServiceBinder = clsBackupManager.getDeclaredMethod("checkServiceBinder");
            checkServiceBinder.setAccessible(true);
            checkServiceBinder.invoke(null, null);
            Field f = clsBackupManager.getDeclaredField("sService");
            f.setAccessible(true);
            Object iBackupManagerService = f.get(null);
            final Class[] params =
                new Class[] {String.class, boolean.class, String.class, IMemorySaverBackupRestoreObserver.class};
            // The method is looked up on the runtime class of the service object; if it is absent,
            // NoSuchMethodException lands in the catch below.
            Method methodApkRestore = iBackupManagerService.getClass().getMethod("fullRestoreCustomized", params);

            IMemorySaverBackupRestoreObserver observer = new IMemorySaverBackupRestoreObserver.Stub() {
                @Override
                public void onStartBackup(String packageName) throws RemoteException {
                }

                @Override
                public void onBackupCompleted(String packageName, boolean success) throws RemoteException {

                }

                @Override
                public void onRestoreStart(String packageName) throws RemoteException {
                    Log.d(TAG, "Restore started : " + packageName);
                }

                @Override
                public void onRestoreCompleted(final String packageName, boolean success) throws RemoteException {
                    Log.d(TAG, "Restore Completed : " + packageName + " success : " + success);
                    if (packageName == null) {
                        return;
                    }

                    if (success) {
                        if (PackageInfoUtil.getInstance().isAppInstalled(mContext, packageName)) {
                            String thisBackUp = MemorySaverFolders.getMemorySaverFolderArchiveBackup() + File.separator + getBackupName(packageName);
                            File fileBackupDelete = new File(thisBackUp);
                            boolean bool = fileBackupDelete.delete();
                            if (bool) {
                                Log.d(TAG, "fileBackup.delete : " + bool);
                                // When the flag is set, it is cleared, ZipLauncherActivity is
                                // asked to refresh, and the bookkeeping runs 2000 ms later on a
                                // Timer thread; otherwise it runs at once on this callback thread.
                                if (ZipUnzipUtils.isUnzipRequestFromPlayStore) {
                                    Log.d(TAG, "Request from PlayStore will delete data after 1 seconds : ");
                                    ZipUnzipUtils.isUnzipRequestFromPlayStore = false;
                                    ZipLauncherActivity.isRefreshReq = true;
                                    Timer t = new Timer();
                                    t.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            processingAfterRestore(packageName);
                                        }
                                    }, 2000);
                                } else {
                                    Log.d(TAG, "Request from MemorySaver app : ");
                                    processingAfterRestore(packageName);
                                }
                            } else {
                                mRestorePackageFailureCount++;
                                showFailure(packageName);
                                showFinishedProgress();
                            }
                        } else {
                            // The restore was reported as successful but the package is not
                            // installed, so it is counted as failed and its row is set to status
                            // 4, the same status restoreFailed writes.
                            mRestorePackageFailureCount++;
                            showFailure(packageName);
                            showFinishedProgress();
                            ArchiveDatabaseHelper helper = ArchiveDatabaseHelper.getInstance(mContext);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("status", Integer.valueOf(4));
                            helper.updateArchivedAppData(contentValues, packageName);
                        }
                    } else {
                        mAppUninstaller.uninstall(mContext, packageName, true, null);
                        restoreFailed(packageName);
                    }
                }

                @Override
                public void onTimeout() throws RemoteException {
                    Log.d(TAG, "Restore onTimeout");
                }
            };

            // The argument order must match the params array: file path, false for the boolean,
            // the fixed string literal, then the observer.
            Object[] args = new Object[4];
            args[0] = file;
            args[1] = false;
            args[2] = "qwerty";
            args[3] = observer;
            methodApkRestore.setAccessible(true);
            methodApkRestore.invoke(iBackupManagerService, args);
        } catch (Exception e) {
            e.printStackTrace();
            restoreFailed(packageName);
        }
    }

    /**
     * Used below SDK 26: the same flow as the SDK 26 to 28 path, with the three-argument signature
     * (path, boolean, observer).
     */
    public void restorePackageAndDataForOtherOS(Context context, String packageName, String file) {
        Log.d(TAG, "restoreApk  " + packageName + "  " + file);
        try {
            Class clsBackupManager = Class.forName("android.app.backup.BackupManager");
            Method checkServiceBinder = clsBackupManager.getDeclaredMethod("checkServiceBinder");
            checkServiceBinder.setAccessible(true);
            checkServiceBinder.invoke(null, null);
            Field f = clsBackupManager.getDeclaredField("sService");
            f.setAccessible(true);
            Object iBackupManagerService = f.get(null);
            final Class[] params =
                new Class[] {String.class, boolean.class, IMemorySaverBackupRestoreObserver.class};
            Method methodApkRestore = iBackupManagerService.getClass().getMethod("fullRestoreCustomized", params);

            IMemorySaverBackupRestoreObserver observer = new IMemorySaverBackupRestoreObserver.Stub() {
                @Override
                public void onStartBackup(String packageName) throws RemoteException {
                }

                @Override
                public void onBackupCompleted(String packageName, boolean success) throws RemoteException {

                }

                @Override
                public void onRestoreStart(String packageName) throws RemoteException {
                    Log.d(TAG, "Restore started : " + packageName);
                }

                // The completion handling is identical to the SDK 26 to 28 observer: installed
                // check, backup deletion, then immediate or delayed bookkeeping.
                @Override
                public void onRestoreCompleted(final String packageName, boolean success) throws RemoteException {
                    Log.d(TAG, "Restore Completed : " + packageName + " success : " + success);
                    if (packageName == null) {
                        return;
                    }

                    if (success) {
                        if (PackageInfoUtil.getInstance().isAppInstalled(mContext, packageName)) {
                            String thisBackUp = MemorySaverFolders.getMemorySaverFolderArchiveBackup() + File.separator + getBackupName(packageName);
                            File fileBackupDelete = new File(thisBackUp);
                            boolean bool = fileBackupDelete.delete();
                            if (bool) {
                                Log.d(TAG, "fileBackup.delete : " + bool);
                                if (ZipUnzipUtils.isUnzipRequestFromPlayStore) {
                                    Log.d(TAG, "Request from PlayStore will delete data after 1 seconds : ");
                                    ZipUnzipUtils.isUnzipRequestFromPlayStore = false;
                                    ZipLauncherActivity.isRefreshReq = true;
                                    Timer t = new Timer();
                                    t.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            processingAfterRestore(packageName);
                                        }
                                    }, 2000);
                                } else {
                                    Log.d(TAG, "Request from MemorySaver app : ");
                                    processingAfterRestore(packageName);
                                }
                            } else {
                                mRestorePackageFailureCount++;
                                showFailure(packageName);
                                showFinishedProgress();
                            }
                        } else {
                            mRestorePackageFailureCount++;
                            showFailure(packageName);
                            showFinishedProgress();
                            ArchiveDatabaseHelper helper = ArchiveDatabaseHelper.getInstance(mContext);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("status", Integer.valueOf(4));
                            helper.updateArchivedAppData(contentValues, packageName);
                        }
                    } else {
                        mAppUninstaller.uninstall(mContext, packageName, true, null);
                        restoreFailed(packageName);
                    }
                }

                @Override
                public void onTimeout() throws RemoteException {
                    Log.d(TAG, "Restore onTimeout");
                }
            };

            Object[] args = new Object[3];
            args[0] = file;
            args[1] = false;
            args[2] = observer;
            methodApkRestore.setAccessible(true);
            methodApkRestore.invoke(iBackupManagerService, args);
        } catch (Exception e) {
            e.printStackTrace();
            restoreFailed(packageName);
        }
    }

    /**
     * Used on SDK 29 and above: the signature adds a leading int user id, read from the hidden
     * static UserHandle.USER_SYSTEM field and passed as the first argument.
     */
    public void restorePackageAndDataForQOS(Context context, String packageName, String file) {
        Log.d(TAG, "restoreApk  " + packageName + "  " + file);
        try {
            Class clsBackupManager = Class.forName("android.app.backup.BackupManager");
            Method checkServiceBinder = clsBackupManager.getDeclaredMethod("checkServiceBinder");
            checkServiceBinder.setAccessible(true);
            checkServiceBinder.invoke(null, null);
            Field f = clsBackupManager.getDeclaredField("sService");
            f.setAccessible(true);
            Object iBackupManagerService = f.get(null);
            final Class[] params =
                new Class[] {int.class, String.class, boolean.class, String.class, IMemorySaverBackupRestoreObserver.class};

            Method fullRestoreCustomized = iBackupManagerService.getClass().getMethod("fullRestoreCustomized", params);


            Class clsUserHandle = Class.forName("android.os.UserHandle");
            Field field = clsUserHandle.getDeclaredField("USER_SYSTEM");
            field.setAccessible(true);
            Integer userHandle = Integer.valueOf(field.getInt(null));

            IMemorySaverBackupRestoreObserver observer = new IMemorySaverBackupRestoreObserver.Stub() {
                @Override
                public void onStartBackup(String packageName) throws RemoteException {
                }

                @Override
                public void onBackupCompleted(String packageName, boolean success) throws RemoteException {

                }

                @Override
                public void onRestoreStart(String packageName) throws RemoteException {
                    Log.d(TAG, "Restore started : " + packageName);
                }

                @Override
                public void onRestoreCompleted(final String packageName, boolean success) throws RemoteException {
                    Log.d(TAG, "Restore Completed : " + packageName + " success : " + success);
                    if (packageName == null) {
                        return;
                    }

                    if (success) {
                        if (PackageInfoUtil.getInstance().isAppInstalled(mContext, packageName)) {
                            String thisBackUp = MemorySaverFolders.getMemorySaverFolderArchiveBackup() + File.separator + getBackupName(packageName);
                            File fileBackupDelete = new File(thisBackUp);
                            // Unlike the older paths, this one fails only when the file existed
                            // and could not be deleted. If it existed and was deleted, or was
                            // already absent, the restore proceeds as a success.
                            boolean isFileExists = fileBackupDelete.exists();
                            boolean bool = fileBackupDelete.delete();
                            if (isFileExists && !bool) {
                                mRestorePackageFailureCount++;
                                showFailure(packageName);
                                showFinishedProgress();
                            } else {
                                Log.d(TAG, "fileBackup.delete : " + bool);
                                if (ZipUnzipUtils.isUnzipRequestFromPlayStore) {
                                    Log.d(TAG, "Request from PlayStore will delete data after 1 seconds : ");
                                    ZipUnzipUtils.isUnzipRequestFromPlayStore = false;
                                    ZipLauncherActivity.isRefreshReq = true;
                                    Timer t = new Timer();
                                    t.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            processingAfterRestore(packageName);
                                        }
                                    }, 2000);
                                } else {
                                    Log.d(TAG, "Request from MemorySaver app : ");
                                    processingAfterRestore(packageName);
                                }
                            }
                        } else {
                            mRestorePackageFailureCount++;
                            showFailure(packageName);
                            showFinishedProgress();
                            ArchiveDatabaseHelper helper = ArchiveDatabaseHelper.getInstance(mContext);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("status", Integer.valueOf(4));
                            helper.updateArchivedAppData(contentValues, packageName);
                        }
                    } else {
                        mAppUninstaller.uninstall(mContext, packageName, true, null);
                        restoreFailed(packageName);
                    }
                }

                @Override
                public void onTimeout() throws RemoteException {
                    Log.d(TAG, "Restore onTimeout");
                }
            };

            // Order matches the five-element params array: user id, path, false, the fixed string
            // literal, observer.
            Object[] args = new Object[5];
            args[0] = userHandle;
            args[1] = file;
            args[2] = false;
            args[3] = "qwerty";
            args[4] = observer;
            fullRestoreCustomized.setAccessible(true);
            fullRestoreCustomized.invoke(iBackupManagerService, args);
        } catch (Exception e) {
            e.printStackTrace();
            restoreFailed(packageName);
        }
    }

    /**
     * Stores the handler and obtains the RESTORE notification manager before the array restore,
     * which reads that manager on every iteration.
     */
    @Override
    public void restoreWithResult(Context context, String[] packageNames, String importantNote, Handler handler) {
        mHandler = handler;
        mNotificationManager = MemorySaverNotificationManagerFactory.getInstance(MemorySaverNotificationAction.RESTORE, context);
        restore(context, packageNames, importantNote);
    }

    /**
     * Message code 11 asks the handler's owner to refresh the archived list. The loop then sums
     * app_total_size minus backup_file_size over the remaining archived rows; for rows 100/30 and
     * 50/20 the total is 70 + 30 = 100. With no rows, the zip launcher is disabled and 0 goes to
     * the widget. The cursor is closed after use.
     */
    public void updateArchivedAppsActivity(Context context) {
        Log.d(TAG, "Update Zip Activity");
        Message message = new Message();
        message.what = 11;
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }

        Cursor cursor = ArchiveDatabaseHelper.getInstance(context).getArchivedApps();
        long value;
        long appzippedSize = 0;
        if (cursor.getCount() == 0) {
            PackageInfoUtil.disableZipLauncher(context);
        } else {
            for (int i = 0; i < cursor.getCount(); i++) {
                if(cursor.moveToPosition(i)) {
                    value = cursor.getLong(cursor.getColumnIndex("app_total_size")) -
                            cursor.getLong(cursor.getColumnIndex("backup_file_size"));
                    appzippedSize += value;
                }
            }
        }
        Utils.updateMFIWidget(appzippedSize, context);
        cursor.close();
    }

    /**
     * Resets both counters, then shows a progress notification before each package, so three
     * packages show 0/3, 1/3 and 2/3. Each single-package restore may return before its restore
     * finishes, so the counters usually reach the total later, in the callbacks. The method
     * returns true whatever happens, and an empty array shows no notification.
     */
    @Override
    public boolean restore(Context context, String[] packageNames, String importantNote) {
        mTotalPackagesRequested = packageNames.length;
        Log.d(TAG, "Restore mTotalPackagesRequested " + mTotalPackagesRequested);
        mRestorePackageSuccessCount = 0;
        mRestorePackageFailureCount = 0;
        mRequestForMultiplePackages = true;
        for (int nIndex = 0; nIndex < packageNames.length; nIndex++) {
            MemorySaverNotificationConfig config = mNotificationManager.getNotificationConfig();
            config.title = context.getResources().getString(R.string.unzipping_apps);
            config.progress = nIndex;
            config.maxProgress = mTotalPackagesRequested;
            config.customMessage = config.progress + "/" + config.maxProgress;
            mNotificationManager.showNotification(MemorySaverActionState.PROGRESS, config);

            restore(context, packageNames[nIndex], importantNote);
        }
        return true;
    }
}
