/*
 * Scans the APK files found on the device, reads each one's package data, icon, label, size and
 * version, and splits them into APKs whose exact version is installed and APKs that are not.
 * onPreExecute resets both result lists and the byte total. doInBackground fills them off the main
 * thread, and onPostExecute hands them, with the total, to the listener on the UI thread. Both
 * lists come out ordered largest file first.
 */
package com.samsung.memorysaver.tasks.asynctasks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.model.ResidualApkInfo;
import com.samsung.memorysaver.utils.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ResidualApkListLoader extends AsyncTask {
    private static final String TAG = "ResidualApkListLoader";
    private Context mContext;
    private ArrayList<ResidualApkInfo> mInstalledResidualApps;
    private ArrayList<ResidualApkInfo> mUnInstalledResidualApps;
    private OnResidualApkListLoaderListener mResidualApkListLoaderListener;
    /**
     * Sum of the file lengths of every APK that parsed with application info, whether installed or
     * not.
     */
    private long mTotalApkSize;

    public ResidualApkListLoader(Context context, OnResidualApkListLoaderListener residualApkListLoaderListener) {
        this.mContext = context;
        this.mResidualApkListLoaderListener = residualApkListLoaderListener;
    }

    /**
     * Sorts the parsed list by size, largest first, then copies it. Each installed entry is moved
     * into mInstalledResidualApps and removed from the copy, so both lists keep the size order. An
     * empty list leaves both result lists as onPreExecute created them.
     */
    private void createRequiredAppList(ArrayList<ResidualApkInfo> mInstalledAppList) {
        if (!mInstalledAppList.isEmpty()) {
            Collections.sort(mInstalledAppList, new ApkSizeComparator());
            mUnInstalledResidualApps = (ArrayList) mInstalledAppList.clone();
            for (ResidualApkInfo appInfos : mInstalledAppList) {
                if (appInfos.isInstalled()) {
                    Log.d(TAG, "Installed app: " + appInfos.getAppName());
                    mInstalledResidualApps.add(appInfos);
                    mUnInstalledResidualApps.remove(appInfos);
                }
            }
        }
    }

    /**
     * True only when the package is installed and its installed versionCode equals the APK's; for
     * example, an APK with version 12 against installed version 13 gives false. If either lookup
     * fails with NameNotFoundException, the result is also false.
     */
    private boolean isResidualApkInstalled(String pkgName, PackageManager pkgManager, int versionCode) {
        try {
            pkgManager.getApplicationInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        PackageInfo pkgInfo;
        try {
            pkgInfo = pkgManager.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        if (pkgInfo == null) {
            return false;
        }
        return pkgInfo.versionCode == versionCode;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        Log.i(TAG, "doInBackground");
        ArrayList<ResidualApkInfo> mApkList = new ArrayList<>();
        ArrayList<String> fileList = Utils.getApkFilesList(mContext);
        // With no APK files onPostExecute reports the empty lists and size 0.
        if (fileList == null || fileList.size() == 0) {
            return null;
        }
        PackageManager pkgManager = mContext.getPackageManager();
        Drawable icon = null;
        String label = null;
        for (String file : fileList) {
            // Files that do not parse as a package archive are skipped and add nothing to the
            // total.
            PackageInfo pInfo = pkgManager.getPackageArchiveInfo(file, 0);
            ApplicationInfo appInfo = null;
            if (pInfo == null) {
                continue;
            }
            String packageName = pInfo.packageName;
            appInfo = pInfo.applicationInfo;
            if (appInfo != null) {
                final String apkPath = file;
                // Pointing both source directories at the APK lets the package manager load the
                // icon and label from a file that is not installed.
                appInfo.sourceDir = apkPath;
                appInfo.publicSourceDir = apkPath;

                try {
                    boolean isGoDevice = MemorySaver.isGoDevice;
                    if (isGoDevice) {
                        icon = appInfo.loadIcon(pkgManager);
                    } else {
                        icon = pkgManager.getApplicationIcon(appInfo);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                    icon = null;
                }
                label = String.valueOf(pkgManager.getApplicationLabel(appInfo));
                long size = new File(file).length();
                mTotalApkSize += size;
                int verCode = pInfo.versionCode;
                String verName = pInfo.versionName;
                // The installed check runs once per APK here, and its result decides which result
                // list the entry ends up in.
                ResidualApkInfo apkInfo = new ResidualApkInfo(icon, label, apkPath, packageName, size, verName,
                        verCode, false,
                        isResidualApkInstalled(packageName, pkgManager, verCode), false, null);
                mApkList.add(apkInfo);
                Log.i(TAG, "residual apk: " + apkInfo.getAppName());
            }
        }

        createRequiredAppList(mApkList);
        Log.i(TAG, "ApkListLoader apk added to list " + "mApkList.size(): " + mApkList.size());
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Runs on the UI thread and passes the lists even when the scan found no files.
        mResidualApkListLoaderListener.onResidualApkListLoaded(mInstalledResidualApps, mUnInstalledResidualApps,
                mTotalApkSize);
    }

    @Override
    public void onPreExecute() {
        mInstalledResidualApps = new ArrayList<>();
        mUnInstalledResidualApps = new ArrayList<>();
        mTotalApkSize = 0;
        super.onPreExecute();
    }

    public interface OnResidualApkListLoaderListener {
        void onResidualApkListLoaded(ArrayList<ResidualApkInfo> installedResidualApps,
                ArrayList<ResidualApkInfo> uninstalledResidualApps, long totalApkSize);
    }

    /**
     * Orders by size, largest first, by comparing the second argument's size with the first's;
     * comparing an entry of size 10 with one of size 40 gives a positive result, so the size-40
     * entry sorts first.
     */
    public static class ApkSizeComparator implements Serializable, Comparator<ResidualApkInfo> {
        @Override
        public int compare(ResidualApkInfo mApkInfo, ResidualApkInfo mOtherApkInfo) {
            return Long.compare(mOtherApkInfo.getSize(), mApkInfo.getSize());
        }

    }
}
