/*
 * Runs the scans and batch jobs on downloaded apps: listing unused apps, totalling their size,
 * deleting app data and uninstalling. Each start method stores the caller's listener in a field
 * and runs a new async task with this object as its callback. The callback methods forward results
 * only while the matching field is non-null. Each stop method nulls that field and cancels the
 * task, so results that arrive late are dropped. The size total arrives through mHandler rather
 * than through a callback interface.
 */
package com.samsung.memorysaver.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.memorysaver.pmutils.IPackageStatsObserverWrapper;
import com.samsung.memorysaver.tasks.asynctasks.DeleteAppDataTask;
import com.samsung.memorysaver.tasks.asynctasks.UnInstallAppTask;
import com.samsung.memorysaver.tasks.asynctasks.UnusedAppsSizeFinderTask;
import com.samsung.memorysaver.tasks.asynctasks.UnusedDownloadedAppListLoader;
import com.samsung.memorysaver.utils.AppManagerUtils;

import java.util.ArrayList;

public class UnusedDownloadedApps implements UnusedDownloadedAppListLoader.DownloadedAppListTask,
        DeleteAppDataTask.OnDeleteAppDataTaskListener,
        UnInstallAppTask.OnUninstallAppsTaskListener {

    private UnusedDownloadedAppListLoader unusedDownloadedAppListLoader;
    private DeleteAppDataTask mDeleteAppDataTask;
    private UnusedAppsSizeFinderTask unusedAppsSizeFinderTask;
    private UnInstallAppTask mUnInstallAppTask;
    private OnUnusedDownloadedAppsScanListener mUnusedDownloadedAppsScanListener;
    private OnDeleteAppsDataListener mDeleteAppsDataListener;
    private OnUninstallAppsListener mUninstallAppsListener;
    private Context mContext;
    private final static String TAG = "UnusedDownloadedApps";
    private OnUnusedAppsSizeScanListener mUnusedAppsSizeScanListener;
    public static final int UnUsed_APPS_SIZE_SCAN_COMPLETED = 1;
    // Receives the total unused apps size from UnusedAppsSizeFinderTask
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            Log.d(TAG, "Handler()");
            // dispatchMessage is overridden directly, so handling happens here rather than in
            // handleMessage, and any other what value is ignored. msg.obj must be a Long, or the
            // cast and unboxing below throw.
            if (msg.what == UnusedDownloadedApps.UnUsed_APPS_SIZE_SCAN_COMPLETED) {
                if(mUnusedAppsSizeScanListener != null){
                    long unusedSize = (Long)msg.obj;
                    mUnusedAppsSizeScanListener.onUnusedAppsSizeScanCompleted(unusedSize);
                }
            }
        }
    };

    /**
     * actionType comes from getAppInfo unchanged, so one listener can tell its requests apart.
     */
    public interface OnAppInfoFoundListener {
        void onAppInfoFound(AppInfo appInfo, String actionType);
    }

    public interface OnUnusedDownloadedAppsScanListener {
        void onUnusedDownloadedAppsScanCompleted(ArrayList<AppInfo> userAppArrayList, ArrayList<AppInfo> systemAppArrayList);
    }

    public interface OnDeleteAppsDataListener {
        void onAppDataDeleted(AppInfo deletedApp);

        void onAppDataDeletionCompleted(long totalSize);
    }

    public interface OnUninstallAppsListener {
        void onUninstallAppsCompleted();
    }

    public interface OnUnusedAppsSizeScanListener {
        void onUnusedAppsSizeScanCompleted(long totalSize);
    }

    /**
     * mHandler is built by the no-argument Handler constructor during construction, so it binds to
     * the Looper of the thread that creates this object.
     */
    public UnusedDownloadedApps(Context context) {
        mContext = context;
    }

    public void deleteAppsUserData(OnDeleteAppsDataListener deleteAppsDataListener, ArrayList<AppInfo> appInfoArrayList){
        mDeleteAppsDataListener = deleteAppsDataListener;
        mDeleteAppDataTask = new DeleteAppDataTask(mContext, this);
        // The whole list goes to one task. Each deleted app comes back through onAppDataDeleted,
        // and the final total through onDeleteAppDataCompleted.
        mDeleteAppDataTask.execute(appInfoArrayList);
    }

    /**
     * Builds an AppInfo only for a package that is a downloaded app with a home-screen icon. The
     * listener is called from inside the size observer's callback once cache and data sizes are
     * known. If the package is filtered out, or a lookup throws before the size request, the
     * listener is not called at all.
     */
    public void getAppInfo(final String packageName, final OnAppInfoFoundListener onAppInfoFoundListener, final String actionType){
        PackageManager packageManager = mContext.getPackageManager();
        if (AppManagerUtils.isDownloadedApp(packageManager, packageName)
                && AppManagerUtils.hasHomeIcon(packageManager, packageName)) {
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA) ;
                final String appName = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
                final Drawable appIcon = packageManager.getApplicationIcon(applicationInfo);
                IPackageStatsObserverWrapper iPackageStatsObserverWrapper = new IPackageStatsObserverWrapper();
                iPackageStatsObserverWrapper.setIPackageStatsObserverWrapperListener(new IPackageStatsObserverWrapper.IPackageStatsObserverWrapperListener() {
                    @Override
                    public void onFoundPackageSize(String foundPackageName, long cacheSize, long dataSize) {
                        Log.i(TAG, "added package app info found, app name: " + appName);
                        // cacheSize and dataSize from the observer go straight into AppInfo; the
                        // other arguments are fixed false, 0 and null values.
                        AppInfo appInfo = new AppInfo(appIcon, appName, packageName, cacheSize, dataSize, false, 0, false, null, false);
                        onAppInfoFoundListener.onAppInfoFound(appInfo, actionType);
                    }
                });
                // The observer's listener is set just above, so the size result has a receiver
                // when it comes back.
                iPackageStatsObserverWrapper.getPackageSizeInfo(mContext, applicationInfo.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public void getUnusedAppsSizeInDuration(OnUnusedAppsSizeScanListener onUnusedAppsSizeScanListener, long time ){
        mUnusedAppsSizeScanListener = onUnusedAppsSizeScanListener;
        // Each call creates a new task and overwrites this field, so stopScanningUnusedAppsSize
        // can only cancel the most recent one. time is the task's only parameter.
        unusedAppsSizeFinderTask = new UnusedAppsSizeFinderTask(mContext, mHandler);
        unusedAppsSizeFinderTask.execute(time);
    }

    @Override
    public void onAppDataDeleted(AppInfo deletedApp) {
        if(mDeleteAppsDataListener != null){
            mDeleteAppsDataListener.onAppDataDeleted(deletedApp);
        }
    }

    @Override
    public void onAppsUninstallCompleted() {
        if(mUninstallAppsListener != null){
            mUninstallAppsListener.onUninstallAppsCompleted();
        }
    }

    @Override
    public void onDeleteAppDataCompleted(long totalSize) {
        if(mDeleteAppsDataListener != null){
            mDeleteAppsDataListener.onAppDataDeletionCompleted(totalSize);
        }
    }

    @Override
    public void onDownloadAppListTaskCompleted(ArrayList<AppInfo> userAppArrayList, ArrayList<AppInfo> systemAppArrayList) {
        if(mUnusedDownloadedAppsScanListener != null){
            mUnusedDownloadedAppsScanListener.onUnusedDownloadedAppsScanCompleted(userAppArrayList, systemAppArrayList);
        }
    }

    /**
     * The loader's completion hands back user apps and system apps as separate lists through
     * onDownloadAppListTaskCompleted.
     */
    public void scanUnusedDownloadedApps(OnUnusedDownloadedAppsScanListener unusedDownloadedAppsScanListener, boolean includeSystemApps) {
        mUnusedDownloadedAppsScanListener = unusedDownloadedAppsScanListener;
        // A new loader replaces any earlier one in this field, so only the latest scan can be
        // stopped.
        unusedDownloadedAppListLoader = new UnusedDownloadedAppListLoader(mContext, this);
        unusedDownloadedAppListLoader.execute(includeSystemApps);
    }

    /**
     * The listener is nulled before the cancel, so any completion the task still delivers finds no
     * one to notify.
     */
    public void stopDeletingAppsUserData(){
        mDeleteAppsDataListener = null;
        if(mDeleteAppDataTask != null) {
            mDeleteAppDataTask.cancel(true);
        }
    }

    public void stopScanningUnusedAppsSize(){
        mUnusedAppsSizeScanListener = null;
        if(unusedAppsSizeFinderTask != null) {
            unusedAppsSizeFinderTask.cancel(true);
        }
    }

    public void stopScanningUnusedDownloadedApps() {
        mUnusedDownloadedAppsScanListener = null;
        if (unusedDownloadedAppListLoader != null) {
            unusedDownloadedAppListLoader.cancel(true);
        }
    }

    public void stopUninstallingApps(){
        mUninstallAppsListener = null;
        if(mUnInstallAppTask != null) {
            mUnInstallAppTask.cancel(true);
        }
    }

    /**
     * archive is passed to the task along with the list. Only overall completion is reported, with
     * no per-app callback.
     */
    public void unInstallApps(OnUninstallAppsListener uninstallAppsListener, ArrayList<AppInfo> appInfoArrayList, boolean archive) {
        mUninstallAppsListener = uninstallAppsListener;
        mUnInstallAppTask = new UnInstallAppTask(mContext, this);
        mUnInstallAppTask.execute(appInfoArrayList, archive);
    }
}
