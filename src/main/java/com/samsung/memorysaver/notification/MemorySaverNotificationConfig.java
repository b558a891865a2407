/*
 * Holds the settings a caller fills in and passes to showNotification; by default progress runs
 * from 0 to MAX_PROGRESS (100), indeterminate and onGoing are false, and id is 0.
 */
package com.samsung.memorysaver.notification;

/**
 * Notification configuration for each notification action
 *
 */

public class MemorySaverNotificationConfig {

    public String title;
    public String errorMessage, customMessage;
    public int progress;
    public int maxProgress = MemorySaverNotificationManager.MAX_PROGRESS;
    public boolean indeterminate = false;
    public int id = 0;
    public String tag;
    public int smallIconId = -1;
    public boolean onGoing = false;
    public String channelId;
}
