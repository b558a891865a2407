/*
 * Holds the status codes that Circle switches on to choose a drawing branch, plus a scanning
 * duration and a cleaning-type enum.
 */
package com.samsung.memorysaver.visualeffect.circle;

class CircleConstants {

    static final long SCANNING_DURATION = 1000;

    static final int VI_STATUS_NONE = 0;
    static final int VI_STATUS_SCANNED = 2;
    static final int VI_STATUS_SCANNING = 1;
    static final int VI_STATUS_CLEANED = 4;
    static final int VI_STATUS_CLEANING = 3;
    static final int VI_STATUS_PRE_AFTER_CLEAN = 5;

    public CircleConstants() {}

    public enum CleaningType {
        CLEANING_TYPE_FULL_CIRCLE, CLEANING_TYPE_SEMI_CIRCLE
    }
    ;
}
