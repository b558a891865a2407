/*
 * Builds rarely and occasionally used lists of downloaded apps with their cache and data sizes and
 * hands them to a listener on the UI thread. onPreExecute creates the lists and resets the
 * counter. doInBackground fetches apps from PackageInfoUtil using the Boolean argument, maps
 * package names to last-used times and starts one size request per app. Each callback builds an
 * AppInfo, appends it to a shared list and calls countProcessedApp, which on the last count sorts
 * and splits through createRequiredList before posting the listener call.
 */
package com.samsung.memorysaver.tasks.asynctasks;

import android.app.Activity;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.pmutils.IPackageStatsObserverWrapper;
import com.samsung.memorysaver.utils.AppsSizeComparator;
import com.samsung.memorysaver.utils.PackageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class UnusedDownloadedAppListLoader extends AsyncTask<Boolean, Void, Void> {

    private final long UNUSED_THRESHOLD_MS = TimeUnit.DAYS.toMillis(30);

    private static final String TAG = "UnusedDownloadedAppListLoader";

    private Context mContext;

    private ArrayList<AppInfo> mRarelyUsedAppList;

    private ArrayList<AppInfo> mOccasionallyUsedAppList;

    private DownloadedAppListTask mDownloadAppListTaskListener;

    /**
     * Counts size callbacks plus failed icon lookups; reset in onPreExecute and changed only in
     * the synchronized countProcessedApp.
     */
    private int processedAppsCount;

    public interface DownloadedAppListTask {

        void onDownloadAppListTaskCompleted(ArrayList<AppInfo> arrRarelyUsedApp, ArrayList<AppInfo> arrOccasionallyUsedApp);
    }

    public UnusedDownloadedAppListLoader(Context context, DownloadedAppListTask downloadAppListTaskListener) {
        this.mContext = context;
        this.mDownloadAppListTaskListener = downloadAppListTaskListener;
    }

    /**
     * A null or empty input leaves both lists empty as created in onPreExecute. Example: an app
     * last launched 10 days ago gives 864,000,000 ms, below the 30-day threshold, so it stays
     * occasionally used.
     */
    private void createRequiredList(ArrayList<AppInfo> rawDataAppList) {
        if (rawDataAppList != null && !rawDataAppList.isEmpty()) {
            Collections.sort(rawDataAppList, new AppsSizeComparator());
            // A shallow copy holding every entry; removing the rarely used ones leaves only recent
            // apps, still in sorted order.
            mOccasionallyUsedAppList = (ArrayList<AppInfo>) rawDataAppList.clone();
            long millis = System.currentTimeMillis();
            for (AppInfo apkFile : rawDataAppList) {
                long timeSpentSinceLastAppUpdate = millis - apkFile.getLastLaunched();
                if (timeSpentSinceLastAppUpdate > UNUSED_THRESHOLD_MS || apkFile.getLastLaunched() == 0) {
                    mRarelyUsedAppList.add(apkFile);
                    mOccasionallyUsedAppList.remove(apkFile);
                    Log.d(TAG, "application list for rarely apps:-> " + apkFile.getPackageName());
                } else {
                    Log.d(TAG, "application list for mOccasionallyUsedAppList apps:-> " + apkFile.getPackageName());
                }
            }
        }
    }

    @Override
    public void onPreExecute() {
        mRarelyUsedAppList = new ArrayList<>();
        mOccasionallyUsedAppList = new ArrayList<>();
        processedAppsCount = 0;
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Boolean[] params) {
        PackageManager pm = mContext.getPackageManager();
        final List<ApplicationInfo> applications = PackageInfoUtil.getInstance().getDownloadedAppList(mContext, params[0]);

        // With no apps, no callback would ever count, so both empty lists are posted here and the
        // method returns.
        if(applications.size() == 0){
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDownloadAppListTaskListener.onDownloadAppListTaskCompleted(mRarelyUsedAppList,
                            mOccasionallyUsedAppList);
                }
            });
            return null;
        }
        List<UsageStats> usageStats = PackageInfoUtil.getInstance().
                getAppsUsageStats(mContext, UNUSED_THRESHOLD_MS);

        SortedMap<String, Long> sortedUsageStatsMap = new TreeMap<>();

        if (usageStats != null) {
            for (UsageStats usageStat : usageStats) {
                //Maps package name to its last usage time
                sortedUsageStatsMap.put(usageStat.getPackageName(),
                        usageStat.getLastTimeUsed());
            }
        }

        // Final so the callbacks can add to it; it is shared by all callbacks and passed to
        // countProcessedApp.
        final ArrayList<AppInfo> appList = new ArrayList<>();
        for (final ApplicationInfo apkFile : applications) {

            final String appName = String.valueOf(pm.getApplicationLabel(apkFile));
            final String packageName = apkFile.packageName;

            try {
                final Drawable drawable = pm.getApplicationIcon(packageName);
                IPackageStatsObserverWrapper packageStatsObserverWrapper = new IPackageStatsObserverWrapper();
                packageStatsObserverWrapper.setIPackageStatsObserverWrapperListener(new IPackageStatsObserverWrapper.IPackageStatsObserverWrapperListener() {
                    @Override
                    public void onFoundPackageSize(String packageName, long cacheSize, long dateSize) {

                        // Here packageName is the callback's parameter, which hides the outer
                        // local of the same name; install time comes from PackageInfoUtil for that
                        // package.
                        Long lastTimeUsed;

                        long packageInstallTime = PackageInfoUtil.getInstance().
                                getApplicationInstallTime(mContext, packageName);

                        AppInfo appInfo=null;

                        lastTimeUsed = sortedUsageStatsMap.get(packageName);
                        // Example: usage at 900,000 before an install at 1,000,000 is stored as 0,
                        // so createRequiredList marks the app rarely used. A package with no stats
                        // also gets 0.
                        if(lastTimeUsed!=null){

                            //Usage recorded before the install time is treated as never used

                            if(lastTimeUsed < packageInstallTime){
                                lastTimeUsed=0L;
                            }

                            appInfo= new AppInfo(drawable, appName, packageName,
                                    cacheSize, dateSize,
                                    false, lastTimeUsed, false, null, false);
                        }else{

                            appInfo= new AppInfo(drawable, appName, packageName,
                                    cacheSize, dateSize,
                                    false, 0L, false, null, false);
                        }

                        appList.add(appInfo);
                        // Completion needs one count per listed app. An app whose icon lookup
                        // fails is counted in the catch block below.
                        countProcessedApp(appList, applications.size());
                    }
                });
                packageStatsObserverWrapper.getPackageSizeInfo(mContext, apkFile.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                countProcessedApp(appList, applications.size());
            }
        }
        return null;
    }

    /**
     * Synchronized so concurrent callbacks cannot lose an increment; only one call sees the count
     * equal the total. Example: 5 apps with 4 callbacks and 1 icon failure reach 5 on the last
     * call.
     */
    private synchronized void countProcessedApp(final ArrayList<AppInfo> appList, int total) {
        processedAppsCount++;
        if (processedAppsCount == total) {
            createRequiredList(appList);
            // Show UI in UI thread
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDownloadAppListTaskListener.onDownloadAppListTaskCompleted(mRarelyUsedAppList,
                            mOccasionallyUsedAppList);
                }
            });
        }
    }
}
