/*
 * Receives download-operation broadcasts and acts according to their type extra. It can kill the
 * app process, start unzipping an archived app, start the SD card extension service, or turn off
 * auto download and show a head-up popup. For zip requests, it looks up the package for the first
 * app title in the archive database and starts the unzip only when that package is not installed.
 * A download-cancel broadcast for the id is sent either way. The Play Store request flags it sets
 * are static fields of ZipUnzipUtils, so they are process-wide state.
 */
package com.samsung.memorysaver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.services.SdCardExtServiceHandler;
import com.samsung.android.app.sdcardextension.services.SdCardExtensionService;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.db.ArchiveDatabaseHelper;
import com.samsung.memorysaver.utils.AppManagerUtils;
import com.samsung.memorysaver.utils.PackageInfoUtil;
import com.samsung.memorysaver.utils.SettingsUtil;
import com.samsung.memorysaver.utils.Utils;
import com.samsung.memorysaver.utils.ZipUnzipUtils;

public class AppDownloadReceiver extends BroadcastReceiver {

    private static final String TAG = "MemorySaver AppDownloadReceiver";

    private void startMemoryExpansionService(Context context) {
        L.d(TAG, "start LibFuseService ");
        // The handler is built from the context through its Builder, then told to start its
        // service.
        SdCardExtServiceHandler sdCardServiceHandler = new SdCardExtServiceHandler.Builder(context).build();
        sdCardServiceHandler.startService();

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            Log.d(TAG, "AppDownloadReceiver onReceive intent null ");
            return;
        } else {
            Log.d(TAG, "AppDownloadReceiver onReceive intent:-> " + intent.getAction());
        }

        // A missing download_id extra becomes 0.
        long mDownloadId = intent.getLongExtra("download_id", 0);
        String mAppTitleNamesArray[] = intent.getStringArrayExtra("download_package_info");
        String lDownloadOperationType = intent.getStringExtra("type");

        // The download_package_info array may be missing or empty, for example for an SD card
        // move request; the type extra is still required below.
        Log.d(TAG, "AppDownloadReceiver onReceive mDownloadId: " + mDownloadId + " AppTitleName: " + ((mAppTitleNamesArray != null && mAppTitleNamesArray.length > 0) ? mAppTitleNamesArray[0] : null) + " lDownloadOperationType: " + lDownloadOperationType);

        // The type extra picks the action: cancel_update kills the process, zip unarchives, and
        // move2sdcard_supported_app starts the SD card service. Any other type turns off auto
        // download. Zip and the other types also show the head-up popup for that type.
        if (lDownloadOperationType.equals("cancel_update")) {
            Log.d(TAG, "get for killing purpose mDownloadId:-> " + mDownloadId);
            Utils.killProcessByPID(context);
        } else if (lDownloadOperationType.equals("zip")) {
            // The zip path needs a non-empty title array, and only its first element is used to
            // find the package.
            String lPackageNameOfAppTitleName = ArchiveDatabaseHelper.getInstance(context).getPackageNameBasedOnAppTitle(mAppTitleNamesArray[0]);
            boolean lBooleanAppGotInstall = PackageInfoUtil.isAppInstalled(context, lPackageNameOfAppTitleName);
            if (lBooleanAppGotInstall == false) {
                Log.d(TAG, "Request from PlayStore will startUnzipService : ");
                // Both static flags are set true before the unzip and popup services start. The
                // installed branch clears them instead.
                ZipUnzipUtils.isUnzipRequestFromPlayStore = true;
                ZipUnzipUtils.isUnzipRequestFromPlayStoreForKill = true;
                Utils.startUnzipService(context, mAppTitleNamesArray[0]);
                Utils.startHeadupNotificationService(context, mDownloadId, mAppTitleNamesArray, lDownloadOperationType);
            } else {
                ZipUnzipUtils.isUnzipRequestFromPlayStore = false;
                ZipUnzipUtils.isUnzipRequestFromPlayStoreForKill = false;
                // When the app is already installed, the user only sees a toast and no unzip
                // starts.
                Toast.makeText(context, R.string.unzip_in_progress, Toast.LENGTH_LONG).show();
            }

            Log.d(TAG, "sendBroadcastDownloadCancel mDownloadId:-> " + mDownloadId);
            // The cancel for this download id is sent whether or not the unzip was started.
            Utils.sendBroadcastDownloadCancel(context, mDownloadId);
        } else if (lDownloadOperationType.equals("move2sdcard_supported_app")) {
            // The SD card service is started only if it is not already running, which avoids a
            // second start.
            if (!(AppManagerUtils.isServiceRunning(context, SdCardExtensionService.class)))
                startMemoryExpansionService(context);
        } else {
            // A value of 0 disables package auto download before the popup for this operation type
            // is shown.
            SettingsUtil.setMemorySaverPackageAutoDownload(context, 0);
            Utils.startHeadupNotificationService(context, mDownloadId, mAppTitleNamesArray, lDownloadOperationType);
        }
    }
}
