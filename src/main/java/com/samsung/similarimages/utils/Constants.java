/*
 * Shared constants for the similar-image feature: intent actions, preference keys, notification
 * timing, the 4×4 region grid size, comparison thresholds and keys for the supported aspect
 * ratios. Utils and ImageRect read several of them.
 */
package com.samsung.similarimages.utils;

/**
 * This is utility class
 **/

public class Constants {
    /* Groups */
    public static final int DEFAULT_GROUP_ID = 0;
    public static final String SIMILAR_IMAGE_TASK_COMPLETED_INTENT = "similar_image_task_completed";

    /* Constants for alarms */
    public static final String INTENT_SIMILAR_IMAGE_ALARM = "com.samsung.intent.action.SIMILAR_IMAGE_ALARM";
    public static final String INTENT_LAZY_BOOT_COMPLETED = "com.samsung.intent.action.LAZY_BOOT_COMPLETE";
    public static final String INTENT_MEDIA_DB_CHANGED = "com.samsung.similarimages.MEDIA_DB_CHANGED";

    /* Constants for notification */
    public static final String SIMILAR_IMAGES_PREFERENCE_NAME = "SIMILAR_IMAGES_PREFERENCE";
    public static final String LAST_NOTIFICATION_TIME = "similar_image_notification_time";
    /**
     * Utils.checkForNotification multiplies this by 60 * 60 * 1000, so 72 gives a minimum gap of
     * 259,200,000 ms between notifications.
     */
    public static final int NOTIFICATION_THRESHOLD_HOURS = 72; //3 days
    public static final int NOTIFICATION_THRESHOLD_DAYS = 3;
    public static final String INTENT_DISMISS_NOTIFICATION = "com.samsung.similarimage.intent.DISMISS_NOTIFICATION";
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, computed in int arithmetic and widened to long.
     */
    public static final long HOUR_IN_MILLI = 60 * 60 * 1000;
    public static final int NOTIFICATION_ID = 1;

    public static final int DUPLICATE_IMAGE_DELETED = 12;


    /* Image types */
    public static final int DEFAULT_IMAGE_TYPE = 1;
    /**
     * Utils.getSampleSize divides a width by this, so 960 pixels or fewer gives a sample size of
     * 1.
     */
    public static final int DEFAULT_WIDTH = 960;

    /* For histogram calculation */
    public static final String ATTRIBUTE_COLOR = "_color";
    public static final String ATTRIBUTE_REGION = "region";
    /**
     * This sets the length of ImageRect.rect, one Rect per cell of a 4 × 4 grid.
     */
    public static final int MAX_REGION = 16;   // (4 * 4)

    /* Threshold values for image comparison */
    public static final int DEFAULT_SIMILAR_IMAGE_THRESHOLD_PERC = 1;
    public static final int BOUNDARY_DIFF_THRESHOLD = 15;
    public static final int CRITICAL_DIFF_THRESHOLD = 5;
    public static final int CRITICAL_REGION_MATCH_COUNT = 8;
    public static final int BOUNDARY_REGION_MATCH_COUNT = 6;

    /* Constants for resolution region mapping */
    public static final int RESOLUTION_16_9 = 201;
    public static final int RESOLUTION_4_3 = 202;
    public static final int RESOLUTION_1_1 = 203;
    public static final int RESOLUTION_9_16 = 204;
    public static final int RESOLUTION_3_4 = 205;
    /**
     * ImageRect splits each image side into this many equal units and places its regions on that
     * grid.
     */
    public static final int DEFAULT_SCALE_FACTOR = 20;

}
