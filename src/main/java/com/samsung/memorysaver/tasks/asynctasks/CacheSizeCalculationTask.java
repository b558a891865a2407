/*
 * Asks an AppClearCache to compute the cache size from a background thread and relays the figure
 * to the caller's listener. The task itself returns nothing. The size arrives through
 * onCacheSizeCalculated, which this class receives as AppClearCache's CacheSizeListener.
 */
package com.samsung.memorysaver.tasks.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.memorysaver.tasks.appfeature.clearcache.AppClearCache;
import com.samsung.memorysaver.tasks.appfeature.clearcache.AppClearCacheFactory;

public class CacheSizeCalculationTask extends AsyncTask implements AppClearCache.CacheSizeListener{

    private Context mContext;
    private AppClearCache mAppClearCache;
    private OnCacheSizeCalculationListener mCacheSizeCalculationListener;

    public interface OnCacheSizeCalculationListener {
        void onCacheSizeCalculated(long cacheSize);
    }

    public CacheSizeCalculationTask(Context context, OnCacheSizeCalculationListener listener) {
        mContext = context;
        mCacheSizeCalculationListener = listener;

        mAppClearCache = AppClearCacheFactory.getInstance(0);
    }

    @Override
    public Object doInBackground(Object... params) {
        // Passes itself as the callback, so the result comes back through onCacheSizeCalculated
        // rather than through the task's return value.
        mAppClearCache.calculateCacheSize(mContext, this);
        return null;
    }

    @Override
    public void onCacheSizeCalculated(final long size) {
        // An Activity context gets the listener call on its UI thread. Any other context makes the
        // cast throw, and the listener is then called directly on the callback's thread.
        try {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCacheSizeCalculationListener.onCacheSizeCalculated(size);
                }
            });
        } catch (ClassCastException e) {
            Log.d("CacheSizeCalculationTask", "Coming from LowNotificationService");
            mCacheSizeCalculationListener.onCacheSizeCalculated(size);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
