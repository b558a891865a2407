/*
 * Front end for work on system apps: scanning them, disabling a list, deleting user data, and
 * checking one package. Each long job stores the caller's listener, then runs a fresh AsyncTask
 * with this object as the callback, and relays its result to that listener. The stop methods clear
 * the listener before cancel(true), so late results are dropped. The synchronous lookups go
 * through PackageInfoUtil on the stored Context.
 */
package com.samsung.memorysaver.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.samsung.memorysaver.tasks.asynctasks.DeleteAppDataTask;
import com.samsung.memorysaver.tasks.asynctasks.DisableAppsTask;
import com.samsung.memorysaver.tasks.asynctasks.SystemAppListLoader;
import com.samsung.memorysaver.utils.PackageInfoUtil;

import java.util.ArrayList;

public class SystemApps implements SystemAppListLoader.onSystemAppLoadListener,
        DisableAppsTask.OnDisableAppsTaskListener, DeleteAppDataTask.OnDeleteAppDataTaskListener {

    public interface OnSystemAppScanListener {
        void onSystemAppScanCompleted(ArrayList<AppInfo> preInstalledApps,
                                      ArrayList<AppInfo> nonPreInstalledApps);
    }

    public interface OnSystemAppDisableListener {
        void onSystemAppsDisabled();
    }

    /**
     * onAppDataDeleted fires for each app as its data is removed, and onAppDataDeletionCompleted
     * fires once with the total space freed.
     */
    public interface OnDeleteAppDataListener {
        void onAppDataDeletionCompleted(long freedUpSpace);
        void onAppDataDeleted(AppInfo apps);
    }

    private DisableAppsTask mDisableAppsTask;

    private DeleteAppDataTask mDeleteAppDataTask;

    private OnDeleteAppDataListener mDeleteAppDataListener;

    private SystemAppListLoader mSystemAppListLoader;

    private OnSystemAppScanListener mSystemAppScanListener;

    private OnSystemAppDisableListener mSystemAppDisableListener;

    private Context mContext;

    public SystemApps(Context context) {
        mContext = context;
    }

    /**
     * The listener must be stored before execute, because the task's callbacks read
     * mDeleteAppDataListener.
     */
    public void deleteUserData(OnDeleteAppDataListener listener,
                               ArrayList<AppInfo> appList) {
        mDeleteAppDataListener = listener;
        mDeleteAppDataTask = new DeleteAppDataTask(mContext, this);
        mDeleteAppDataTask.execute(appList);
    }

    public void disableApps(OnSystemAppDisableListener listener, ArrayList<AppInfo> list) {
        mSystemAppDisableListener = listener;
        mDisableAppsTask = new DisableAppsTask(mContext, this);
        mDisableAppsTask.execute(list);
    }

    /**
     * Returns null when the package is not found, after the exception's stack trace is printed;
     * callers must check for null.
     */
    public ApplicationInfo getSystemApplicationInfo(String packageName) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = PackageInfoUtil.getApplicationInfo(mContext, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationInfo;
    }

    /**
     * Returns true only if all four checks pass, in order: the info exists, the package is a
     * system app, it has a home icon, and its enabled flag is set. For example, a disabled system
     * app with a launcher icon gives false. When the info is null, the PackageInfoUtil checks are
     * skipped.
     */
    public boolean isSystemAppEnabled(String packageName) {
        boolean isEnabled = false;

        ApplicationInfo applicationInfo = getSystemApplicationInfo(packageName);
        if (null != applicationInfo
                && PackageInfoUtil.isSystemApp(mContext, packageName)
                && PackageInfoUtil.hasHomeIcon(mContext, packageName)
                && applicationInfo.enabled) {
            isEnabled = true;
        }

        return isEnabled;
    }

    /**
     * Per-app progress, forwarded only while a deletion listener is still set.
     */
    @Override
    public void onAppDataDeleted(AppInfo apps) {
        if (null != mDeleteAppDataListener) {
            mDeleteAppDataListener.onAppDataDeleted(apps);
        }
    }

    /**
     * Final total for the deletion run; dropped if stopDeletingUserData has already cleared the
     * listener.
     */
    @Override
    public void onDeleteAppDataCompleted(long freedUpSpace) {
        if (null != mDeleteAppDataListener) {
            mDeleteAppDataListener.onAppDataDeletionCompleted(freedUpSpace);
        }
    }

    @Override
    public void onDisableAppsTaskCompleted() {
        if (null != mSystemAppDisableListener) {
            mSystemAppDisableListener.onSystemAppsDisabled();
        }
    }

    @Override
    public void onSystemAppLoadComplete(ArrayList<AppInfo> preInstalledApps,
                                        ArrayList<AppInfo> nonPreInstalledApps) {
        if (null != mSystemAppScanListener) {
            mSystemAppScanListener.onSystemAppScanCompleted(preInstalledApps, nonPreInstalledApps);
        }
    }

    /**
     * A repeat call starts another loader without cancelling the previous one, and any result goes
     * to the newest listener.
     */
    public void scanSystemApps(OnSystemAppScanListener listener) {
        mSystemAppScanListener = listener;
        mSystemAppListLoader = new SystemAppListLoader(mContext, this);
        mSystemAppListLoader.execute();
    }

    /**
     * Safe to call before any deletion has started, since it only cancels when a task exists.
     */
    public void stopDeletingUserData() {
        mDeleteAppDataListener = null;
        if (null != mDeleteAppDataTask) {
            mDeleteAppDataTask.cancel(true);
        }
    }

    public void stopDisablingApps() {
        mSystemAppDisableListener = null;
        if (null != mDisableAppsTask) {
            mDisableAppsTask.cancel(true);
        }
    }

    public void stopScanningSystemApps() {
        mSystemAppScanListener = null;
        if (null != mSystemAppListLoader) {
            mSystemAppListLoader.cancel(true);
        }
    }
}
