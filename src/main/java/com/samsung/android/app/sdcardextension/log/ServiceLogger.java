/*
 * Turns service-side events, such as the SD card extension being disabled or an optimize run, into
 * analytics records. On regular devices each method sends an event through IssSALogging under the
 * stopped-working or app-list screen ID, with a numeric value and a detail code. Where
 * MemorySaver.isGoDevice is set, only logDisabledSetupFailurSA sends anything, and it broadcasts
 * through MovetoSDGSIMLogging instead. Every method except the enable/disable and optimize ones
 * also writes an error-level line through L.
 */
package com.samsung.android.app.sdcardextension.log;

import android.content.Context;

import com.samsung.android.app.sdcardextension.log.salogging.IssSALogging;
import com.samsung.android.app.sdcardextension.log.salogging.IssSALoggingIds;
import com.samsung.android.app.sdcardextension.log.salogging.MovetoSDGSIMLogging;
import com.samsung.android.app.sdcardextension.services.Utils;
import com.samsung.android.app.sdcardextension.util.Utilities;
import com.samsung.memorysaver.application.MemorySaver;

public class ServiceLogger {
    /**
     * errorNum -1, -2 and -3 each choose their own event value and detail code; any other number
     * only produces the log line. On Go devices the broadcast carries the internal storage
     * percentage, plus the free SD card percentage for -1 and -3 but not for -2.
     */
    public static void logDisabledSetupFailurSA(int errorNum, Context mContext) {
        L.e("SdCardExtensionService", "logDisabledSetupFailurSA..==>" + errorNum);
        if (-1 == errorNum) {
            if (!MemorySaver.isGoDevice) {
                IssSALogging.insertEventLog(IssSALoggingIds.SCREEN_ID_SD_CARD_STOPPED_WORKING, IssSALoggingIds.EVENT_ID_SD_CARD_STOPPED_WORKING, 3, "DFSDSF");
            } else {
                MovetoSDGSIMLogging.insertLog(mContext, MovetoSDGSIMLogging.LOGGING_DISABLING_WHEN_SETUP_FAILURE, IssSALoggingIds.getInternalStorageStatus(),
                        Utils.getFreeSDCardStoragePercentage(mContext));
            }
        } else if (-2 == errorNum) {
            if (!MemorySaver.isGoDevice) {
                IssSALogging.insertEventLog(IssSALoggingIds.SCREEN_ID_SD_CARD_STOPPED_WORKING, IssSALoggingIds.EVENT_ID_SD_CARD_STOPPED_WORKING, 2, "DFSDFL");
            } else {
                MovetoSDGSIMLogging.insertLog(mContext, MovetoSDGSIMLogging.DISABLE_WHEN_SDCARD_FULL, IssSALoggingIds.getInternalStorageStatus());
            }
        } else if (-3 == errorNum) {
            if (!MemorySaver.isGoDevice) {
                IssSALogging.insertEventLog(IssSALoggingIds.SCREEN_ID_SD_CARD_STOPPED_WORKING, IssSALoggingIds.EVENT_ID_SD_CARD_STOPPED_WORKING, 4, "DFSDGE");
            } else {
                MovetoSDGSIMLogging.insertLog(mContext, MovetoSDGSIMLogging.DISABLE_WHEN_GENERIC_ERROR, IssSALoggingIds.getInternalStorageStatus(),
                        Utils.getFreeSDCardStoragePercentage(mContext));
            }
        }
    }

    public static void logDisabledSDCardFromSMSA() {
        L.e("SdCardExtensionService", "logMoveToSDStopFromSM..");
        if (!MemorySaver.isGoDevice) {
            IssSALogging.insertEventLog(IssSALoggingIds.SCREEN_ID_SD_CARD_STOPPED_WORKING, IssSALoggingIds.EVENT_ID_SD_CARD_STOPPED_WORKING, 6, "DFSDSTSM");
        }
    }

    public static void logDisabledResetSA() {
        L.e("SdCardExtensionService", "logDisabledResetSA..");
        if (!MemorySaver.isGoDevice) {
            IssSALogging.insertEventLog(IssSALoggingIds.SCREEN_ID_SD_CARD_STOPPED_WORKING, IssSALoggingIds.EVENT_ID_SD_CARD_STOPPED_WORKING, 5, "DFSDRS");
        }
    }

    public static void logDisabledSDCardRemovedSA() {
        L.e("SdCardExtensionService", "logDisabledSDCardRemovedSA..");
        if (!MemorySaver.isGoDevice) {
            IssSALogging.insertEventLog(IssSALoggingIds.SCREEN_ID_SD_CARD_STOPPED_WORKING, IssSALoggingIds.EVENT_ID_SD_CARD_STOPPED_WORKING, 1, "DFSDRM");
        }
    }

    /**
     * getAppEventID runs even on Go devices but guards its own sends; for an unknown package it
     * returns an empty event ID, which makes insertEventLog drop the event.
     */
    public static void logSAEnableDisableEvent(String packageName, String detail) {
        String eventID = IssSALoggingIds.getAppEventID(packageName);
        int contentPer = IssSALoggingIds.getInternalStorageStatus();
        if (!MemorySaver.isGoDevice) {
            // The event value here is the internal storage percentage, not a code.
            IssSALogging.insertEventLog(IssSALoggingIds.SCREEN_ID_LIST_OF_APPS, eventID, (long) contentPer, detail);
        }
    }


    /**
     * Nothing is sent unless the SD card extension is enabled for this context.
     */
    public static void logOptimizeFromSMData(long data, Context context) {
        boolean isSdCardExtEnabled = Utilities.isSdCardExtEnabled(context);
        if (isSdCardExtEnabled) {
            // bytes to megabytes
            data = (data / 1024) / 1024;
            if (!MemorySaver.isGoDevice) {
                IssSALogging.insertEventLog(IssSALoggingIds.SCREEN_ID_LIST_OF_APPS, IssSALoggingIds.EVENT_OPTIMIZE_FROM_SM, data, "OPTIMIZEFROMSM");
            }
        }
    }

}
