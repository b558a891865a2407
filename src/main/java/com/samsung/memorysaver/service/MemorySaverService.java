/*
 * Runs zip, unzip, single-package unzip, delete-backup, SD-card install and cache-clear requests
 * as a started service, usually in the foreground. Each start intent's action picks the path:
 * matching actions wrap the intent and mHandler in a new MemorySaverTask and hand it to the shared
 * task scheduler. Tasks report back by posting messages to mHandler, which shows toasts, updates
 * the static mMemorySaverServiceAction read through getMemorySaverServiceAction, and forwards
 * results to the ResultReceiver from the latest intent. Completion and stop messages reset the
 * state to IDLE and call stopSelf.
 */
package com.samsung.memorysaver.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.db.ArchiveDatabaseHelper;
import com.samsung.memorysaver.notification.MemorySaverActionState;
import com.samsung.memorysaver.notification.MemorySaverNotificationAction;
import com.samsung.memorysaver.notification.MemorySaverNotificationConfig;
import com.samsung.memorysaver.notification.MemorySaverNotificationManager;
import com.samsung.memorysaver.notification.MemorySaverNotificationManagerFactory;
import com.samsung.memorysaver.tasks.MemorySaverTask;
import com.samsung.memorysaver.tasks.MemorySaverTaskScheduler;
import com.samsung.memorysaver.utils.MemorySaverFolders;
import com.samsung.memorysaver.utils.PackageInfoUtil;
import com.samsung.memorysaver.utils.Utils;
import com.samsung.memorysaver.utils.ZipUnzipUtils;

import java.util.ArrayList;

public class MemorySaverService extends Service {

    private static final String TAG = "MemorySaverService";
    /**
     * Replaced by the "result_receiver" extra of every non-null start intent, even one with an
     * unknown action, so results from tasks still running go to the latest caller; when it is null
     * the handler drops the result.
     */
    private ResultReceiver mResultReceiver;
    private MemorySaverNotificationManager mMemorySaverNotificationManager;
    /**
     * One scheduler instance is shared by every MemorySaverService, so all tasks from this service
     * are queued through the same object.
     */
    private MemorySaverTaskScheduler mMemorySaverTaskScheduler = MemorySaverTaskScheduler.INSTANCE;
    /**
     * Set in onCreate so that the clear-cache path skips a second showNotification on the start
     * that follows creation; handleRequest clears it only on a null intent or an unknown action,
     * because the task paths return before reaching the reset.
     */
    private boolean mIsOnCreate;
    /**
     * Read from Utils once in onCreate; the clear-cache path reuses this value rather than reading
     * it again.
     */
    private MemorySaverNotificationAction mMemorySaverNotificationAction;

    /**
     * Bundle keys read by the MSG_SHOW_TOAST case; the duration is a Toast length constant.
     */
    public static final String KEY_TOAST_MESSAGE = "toastMessage";
    public static final String KEY_TOAST_DURATION = "toastDuration";

    public static final int MSG_SHOW_TOAST = 01;
    public static final int MSG_STOP_SERVICE = 111;
    public static final int MSG_ZIPPING = 112;
    public static final int MSG_UNZIPPING = 113;
    public static final int MSG_INSTALLING = 114;

    /**
     * Static, so it is shared across instances and lives for the process. It starts as IDLE, moves
     * to ZIPPING, UNZIPPING or INSTALLING on those messages, and returns to IDLE on zip or unzip
     * task completion or MSG_STOP_SERVICE.
     */
    public static MemorySaverServiceAction mMemorySaverServiceAction = MemorySaverServiceAction.IDLE;

    public static MemorySaverServiceAction getMemorySaverServiceAction() {
        return mMemorySaverServiceAction;
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs it; this field is
     * initialised when the service object is constructed, so the toasts, receiver sends and
     * stopSelf calls below run on that thread, not on the task's thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_TOAST:
                    Bundle lData = msg.getData();
                    String lToastMessage = lData.getString(KEY_TOAST_MESSAGE);
                    // With no duration in the Bundle, the default 0 equals Toast.LENGTH_SHORT.
                    int lToastDuration = lData.getInt(KEY_TOAST_DURATION, 0);
                    // A zip or unzip refused because that app is already being zipped comes with
                    // the package in obj and no Bundle.
                    if (lToastMessage == null && msg.obj != null) {
                        lToastMessage = getString(R.string.zip_in_progress);
                        lToastDuration = Toast.LENGTH_LONG;
                    }
                    // When the message has neither a Bundle text nor an obj, no toast is shown.
                    if (lToastMessage != null) {
                        Toast.makeText(MemorySaverService.this, lToastMessage, lToastDuration).show();
                    }
                    break;
                // A zip or unzip refused because that app is already being unzipped.
                case 4:
                    Toast.makeText(getApplicationContext(), R.string.unzip_in_progress, Toast.LENGTH_LONG).show();
                    break;
                case MSG_ZIPPING:
                    Log.i(TAG, "MemorySaverService MSG_ZIPPING");
                    mMemorySaverServiceAction = MemorySaverServiceAction.ZIPPING;
                    break;
                case MSG_UNZIPPING:
                    Log.i(TAG, "MemorySaverService MSG_UNZIPPING");
                    mMemorySaverServiceAction = MemorySaverServiceAction.UNZIPPING;
                    break;
                case MSG_INSTALLING:
                    Log.i(TAG, "MemorySaverService MSG_INSTALLING");
                    mMemorySaverServiceAction = MemorySaverServiceAction.INSTALLING;
                    break;
                // Sent once per zipped package: the package name in obj is forwarded with result
                // code 1005 under "zipped_package_name".
                case 2:
                    Log.d("MemorySaver", "ZIP_COMPLETED ");
                    String lPackageName = (String) msg.obj;

                    Bundle lBundle = new Bundle();
                    lBundle.putString("zip_completed", "zip_completed");
                    lBundle.putString("zipped_package_name", lPackageName);

                    if (mResultReceiver != null) {
                        mResultReceiver.send(1005, lBundle);
                    }
                    break;
                case 3:
                    String lFailedPackageName = (String) msg.obj;
                    try {
                        PackageInfoUtil lPackageInfoUtil = PackageInfoUtil.getInstance();
                        // If the package is no longer installed, NameNotFoundException is thrown
                        // and only a stack trace is printed, with no toast.
                        String lApplicationName = String.valueOf(lPackageInfoUtil.getApplicationName(getApplicationContext(), lFailedPackageName));
                        final String lMessage = String
                                .format(getApplicationContext().getResources().getString(R.string.zip_failure), lApplicationName);
                        Toast.makeText(getApplicationContext(), lMessage, Toast.LENGTH_LONG).show();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case 6:
                    String lArchivedPackageName = (String) msg.obj;
                    // The failed app's label is looked up in the archive database instead of
                    // through PackageInfoUtil.
                    String lArchivedApplicationName = ArchiveDatabaseHelper.getInstance(getApplicationContext())
                            .getArchivedApplicationName(lArchivedPackageName);
                    final String lUnzipFailureMessage = String
                            .format(getApplicationContext().getResources().getString(R.string.unzip_failure), lArchivedApplicationName);
                    Toast.makeText(getApplicationContext(), lUnzipFailureMessage, Toast.LENGTH_LONG).show();
                    break;

                // Forwards result code 1001 with only a marker string and no data.
                case 11:
                    Bundle bundle = new Bundle();
                    bundle.putString("update_zip", "update_zip");
                    if (mResultReceiver != null) {
                        mResultReceiver.send(1001, bundle);
                    }
                    break;
                case 7:
                    Log.d("MemorySaver", "ZIP_TASK_COMPLETED ");
                    // obj must carry an Integer count; the cast unboxes it, so a message without
                    // that value cannot be handled here.
                    int lZipSuccessCount = (int) msg.obj;
                    Bundle bundleZip = new Bundle();
                    bundleZip.putInt("zip_success_count", lZipSuccessCount);
                    bundleZip.putString("zip_task_completed", "zip_task_completed");
                    if (mResultReceiver != null) {
                        mResultReceiver.send(1000, bundleZip);
                    }
                    Log.i(TAG, "ZIP_TASK_COMPLETED " + "MemorySaverService MSG_STOP_SERVICE lZipSuccessCount:-> " + lZipSuccessCount);


                    // The toast appears only when Utils.getStartedBy() is 1000 and exactly one app
                    // was zipped; for example, a run that zipped 2 apps shows no toast. The
                    // ContextThemeWrapper gives the toast the light device-default theme.
                    if(Utils.getStartedBy() == 1000 && lZipSuccessCount == 1){
                        final String lMessage = String.format(
                                getResources().getString(R.string.application_zipped_from_launcher), Utils.getTitleForB2B());
                        ContextThemeWrapper lApplicationContext = new ContextThemeWrapper(MemorySaverService.this,  android.R.style.Theme_DeviceDefault_Light);
                        Toast.makeText(lApplicationContext, lMessage, Toast.LENGTH_LONG).show();
                    }
                    // The home screen's request ends with its run, so later zips from this app's
                    // screens are not taken for it.
                    Utils.setStartedBy(-1);

                    // Reset before stopSelf so that any reader of getMemorySaverServiceAction sees
                    // IDLE once the run ends.
                    mMemorySaverServiceAction = MemorySaverServiceAction.IDLE;
                    stopSelf();
                    break;
                case 8:
                    int lUnzipSuccessCount = (int) msg.obj;
                    Log.i(TAG, "ZIP_TASK_COMPLETED " + "MemorySaverService MSG_STOP_SERVICE lUnzipSuccessCount:-> " + lUnzipSuccessCount);

                    Bundle bundle2 = new Bundle();
                    bundle2.putString("unzip_task_completed", "unzip_task_completed");
                    bundle2.putInt("unzip_success_count", lUnzipSuccessCount);

                    if (mResultReceiver != null) {
                        mResultReceiver.send(1002, bundle2);
                    }

                    // stopSelf is requested first; then the ZipUnzipUtils flag is read, cleared,
                    // and, if it was set, Utils.killProcessByPID is called with this service.
                    mMemorySaverServiceAction = MemorySaverServiceAction.IDLE;
                    stopSelf();

                    if (ZipUnzipUtils.isUnzipRequestFromPlayStoreForKill) {
                        ZipUnzipUtils.isUnzipRequestFromPlayStoreForKill = false;
                        Utils.killProcessByPID(MemorySaverService.this);
                    }

                    break;
                case 9:
                    // obj holds a backup path although it is logged as a package name; it is
                    // forwarded with result code 1003 under "unzip_package".
                    String lBackUpPath = (String) msg.obj;
                    Log.i(TAG, "UNZIP_PACKAGE " + "MemorySaverService packageName:-> " + lBackUpPath);
                    Bundle unzipBundle = new Bundle();
                    unzipBundle.putString("unzip_package", lBackUpPath);
                    if (mResultReceiver != null) {
                        mResultReceiver.send(1003, unzipBundle);
                    }
                    break;
                case 12:
                    Log.d("MemorySaver", "DELETE_TASK_COMPLETED ");
                    // The unchecked cast requires obj to be an ArrayList of package names, which
                    // is forwarded with result code 1004.
                    ArrayList<String> lPackageList = (ArrayList<String>) msg.obj;
                    Bundle bundleDelete = new Bundle();
                    bundleDelete.putString("delete_task_completed", "delete_task_completed");
                    bundleDelete.putStringArrayList("delete_task_package_list", lPackageList);
                    if (mResultReceiver != null) {
                        mResultReceiver.send(1004, bundleDelete);
                    }
                    break;
                // The task's own Bundle is passed on with result code 1006 unchanged.
                case 13:
                    Log.i(TAG, "MemorySaverService INSTALLING_TASK_COMPLETED");
                    if (mResultReceiver != null) {
                        mResultReceiver.send(1006, msg.getData());
                    }
                    break;
                // Also uses result code 1006, but with a marker key of its own instead of the
                // task's Bundle, and shows a fixed English toast.
                case 15:
                    Log.i(TAG, "MemorySaverService INSTALLING_TASK_FAILED_SD_CARD");
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("install_to_sd_card_completed", "install_to_sd_card_completed");
                    if (mResultReceiver != null) {
                        mResultReceiver.send(1006, bundle3);
                    }
                    Toast.makeText(getApplicationContext(), "SD card corrupted", Toast.LENGTH_LONG).show();
                    break;
                // The task's Bundle is forwarded with result code 1007.
                case 14:
                    Bundle bundleCancelled = msg.getData();
                    if (mResultReceiver != null) {
                        mResultReceiver.send(1007, bundleCancelled);
                    }
                    break;

                // Ends the service without sending anything to the ResultReceiver.
                case MSG_STOP_SERVICE:
                    Log.i(TAG, "MemorySaverService MSG_STOP_SERVICE");
                    mMemorySaverServiceAction = MemorySaverServiceAction.IDLE;
                    stopSelf();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        Utils.showLog(TAG, "onBind");
        return null;
    }

    /**
     * The notification is skipped for the SD-card install and delete-backup actions, and after a
     * restart of the process, when no task is known (UNKNOWN) and there is no notification to show.
     * Every other action goes to the foreground with the notification that showNotification built.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mIsOnCreate = true;
        // Create directories if not present
        MemorySaverFolders.createDir();
        // Read before showNotification, because the action chooses which notification manager the
        // factory returns.
        mMemorySaverNotificationAction = Utils.getMemorySaverNotificationAction();
        Utils.showLog(TAG, "onCreate mMemorySaverNotificationAction:-> " + mMemorySaverNotificationAction);
        if (mMemorySaverNotificationAction != MemorySaverNotificationAction.INSTALL_TO_SD_CARD
                && mMemorySaverNotificationAction != MemorySaverNotificationAction.DELETEBACKUP
                && mMemorySaverNotificationAction != MemorySaverNotificationAction.UNKNOWN) {
            // showNotification assigns mMemorySaverNotificationManager, which both startForeground
            // calls read, so it must run first.
            showNotification(mMemorySaverNotificationAction);
            // From API 34 onward, the foreground start names the data sync type that the manifest
            // declares. Below that, the platform startForeground is called without a type.
            if (Build.VERSION.SDK_INT >= 34) {
                startForeground(mMemorySaverNotificationManager.getNotificationId(),
                    mMemorySaverNotificationManager.getNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(mMemorySaverNotificationManager.getNotificationId(),
                        mMemorySaverNotificationManager.getNotification());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestory");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Utils.showLog(TAG, "onStartCommand ");
        return handleRequest(intent, flags, startId);
    }

    /**
     * Routes one start request. The base onStartCommand result is START_STICKY on current target
     * levels, so after the process is killed the system may restart the service with a null
     * intent, which skips the switch and only resets mIsOnCreate.
     */
    private int handleRequest(Intent intent, int flags, int startId) {
        if (intent != null) {
            Utils.showLog(TAG, "onStartCommand intent:-> " + intent.getAction());
            String lAction = intent.getAction();
            mResultReceiver = intent.getParcelableExtra("result_receiver");
            Log.i(TAG, "handleRequest:-> " + lAction);
            switch (lAction) {
                case "samsung.intent.action.MEMORY_SAVER_TASK_ZIP":
                case "samsung.intent.action.MEMORY_SAVER_TASK_UNZIP":
                case "samsung.intent.action.MEMORY_SAVER_TASK_UNZIP_SINGLE_PACKAGE":
                case "samsung.intent.action.MEMORY_SAVER_TASK_DELETE_BACKUP":
                case "samsung.intent.action.MEMORY_SAVER_TASK_INSTALL_TO_SD_CARD":
                    return handleMemorySaverTask(intent, flags, startId);
                case "samsung.intent.action.MEMORY_SAVER_TASK_CLEAR_CACHE":
                    // On a start to a service that is already running, the notification is rebuilt
                    // for the action read in onCreate; right after onCreate this is skipped.
                    if (!mIsOnCreate) {
                        showNotification(mMemorySaverNotificationAction);
                    }
                    return handleMemorySaverTask(intent, flags, startId);
                default:
                    Log.i(TAG, "handleRequest invalid Action:-> " + lAction);
                    break;
            }
        }
        if (mIsOnCreate) {
            mIsOnCreate = false;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Replaces the stored manager with the one the factory returns for the given action, so later
     * foreground and notification calls use the latest one. CLEARCACHE is shown as INDETERMINATE
     * and every other action as STARTED.
     */
    private void showNotification(MemorySaverNotificationAction iMemorySaverNotificationAction) {
        mMemorySaverNotificationManager =
                MemorySaverNotificationManagerFactory
                        .getInstance(iMemorySaverNotificationAction, MemorySaver.getInstance().getApplicationContext());
        MemorySaverNotificationConfig lMemorySaverNotificationConfig = mMemorySaverNotificationManager.getNotificationConfig();

        MemorySaverActionState lMemorySaverActionState = MemorySaverActionState.STARTED;
        if (iMemorySaverNotificationAction == MemorySaverNotificationAction.CLEARCACHE) {
            lMemorySaverActionState = MemorySaverActionState.INDETERMINATE;
        }

        mMemorySaverNotificationManager.showNotification(lMemorySaverActionState, lMemorySaverNotificationConfig);
    }

    /**
     * Each request gets its own MemorySaverTask that holds the intent and mHandler, which is how
     * the task's results reach the handler cases above.
     */
    private int handleMemorySaverTask(Intent iIntent, int iIntentFlags, int iStartId) {
        Log.v(TAG, "handleMemorySaverTask");
        MemorySaverTask lMemorySaverTask = new MemorySaverTask(this, iIntent, mHandler);
        mMemorySaverTaskScheduler.executeTask(lMemorySaverTask);
        return super.onStartCommand(iIntent, iIntentFlags, iStartId);
    }

    /**
     * Coarse state exposed through the static field; only zipping, unzipping and installing are
     * tracked, and every other case counts as IDLE.
     */
    public enum MemorySaverServiceAction {
        ZIPPING, UNZIPPING, INSTALLING, IDLE
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        Log.d(TAG, "onTaskRemoved");
    }
}
