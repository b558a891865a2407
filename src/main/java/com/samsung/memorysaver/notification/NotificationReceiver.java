/*
 * Handles dismiss broadcasts for the app's notifications. The intent action chooses a notification
 * action, the factory supplies a manager for it, and hideNotification is called on that manager.
 * The card-status action adds a second step: it reads an int extra to choose between the inserted
 * and ejected notifications. Two of the branches also log an event before hiding.
 */
package com.samsung.memorysaver.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.memorysaver.utils.SaLogging;

public class NotificationReceiver extends BroadcastReceiver {

    private final String TAG = "MemorySaverNotifyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "action: " + intent.getAction());

        MemorySaverNotificationManager memorySaverNotificationManager;
        // Switching on a String throws NullPointerException when the intent has no action; an
        // action that matches no case does nothing.
        switch (intent.getAction()) {
            case "com.samsung.memorysaver.intent.DISMISS_UNUSED_APPS_NOTIFICATION":
                memorySaverNotificationManager = MemorySaverNotificationManagerFactory.getInstance(MemorySaverNotificationAction.UNUSED_APPS, context);
                memorySaverNotificationManager.hideNotification();
                break;
            case "com.samsung.memorysaver.intent.DISMISS_LOW_DEVICE_STORAGE_NOTIFICATION":
                memorySaverNotificationManager = MemorySaverNotificationManagerFactory.getInstance(MemorySaverNotificationAction.LOW_DEVICE_STORAGE, context);
                memorySaverNotificationManager.hideNotification();
                break;
            case "com.samsung.memorysaver.intent.DISMISS_INSTALL_SDCARD_LOW_DEVICE_STORAGE_NOTIFICATION":
                // Logs an event before hiding; the unused-apps and low-storage dismissals above
                // log nothing.
                SaLogging.insertEventLog("003", "1221");
                memorySaverNotificationManager = MemorySaverNotificationManagerFactory.getInstance(MemorySaverNotificationAction.INSTALL_SD_CARD_LOW_DEVICE_STORAGE, context);
                memorySaverNotificationManager.hideNotification();
                break;
            /* sd card status notification */
            case "com.samsung.memorysaver.intent.DISMISS_SDCARD_NOTIFICATION":
                // A missing extra reads as 0, which matches neither case below, so nothing is
                // hidden.
                int notificationType = intent.getIntExtra(MemorySaverNotificationManager.DISMISS_NOTIFICATION_TYPE, 0);
                switch (notificationType) {
                    // memory card inserted
                    case 7771:
                        SaLogging.insertEventLog("003", "1222");
                        // MEMORY_CARD_ACTION_INSERTED has no cached manager in the factory, so
                        // this hides through a manager built for this call.
                        memorySaverNotificationManager = MemorySaverNotificationManagerFactory.getInstance(MemorySaverNotificationAction.MEMORY_CARD_ACTION_INSERTED, context);
                        memorySaverNotificationManager.hideNotification();
                        break;
                    // memory card ejected
                    case 7772:
                        memorySaverNotificationManager = MemorySaverNotificationManagerFactory.getInstance(MemorySaverNotificationAction.MEMORY_CARD_ACTION_EJECTED, context);
                        memorySaverNotificationManager.hideNotification();
                        break;
                }
                break;
        }
    }
}
