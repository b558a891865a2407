/*
 * Defines how a caller shows, hides and reads one notification; showNotification takes an action
 * state together with a config.
 */
package com.samsung.memorysaver.notification;

import android.app.Notification;

/**
 * Notification Manager provide to interact with the Notification, show, dismiss, update
 *
 */

public interface MemorySaverNotificationManager {

    /**
     * Intent extra key for the int that NotificationReceiver reads to pick which card notification
     * to hide.
     */
    String DISMISS_NOTIFICATION_TYPE = "dismiss_notification_type";
    int MAX_PROGRESS = 100;

    MemorySaverNotificationConfig getNotificationConfig();

    Notification getNotification();

    int getNotificationId();

    void showNotification(MemorySaverActionState actionState, MemorySaverNotificationConfig config);

    void hideNotification();

    void hideAllNotification();
}
