/*
 * Uninstalls a list of apps through the uninstaller obtained from AppUnInstallerFactory and tells
 * a listener once every app has reported back. doInBackground records the list size and requests
 * each uninstall with this task as the callback. onAppUninstalled counts the reports and, when the
 * count equals that size, posts the listener call to the UI thread.
 */
package com.samsung.memorysaver.tasks.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.tasks.appfeature.uninstaller.AppUnInstaller;
import com.samsung.memorysaver.tasks.appfeature.uninstaller.AppUnInstallerFactory;

import java.util.ArrayList;

public class UnInstallAppTask extends AsyncTask<Object, Void, Void> implements AppUnInstaller.OnAppUninstallListener {
    private final String TAG = "MemorySaverUnInstallAppTask";

    private AppUnInstaller mAppUnInstaller;
    private Context mContext;
    /**
     * Expected number of reports and reports received so far; both are reset in onPreExecute so a
     * new run starts from zero.
     */
    private int uninstallAppListSize = 0;
    private int appsUninstalled = 0;

    public interface OnUninstallAppsTaskListener {

        void onAppsUninstallCompleted();
    }

    private OnUninstallAppsTaskListener mUninstallAppsListener;

    public UnInstallAppTask(Context context, OnUninstallAppsTaskListener uninstallAppsListener) {
        mAppUnInstaller = AppUnInstallerFactory.getInstance(0);
        mContext = context;
        mUninstallAppsListener = uninstallAppsListener;
    }

    @Override
    public void onAppUninstalled(String packageName) {
        Log.i(TAG, packageName + " uninstalled");
        // The listener fires only when the count equals the list size exactly. Example: for three
        // apps, the third report triggers it.
        appsUninstalled = appsUninstalled + 1;
        if (mUninstallAppsListener != null &&
                appsUninstalled == uninstallAppListSize) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUninstallAppsListener.onAppsUninstallCompleted();
                }
            });
        }
    }

    @Override
    public void onPreExecute() {
        appsUninstalled = 0;
        uninstallAppListSize =0;
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Object[] args) {
        // args[0] must be an ArrayList of AppInfo and args[1] a Boolean passed to each uninstall
        // call; other types throw ClassCastException.
        @SuppressWarnings("unchecked")
        ArrayList<AppInfo> uninstallAppList = (ArrayList<AppInfo>) args[0];// List of apps to uninstall
        boolean mDeleteData = (boolean) args[1];

        // The size is stored before the first request so that any report compares against the
        // right total.
        uninstallAppListSize = uninstallAppList.size();
        for (AppInfo app : uninstallAppList) {
            mAppUnInstaller.uninstall(mContext, app.getPackageName(), mDeleteData, this);
        }

        return null;
    }
}
