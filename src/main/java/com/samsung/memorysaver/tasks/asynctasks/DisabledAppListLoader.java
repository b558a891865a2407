/*
 * Builds the list of apps the user has disabled, with their sizes, and hands it to the listener on
 * the UI thread. getAppList keeps installed applications that are user-disabled, have a non-empty
 * label and are not skipped by PackageInfoUtil. doInBackground then requests a size for each
 * through IPackageStatsObserverWrapper. Each size callback adds an AppInfo to a shared list and
 * bumps a counter, and the listener is called once that counter equals the number of filtered
 * apps. onPreExecute must run first, because it creates the list and the PackageManager field that
 * both later steps use.
 */
package com.samsung.memorysaver.tasks.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.pmutils.IPackageStatsObserverWrapper;
import com.samsung.memorysaver.utils.PackageInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DisabledAppListLoader extends AsyncTask {

    private static final String TAG = "DisabledAppListLoader";

    private Context mContext;
    /**
     * Set in onPreExecute; getAppList and the size callbacks both read it.
     */
    private PackageManager mPackageManger;

    /**
     * Number of size callbacks received, compared with the filtered app count to detect
     * completion.
     */
    private int mRequestCount;
    private ArrayList<AppInfo> mDisabledAppsList;
    private OnDisabledAppLoadListener mDisableAppLoadListener;

    public interface OnDisabledAppLoadListener {
        void onDisabledAppListLoadingCompleted(ArrayList<AppInfo> disabledAppsList);
    }

    public DisabledAppListLoader(Context context, OnDisabledAppLoadListener listener) {
        mContext = context;
        mDisableAppLoadListener = listener;
    }

    private List<ApplicationInfo> getAllInstalledApplications(Context context) {
        return context.getPackageManager().getInstalledApplications(PackageManager.GET_SHARED_LIBRARY_FILES | PackageManager.GET_META_DATA);
    }

    private List<ApplicationInfo> getAppList(Context context) {
        List<ApplicationInfo> appList = new ArrayList<ApplicationInfo>();

        for (final ApplicationInfo appsInfo : getAllInstalledApplications(context)) {

            // Ignore packages that PackageInfoUtil marks as skipped.
            if (PackageInfoUtil.getInstance().shouldSkipPackage(appsInfo.packageName)) {
                continue;
            }

            // Only the user-disabled state qualifies; enabled apps and apps disabled in other ways
            // are left out.
            if (mPackageManger.getApplicationEnabledSetting(appsInfo.packageName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {

                String appName = String.valueOf(mPackageManger.getApplicationLabel(appsInfo));
                // Apps whose label is empty are logged and left out of the list.
                if (appName.isEmpty()) {
                    Log.d(TAG, "APP NAME IS NOT AVAILABLE");
                } else {
                    appList.add(appsInfo);
                }
            }

        }
        return appList;
    }

    @Override
    public void onPreExecute() {
        mDisabledAppsList = new ArrayList<>();
        mPackageManger = mContext.getPackageManager();

        super.onPreExecute();
    }

    @Override
    public Object doInBackground(Object[] objects) {

        final List<ApplicationInfo> applications = getAppList(mContext);

        // With no disabled apps, no size requests are made, so the empty list is posted here
        // directly.
        if (applications.size() == 0) {

            // If there is no disabled app is available. Then return the empty list object.
            ((Activity) (mContext)).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDisableAppLoadListener.onDisabledAppListLoadingCompleted(mDisabledAppsList);
                }
            });
            return null;
        }

        mRequestCount = 0;

        for (final ApplicationInfo applicationInfo : applications) {

            final String appName = String.valueOf(mPackageManger.getApplicationLabel(applicationInfo));
            final String packageNameAppInfo = applicationInfo.packageName;
            // The enabled state is read again here; isDisabled below is true unless the state
            // changed since filtering.
            final int disabled = mPackageManger.getApplicationEnabledSetting(packageNameAppInfo);
            final Drawable appIcon;

            try {
                // If the icon lookup throws, no size request is sent for that app, and it adds
                // nothing to mRequestCount.
                appIcon = mPackageManger.getApplicationIcon(packageNameAppInfo);
                IPackageStatsObserverWrapper packageStatsObserverWrapper = new IPackageStatsObserverWrapper();
                packageStatsObserverWrapper.setIPackageStatsObserverWrapperListener(new IPackageStatsObserverWrapper.IPackageStatsObserverWrapperListener() {
                    @Override
                    public void onFoundPackageSize(final String packageId, final long packageSize, final long cacheSize) {
                        ApplicationInfo appInfo = null;

                        try {
                            // Looked up again inside the callback to get the source directory; a
                            // failed lookup leaves lastUsedTime at 0.
                            appInfo = DisabledAppListLoader.this.mPackageManger.getApplicationInfo(packageNameAppInfo, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        long lastUsedTime = 0;
                        if (appInfo != null) {
                            String sourcePath = appInfo.sourceDir;
                            File sourceDir = new File(sourcePath);
                            // The last-used time is taken as the modification time of the app's
                            // source directory.
                            lastUsedTime = sourceDir.lastModified();
                        }
                        boolean isDisabled = disabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;

                        // Built with the package and cache sizes from the stats callback.
                        AppInfo appInfo1 = new AppInfo(appIcon, appName, packageNameAppInfo, packageSize, cacheSize, false, lastUsedTime, isDisabled, null, false);

                        // Adding the disabled app to disabled app list
                        mDisabledAppsList.add(appInfo1);

                        mRequestCount++;
                        Log.i(TAG, "disabled package: " + appInfo1.getPackageName());


                        // For example, with four filtered apps the list is posted after the fourth
                        // callback. Entries appear in callback order, not installed order.
                        if (mRequestCount == applications.size()) {
                            if (mDisableAppLoadListener != null) {

                                ((Activity) (mContext)).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDisableAppLoadListener.onDisabledAppListLoadingCompleted(mDisabledAppsList);
                                    }
                                });
                            }
                        }
                    }
                });

                packageStatsObserverWrapper.getPackageSizeInfo(mContext, applicationInfo.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
