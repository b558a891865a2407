/*
 * Re-registers each of the app's notification channels when the system locale changes, so the
 * channel names are read again from resources in the new language. Each call passes a tag from
 * NotificationConstants as the channel id, a name from string resources under the current
 * configuration, an empty description and low importance; Utils.createOrUpdateNotificationChannel
 * does the registering.
 */
package com.samsung.memorysaver.notification.broadcastReceiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.notification.NotificationConstants;
import com.samsung.memorysaver.utils.Utils;

/**Helps to detect the Language change and update the Channel information accordingly*/
public class LocaleChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // compareTo returns 0 only for equal strings, so any other action is ignored; a null
        // action would throw NullPointerException.
        if (intent.getAction().compareTo(Intent.ACTION_LOCALE_CHANGED) == 0) {
            // Logs the language of the first configured locale for tracing; it has no effect on
            // the channels.
            Log.e("MemorySaver", "Locale changed " + context.getResources().getConfiguration().getLocales().get(0).getLanguage());
            // The eight calls share one shape, so adding a tag to NotificationConstants needs a
            // matching call here for its channel name to follow the locale.
            Utils.createOrUpdateNotificationChannel(context, NotificationConstants.GROUP_NOTI_TAG, context.getString(R.string.default_notification), "", NotificationManager.IMPORTANCE_LOW);
            Utils.createOrUpdateNotificationChannel(context, NotificationConstants.ARCHIVE_NOTI_TAG, context.getString(R.string.action_zip), "",
                    NotificationManager.IMPORTANCE_LOW);
            Utils.createOrUpdateNotificationChannel(context, NotificationConstants.RESTORE_NOTI_TAG,
                    context.getString(R.string.restore_enable), "", NotificationManager.IMPORTANCE_LOW);
            Utils.createOrUpdateNotificationChannel(context, NotificationConstants.CLEAR_CACHE_NOTI_TAG,
                    context.getString(R.string.schedule_clean_title), "", NotificationManager.IMPORTANCE_LOW);
            Utils.createOrUpdateNotificationChannel(context, NotificationConstants.DELETE_BACKUP_NOTI_TAG,
                    context.getString(R.string.uninstall), "", NotificationManager.IMPORTANCE_LOW);
            // getResources().getString and context.getString return the same localized text, so
            // this call behaves like the others.
            Utils.createOrUpdateNotificationChannel(context, NotificationConstants.OPTIMIZE_MEMORY_NOTI_TAG,
                    context.getResources().getString(R.string.free_device_memory), "", NotificationManager.IMPORTANCE_LOW);
            Utils.createOrUpdateNotificationChannel(context, NotificationConstants.UNUSED_APP_NOTI_TAG,
                    context.getString(R.string.unused_app_notification), "", NotificationManager.IMPORTANCE_LOW);
            Utils.createOrUpdateNotificationChannel(
                    context, NotificationConstants.LOW_DEVICE_STORAGE_NOTI_TAG,
                    context.getString(R.string.low_device_storage_head), "",
                    NotificationManager.IMPORTANCE_LOW);
            Log.e("MemorySaver", "Locale completed ");
        }
    }
}
