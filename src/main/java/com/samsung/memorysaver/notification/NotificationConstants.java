/*
 * Names the notification tags; LocaleChangedReceiver passes each of these eight strings as a
 * channel id, so changing a value changes which channel id is created or updated.
 */
package com.samsung.memorysaver.notification;

/**
 * Constants for Notification tags.
 *
 */

public class NotificationConstants {

    public static final String GROUP_NOTI_TAG = "group_app_noti";
    public static final String ARCHIVE_NOTI_TAG = "zipped_noti";
    public static final String RESTORE_NOTI_TAG = "unzipped_noti";
    public static final String CLEAR_CACHE_NOTI_TAG = "clearcache_noti";
    public static final String DELETE_BACKUP_NOTI_TAG = "deleting_backup_noti";
    public static final String OPTIMIZE_MEMORY_NOTI_TAG = "optimization_noti";
    public static final String UNUSED_APP_NOTI_TAG = "unused_app_noti";
    public static final String LOW_DEVICE_STORAGE_NOTI_TAG = "low_storage_app_noti";
}
