/*
 * Estimates the space that unused downloaded apps could free and sends it to a UI Handler as a
 * message whose what is 1 and whose obj is the Long total. It lists downloaded packages, keeps
 * those unused within the period given as the first argument, then requests each package's size.
 * Size callbacks add up cache sizes, and the one that completes the count sends the result. When
 * either list is null or empty, 0 is sent at once.
 */
package com.samsung.memorysaver.tasks.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.memorysaver.pmutils.IPackageStatsObserverWrapper;
import com.samsung.memorysaver.utils.PackageInfoUtil;

import java.util.List;

public class UnusedAppsSizeFinderTask extends AsyncTask<Long, Void, Void> {

    private Context mContext;
    private Handler mHandler;
    /**
     * Shared by all size callbacks and reset at the start of doInBackground.
     */
    private long totalSize;
    private int processedAppsCount;

    public UnusedAppsSizeFinderTask(Context context, Handler uiHandler) {
        mContext = context;
        mHandler = uiHandler;
    }

    @Override
    public Void doInBackground(Long... threshholdPeriod) {

        totalSize = 0;
        processedAppsCount = 0;
        List<String> downloadedAppList;

        downloadedAppList = PackageInfoUtil.getInstance().getDownloadedAppPackageList(mContext, false);
        // No downloaded apps: the handler still gets a message, with obj set to a boxed zero.
        if (downloadedAppList == null || downloadedAppList.size() == 0) {
            Message m = new Message();
            m.what = 1;
            m.obj = totalSize;
            mHandler.sendMessage(m);
            return null;
        }

        // threshholdPeriod[0] is the first value given to execute and is passed on as the unused
        // period.
        final List<String> unusedAppList = PackageInfoUtil.getInstance().getUnusedApps(mContext, downloadedAppList, threshholdPeriod[0]);
        if (unusedAppList == null || unusedAppList.size() == 0) {
            Message m = new Message();
            m.what = 1;
            m.obj = totalSize;
            mHandler.sendMessage(m);
            return null;
        }

        for (String appPackage : unusedAppList) {
            IPackageStatsObserverWrapper iPackageStatsObserverWrapper = new IPackageStatsObserverWrapper();
            iPackageStatsObserverWrapper.setIPackageStatsObserverWrapperListener(new IPackageStatsObserverWrapper.IPackageStatsObserverWrapperListener() {

                @Override
                public void onFoundPackageSize(String packageName, long cacheSize, long dateSize) {

                    Log.d("MemorySaver", "Package: " + packageName + " Size: " + cacheSize);
                    // Only cacheSize is added; dateSize is logged nowhere and ignored.
                    processedAppsCount++;
                    totalSize = totalSize + cacheSize;
                    if (processedAppsCount == unusedAppList.size()) {
                        // Example: cache sizes 400 and 600 give 1000, then 1000 * 30 / 100 = 300.
                        // Integer division drops fractions, so a total of 7 gives 210 / 100 = 2.
                        totalSize = (totalSize * 30) / 100;
                        Message m = new Message();
                        m.what = 1;
                        m.obj = totalSize;
                        mHandler.sendMessage(m);
                    }
                }
            });
            iPackageStatsObserverWrapper.getPackageSizeInfo(mContext, appPackage);
        }
        return null;
    }

    /**
     * Does nothing beyond the base class; the result reaches the UI through the Handler.
     */
    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
