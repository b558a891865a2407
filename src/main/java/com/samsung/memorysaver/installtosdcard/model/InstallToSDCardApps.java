/*
 * Keeps one process-wide instance that links screens to background work for moving apps to or from
 * the SD card. getInstalledDownloadedApps runs a DownloadedAppListLoader and forwards its list
 * through onDownloadedAppListLoaderCompleted to the scan listener. getInstallToSDCardModel builds
 * one data model for a single package after an asynchronous size lookup. startServiceToMoveApps
 * starts the move service with an InstallToSDCardResultReceiver, whose results reach the task
 * listener. onDestroy cancels the loader and drops the instance, so the next getInstance builds a
 * fresh one.
 */
package com.samsung.memorysaver.installtosdcard.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import com.samsung.memorysaver.pmutils.IPackageStatsObserverWrapper;
import com.samsung.memorysaver.tasks.asynctasks.DownloadedAppListLoader;
import com.samsung.memorysaver.utils.AppManagerUtils;
import com.samsung.memorysaver.utils.MemorySaverServiceUtils;

import java.util.ArrayList;

public class InstallToSDCardApps implements DownloadedAppListLoader.OnDownloadedAppListLoader {
    /**
     * Shared singleton; only onDestroy resets it to null.
     */
    private static InstallToSDCardApps mInstance;
    private final String TAG = "InstallToSDCardApps";
    private Context mContext;
    private DownloadedAppListLoader mDownloadedAppListLoader;
    /**
     * Read each time a result arrives, so after setServiceListener or startServiceToMoveApps
     * replaces it, only the newest listener hears later results.
     */
    private OnInstallToSDCardTaskListener mOnInstallToSDCardTaskListener;
    private OnInstallToSDCardAppScanListener mOnInstalledDownloadedAppLoaderListener;

    public interface OnInstallToSDCardTaskListener {
        void onInstallToSDCardTaskCompleted(Bundle bundle);

        void onMovingCompleteListener(int i, int i2, int i3);
    }

    public interface OnPackageAddedListener {
        void onPackageAddedListenerComplated(InstallToSDCardDataModel installToSDCardDataModel);
    }

    public interface OnInstallToSDCardAppScanListener {
        void onInstallToSDCardAppScanCompleted(ArrayList<InstallToSDCardDataModel> arrayList);
    }

    /**
     * Inner, non-static class, so each result reads the outer object's current task listener.
     */
    public class InstallToSDCardResultReceiver extends ResultReceiver {
        public InstallToSDCardResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            Log.d("InstallToSDCardApps", "onReceiveResult() service completed of installtosdcard");
            super.onReceiveResult(resultCode, resultData);
            Log.d("InstallToSDCardApps", "result code is :" + resultCode);
            // Code 1006 hands the whole bundle to onInstallToSDCardTaskCompleted. Code 1007
            // unpacks three ints for onMovingCompleteListener in the order count, status,
            // requested total; Bundle.getInt gives 0 for a missing key. A null bundle or null
            // listener drops the result, and any other code is ignored.
            switch (resultCode) {
                case 1006:
                    Log.d("InstallToSDCardApps", "service completed received in apps");
                    if (InstallToSDCardApps.this.mOnInstallToSDCardTaskListener != null && resultData != null) {
                        InstallToSDCardApps.this.mOnInstallToSDCardTaskListener.onInstallToSDCardTaskCompleted(resultData);
                        return;
                    }
                    return;
                case 1007:
                    if (InstallToSDCardApps.this.mOnInstallToSDCardTaskListener != null && resultData != null) {
                        InstallToSDCardApps.this.mOnInstallToSDCardTaskListener.onMovingCompleteListener(resultData.getInt("install_to_sd_card_packages_count"), resultData.getInt("install_to_sd_card_packages_status"), resultData.getInt("install_to_sd_card_requested_total_package_count"));
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    private InstallToSDCardApps(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * Not synchronized. The context from the first call is kept, and later ctx arguments are
     * ignored until onDestroy clears the instance. getInstallToSDCardModel casts this context to
     * Activity, so it must be an Activity when that method is used.
     */
    public static InstallToSDCardApps getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new InstallToSDCardApps(ctx);
        }
        return mInstance;
    }

    /**
     * Does nothing unless the package passes both AppManagerUtils checks. The listener is called
     * later, once the size observer reports. If the label, icon or size lookup throws
     * NameNotFoundException or NullPointerException, the exception is printed and the listener is
     * never called.
     */
    public void getInstallToSDCardModel(final String packageName, final OnPackageAddedListener onAppInfoFoundListener) {
        PackageManager pm = this.mContext.getPackageManager();
        if (AppManagerUtils.isDownloadedApp(pm, packageName) && AppManagerUtils.hasHomeIcon(pm, packageName)) {
            try {
                ApplicationInfo app = pm.getApplicationInfo(packageName, 128);
                final String appName = String.valueOf(pm.getApplicationLabel(app));
                final Drawable appIcon = pm.getApplicationIcon(app);
                IPackageStatsObserverWrapper observerWrapper = new IPackageStatsObserverWrapper();
                observerWrapper.setIPackageStatsObserverWrapperListener(new IPackageStatsObserverWrapper.IPackageStatsObserverWrapperListener() {
                    public void onFoundPackageSize(final String pkgName, final long codeSize, final long dataSize) {
                        Log.i("InstallToSDCardApps", "added package Instaled app found, app name: " + appName);
                        final InstallToSDCardDataModel installToSDCardDataModel;
                        PackageInfo packageinfo = null;
                        try {
                            packageinfo = InstallToSDCardApps.this.mContext.getPackageManager().getPackageInfo(pkgName, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // An installLocation of 0 or 2 builds a model with the last argument
                        // false. Any other value, or package info that could not be read, sets it
                        // true. The size is codeSize plus dataSize, e.g. 4,000,000 + 1,000,000 =
                        // 5,000,000.
                        if (packageinfo != null) {
                            switch (packageinfo.installLocation) {
                                case 0:
                                case 2:
                                    installToSDCardDataModel = new InstallToSDCardDataModel(appName, false, appIcon, packageName, codeSize + dataSize, false);
                                    break;
                                default:
                                    installToSDCardDataModel = new InstallToSDCardDataModel(appName, false, appIcon, packageName, codeSize + dataSize, true);
                                    break;
                            }
                        } else {
                            installToSDCardDataModel = new InstallToSDCardDataModel(appName, false, appIcon, packageName, codeSize + dataSize, true);
                        }
                        ((Activity) InstallToSDCardApps.this.mContext).runOnUiThread(new Runnable() {
                            public void run() {
                                onAppInfoFoundListener.onPackageAddedListenerComplated(installToSDCardDataModel);
                            }
                        });
                    }
                });
                observerWrapper.getPackageSizeInfo(this.mContext, app.packageName);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Each call starts a new loader and overwrites both the listener and loader fields, so
     * onDestroy cancels only the most recent loader.
     */
    public void getInstalledDownloadedApps(OnInstallToSDCardAppScanListener onInstalledDownloadedAppLoaderListener) {
        this.mOnInstalledDownloadedAppLoaderListener = onInstalledDownloadedAppLoaderListener;
        this.mDownloadedAppListLoader = new DownloadedAppListLoader(this.mContext, this);
        this.mDownloadedAppListLoader.execute(new Void[0]);
    }

    /**
     * Cancels with interruption allowed. Clearing mInstance lets the next getInstance bind a new
     * context, while this object keeps its listeners.
     */
    public void onDestroy() {
        if (this.mDownloadedAppListLoader != null) {
            this.mDownloadedAppListLoader.cancel(true);
        }
        mInstance = null;
    }

    public void onDownloadedAppListLoaderCompleted(ArrayList<InstallToSDCardDataModel> apps) {
        Log.d("InstallToSDCardApps", "onDownloadlist completed listener to model");
        if (this.mOnInstalledDownloadedAppLoaderListener != null) {
            this.mOnInstalledDownloadedAppLoaderListener.onInstallToSDCardAppScanCompleted(apps);
        }
    }

    public void setServiceListener(OnInstallToSDCardTaskListener listener) {
        this.mOnInstallToSDCardTaskListener = listener;
    }

    public void startServiceToMoveApps(ArrayList<String> packageNameList, boolean isMoveToSDCard, OnInstallToSDCardTaskListener listener) {
        Log.d("InstallToSDCardApps", "startServiceToMoveApps");
        this.mOnInstallToSDCardTaskListener = listener;
        // With a null Handler, ResultReceiver posts nothing to a looper, so onReceiveResult and
        // the listener run on whichever thread sends the result.
        InstallToSDCardResultReceiver requestResultReceiver = new InstallToSDCardResultReceiver(null);
        Intent intent = MemorySaverServiceUtils.getMemorySaverInstallTOCardIntent(this.mContext, packageNameList, isMoveToSDCard);
        intent.putExtra("result_receiver", requestResultReceiver);
        this.mContext.startService(intent);
    }
}
