/*
 * Measures an app's storage and reports a total size and a data size to a listener.
 * getPackageSizeInfo picks a path by platform level. From O on, it queries StorageStatsManager
 * synchronously and calls the listener before returning; below O, it calls getPackageSizeInfo on
 * PackageManager through reflection, and the listener fires later from the observer callback. Both
 * paths drop everything from the first colon onward before the lookup, and the listener has to be
 * set before the call.
 */
package com.samsung.memorysaver.pmutils;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IPackageStatsObserverWrapper {

    private IPackageStatsObserverWrapperListener mListener;

    public interface IPackageStatsObserverWrapperListener {
        void onFoundPackageSize(String packageName, long codeSize, long dataSize);
    }

    /**
     * Always returns true; reflection errors are caught and printed, and then no callback comes.
     */
    private boolean getPackageSizeInfoForNOS(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            Method method = packageManager.getClass()
                    .getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            // Keeps the part before the first colon, e.g. "pkg.name:svc" becomes "pkg.name"; a
            // name without a colon passes unchanged.
            String packagename = packageName.split(":")[0];
            method.invoke(packageManager,
                    packagename, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(final PackageStats stats,
                                boolean succeeded)
                                throws RemoteException {
                            // Adds code, data, external code, external data and OBB sizes; cache
                            // size is left out. E.g. 10+5+0+2+3 gives 20 total, and the data
                            // figure is 5+2=7.
                            long totalSize = stats.codeSize + stats.dataSize
                                    + stats.externalCodeSize
                                    + stats.externalDataSize + stats.externalObbSize;
                            // Reports the name carried by the stats object, with dataSize plus
                            // externalDataSize as the data size.
                            mListener.onFoundPackageSize(stats.packageName, totalSize, stats
                                    .dataSize+stats.externalDataSize);
                        }
                    });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Looks up the app, then queries its stats on the app's own storage volume for the current
     * user; it always returns true, whether or not the listener was called.
     */
    private boolean getPackageSizeInfoForOOS(Context context, String packageName) {
        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService
                (Context.STORAGE_STATS_SERVICE);
        String packagename = packageName.split(":")[0];
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(packagename, 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Skips apps that aren't found or whose FLAG_INSTALLED bit is clear; then no callback
        // fires.
        if (appInfo != null &&
                (appInfo.flags & ApplicationInfo.FLAG_INSTALLED) !=0 ) {
            try {
                StorageStats ss = storageStatsManager.queryStatsForPackage(appInfo.storageUuid,
                        packagename, android.os.Process.myUserHandle());
                // Built with the full name as passed, colon suffix included, so the listener gets
                // back the name it was asked about.
                PackageStats stats = new PackageStats(packageName);
                stats.codeSize = ss.getAppBytes();
                stats.dataSize = ss.getDataBytes();
                stats.cacheSize = ss.getCacheBytes();
                // E.g. 40 MB of app bytes and 12 MB of data bytes report 52 MB total and 12 MB
                // data; cacheSize is set but not reported.
                mListener.onFoundPackageSize(stats.packageName, stats.codeSize + stats.dataSize,
                        stats.dataSize);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Returns false for a null name; otherwise returns the chosen path's result, which is true in
     * both paths.
     */
    public boolean getPackageSizeInfo(final Context context, String packageName) {
        if(packageName == null)
            return false;
        boolean result;
        // API 26 (O) and higher use StorageStatsManager; API 25 and lower use the reflected
        // PackageManager call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d("MemorySaver", "getPackageSizeInfoForOOS for packageName:-> "+packageName);
            result = getPackageSizeInfoForOOS(context, packageName);
        } else {
            Log.d("MemorySaver", "getPackageSizeInfoForNOS for packageName:-> "+packageName);
            result = getPackageSizeInfoForNOS(context, packageName);
        }
        return result;
    }

    public void setIPackageStatsObserverWrapperListener(IPackageStatsObserverWrapperListener
            listener) {
        mListener = listener;
    }
}
