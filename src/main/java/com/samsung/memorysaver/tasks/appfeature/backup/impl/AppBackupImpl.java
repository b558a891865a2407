/*
 * Archives installed apps by backing each one up through a hidden full-backup call on the platform
 * backup service, reached by reflection, and then uninstalling it. Each requested package first
 * gets an archive database row and a size query. On SDK level Q and above the backup call takes a
 * leading user id, on O to P it takes thirteen arguments, and earlier it takes twelve. When the
 * backup observer reports success and the backup file exists, the icon is cached and the package
 * is deleted; the delete listener then updates the database, the saved optimized-space total, a
 * system setting and the widget. Success and failure counters, the Handler and the icon map are
 * instance state shared with those asynchronous callbacks, and every backup call resets the
 * counters and the name list.
 */
package com.samsung.memorysaver.tasks.appfeature.backup.impl;

import android.app.backup.BackupManager;
import android.app.backup.IMemorySaverBackupRestoreObserver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.UserHandle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.db.ArchiveDatabaseHelper;
import com.samsung.memorysaver.db.ArchiveEntry;
import com.samsung.memorysaver.notification.MemorySaverActionState;
import com.samsung.memorysaver.notification.MemorySaverNotificationAction;
import com.samsung.memorysaver.notification.MemorySaverNotificationConfig;
import com.samsung.memorysaver.notification.MemorySaverNotificationManager;
import com.samsung.memorysaver.notification.MemorySaverNotificationManagerFactory;
import com.samsung.memorysaver.pmutils.IPackageDeleteObserverWrapper;
import com.samsung.memorysaver.pmutils.IPackageStatsObserverWrapper;
import com.samsung.memorysaver.service.SingleTapOptimizationService;
import com.samsung.memorysaver.sharedpreferences.SharedPreferenceManager;
import com.samsung.memorysaver.tasks.appfeature.backup.AppBackup;
import com.samsung.memorysaver.tasks.appfeature.deletebackup.AppDeleteBackup;
import com.samsung.memorysaver.tasks.appfeature.deletebackup.AppDeleteBackupFactory;
import com.samsung.memorysaver.utils.ISUtils;
import com.samsung.memorysaver.utils.MemorySaverFolders;
import com.samsung.memorysaver.utils.PackageInfoUtil;
import com.samsung.memorysaver.utils.SettingsUtil;
import com.samsung.memorysaver.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class AppBackupImpl implements AppBackup {
    private Context mContext;
    /**
     * Used only by handleZipFailed, to remove the partial backup of a package that could not be
     * archived.
     */
    AppDeleteBackup mAppDeleteBackup = AppDeleteBackupFactory.getInstance(0);
    private MemorySaverNotificationManager mNotificationManager;
    private int mPackageBackupSuccessCount;
    private int mPackageBackupFailureCount;
    /**
     * showFinishedProgress treats the batch as finished only when success plus failure equals this
     * value exactly, so every requested package must be counted once on some path.
     */
    private int mTotalPackagesRequested;
    /**
     * Filled by handleZipSuccess from the database name; showFinishedProgress uses the single
     * entry for the one-app message.
     */
    private ArrayList<String> mZipSuccessAppNames;
    private SharedPreferenceManager mPrefs;
    /**
     * When null, outcomes are shown as toasts on the main looper instead of being sent as
     * messages.
     */
    private Handler mHandler;

    /**
     * Icon bytes are captured here before uninstalling, because PackageManager can no longer
     * return the icon once the package is gone; updateDataBaseOnZipCompleted reads them after the
     * uninstall.
     */
    private HashMap<String, byte[]> mHashMapIcons = new HashMap<String, byte[]>();

    /**
     * Static, so it is shared by every instance; each backup call reassigns it from
     * ArchiveDatabaseHelper.getInstance.
     */
    private static ArchiveDatabaseHelper mArchiveDatabaseHelper;

    /**
     * Appends one package name to the comma-separated list in the Settings.System key
     * "zipped_app_packages". For example, with "a.b,c.d" stored, adding "e.f" writes
     * "a.b,c.d,e.f", while adding "c.d" writes nothing because "a.b,c.d," already contains "c.d,".
     */
    private void addZipPackageToSettingsDatabase(String totalApps) {
        String packageNameList = Settings.System.getString(mContext.getContentResolver(), "zipped_app_packages");

        // A null or empty list is replaced by the name alone, so the stored list never starts with
        // a comma.
        if (packageNameList == null || packageNameList.equals("")) {
            Log.d("MemorySaver", "Writing to Settings after ziping final list: " + totalApps);
            Settings.System.putString(mContext.getContentResolver(), "zipped_app_packages", totalApps);
        } else {
            // The trailing comma lets the last stored entry match the "name," test the same way
            // the earlier entries do.
            String updatedList = packageNameList + ",";
            if (!updatedList.contains(totalApps + ",")) {
                updatedList = updatedList + totalApps;
                Log.d("MemorySaver", "Writing to Settings after hiding final list: " + updatedList);
                Settings.System.putString(mContext.getContentResolver(), "zipped_app_packages", updatedList);
            }
        }
    }

    /**
     * The Q-and-above path. It fetches the backup service object from BackupManager's hidden
     * static state and invokes fullBackupCustomized with the user id first, then the file path,
     * flags, a one-package array and an observer. The result arrives later through the observer;
     * this method only starts the request. Any reflection or invocation exception is caught and
     * counted as a failure.
     */
    private void backupPackageAndUserDataQOS(String zipPath, String packageName) {
        try {
            Class<?> forname2 = BackupManager.class;
            // The service binder is checked before sService is read. A null field would make
            // getClass below throw, which lands in the catch and fails the package.
            Method darkMagic = forname2.getDeclaredMethod("checkServiceBinder");
            darkMagic.setAccessible(true);
            darkMagic.invoke(null);
            Field darkField = forname2.getDeclaredField("sService");
            darkField.setAccessible(true);
            Object iBackupManager = darkField.get(null);

            // The method is looked up on the runtime class of the service object. The parameter
            // list must match exactly, or NoSuchMethodException goes to the catch.
            Method fullBackupCustomized = iBackupManager.getClass()
                    .getMethod("fullBackupCustomized",
                            int.class,
                            String.class,
                            boolean.class,
                            boolean.class,
                            boolean.class,
                            boolean.class,
                            boolean.class,
                            boolean.class,
                            boolean.class,
                            String[].class,
                            boolean.class,
                            String.class,
                            boolean.class,
                            IMemorySaverBackupRestoreObserver.class);

            // A one-element array, so each invocation backs up exactly this package.
            final String[] pkgNameArray = new String[1];
            pkgNameArray[0] = packageName;
            Class jString = Class.forName("android.os.UserHandle");
            // get USER_SYSTEM field
            Field userSystem = jString.getDeclaredField("USER_SYSTEM");
            userSystem.setAccessible(true);
            // The caller's own user id is what gets passed as the first argument.
            int userId = UserHandle.myUserId();
            Log.d("MemorySaver", "user id " + userId);

            // The elements follow the parameter order declared above. The int and boolean values
            // are boxed here and unboxed by Method.invoke.
            Object[] fullBackupCustomizedArgus = new Object[]{
                    userId,
                    zipPath,
                    true,
                    true,
                    false,
                    false,
                    false,
                    false,
                    true,
                    pkgNameArray,
                    false,
                    "qwerty",
                    true,
                    new IMemorySaverBackupRestoreObserver.Stub() {
                        @Override
                        public void onRestoreStart(String packageName) throws RemoteException {

                        }

                        @Override
                        public void onRestoreCompleted(String packageName, boolean result) throws RemoteException {

                        }

                        // Binder stub callbacks run on binder threads, so this handler and
                        // everything it calls run off the thread that started the backup. A null
                        // package name returns without counting, so that package never adds to the
                        // success or failure total.
                        @Override
                        public void onBackupCompleted(String packageName, boolean result) throws RemoteException {
                            Log.d("MemorySaver", "Backup completed : " + packageName + " success : " + result);
                            if (packageName == null) {
                                return;
                            }
                            if (result) {
                                final IPackageDeleteObserverWrapper pmDeleter = new IPackageDeleteObserverWrapper();
                                // Status 3 is written before the file check, so it is set even
                                // when the check below fails the package.
                                updateZipStatus(packageName, 3);
                                // The size is read from the archive backup folder using
                                // getBackupName, not from the zipPath argument. Utils.getFileSize
                                // returning -1 is taken to mean the file is missing.
                                long backupFileSize = Utils.getFileSize(MemorySaverFolders.getMemorySaverFolderArchiveBackup() + File.separator + getBackupName(packageName));
                                Log.d("MemorySaver", "Backup completed : " + packageName + " backupFileSize : " + backupFileSize);
                                if (backupFileSize == -1) {
                                    Log.d("MemorySaver", "Backup File is not available deleted by synchDB do not uninstall the original app");
                                    handleZipFailed(packageName);
                                } else {
                                    // The listener is attached before deletePackage is called, so
                                    // the uninstall result has a receiver. Only resultCode 1 is
                                    // treated as success; any other code re-enables the app and
                                    // deletes the backup through handleZipFailed.
                                    pmDeleter.setIPackageDeleteObserverWrapperListener(new IPackageDeleteObserverWrapper.IPackageDeleteObserverWrapperListener() {
                                        @Override
                                        public void onPackageDeleted(String packageName, int resultCode) {
                                            Log.d("MemorySaver", "Uninstall completed : " + packageName + " returnCode : " + resultCode);
                                            if (resultCode == 1) {
                                                handleZipSuccess(packageName);
                                            } else {
                                                handleZipFailed(packageName);
                                            }
                                        }
                                    });
                                    // ensure this icon will be saved in the db
                                    handleZipIconAfterZipSuccess(packageName);
                                    // Starts the uninstall only after the icon has been cached.
                                    // The outcome comes back through the listener above, not from
                                    // this call.
                                    pmDeleter.deletePackage(mContext, packageName);
                                }
                            } else {
                                handleZipFailed(packageName);
                            }
                        }

                        // A timeout is only logged. It does not count the package, so the finish
                        // check cannot complete unless another callback reports this package.
                        @Override
                        public void onTimeout() throws RemoteException {
                            Log.d("MemorySaver", "Backup onTimeout ");
                            Log.i("MemorySaver", "Backup onTimeout ");
                        }

                        @Override
                        public void onStartBackup(String packageName) throws RemoteException {
                            Log.d("MemorySaver", "Backup started : " + packageName);
                        }
                    }
            };
            fullBackupCustomized.setAccessible(true);
            // Invoked on the service object taken from sService; the observer created above
            // receives the per-package results.
            fullBackupCustomized.invoke(iBackupManager, fullBackupCustomizedArgus);
        } catch (Exception e) {
            e.printStackTrace();
            handleZipFailed(packageName);
        }
    }

    /**
     * The O-to-P path. It works like the Q path but calls the thirteen-parameter
     * fullBackupCustomized, which has no leading user id. The observer handling is identical:
     * status 3, file check, icon cache, uninstall, then success or failure.
     */
    private void backupPackageAndUserDataOOS(String zipPath, String packageName) {
        try {
            Class<?> forname2 = BackupManager.class;
            Method darkMagic = forname2.getDeclaredMethod("checkServiceBinder");
            darkMagic.setAccessible(true);
            darkMagic.invoke(null);
            Field darkField = forname2.getDeclaredField("sService");
            darkField.setAccessible(true);
            Object iBackupManager = darkField.get(null);

            // The parameter types must match this SDK range's signature exactly; a mismatch ends
            // in the catch and fails the package.
            Method fullBackupCustomized = iBackupManager.getClass()
                    .getMethod("fullBackupCustomized",
                            String.class,
                            boolean.class,
                            boolean.class,
                            boolean.class,
                            boolean.class,
                            boolean.class,
                            boolean.class,
                            boolean.class,
                            String[].class,
                            boolean.class,
                            String.class,
                            boolean.class,
                            IMemorySaverBackupRestoreObserver.class);

            String[] pkgNameArray = new String[1];
            pkgNameArray[0] = packageName;
            // The elements follow the declared parameter order: path, seven booleans, the package
            // array, a boolean, a string, a boolean and the observer.
            Object[] fullBackupCustomizedArgus = new Object[]{
                    zipPath,
                    true,
                    true,
                    false,
                    false,
                    false,
                    false,
                    true,
                    pkgNameArray,
                    false,
                    "qwerty",
                    true,
                    new IMemorySaverBackupRestoreObserver.Stub() {

                        @Override
                        public void onRestoreStart(String packageName) throws RemoteException {

                        }

                        @Override
                        public void onRestoreCompleted(String packageName, boolean result) throws RemoteException {

                        }

                        // Same flow as the Q observer. A null package name is ignored and not
                        // counted. A successful backup whose file is missing is failed, and
                        // otherwise the package is uninstalled after its icon is cached.
                        @Override
                        public void onBackupCompleted(String packageName, boolean result) throws RemoteException {
                            Log.d("MemorySaver", "Backup completed : " + packageName + " success : " + result);
                            if (packageName == null) {
                                return;
                            }
                            if (result) {
                                final IPackageDeleteObserverWrapper pmDeleter = new IPackageDeleteObserverWrapper();
                                updateZipStatus(packageName, 3);
                                long backupFileSize = Utils.getFileSize(MemorySaverFolders.getMemorySaverFolderArchiveBackup() + File.separator + getBackupName(packageName));
                                Log.d("MemorySaver", "Backup completed : " + packageName + " backupFileSize : " + backupFileSize);
                                if (backupFileSize == -1) {
                                    Log.d("MemorySaver", "Backup File is not available deleted by synchDB do not uninstall the original app");
                                    handleZipFailed(packageName);
                                } else {
                                    pmDeleter.setIPackageDeleteObserverWrapperListener(new IPackageDeleteObserverWrapper.IPackageDeleteObserverWrapperListener() {
                                        @Override
                                        public void onPackageDeleted(String packageName, int resultCode) {
                                            Log.d("MemorySaver", "Uninstall completed : " + packageName + " returnCode : " + resultCode);
                                            if (resultCode == 1) {
                                                handleZipSuccess(packageName);
                                            } else {
                                                handleZipFailed(packageName);
                                            }
                                        }
                                    });
                                    // ensure this icon will be saved in the db
                                    handleZipIconAfterZipSuccess(packageName);
                                    pmDeleter.deletePackage(mContext, packageName);
                                }
                            } else {
                                handleZipFailed(packageName);
                            }
                        }

                        @Override
                        public void onTimeout() throws RemoteException {
                            Log.d("MemorySaver", "Backup onTimeout ");
                            Log.i("MemorySaver", "Backup onTimeout ");
                        }

                        @Override
                        public void onStartBackup(String packageName) throws RemoteException {
                            Log.d("MemorySaver", "Backup started : " + packageName);
                        }
                    }
            };
            fullBackupCustomized.setAccessible(true);
            // Starts the backup; the outcome arrives through the observer's callbacks.
            fullBackupCustomized.invoke(iBackupManager, fullBackupCustomizedArgus);
        } catch (Exception e) {
            e.printStackTrace();
            handleZipFailed(packageName);
        }
    }

    /**
     * The pre-O path. It calls the twelve-parameter fullBackupCustomized, which has no user id and
     * no string argument before the final boolean. The rest of the flow matches the other two
     * paths, including failing the package on any reflection exception.
     */
    private void backupPackageAndUserDataOtherOS(String zipPath, String packageName) {
        try {
            Class<?> forname2 = BackupManager.class;
            Method darkMagic = forname2.getDeclaredMethod("checkServiceBinder");
            darkMagic.setAccessible(true);
            darkMagic.invoke(null);
            Field darkField = forname2.getDeclaredField("sService");
            darkField.setAccessible(true);
            Object iBackupManager = darkField.get(null);

            Method fullBackupCustomized = iBackupManager.getClass()
                    .getMethod("fullBackupCustomized",
                            String.class,
                            boolean.class,
                            boolean.class,
                            boolean.class,
                            boolean.class,
                            boolean.class,
                            boolean.class,
                            boolean.class,
                            String[].class,
                            boolean.class,
                            boolean.class,
                            IMemorySaverBackupRestoreObserver.class);

            String[] pkgNameArray = new String[1];
            pkgNameArray[0] = packageName;
            // The elements follow the declared order: path, seven booleans, the package array, two
            // booleans and the observer.
            Object[] fullBackupCustomizedArgus = new Object[]{
                    zipPath,
                    true,
                    true,
                    false,
                    false,
                    false,
                    false,
                    true,
                    pkgNameArray,
                    false,
                    true,
                    new IMemorySaverBackupRestoreObserver.Stub() {

                        @Override
                        public void onRestoreStart(String packageName) throws RemoteException {

                        }

                        @Override
                        public void onRestoreCompleted(String packageName, boolean result) throws RemoteException {

                        }

                        // Same success and failure handling as the other observers, including the
                        // file-existence check before uninstalling.
                        @Override
                        public void onBackupCompleted(String packageName, boolean result) throws RemoteException {
                            Log.d("MemorySaver", "Backup completed : " + packageName + " success : " + result);
                            if (packageName == null) {
                                return;
                            }
                            if (result) {
                                final IPackageDeleteObserverWrapper pmDeleter = new IPackageDeleteObserverWrapper();
                                updateZipStatus(packageName, 3);
                                long backupFileSize = Utils.getFileSize(MemorySaverFolders.getMemorySaverFolderArchiveBackup() + File.separator + getBackupName(packageName));
                                Log.d("MemorySaver", "Backup completed : " + packageName + " backupFileSize : " + backupFileSize);
                                if (backupFileSize == -1) {
                                    Log.d("MemorySaver", "Backup File is not available deleted by synchDB do not uninstall the original app");
                                    handleZipFailed(packageName);
                                } else {
                                    pmDeleter.setIPackageDeleteObserverWrapperListener(new IPackageDeleteObserverWrapper.IPackageDeleteObserverWrapperListener() {
                                        @Override
                                        public void onPackageDeleted(String packageName, int resultCode) {
                                            Log.d("MemorySaver", "Uninstall completed : " + packageName + " returnCode : " + resultCode);
                                            if (resultCode == 1) {
                                                handleZipSuccess(packageName);
                                            } else {
                                                handleZipFailed(packageName);
                                            }
                                        }
                                    });
                                    // ensure this icon will be saved in the db
                                    handleZipIconAfterZipSuccess(packageName);
                                    pmDeleter.deletePackage(mContext, packageName);
                                }
                            } else {
                                handleZipFailed(packageName);
                            }
                        }

                        @Override
                        public void onTimeout() throws RemoteException {
                            Log.d("MemorySaver", "Backup onTimeout ");
                            Log.i("MemorySaver", "Backup onTimeout ");
                        }

                        @Override
                        public void onStartBackup(String packageName) throws RemoteException {
                            Log.d("MemorySaver", "Backup started : " + packageName);
                        }
                    }
            };
            fullBackupCustomized.setAccessible(true);
            fullBackupCustomized.invoke(iBackupManager, fullBackupCustomizedArgus);
        } catch (Exception e) {
            e.printStackTrace();
            handleZipFailed(packageName);
        }
    }

    /**
     * The common failure exit. It re-enables the package (the batch path disables it before
     * backing up) and removes its backup with no result handler. The failure counter is
     * incremented before showFinishedProgress, so a final failing package still completes the
     * batch.
     */
    private void handleZipFailed(String packageName) {
        PackageInfoUtil.enablePackage(mContext, packageName);
        // No handler: the cleanup's own result (12) is not the caller's to count.
        mAppDeleteBackup.deleteBackup(mContext, new String[]{packageName}, null);
        mPackageBackupFailureCount++;
        showFailure(packageName);
        showFinishedProgress();
    }

    /**
     * Caches the package's icon as bytes while the package is still installed. If the lookup
     * throws NameNotFoundException, the drawable stays null and is still handed to the Utils
     * conversion.
     */
    private void handleZipIconAfterZipSuccess(String packageName) {
        byte[] iconBytes = null;
        Drawable dr = null;
        try {
            dr = mContext.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("MemorySaver", "package name : " + packageName + " icon save : " + dr);
        iconBytes = Utils.getBytes(Utils.getDrawableToBitmap(dr));
        // Only the first icon stored for a package is kept; later calls for the same package leave
        // it unchanged.
        if (!mHashMapIcons.containsKey(packageName)) {
            // keep the first icon recorded for this package
            Log.d("MemorySaver", "icon saved as : " + iconBytes);
            mHashMapIcons.put(packageName, iconBytes);
        }
    }

    /**
     * Runs after a successful uninstall. The backup size is measured again, and the
     * optimized-space total is updated first, because it reads app_total_size from the database
     * row. The row is then marked complete, the package is added to the setting and the widget is
     * refreshed. The counter is incremented before showFinishedProgress so this package counts
     * toward completion.
     */
    private void handleZipSuccess(String packageName) {
        long backupFileSize = Utils.getFileSize(MemorySaverFolders.getMemorySaverFolderArchiveBackup() + File.separator + getBackupName(packageName));
        Log.d("MemorySaver", "Uninstall completed backupFileSize " + backupFileSize);
        updateOptimizedSpace(backupFileSize, packageName);// increment total size after each uninstall
        updateDataBaseOnZipCompleted(backupFileSize, packageName);
        addZipPackageToSettingsDatabase(packageName);
        updateArchivedAppsActivity(mContext);
        mPackageBackupSuccessCount++;
        sendZippedPackageDetail(packageName);
        // The display name comes from the archive database because the package is uninstalled by
        // now, so PackageManager lookups would fail.
        String appName = ArchiveDatabaseHelper.getInstance(mContext).getArchivedApplicationName(packageName);
        if (appName != null && !appName.equals("")) {
            mZipSuccessAppNames.add(appName);
        }
        showFinishedProgress();
        SettingsUtil.setZipUnzipWriteStatus(mContext);
    }

    /**
     * Reports the archived package through ISUtils package and action events, then sends Handler
     * message what 2 with the package name as obj when a Handler is set.
     */
    private void sendZippedPackageDetail(String packageName) {
        Log.d("MemorySaver", "AppBackupIMPL, mHandler : " + mHandler);
        Log.i("MemorySaver", "for IronSource: Zipped app from AppBackupImpl ZIP success for app: " + packageName);
        // Report package event
        ISUtils.addPackageEvent(mContext,
                "add_package",
                packageName);
        // Report action event
        ISUtils.addActionEvent(mContext,
                "add_action",
                "action_zip_apps");
        if (mHandler != null) {
            Message message = new Message();
            message.obj = packageName;
            message.what = 2;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Reports a failure as Handler message what 3 when a Handler is set. Otherwise it posts a
     * toast to the main looper, because this can run on a binder thread.
     */
    private void showFailure(final String packageName) {
        Log.d("MemorySaver", "showFailure");
        if (mHandler != null) {
            Message message = new Message();
            message.obj = packageName;
            message.what = 3;
            mHandler.sendMessage(message);
        } else {
            Handler mUiHandler = new Handler(Looper.getMainLooper());
            mUiHandler.post(new Runnable() {
                public void run() {
                    try {
                        // If the package can no longer be found, the exception is caught and no
                        // toast is shown.
                        String appName = String.valueOf(PackageInfoUtil.getApplicationName(mContext, packageName));
                        Toast.makeText(mContext, String.format(mContext.getResources().getString(R.string.zip_failure), appName), Toast.LENGTH_LONG).show();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Called after every counted outcome, and acts only when success plus failure equals the
     * requested total. For example, with 3 requested, 2 successes and 1 failure give 3, so the
     * finish path runs once the third outcome arrives.
     */
    private void showFinishedProgress() {
        Log.d("MemorySaver", "AppBackupImpl showFinishedProgress mTotalPackagesRequested " + mTotalPackagesRequested + ", mHandler:-> " + mHandler);
        Log.d("MemorySaver", "AppBackupImpl showFinishedProgress mPackageBackupFailureCount " + mPackageBackupFailureCount);
        Log.d("MemorySaver", "AppBackupImpl showFinishedProgress mPackageBackupSuccessCount " + mPackageBackupSuccessCount);
        if (mTotalPackagesRequested == (mPackageBackupFailureCount + mPackageBackupSuccessCount)) {
            Log.d("MemorySaver", "AppBackupImpl showFinishedProgress");
            String message = "";
            // Two or more successes use the plural string. Exactly one success uses the app's name
            // when exactly one name was recorded, and the plural string otherwise. Zero successes
            // leave the title empty.
            if (mPackageBackupSuccessCount > 1) {
                message = mContext.getResources().getQuantityString(R.plurals.app_zipped, mPackageBackupSuccessCount, mPackageBackupSuccessCount);
            } else if (mPackageBackupSuccessCount == 1) {
                if (mZipSuccessAppNames != null && mZipSuccessAppNames.size() == 1) {
                    message = String.format(mContext.getResources().getString(R.string.one_app_zipped), mZipSuccessAppNames.get(0));
                } else {
                    message = mContext.getResources().getQuantityString(R.plurals.app_zipped, mPackageBackupSuccessCount, mPackageBackupSuccessCount);
                }
            }
            MemorySaverNotificationConfig notificationConfig = mNotificationManager.getNotificationConfig();
            // The current notification is always hidden. The finished notification is shown again
            // only when at least one app succeeded and the context is not
            // SingleTapOptimizationService.
            mNotificationManager.hideNotification();
            notificationConfig.title = message;
            notificationConfig.customMessage = mContext.getResources().getString(R.string.zip_app_notification);
            Log.d("MemorySaver", "AppBackupImpl message:-> " + message);
            if (!(mContext instanceof SingleTapOptimizationService) && (mPackageBackupSuccessCount > 0)) {
                mNotificationManager.showNotification(MemorySaverActionState.FINISHED, notificationConfig);
            }
            // With a Handler, the icon cache is cleared and message what 7 carries the success
            // count. Without one, the cached icons stay in the map.
            if (mHandler != null) {
                Log.d("MemorySaver", "AppBackupImpl showFinishedProgress stop service");
                mHashMapIcons.clear();
                Message msg = new Message();
                msg.obj = mPackageBackupSuccessCount;
                msg.what = 7;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * A package already in status 2 is not backed up. It is counted as a failure so the batch can
     * still finish, and it is reported as message what 4 or as a toast.
     */
    private void showUnZipRunning(final String packageName) {
        Log.d("MemorySaver", "showUnZipRunning");
        mPackageBackupFailureCount++;
        if (mHandler != null) {
            Message message = new Message();
            message.obj = packageName;
            message.what = 4;
            mHandler.sendMessage(message);
        } else {
            Handler mUiHandler = new Handler(Looper.getMainLooper());
            mUiHandler.post(new Runnable() {
                public void run() {
                    Toast.makeText(mContext, R.string.unzip_in_progress, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * A package already in status 1 is counted as a failure and reported as message what 1, or as
     * a toast when there is no Handler.
     */
    private void showZipRunning(final String packageName) {
        Log.d("MemorySaver", "showZipRunning");
        mPackageBackupFailureCount++;
        if (mHandler != null) {
            Message message = new Message();
            message.obj = packageName;
            message.what = 1;
            mHandler.sendMessage(message);
        } else {
            Handler mUiHandler = new Handler(Looper.getMainLooper());
            mUiHandler.post(new Runnable() {
                public void run() {
                    Toast.makeText(mContext, R.string.zip_in_progress, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Called from the package-size observer. It writes the total size and a fresh archive time to
     * the package's row through updateZipCompleted, independently of when the backup callbacks
     * arrive.
     */
    private void updateDataBaseOnTotalSizeFound(long totalSize, String packageName) {
        Log.i("MemorySaver", "updateDataBaseOnTotalSizeFound totalSize " + totalSize);
        Log.d("MemorySaver", "updateDataBaseOnTotalSizeFound totalSize " + totalSize);
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("app_total_size", totalSize);
        mContentValues.put("archive_time", System.currentTimeMillis());
        mArchiveDatabaseHelper.updateZipCompleted(mContentValues, packageName);
    }

    /**
     * Marks the row with status 4, the backup file size and a new archive time. The icon column is
     * written only when an icon was cached, so otherwise the existing value is left as is.
     */
    private void updateDataBaseOnZipCompleted(long backFileSize, String packageName) {
        Log.i("MemorySaver", "updateDataBaseOnZipCompleted backFileSize " + backFileSize);

        Log.d("MemorySaver", "updateDataBaseOnZipCompleted backFileSize " + backFileSize);
        byte[] iconBytes = mHashMapIcons.get(packageName);
        ContentValues mContentValues = new ContentValues();
        if (mHashMapIcons.get(packageName) != null) {
            mContentValues.put("app_icon", mHashMapIcons.get(packageName));
        }
        mContentValues.put("backup_file_size", backFileSize);
        mContentValues.put("archive_time", System.currentTimeMillis());
        mContentValues.put("status", 4);
        mArchiveDatabaseHelper.updateZipCompleted(mContentValues, packageName);
    }

    /**
     * Adds the space freed by this app to the stored "key_optimized_space" total, but only when
     * the app's recorded total size exceeds its backup size. For example, with 100,000,000 stored,
     * a total of 50,000,000 and a backup of 20,000,000, the new value is 130,000,000. A backup of
     * 60,000,000 would leave the total at 100,000,000.
     */
    private void updateOptimizedSpace(long backupFileSize, String packageName) {
        Log.i("MemorySaver", "updateOptimizedSpace");
        long optimizedSpace = mArchiveDatabaseHelper.getAppTotalSize(packageName);
        long optimizedSpace2 = mPrefs.getLong("key_optimized_space", 0L);
        Log.i("MemorySaver", "updateOptimizedSpace mAppTotalSize " + optimizedSpace);
        Log.i("MemorySaver", "updateOptimizedSpace optimizedSpace " + optimizedSpace2);
        if (optimizedSpace > backupFileSize) {
            optimizedSpace2 += (optimizedSpace - backupFileSize);
        }

        Log.i("MemorySaver", "1updateOptimizedSpace optimizedSpace " + optimizedSpace2);

        mPrefs.putLong("key_optimized_space", optimizedSpace2);
    }

    /**
     * Archives one package while setting the expected total to totalPackagesRequested. Counters
     * and the name list are reset on each call, the Handler is replaced, and the method returns
     * true on every path. Unlike the array version, it captures the icon for the new row and does
     * not disable the package before backing up.
     */
    @Override
    public boolean backup(Context mContext, String packageName, String zipPath, Handler mHandler, int totalPackagesRequested) {
        Log.d("AppBackupIMPL", "backup packageName = " + packageName);

        this.mContext = mContext;
        mPrefs = MemorySaver.getInstance().getSharedPref();
        mZipSuccessAppNames = new ArrayList<String>();
        mPackageBackupSuccessCount = 0;
        mPackageBackupFailureCount = 0;
        mTotalPackagesRequested = totalPackagesRequested;
        this.mHandler = mHandler;

        mArchiveDatabaseHelper = ArchiveDatabaseHelper.getInstance(mContext);

        this.mNotificationManager = MemorySaverNotificationManagerFactory.getInstance(MemorySaverNotificationAction.ARCHIVE, mContext);
        int status = mArchiveDatabaseHelper.getAppStatus(packageName);
        // Packages already in status 1 or 2 are counted as failures, the finish check runs, and no
        // backup is started.
        if (status == 1) {
            showZipRunning(packageName);
            showFinishedProgress();
            return true;
        } else {
            if (status == 2) {
                showUnZipRunning(packageName);
                showFinishedProgress();
                return true;
            }
        }
        Log.d("AppBackupIMPL", "backup packageName 1 = " + packageName);
        String backupName = getBackupName(packageName);
        // This path is where the hidden API writes the backup. The completion check measures the
        // file in the archive backup folder under the same name.
        String backupFilePath = zipPath + File.separator + backupName;
        PackageManager pm = mContext.getPackageManager();
        ApplicationInfo applicationInfo = null;
        byte[] iconData = null;
        try {
            // A missing package is only logged. The row may then be inserted with no icon, and the
            // backup call below reports the failure.
            applicationInfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d("AppBackupIMPL", "backup packageName 2 = " + packageName);
        }
        if (applicationInfo != null) {
            final Drawable drawable = pm.getApplicationIcon(applicationInfo);
            iconData = Utils.getBytes(Utils.getDrawableToBitmap(drawable));
        }
        long packageVersion = 0;
        String appName = null;
        String appNameTitle = null;
        try {
            appName = String.valueOf(PackageInfoUtil.getApplicationName(mContext, packageName));
            packageVersion = PackageInfoUtil.getApplicationVersion(mContext, packageName);
            appNameTitle = Utils.getAppTitleName(mContext,packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d("AppBackupIMPL", "backup packageName 3 = " + packageName);
        }
        // The directory and an empty file are created before the backup. An IOException here is
        // logged and the backup is still attempted.
        if (!new File(zipPath).exists()) {
            new File(zipPath).mkdirs();
        }
        File file = new File(backupFilePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
                Log.d("MemorySaver", "creating backup file " + file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Log.d("AppBackupIMPL", "backup packageName 4 = " + packageName);
        long appSize = 0L;
        boolean presence = ArchiveDatabaseHelper.getInstance(mContext).getArchivedApplicationPresence(packageName);
        // A row is inserted only when none exists for the package, so an existing row keeps its
        // values until the completion updates.
        if (!presence) {
            Log.d("AppBackupIMPL", "backup packageName 5 = " + packageName);
            ArchiveEntry mArchiveEntry = new ArchiveEntry(appName, packageName, packageVersion, appSize, iconData, 0L, backupFilePath, System.currentTimeMillis(), 1, appNameTitle);
            ContentValues mContentValues = mArchiveEntry.getArchiveRestoreContentValues(mArchiveEntry);
            mArchiveDatabaseHelper.insertArchivedAppData(mContentValues);
        }
        Log.d("AppBackupIMPL", "backup packageName 5 = " + packageName);
        // The size query reports asynchronously; its listener stores app_total_size, which
        // updateOptimizedSpace later reads.
        IPackageStatsObserverWrapper mIPackageStatsObserverWrapper = new IPackageStatsObserverWrapper();
        mIPackageStatsObserverWrapper.setIPackageStatsObserverWrapperListener(new IPackageStatsObserverWrapper.IPackageStatsObserverWrapperListener() {
            @Override
            public void onFoundPackageSize(String packageName, long totalSize, long cacheSize) {
                Log.d("MemorySaver", "onFoundPackageSize " + totalSize);
                updateDataBaseOnTotalSizeFound(totalSize, packageName);
            }
        });
        mIPackageStatsObserverWrapper.getPackageSizeInfo(this.mContext, packageName);
        Log.d("AppBackupIMPL", "backup packageName 6 = " + packageName);
        // Q and above use the signature with a user id, O to P the thirteen-parameter form, and
        // older releases the twelve-parameter form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            backupPackageAndUserDataQOS(backupFilePath, packageName);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            backupPackageAndUserDataOOS(backupFilePath, packageName);
        } else {
            backupPackageAndUserDataOtherOS(backupFilePath, packageName);
        }
        return true;
    }

    /**
     * Archives a list of packages. The loop runs while holding the class lock, so batch calls on
     * any instance run one at a time, but the asynchronous callbacks run outside this lock. The
     * total equals the array length. An empty array starts nothing, never reaches
     * showFinishedProgress, and returns true.
     */
    @Override
    public boolean backup(Context mContext, String[] packageNameList, String zipPath) {
        synchronized (AppBackupImpl.class) {
            this.mContext = mContext;
            mPrefs = MemorySaver.getInstance().getSharedPref();
            mZipSuccessAppNames = new ArrayList<String>();
            mPackageBackupSuccessCount = 0;
            mPackageBackupFailureCount = 0;
            mTotalPackagesRequested = packageNameList.length;

            mArchiveDatabaseHelper = ArchiveDatabaseHelper.getInstance(mContext);
            Log.d("MemorySaver", "myDbHelper:-> " + mArchiveDatabaseHelper);
            this.mNotificationManager = MemorySaverNotificationManagerFactory.getInstance(MemorySaverNotificationAction.ARCHIVE, mContext);
            // Each package either is counted at once as a failure (status 1 or 2) or has its
            // backup started. Results for started packages arrive later through the observers.
            for (int i = 0; i < packageNameList.length; i++) {
                Log.d("MemorySaver", "backup packageName = " + packageNameList[i]);
                int status = mArchiveDatabaseHelper.getAppStatus(packageNameList[i]);
                if (status == 1) {
                    showZipRunning(packageNameList[i]);
                    showFinishedProgress();
                } else {
                    if (status == 2) {
                        showUnZipRunning(packageNameList[i]);
                        showFinishedProgress();
                    } else {
                        String backupName = getBackupName(packageNameList[i]);
                        String backupPath = zipPath + File.separator + backupName;

                        String appName = null;
                        String appNameTitle = null;
                        long packageVersion = 0;
                        try {
                            appName = String.valueOf(PackageInfoUtil.getApplicationName(mContext, packageNameList[i]));
                            packageVersion = PackageInfoUtil.getApplicationVersion(mContext, packageNameList[i]);
                            appNameTitle = Utils.getAppTitleName(mContext,packageNameList[i]);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // create parent directory.
                        if (!new File(zipPath).exists()) {
                            new File(zipPath).mkdirs();
                        }
                        // create the file
                        File file = new File(backupPath);
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                                Log.d("MemorySaver", "creating backup file " + file);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Progress uses the zero-based index, so three packages show "0/3", "1/3"
                        // and "2/3" as each backup starts. The notification is skipped for
                        // SingleTapOptimizationService.
                        if (mContext != null) {
                            if (!(mContext instanceof SingleTapOptimizationService)) {
                                MemorySaverNotificationConfig notificationConfig = mNotificationManager.getNotificationConfig();
                                notificationConfig.title = mContext.getResources().getString(R.string.zipping_apps);
                                notificationConfig.progress = i;
                                notificationConfig.maxProgress = packageNameList.length;
                                notificationConfig.customMessage = notificationConfig.progress + "/" + notificationConfig.maxProgress;
                                mNotificationManager.showNotification(MemorySaverActionState.PROGRESS, notificationConfig);
                            }
                        }
                        boolean presence = mArchiveDatabaseHelper.getArchivedApplicationPresence(packageNameList[i]);
                        if (!presence) {
                            // New rows carry no icon; the icon cached at backup completion is
                            // written by updateDataBaseOnZipCompleted.
                            ArchiveEntry archiveEntry = new ArchiveEntry(appName, packageNameList[i], packageVersion, 0L, null, 0L, backupPath, System.currentTimeMillis(), 1, appNameTitle);
                            ContentValues contentValues = archiveEntry.getArchiveRestoreContentValues(archiveEntry);
                            Log.d("MemorySaver", "myDbHelper 2:-> " + mArchiveDatabaseHelper);
                            mArchiveDatabaseHelper.insertArchivedAppData(contentValues);
                        }
                        PackageManager pm = mContext.getPackageManager();
                        ApplicationInfo applicationInfo = null;
                        try {
                            applicationInfo = pm.getApplicationInfo(packageNameList[i], 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        IPackageStatsObserverWrapper mIPackageStatsObserverWrapper = new IPackageStatsObserverWrapper();
                        mIPackageStatsObserverWrapper.setIPackageStatsObserverWrapperListener(new IPackageStatsObserverWrapper.IPackageStatsObserverWrapperListener() {
                            @Override
                            public void onFoundPackageSize(String packageName, long totalSize, long cacheSize) {
                                Log.d("MemorySaver", "onFoundPackageSize " + totalSize);
                                updateDataBaseOnTotalSizeFound(totalSize, packageName);
                            }
                        });
                        // The size query is made only when the package was found; otherwise
                        // app_total_size is not written by this path.
                        if (applicationInfo != null) {
                            mIPackageStatsObserverWrapper.getPackageSizeInfo(mContext, applicationInfo.packageName);
                        }
                        // The package is disabled before its backup starts; every failure path
                        // re-enables it through handleZipFailed.
                        PackageInfoUtil.disablePackage(mContext, packageNameList[i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            backupPackageAndUserDataQOS(backupPath, packageNameList[i]);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            backupPackageAndUserDataOOS(backupPath, packageNameList[i]);
                        } else {
                            backupPackageAndUserDataOtherOS(backupPath, packageNameList[i]);
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * Sets the Handler first because the array version of backup does not set mHandler, so all
     * results of this batch are sent as messages. The Handler stays set for later calls on this
     * instance.
     */
    @Override
    public void backupwithResult(Context mContext, String[] packageNameList, String zipPath, Handler handler) {
        mHandler = handler;
        backup(mContext, packageNameList, zipPath);
    }

    /**
     * The same name is used when the backup file is created and when its size is checked after
     * completion, so both paths depend on this mapping staying stable.
     */
    @Override
    public String getBackupName(String packageName) {
        String backupName = Utils.getDefaultBackupName(packageName);
        return backupName;
    }

    /**
     * Sends message what 11 when a Handler is set. It then sums app_total_size minus
     * backup_file_size over every archived row and passes the sum to the widget. For example, rows
     * of (100, 30) and (50, 10) give 110. The zip launcher is enabled only when at least one row
     * exists, and the cursor is closed after use.
     */
    public void updateArchivedAppsActivity(Context context) {
        Log.d("MemorySaver", "Update Zip Activity");
        if (mHandler != null) {
            Message message = new Message();
            message.what = 11;
            mHandler.sendMessage(message);
        }

        ArchiveDatabaseHelper database = ArchiveDatabaseHelper.getInstance(context);
        Cursor cursor = database.getArchivedApps();
        long totalAvailableSpace = 0;
        if (cursor.getCount() != 0) {
            PackageInfoUtil.enableZipLauncher(context);
            for (int i = 0; i < cursor.getCount(); i++) {
                if (cursor.moveToPosition(i)) {
                    long apptotalSize = cursor.getLong(cursor.getColumnIndex("app_total_size"));
                    long backupFileSize = cursor.getLong(cursor.getColumnIndex("backup_file_size"));
                    totalAvailableSpace = totalAvailableSpace + (apptotalSize - backupFileSize);
                }
            }
        }
        Utils.updateMFIWidget(totalAvailableSpace, context);
        cursor.close();
    }

    /**
     * Writes only the status column for the package's row, leaving all other columns unchanged.
     */
    private void updateZipStatus(String packageName, int status) {
        ArchiveDatabaseHelper myDb = ArchiveDatabaseHelper.getInstance(mContext);
        ContentValues mUpdateValues = new ContentValues();
        mUpdateValues.put("status", status);
        myDb.updateArchivedAppData(mUpdateValues, packageName);
    }
}
