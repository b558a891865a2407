/*
 * Headless service that adds up how much storage could be reclaimed and, once every measurement
 * has reported, may post a low-storage notification. onStartCommand resets the totals, builds a
 * presenter and starts three or four measurements. The presenter answers through the
 * StorageBooster callbacks, and each one adds its bytes to mTotalCleanSize, counts one finished
 * task and calls showNotification. When the count reaches the expected number, the notification is
 * shown if its conditions hold, and then the service stops and kills its process. The notification
 * manager is kept in a static field so getNotificationManager can reach it from other classes.
 */
package com.samsung.memorysaver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.samsung.android.app.sdcardextension.services.Utils;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.dashboard.presenter.StorageStatsPresenter;
import com.samsung.memorysaver.dashboard.presenter.StorageStatsPresenterImpl;
import com.samsung.memorysaver.dashboard.ui.activities.StorageBooster;
import com.samsung.memorysaver.model.ResidualApkFiles;
import com.samsung.memorysaver.model.StorageStats;
import com.samsung.memorysaver.model.UnnecessaryData;
import com.samsung.memorysaver.model.UnusedDownloadedApps;
import com.samsung.memorysaver.notification.MemorySaverActionState;
import com.samsung.memorysaver.notification.MemorySaverNotificationAction;
import com.samsung.memorysaver.notification.MemorySaverNotificationConfig;
import com.samsung.memorysaver.notification.MemorySaverNotificationManager;
import com.samsung.memorysaver.notification.MemorySaverNotificationManagerFactory;
import com.samsung.memorysaver.utils.BigDataUtils;
import com.samsung.similarimages.model.SimilarImagesData;

public class LowNotificationSizeCalculateService extends Service implements StorageBooster{
    private StorageStatsPresenter mStorageStatsPresenter;
    /**
     * Running byte total across all measurement callbacks of the current start.
     */
    private long mTotalCleanSize;
    private int mTotalTask;
    /**
     * Expected number of callbacks: 4 when the unnecessary-data measurement runs, otherwise 3.
     */
    private int mTotalTaskNeedToBeCompleted;
    /**
     * Assigned only when a notification is shown; until then getNotificationManager returns null.
     */
    public static MemorySaverNotificationManager mMemorySaverNotificationManager;

    public static MemorySaverNotificationManager getNotificationManager() {
        return mMemorySaverNotificationManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags,
                              int startId) {
        // Reset on each start so a new run does not add onto counts from an earlier one.
        mTotalCleanSize = 0;
        mTotalTask = 0;
        mStorageStatsPresenter = new StorageStatsPresenterImpl(this, new StorageStats(this),
                new UnnecessaryData(LowNotificationSizeCalculateService.this),
                new UnusedDownloadedApps(this),
                new ResidualApkFiles(this),
                new SimilarImagesData(this));
        // The expected count matches the measurements actually started: three always, plus this
        // optional one.
        if (MemorySaver.getInstance().isEnabledFeature("DELETE_UNNECESSARY_DATA")) {
            mStorageStatsPresenter.measureUnnecessaryData();
            mTotalTaskNeedToBeCompleted = 4;
        } else {
            mTotalTaskNeedToBeCompleted = 3;
        }
        mStorageStatsPresenter.measureDuplicateImageSize();
        mStorageStatsPresenter.measureUnusedDownloadedAppsSize(2592000000L);
        mStorageStatsPresenter.measureApkFilesSize();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void setUnnecessaryDataValue(long value) {
        // Every callback counts as one finished task whatever its value, zero included, so a
        // measurement that finds nothing still moves the count forward.
        mTotalCleanSize = mTotalCleanSize + value;
        mTotalTask++;
        showNotification();
    }

    /**
     * Storage totals do not add to the sum or the task count, so this callback is ignored.
     */
    @Override
    public void setStorageBoosterStats(Long totalUsedSpace, Long totalSpace, int type) {

    }

    @Override
    public void setDeleteDuplicateFilesValue(long value) {
        mTotalCleanSize = mTotalCleanSize + value;
        mTotalTask++;
        showNotification();
    }

    @Override
    public void setZipAppsValue(long value) {
        mTotalCleanSize = mTotalCleanSize + value;
        mTotalTask++;
        showNotification();
    }

    @Override
    public void setDeleteApkValue(long value) {
        mTotalCleanSize = mTotalCleanSize + value;
        mTotalTask++;
        showNotification();
    }

    @Override
    public void onSDCardInserted() {

    }

    @Override
    public void onSDCardEjected() {

    }

    private void showNotification() {
        Log.d("LowNotificationSizeCalculateService", "showNotification mTotalTask:-> " + mTotalTask + ", mTotalCleanSize:-> " + mTotalCleanSize);
        // Calls made before the last measurement reports only log. For example, with four tasks
        // reporting 30, 20, 5 and 0 MiB, the fourth call sees a total of 57,671,680 bytes and goes
        // on to the checks below.
        if (mTotalTask >= mTotalTaskNeedToBeCompleted) {
            // All three must hold: the MOVE_SD_CARD feature is enabled, an SD card is mounted, and
            // the total exceeds 52,428,800 bytes. The 57,671,680-byte example passes the size
            // check, while 40 MiB would not.
            if (MemorySaver.getInstance().isEnabledFeature("MOVE_SD_CARD") && Utils.isSDCardMounted(this) && mTotalCleanSize > 52428800L) {
                mMemorySaverNotificationManager = MemorySaverNotificationManagerFactory.getInstance(MemorySaverNotificationAction.LOW_DEVICE_STORAGE, this);
                MemorySaverNotificationConfig config = mMemorySaverNotificationManager.getNotificationConfig();
                mMemorySaverNotificationManager.showNotification(MemorySaverActionState.STARTED, config);
                BigDataUtils.insertLog(LowNotificationSizeCalculateService.this, "FMNT");
            }
            // Runs whether or not a notification was posted, so each start ends with the service
            // stopped and its process killed once every measurement has reported.
            stopSelf();
            com.samsung.memorysaver.utils.Utils.killProcessByPID(this);
        }
    }

    @Override
    public void setScheduleCleaningSwitch(boolean newState) {
        //Do nothing
    }
}
