/*
 * Builds the list of enabled system apps that show a launcher icon, asks for each one's cache and
 * data sizes, and splits the results into rarely used and sometimes used lists for a listener.
 * onPreExecute creates the two output lists. doInBackground gathers the apps and their last-used
 * times and starts one asynchronous size request per app. Each size callback adds an AppInfo and
 * calls countRequest. When the count reaches the number of listed apps, createLists sorts and
 * splits the collected entries and the listener is called on the UI thread.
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
import com.samsung.memorysaver.utils.AppManagerUtils;
import com.samsung.memorysaver.utils.AppsSizeComparator;
import com.samsung.memorysaver.utils.PackageInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class SystemAppListLoader extends AsyncTask {

    private static final String TAG = "SystemAppListLoader";
    /**
     * Thirty days, or 2,592,000,000 ms. It is both the window passed for usage stats and the age
     * past which createLists treats an app as rarely used.
     */
    private final long UNUSED_THRESHOLD_MS = TimeUnit.DAYS.toMillis(30);
    private Context mContext;

    /**
     * Receives the two lists once every listed app has been counted, or at once when no app is
     * listed.
     */
    public interface onSystemAppLoadListener {
        void onSystemAppLoadComplete(ArrayList<AppInfo> rarelyUsedList, ArrayList<AppInfo> occasionalusedList);
    }

    /**
     * Filled by the size callbacks and handed to createLists only after the last count, so it is
     * never split while requests are still outstanding.
     */
    private ArrayList<AppInfo> mAppInfoArrayList;
    private ArrayList<AppInfo> mRarelyUsedSystemAppList;
    private ArrayList<AppInfo> mSometimeUsedSystemAppList;
    /**
     * Its size is the number of counts countRequest waits for, one per listed app.
     */
    private List<ApplicationInfo> mApplicationInfoList;

    private onSystemAppLoadListener mSystemAppLoadListener;
    /**
     * Counts both size callbacks and failed icon lookups; it is changed only inside the
     * synchronized countRequest.
     */
    private int mRequestCount;

    public SystemAppListLoader(Context context, onSystemAppLoadListener onSystemLoadAppListener) {
        mContext = context;
        mSystemAppLoadListener = onSystemLoadAppListener;
    }

    /**
     * Sorts by AppsSizeComparator, then moves every app not used within the threshold into the
     * rarely used list. Apps used within the threshold stay in the sometimes used list.
     */
    private void createLists(ArrayList<AppInfo> list) {

        // Sorting before the clone keeps both result lists in the comparator's order, since
        // removals and appends preserve relative order.
        Collections.sort(list, new AppsSizeComparator());
        // The clone starts with every entry, and each removal below leaves only recently used
        // apps. It is a shallow copy, so both lists hold the same AppInfo objects.
        mSometimeUsedSystemAppList = (ArrayList<AppInfo>) list.clone();

        long currentTimeMillis = System.currentTimeMillis();
        for (AppInfo info : list) {
            // Example: an app last launched 40 days ago gives about 3,456,000,000 ms, above the
            // 2,592,000,000 ms threshold, so it moves to the rarely used list; one launched 10
            // days ago gives 864,000,000 ms and stays.
            long timeDiff = currentTimeMillis - info.getLastLaunched();

            Log.d(TAG, "timeDiff: " + timeDiff + "appName :" + info.getPackageName()
                    + "getLastLaunched : " + info.getLastLaunched());

            /*If the user has not launched the application at least once in 30 days, or the last
            launched time is 0, the app is added to the rarely used list*/
            if (timeDiff > UNUSED_THRESHOLD_MS || info.getLastLaunched() == 0) {
                Log.d(TAG, "Rarely used app: " + info.getAppName());
                mRarelyUsedSystemAppList.add(info);
                mSometimeUsedSystemAppList.remove(info);
            } else {
                continue;
            }
        }
    }

    /**
     * Keeps an app only when PackageInfoUtil does not skip it, its FLAG_SYSTEM bit is set, it has
     * a home icon, it is enabled and its label is not empty.
     */
    private List<ApplicationInfo> getSysAppList(Context context) {
        Log.d(TAG, "getSysAppList()");
        List<ApplicationInfo> sysAppInfoList = new ArrayList<>();
        PackageManager pm = context.getPackageManager();

        List<ApplicationInfo> appList = pm.getInstalledApplications(PackageManager.GET_META_DATA
            | PackageManager.GET_SHARED_LIBRARY_FILES
            | PackageManager.GET_UNINSTALLED_PACKAGES);
        boolean skipPkg;
        for (ApplicationInfo applicationInfo : appList) {
            PackageInfoUtil packageInfoUtil = PackageInfoUtil.getInstance();
            skipPkg = packageInfoUtil.shouldSkipPackage(applicationInfo.packageName);
            if (!skipPkg &&
                    (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM &&
                    AppManagerUtils.hasHomeIcon(pm, applicationInfo.packageName) &&
                    applicationInfo.enabled) {
                // The label is turned into text with String.valueOf; an app whose label text is
                // empty is logged and dropped from the result.
                if(!String.valueOf(pm.getApplicationLabel(applicationInfo)).isEmpty()) {
                    Log.d(TAG, "getSysAppList() "+applicationInfo.packageName);
                    sysAppInfoList.add(applicationInfo);
                }
                else{
                    Log.d(TAG,"APP NAME IS NOT AVAILABLE");
                }

            }
        }

        return sysAppInfoList;

    }

    /**
     * The return value is unused; results reach the listener through the size callbacks and
     * countRequest.
     */
    @Override
    public Object doInBackground(Object[] params) {

        mApplicationInfoList = getSysAppList(mContext);
        if (mApplicationInfoList != null || mApplicationInfoList.size() > 0) {

            // Usage stats are requested over the same 30-day window used for the split.
            List<UsageStats> usageStats = PackageInfoUtil.getInstance().
                    getAppsUsageStats(mContext, UNUSED_THRESHOLD_MS);
            // One entry per package name; if a package appears in several stats, the later put
            // overwrites the earlier time.
            SortedMap<String, Long> sortedUsageStatsMap = new TreeMap<String, Long>();

            if (usageStats != null) {
                for (UsageStats usageStat : usageStats) {
                    //Maps package name to its last usage time
                        sortedUsageStatsMap.put(usageStat.getPackageName(),
                                usageStat.getLastTimeUsed());
                }
            }

            PackageManager pm = mContext.getPackageManager();
            // Count and list are reset before any request starts, so callbacks from this run count
            // from zero.
            mRequestCount = 0;
            mAppInfoArrayList = new ArrayList<>();
            for (ApplicationInfo appInfo : mApplicationInfoList) {
                // Name and package are held in final locals so the anonymous callback can still
                // read them after the loop has moved on.
                final String appName = String.valueOf(pm.getApplicationLabel(appInfo));
                final String packageNameAppInfo = appInfo.packageName;

                try {

                    // If the icon lookup throws, no size request is made for that package; it is
                    // counted in the catch block below.
                    Drawable drawable = pm.getApplicationIcon(packageNameAppInfo);

                    IPackageStatsObserverWrapper packageStatsObserverWrapper = new IPackageStatsObserverWrapper();
                    final Drawable finalIcon = drawable;
                    packageStatsObserverWrapper.setIPackageStatsObserverWrapperListener(new
                            IPackageStatsObserverWrapper.IPackageStatsObserverWrapperListener() {
                        @Override
                        public void onFoundPackageSize(String packageName, long cacheSize, long dateSize) {

                            // Install time is the last-modified time of the app's source file; if
                            // the lookup fails it stays 0, so any recorded usage time is kept.
                            PackageManager pm = mContext.getPackageManager();
                            ApplicationInfo applicationInfo = null;
                            try {
                                applicationInfo = pm.getApplicationInfo(packageNameAppInfo, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            long installTime=0;

                            if(applicationInfo!=null) {
                                File file = new File(applicationInfo.sourceDir);
                                installTime = file.lastModified();
                            }

                            AppInfo appInfo=null;

                            // Example: with install time 1,000,000 and last use 900,000, the use
                            // predates the install, so 0 is stored and createLists puts the app in
                            // the rarely used list. A package with no stats also gets 0.
                            Long lastTimeUsed = sortedUsageStatsMap.get(packageNameAppInfo);

                            if(lastTimeUsed!=null){

                                //Usage recorded before the install time is treated as never used

                                if(lastTimeUsed < installTime){
                                    lastTimeUsed=0L;
                                }

                                appInfo= new AppInfo(finalIcon, appName, packageNameAppInfo,
                                        cacheSize, dateSize,
                                        false, lastTimeUsed, false, null, false);
                            }else{

                                appInfo= new AppInfo(finalIcon, appName, packageNameAppInfo,
                                        cacheSize, dateSize,
                                        false, 0L, false, null, false);
                            }

                            // The entry is added before countRequest so that the final count sees
                            // a complete list.
                            mAppInfoArrayList.add(appInfo);
                            countRequest();
                        }
                    });
                    // The size result arrives later through the listener set above, not as a
                    // return value.
                    packageStatsObserverWrapper.getPackageSizeInfo(mContext, appInfo.packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // Counting the failed lookup keeps the total reachable, since this app never
                    // gets a size callback.
                    countRequest();
                }
            }
        } else{
            mSystemAppLoadListener.onSystemAppLoadComplete(mRarelyUsedSystemAppList,
                    mSometimeUsedSystemAppList);
        }
        return null;
    }

    /**
     * Synchronized because callbacks may arrive concurrently; only one call can see the count
     * equal the total, so the split and the listener call happen once. Example: 12 apps with 11
     * callbacks and 1 icon failure reach 12 on the last call.
     */
    private synchronized void countRequest() {
        mRequestCount++;
        Log.v(TAG, "mRequestCount : " + mRequestCount);
        if (mRequestCount == mApplicationInfoList.size()) {
            createLists(mAppInfoArrayList);

            // Show UI in UI thread
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSystemAppLoadListener.onSystemAppLoadComplete(mRarelyUsedSystemAppList,
                            mSometimeUsedSystemAppList);
                }

            });
        }
    }

    @Override
    public void onPostExecute(Object o) {
        // The listener is called here only when no apps were listed, since no size callback
        // will fire in that case. Otherwise the final call comes from the callback.
        if (mApplicationInfoList == null || mApplicationInfoList.isEmpty()) {
            mSystemAppLoadListener.onSystemAppLoadComplete(mRarelyUsedSystemAppList, mSometimeUsedSystemAppList);
        }
        super.onPostExecute(o);
    }

    /**
     * Creating the output lists before doInBackground means createLists and the listener always
     * get non-null lists.
     */
    @Override
    public void onPreExecute() {
        mRarelyUsedSystemAppList = new ArrayList<>();
        mSometimeUsedSystemAppList = new ArrayList<>();
        super.onPreExecute();
    }
}
