/*
 * Watches external image changes for a limited time and turns bursts of changes into delayed
 * starts of SimilarImageIntentService. onStartCommand registers a MediaStore observer, fires it
 * once right away and schedules a self-stop after ten minutes. On each change, usage stats show
 * whether a gallery package was used most recently; if not, the observer is removed and the
 * service stops. Otherwise a one-second debounce on a background thread starts the intent service
 * and counts the starts. onDestroy and onTrimMemory remove the observer, and onDestroy also clears
 * the handlers and quits the thread.
 */
package com.samsung.similarimages.service;

import a.LogHelper;

import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.util.Log;

import com.samsung.memorysaver.utils.SaLogging;
import com.samsung.similarimages.notification.SimilarImageNotification;

import java.util.List;
import java.util.TreeMap;

public class SimilarImageMatchingService extends Service {

    private Handler mHandler;
    private Handler mRequestHandler;
    private UsageStatsManager mUsageStatsManager;
    private ContentObserver mDbObserver;
    private HandlerThread mHandlerThread;
    /**
     * Counts intent-service starts that have actually run; it is reset only when mRequestHandler
     * is created.
     */
    private int mRequestCount;

    private static final int MAX_REQUEST_COUNT = 50;
    private static final String TAG = "SimilarImageMatchingService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns false when usage stats are unavailable, when no stats come back, or when the most
     * recent package name lacks "gallery". The match is a substring test, so any package name
     * containing that word counts.
     */
    private boolean isGalleryOnTop() {
        boolean isGalleryAtTop = false;
        String currentTopApp = "NULL";

        if (mUsageStatsManager == null) {
            Log.e("SimilarImgMatchSVC", "Could not get an instance of UsageStats Manager, returning false");
            return isGalleryAtTop;
        }

        long ts = System.currentTimeMillis();
        // Looks back 1,000,000 ms, about 16.7 minutes.
        List<UsageStats> appStats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, ts - 1000000, ts);
        if (appStats != null && appStats.size() > 0) {

            // Sort the appStats to bring the top stats
            TreeMap<Long, UsageStats> rStats = new TreeMap<>();
            for (UsageStats usageStats : appStats) {
                // Keyed by last-used time, so the last key belongs to the most recent app. For
                // example, stats used at 100 and 250 yield the package used at 250. Two stats with
                // the same time collide, and the later one in the list wins.
                rStats.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (!rStats.isEmpty()) {
                currentTopApp = rStats.get(rStats.lastKey()).getPackageName();
            }
        }

        if (currentTopApp.contains("gallery")) {
            isGalleryAtTop = true;
        }
        return isGalleryAtTop;
    }

    private void unregisterContentResolver() {
        if (mDbObserver != null) {
            getContentResolver().unregisterContentObserver(mDbObserver);
            // Nulling the field lets the next onStartCommand build and register a new observer.
            mDbObserver = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SimilarImageNotification.dismissNotification(this);
        SaLogging.insertEventLog("101", "1014");
        mUsageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);

        Log.d(TAG, "onStartCommand START mDbObserver:-> " + mDbObserver);
        if (mHandler == null) {
            // The no-argument Handler binds to the looper of the calling thread, which for
            // onStartCommand is the main thread.
            mHandler = new Handler();
        }
        if (mDbObserver == null) {
            // Callbacks are delivered on the main looper, so isGalleryOnTop and the checks below
            // run on the main thread.
            mDbObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    if (!isGalleryOnTop()) {
                        Log.d(TAG, "Gallery is not at TOP stop service");
                        unregisterContentResolver();
                        stopSelf();
                        return;
                    }
                    Log.d(TAG, "Gallery is at TOP do not stop service");
                    if (mHandlerThread == null) {
                        mHandlerThread = new HandlerThread("SimilarImageMatchingHandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
                        mHandlerThread.start();
                    }
                    if (mRequestHandler == null) {
                        mRequestHandler = new Handler(mHandlerThread.getLooper());
                        // A newly created request handler starts a fresh count.
                        mRequestCount = 0;
                    }

                    // Reaching MAX_REQUEST_COUNT (50) counted starts asks the service to stop;
                    // onDestroy then removes any pending start.
                    if (mRequestCount >= MAX_REQUEST_COUNT) {
                        stopSelf();
                    }

                    // Clearing pending posts before each new post debounces the starts. A burst of
                    // changes 200 ms apart yields one start 1000 ms after the last change.
                    mRequestHandler.removeCallbacksAndMessages(null);
                    mRequestHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Incremented when the start actually runs, not when it is scheduled,
                            // so debounced changes are not counted.
                            mRequestCount++;
                            Log.d(TAG, "SimilarImageIntentService :-> ");
                            startService(new Intent(SimilarImageMatchingService.this, SimilarImageIntentService.class));
                        }
                    }, 1000);
                }
            };
        }
        // Registered with descendants (true), so changes under any individual image URI also reach
        // the observer.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mDbObserver);
        // Fires the observer once right away, so the gallery check and a first debounced start
        // happen without waiting for a media change.
        mDbObserver.dispatchChange(true, null);
        // Dropping any earlier pending stop means each start command restarts the ten-minute
        // (600,000 ms) lifetime.
        mHandler.removeCallbacksAndMessages(null);
        Log.d(TAG, "posting killself for later");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopSelf();
            }
        }, 10 * 60 * 1000);
        Log.d(TAG, "onStartCommand END");
        // Not sticky: if the process is killed, the system does not recreate the service until
        // another start request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The observer is removed first so no new onChange can post. Pending stops and starts are
        // then dropped, and finally the background thread quits.
        unregisterContentResolver();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mRequestHandler != null) {
            mRequestHandler.removeCallbacksAndMessages(null);
            mRequestHandler = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {
        LogHelper.logWithLevel("onTrimMemory, level: ", level, TAG);
        // Up to API level 33 (TIRAMISU), the observer is dropped at TRIM_MEMORY_RUNNING_MODERATE
        // or above; on later levels, only at TRIM_MEMORY_UI_HIDDEN or above. Only the observer is
        // removed; the service keeps running until its timed stop.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
            if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE) {
                unregisterContentResolver();
            }
        } else {
            if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                unregisterContentResolver();
            }
        }

        super.onTrimMemory(level);
    }
}
