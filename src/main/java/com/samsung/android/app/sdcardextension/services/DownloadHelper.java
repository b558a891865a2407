/*
 * Drives the copy-progress notification and the service handler messages for a content transfer.
 * setup must run before startDownLoader, because it supplies the handler, memory manager,
 * operation queue and notification helper, which stay null until then. startDownLoader stores
 * transferred and total in MemoryManager. At zero it shows a started notification and schedules
 * message 101 one second later. When transferred equals total it shows the finished notification,
 * clears the counters, lets the operation queue continue, and sends message 102 with the package
 * name. Values in between only update the counters.
 */
package com.samsung.android.app.sdcardextension.services;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.notification.MCSCNotificationHelper;
import com.samsung.android.app.sdcardextension.util.MemoryManager;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.notification.MemorySaverActionState;

class DownloadHelper {

    private Handler mHandler = null;
    private MemoryManager mMemoryManager = null;
    private OperationQueue mOperationQueue = null;
    private Context mAppContext;
    private MCSCNotificationHelper mMCSCNotificationHelper = null;

    public DownloadHelper(Context context) {
        mAppContext = context;
    }

    public void setup(Handler handler, MemoryManager memoryManager, OperationQueue operationQueue, MCSCNotificationHelper notificationHelper) {
        mHandler = handler;
        mMemoryManager = memoryManager;
        mOperationQueue = operationQueue;
        mMCSCNotificationHelper = notificationHelper;
    }

    /**
     * Synchronized so that counter updates and notification changes from concurrent callers do not
     * interleave.
     */
    public synchronized void startDownLoader(int trans, int total, String appName) {
        mMemoryManager.setTransferred(trans);
        mMemoryManager.setTotal(total);

        // The zero check comes first, so a call with trans and total both 0 takes the start branch
        // and never the end branch.
        if (trans == 0) {
            L.d("SdCardExtensionService", "start progress");
            mMCSCNotificationHelper.initializeNotificationManager();
            // Multiplied as a long, so a large total cannot overflow int: a total of 2048 passes
            // 2097152.
            String size = Utils.getGbFormattedSizeString(mAppContext, mMemoryManager.getTotal() * 1024L);
            String title = String.format(mAppContext.getResources().getString(R.string.transferig_existing_content), size);
            L.d("SdCardExtensionService", "start progress as Foreground removed");

            mMCSCNotificationHelper.showCopyProgressNotification(title, 0, MemorySaverActionState.STARTED);
            mHandler.sendEmptyMessageDelayed(101, 1000);
        } else if (trans == total) {
            L.d("SdCardExtensionService", "end progress");
            // The size string is built before the counters are reset below; built afterwards, it
            // would read a total of 0.
            String size = Utils.getGbFormattedSizeString(mAppContext, mMemoryManager.getTotal() * 1024L);
            String title = String.format(mAppContext.getResources().getString(R.string.moved_from_sdcard), size);
            mMemoryManager.setTransferred(0);
            mMemoryManager.setTotal(0);

            endProgress(title);
            //startOprerations not in queue
            mOperationQueue.handleWhenStartDownloader();

            // Message 102 carries the package name under the bundle key "pkgName" for the service
            // handler.
            Message msg = mHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("pkgName", appName);
            msg.setData(bundle);
            msg.what = 102;
            mHandler.sendMessage(msg);
        }
    }

    private void endProgress(String title) {
        L.d("SdCardExtensionService", "endProgress");
        mMCSCNotificationHelper.showCopyProgressNotification(title, 0, MemorySaverActionState.FINISHED);
        mMCSCNotificationHelper.cancelCommonNotification(200350);
        // Drops any pending message 101, so the handler receives no further start-progress
        // messages once the transfer has ended.
        mHandler.removeMessages(101);
    }
}
