/*
 * Handles two scheduled alarm broadcasts. The clear-cache alarm sets the unused-app notification
 * status to 2, logs a usage event and starts the clear-cache service. The service's flag depends
 * on whether the alarm was raised for low memory; in that case a cancel-low-memory broadcast is
 * also sent. The unused-app alarm does nothing but set the status to 2 while the status is 0 or 1,
 * which BootReceiver sets. Otherwise it counts downloaded apps that have been unused for ten days
 * and shows a notification titled with that count. Broadcasts with any other action are ignored.
 */
package com.samsung.memorysaver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.notification.MemorySaverActionState;
import com.samsung.memorysaver.notification.MemorySaverNotificationAction;
import com.samsung.memorysaver.notification.MemorySaverNotificationConfig;
import com.samsung.memorysaver.notification.MemorySaverNotificationManager;
import com.samsung.memorysaver.notification.MemorySaverNotificationManagerFactory;
import com.samsung.memorysaver.utils.BigDataUtils;
import com.samsung.memorysaver.utils.MemorySaverServiceUtils;
import com.samsung.memorysaver.utils.PackageInfoUtil;
import com.samsung.memorysaver.utils.SettingsUtil;

import java.util.List;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

    public static final String ACTION_INTENT_CLEAR_CACHE_ALARM =
            "samsung.intent.action.MEMORY_SAVER_CLEAR_CACHE_ALARM";

    public static final String ACTION_INTENT_UNUSED_APP_NOTIFY_ALARM =
            "samsung.intent.action.MEMORY_SAVER_UNUSEDAPP_NOTIFY_ALARM";

    public static final String ACTION_INTENT_ARCHIVE_ALARM =
            "samsung.intent.action.MEMORY_SAVER_ARCHIVE_ALARM";

    private static final String TAG = "MemorySaverAlarmReceiver";
    private Random mRandom = new Random();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive intent: " + intent);

        if (intent.getAction().equals(ACTION_INTENT_CLEAR_CACHE_ALARM)) {
            Log.d("MemorySaver", "clear cache due to memory low");
            // Setting status 2 here also keeps a later unused-app alarm from being skipped.
            SettingsUtil.setUnusedAppNotificationStatus(context, 2);

            // The low_memory extra defaults to false, so a scheduled alarm without the extra takes
            // the branch below.
            if (intent.getBooleanExtra("low_memory", false)) {
                BigDataUtils.insertLog(context, "FMNC" , "LOWM");
                Intent cancelLowmemoryIntent = new Intent();
                cancelLowmemoryIntent.setAction("com.samsung.android.sm.ACTION_CANCEL_USER_MEM_LOW");
                context.sendBroadcast(cancelLowmemoryIntent);
                // The low-memory path starts the service with false, and the scheduled path below
                // with true.
                context.startService(MemorySaverServiceUtils.getMemorySaverClearCacheIntent(context, false));
            } else {
                Log.d("MemorySaver", "clear cache due to schedule alarm");
                BigDataUtils.insertLog(context, "FMNC");
                context.startService(MemorySaverServiceUtils.getMemorySaverClearCacheIntent(context, true));
            }
        } else if (intent.getAction().equals(ACTION_INTENT_UNUSED_APP_NOTIFY_ALARM)) {

            // While the status is 0 or 1, one alarm is used up moving it to 2, so the next alarm
            // goes on to check for unused apps.
            if(SettingsUtil.getUnusedAppNotificationStatus(context) == 0 ||
                    SettingsUtil.getUnusedAppNotificationStatus(context) == 1) {
            Log.d("MemorySaver", "SettingsUtil.getUnusedAppNotificationStatus(context):-> " + SettingsUtil.getUnusedAppNotificationStatus(context)+", no need to show unused notification because this is just flashed the device");
            SettingsUtil.setUnusedAppNotificationStatus(context, 2);
            return;
            }

            List<String> selectedPackages = PackageInfoUtil.getInstance().getDownloadedAppPackageList(context, false);
            // No downloaded apps means no notification.
            if (selectedPackages == null || selectedPackages.size() == 0) {
                return;
            }

            // 864000000 ms is 10 days (864,000,000 / 86,400,000), the idle threshold passed for
            // deciding that an app is unused.
            List<String> unusedPackages = PackageInfoUtil.getInstance().getUnusedApps(context, selectedPackages, 864000000L);
            if (unusedPackages == null || unusedPackages.size() <= 0) {
                return;
            }

            Log.d("MemorySaver", "unusedPackages.size() " + unusedPackages.size());
            MemorySaverNotificationManager notificationManager =
                    MemorySaverNotificationManagerFactory.getInstance(MemorySaverNotificationAction.UNUSED_APPS, context);
            MemorySaverNotificationConfig notificationConfig = notificationManager.getNotificationConfig();
            // The count both picks the plural form and fills the format argument. For example, 3
            // unused apps selects the plural form for 3 and puts 3 in the title.
            notificationConfig.title = context.getResources().
                    getQuantityString(R.plurals.unused_notification_title, unusedPackages.size(), unusedPackages.size());
            // The configured notification is shown in the FINISHED state.
            notificationManager.showNotification(MemorySaverActionState.FINISHED, notificationConfig);
        }
    }
}
