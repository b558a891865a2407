/*
 * Sends analytics events and screen views through the SamsungAnalytics SDK after init has set its
 * configuration on the Application. Every send method first skips Go devices and empty IDs, so an
 * empty event ID from a caller means no event is sent. The four-argument insertEventLog also
 * requires a non-empty detail string, which makeDetail wraps as a single-entry dimension map.
 */
package com.samsung.android.app.sdcardextension.log.salogging;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.samsung.android.util.SemLog;
import com.samsung.context.sdk.samsunganalytics.Configuration;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;
import com.samsung.memorysaver.application.MemorySaver;

import java.util.HashMap;
import java.util.Map;

public class IssSALogging {
    private static final String VERSION = "1.0";
    private static final String TRACKING_ID = "YOUR_TRACKING_ID";
    private static final String TAG ="IssSALogging";

    /**
     * Any exception while building or applying the configuration is caught and logged as a
     * warning, so it never reaches the caller.
     */
    public static void init(Application context) {
        try {
            Configuration configuration = new Configuration().setTrackingId(TRACKING_ID)
                    .setVersion(VERSION)
                    .enableAutoDeviceId();
            SamsungAnalytics.setConfiguration(context, configuration);
        } catch (Exception E) {
            SemLog.w(TAG, "err", E);
        }
    }

    public static void insertEventLog(String screenID, String eventID) {
        if (!MemorySaver.isGoDevice && !TextUtils.isEmpty(screenID) && !TextUtils.isEmpty(eventID)) {
            SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder().setScreenView(screenID).setEventName(eventID).build());
        }
    }

    public static void insertScreenFlowLog(String sID) {
        if (!MemorySaver.isGoDevice && !TextUtils.isEmpty(sID)) {
            SamsungAnalytics.getInstance().sendLog(new LogBuilders.ScreenViewBuilder().setScreenView(sID).build());
        }
    }

    @NonNull
    private static Map<String, String> makeDetail(String detailData) {
        Map<String, String> detail = new HashMap<>();
        // The detail is stored under the key "det", and each call builds a fresh map.
        detail.put("det", detailData);
        return detail;
    }

    public static void insertEventLog(String screenID, String eventID, long percentAvailable) {
        if (!MemorySaver.isGoDevice && !TextUtils.isEmpty(screenID) && !TextUtils.isEmpty(eventID)) {
            SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder().setScreenView(
                    screenID).setEventName(eventID).setEventValue(percentAvailable).build());
        }
    }
    /**
     * percentAvailable is sent as the event value whatever it holds; ServiceLogger passes small
     * codes, a storage percentage or a size in megabytes. An empty detail drops the whole event
     * rather than sending it without a dimension.
     */
    public static void insertEventLog(String screenID, String eventID, long percentAvailable, String detailData) {
        if (!MemorySaver.isGoDevice && !TextUtils.isEmpty(screenID) && !TextUtils.isEmpty(eventID) && !TextUtils.isEmpty(detailData)) {
            SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder().setScreenView(
                    screenID).setEventName(eventID).setEventValue(percentAvailable).setDimension(makeDetail(detailData)).build());
        }
    }
}
