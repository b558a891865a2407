/*
 * Runs a one-tap storage optimization as a foreground service with the OPTIMIZEMEMORY
 * notification, which onCreate shows before going to the foreground. On the optimize action it
 * copies the four selection extras onto an intent from MemorySaverServiceUtils and queues a
 * CacheCleanTask when unnecessary data is selected. It also queues a MemorySaverTask whose results
 * go to an OptimizeHandler on a new HandlerThread. The stop action and onDestroy both run
 * handleStopService, which clears the running flag, hides the notification and aborts pending
 * handler work.
 */
package com.samsung.memorysaver.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.dashboard.util.OptimizeHandler;
import com.samsung.memorysaver.notification.MemorySaverActionState;
import com.samsung.memorysaver.notification.MemorySaverNotificationAction;
import com.samsung.memorysaver.notification.MemorySaverNotificationConfig;
import com.samsung.memorysaver.notification.MemorySaverNotificationManager;
import com.samsung.memorysaver.notification.MemorySaverNotificationManagerFactory;
import com.samsung.memorysaver.tasks.CacheCleanTask;
import com.samsung.memorysaver.tasks.MemorySaverOptimizerTaskScheduler;
import com.samsung.memorysaver.tasks.MemorySaverTask;
import com.samsung.memorysaver.utils.BigDataUtils;
import com.samsung.memorysaver.utils.ISUtils;
import com.samsung.memorysaver.utils.MemorySaverServiceUtils;
import com.samsung.memorysaver.utils.SettingsUtil;

public class SingleTapOptimizationService extends Service {

    private static final String TAG = "MemorySaverSingTapOptiService";
    /**
     * Assigned in onCreate and used without a null check in onStartCommand and handleStopService,
     * which therefore rely on onCreate having run first.
     */
    private MemorySaverNotificationManager mMemorySaverNotificationManager;
    /**
     * Stays null until the first optimize action; each optimize action starts a new HandlerThread
     * and replaces this field, so handleStopService reaches only the latest handler.
     */
    private OptimizeHandler mOptimizeHandler;
    private MemorySaverOptimizerTaskScheduler mMemoryOptimizerTaskScheduler = MemorySaverOptimizerTaskScheduler.INSTANCE;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        mMemorySaverNotificationManager =
                MemorySaverNotificationManagerFactory
                        .getInstance(MemorySaverNotificationAction.OPTIMIZEMEMORY, MemorySaver.getInstance().getApplicationContext());
        MemorySaverNotificationConfig lMemorySaverNotificationConfig = mMemorySaverNotificationManager.getNotificationConfig();

        MemorySaverActionState lMemorySaverActionState = MemorySaverActionState.STARTED;
        mMemorySaverNotificationManager.showNotification(lMemorySaverActionState, lMemorySaverNotificationConfig);
        // From API 34 onward, the foreground start names the data sync type that the manifest
        // declares. Below that, the platform startForeground is called without a type.
        if (Build.VERSION.SDK_INT >= 34) {
            startForeground(mMemorySaverNotificationManager.getNotificationId(),
                    mMemorySaverNotificationManager.getNotification(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(mMemorySaverNotificationManager.getNotificationId(),
                    mMemorySaverNotificationManager.getNotification());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy() called");
        handleStopService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand intent:-> " + intent);
        // A null intent hides the notification and stops the service, returning START_NOT_STICKY
        // so the system does not restart it for this start.
        if (intent == null) {
            mMemorySaverNotificationManager.hideNotification();
            stopSelf();
            return START_NOT_STICKY;
        }
        String lAction = intent.getAction();
        Log.d(TAG, "onStartCommand lAction:-> " + lAction);
        if (lAction != null && lAction.equals("samsung.intent.action.MEMORY_SAVER_OPTIMIZE_MEMORY")) {
            Log.d(TAG, "get the intent to start the service");
            HandlerThread lOptimizeThread = new HandlerThread("SingleTapOptimizeThread");
            lOptimizeThread.start();
            // getLooper waits until the started thread has prepared its Looper, so the handler is
            // bound to the new thread.
            mOptimizeHandler = new OptimizeHandler(lOptimizeThread.getLooper());

            final Intent lMemorySaverOptimizeMemoryIntent = MemorySaverServiceUtils.getMemorySaverOptimizeMemoryIntent(getApplicationContext());

            boolean isOnlyCacheCleanEnabled = false;
            // Missing selection extras read as false.
            boolean isUnnecessaryDataIntentEnabled = intent.getBooleanExtra("UnnecessaryDataSelected", false);
            boolean isSimilarImagesIntentEnabled = intent.getBooleanExtra("SimilarImagesSelected", false);
            boolean isZipAppsIntentEnabled = intent.getBooleanExtra("ZipAppSelected", false);
            boolean isInstallApkIntentEnabled = intent.getBooleanExtra("DeleteApkSelected", false);
            lMemorySaverOptimizeMemoryIntent.putExtra("UnnecessaryDataSelected", isUnnecessaryDataIntentEnabled);
            lMemorySaverOptimizeMemoryIntent.putExtra("SimilarImagesSelected", isSimilarImagesIntentEnabled);
            lMemorySaverOptimizeMemoryIntent.putExtra("ZipAppSelected", isZipAppsIntentEnabled);
            lMemorySaverOptimizeMemoryIntent.putExtra("DeleteApkSelected", isInstallApkIntentEnabled);

            // Cache cleaning counts as the only job when unnecessary data is the sole selection.
            // For example, selections true, false, false, false queue only the CacheCleanTask and
            // hide the notification at once, while true, true, false, false queue both tasks.
            if(isUnnecessaryDataIntentEnabled && !isSimilarImagesIntentEnabled && !isZipAppsIntentEnabled && !isInstallApkIntentEnabled){
                isOnlyCacheCleanEnabled = true;
            }

            if (isUnnecessaryDataIntentEnabled) {
                CacheCleanTask lCacheCleanTask = new CacheCleanTask(this, isOnlyCacheCleanEnabled);
                mMemoryOptimizerTaskScheduler.execute(lCacheCleanTask);
            }

            // With nothing selected, isOnlyCacheCleanEnabled stays false, so a MemorySaverTask is
            // still queued with all four extras false and the log entry is written.
            if (!isOnlyCacheCleanEnabled) {
                MemorySaverTask lMemorySaverTask = new MemorySaverTask(this, lMemorySaverOptimizeMemoryIntent, mOptimizeHandler);
                mMemoryOptimizerTaskScheduler.executeTask(lMemorySaverTask);
                BigDataUtils.insertLog(this, "STOS");
            }else{
                // Only the notification is hidden; the service is not stopped on this path.
                mMemorySaverNotificationManager.hideNotification();
            }

        } else if (lAction != null && lAction.equals("action_stop_optimization_service")) {
            Log.d(TAG, "get the intent to stop service");
            // stopSelf leads to onDestroy, which calls handleStopService again, so the stop steps
            // run twice on this path.
            handleStopService();
            stopSelf();
        }

        // START_REDELIVER_INTENT makes the system restart a killed service and deliver the last
        // intent again, so the optimize action may run once more.
        return START_REDELIVER_INTENT;
    }

    private void handleStopService() {
        Log.d(TAG, "handleStopService");

        // The running flag is cleared first, and the log line below reads it back.
        SettingsUtil.setOptimizeServiceRunning(this, false);
        mMemorySaverNotificationManager.hideNotification();
        if (mOptimizeHandler != null) {
            Log.d(TAG, "mOptimizeHandler is not null, cancelling all tasks in queue");
            // removeCallbacksAndMessages(null) drops everything still queued, so the abort flag
            // and message 1000 are set only afterwards; otherwise message 1000 would be removed
            // with the rest.
            mOptimizeHandler.removeCallbacksAndMessages(null);
            mOptimizeHandler.setAbort(true);
            mOptimizeHandler.sendEmptyMessage(1000);
        }

        Log.i(TAG, "isOptimizeServiceRunning: " + SettingsUtil.isOptimizeServiceRunning(this));
        ISUtils.stopISSession(this);
    }

}
