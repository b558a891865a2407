/*
 * Stand-in for the maker's analytics SDK (com.samsung.context.sdk.samsunganalytics): there is no
 * analytics service here, so the logs sent are kept in memory, in order, and can be read back with
 * getSentLogs() (e.g. by tests).
 */
package com.samsung.context.sdk.samsunganalytics;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SamsungAnalytics {
    private static final SamsungAnalytics sInstance = new SamsungAnalytics();

    private final List<Map<String, String>> mSentLogs = Collections.synchronizedList(new ArrayList<>());
    private volatile Configuration mConfiguration;

    private SamsungAnalytics() {
    }

    public static void setConfiguration(Application application, Configuration configuration) {
        sInstance.mConfiguration = configuration;
    }

    public static SamsungAnalytics getInstance() {
        return sInstance;
    }

    /** Keeps a copy of the log (a map from LogBuilders); returns 0, accepted. */
    public int sendLog(Map<String, String> log) {
        mSentLogs.add(new HashMap<>(log));
        return 0;
    }

    /** The logs sent so far, oldest first. */
    public List<Map<String, String>> getSentLogs() {
        synchronized (mSentLogs) {
            return new ArrayList<>(mSentLogs);
        }
    }
}
