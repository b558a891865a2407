/*
 * Presenter that links the unused apps view to the app scanner, the zipper and the package change
 * receiver. A scan started by getDownloadableAppInfo reports back through
 * onUnusedDownloadedAppsScanCompleted, and zipSelectedApps reports through onZipCompleted for each
 * app and onZipAppProcessCompleted at the end. Every view callback first checks mUnusedApps, so
 * after onDestroy clears it any late results are dropped. One static instance is shared and
 * re-pointed at each new view by getInstance, and the two saved-state lists live on it.
 */
package com.samsung.memorysaver.zipunzipapps.presenter;

import android.content.Intent;
import android.util.Log;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.model.UnusedDownloadedApps;
import com.samsung.memorysaver.model.ZipApps;
import com.samsung.memorysaver.receiver.PackageChangeReceiver;
import com.samsung.memorysaver.zipunzipapps.ui.fragments.UnusedApps;

import java.util.ArrayList;

public class DownloadAppPresenterImpl implements
        DownloadAppPresenter, UnusedDownloadedApps.OnUnusedDownloadedAppsScanListener, UnusedDownloadedApps.OnAppInfoFoundListener, ZipApps.OnZipAppCompletionListener {

    private final String TAG = "MemorySaverDownloadPres";
    /**
     * One shared presenter; each view that takes it registers it with the receiver, and onDestroy
     * unregisters it.
     */
    private static volatile DownloadAppPresenterImpl mInstance = null;
    private UnusedApps mUnusedApps;
    private UnusedDownloadedApps mUnusedDownloadedApps;
    private PackageChangeReceiver mPackageChangeReceiver;
    private ZipApps mZipApps;
    private ArrayList<AppInfo> mSelectedAppsSavedState;
    private ArrayList<AppInfo> mTotalAppsSavedState;

    /**
     * Set when zipping starts and read when the whole zip run finishes, to log the elapsed
     * milliseconds.
     */
    private long startTime;
    private long endTime;

    private DownloadAppPresenterImpl(UnusedApps unusedApps, UnusedDownloadedApps unusedDownloadedApps,
                                     ZipApps zipApps, PackageChangeReceiver packageChangeReceiver) {
        mUnusedApps = unusedApps;
        mUnusedDownloadedApps = unusedDownloadedApps;
        mZipApps = zipApps;
        mPackageChangeReceiver = packageChangeReceiver;
    }

    /**
     * The first call builds the instance with all four collaborators. Later calls only swap in the
     * new view and keep the original scanner, zipper and receiver. Each call registers the
     * instance with the receiver again, and onDestroy undoes that.
     */
    public static DownloadAppPresenterImpl getInstance(UnusedApps unusedApps, UnusedDownloadedApps unusedDownloadedApps,
                                                   ZipApps zipApps, PackageChangeReceiver packageChangeReceiver) {
        if (mInstance == null)
            mInstance = new DownloadAppPresenterImpl(unusedApps, unusedDownloadedApps,
                    zipApps, packageChangeReceiver);
        mInstance.mUnusedApps = unusedApps;
        mInstance.mPackageChangeReceiver.registerReceiver(mInstance);
        return mInstance;
    }

    /**
     * Passes the name of an app that failed to zip on to the view.
     */
    @Override
    public void couldNotZip(String appName) {
        mUnusedApps.couldNotZip(appName);
    }

    /**
     * Shows the loading dialog and subscribes to zip completions before the scan starts. The scan
     * reports to this object, and onUnusedDownloadedAppsScanCompleted hides the same dialog.
     */
    @Override
    public void getDownloadableAppInfo(boolean compressedOnly) {
        if (mUnusedApps != null) {
            mUnusedApps.showProgressDialog(R.string.loading_txt);
        }
        if (mZipApps != null)
            mZipApps.addCompletionListener(this);
        mUnusedDownloadedApps.scanUnusedDownloadedApps(this, compressedOnly);
    }

    @Override
    public ArrayList<AppInfo> getSelectedAppsSavedState() {
        return mSelectedAppsSavedState;
    }

    @Override
    public ArrayList<AppInfo> getTotalAppsSavedState() {
        return mTotalAppsSavedState;
    }

    /**
     * Only the added mode changes the view, and any other mode string is ignored. The match
     * ignores case.
     */
    @Override
    public void onAppInfoFound(AppInfo appInfo, String packageChangeMode) {
        if (mUnusedApps != null) {
            if (Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(packageChangeMode)) {
                mUnusedApps.addApplication(appInfo);
            }
        }
    }

    /**
     * Clears the view first so callbacks already in flight do nothing. It then stops the scan,
     * unregisters from the receiver and drops the zip listener. The singleton and its saved state
     * stay for the next getInstance.
     */
    @Override
    public void onDestroy() {
        mUnusedApps = null;
        if (mUnusedDownloadedApps != null)
            mUnusedDownloadedApps.stopScanningUnusedDownloadedApps();
        if (mPackageChangeReceiver != null)
            mPackageChangeReceiver.unRegisterReceiver(this);
        if (mZipApps != null)
            mZipApps.deleteCompletionListener(this);
    }

    /**
     * Asks the scanner for the new package's info and tags the request with the added action, so
     * onAppInfoFound appends it to the view.
     */
    @Override
    public void onPackageAdded(String packageName) {
        mUnusedDownloadedApps.getAppInfo(packageName, this, Intent.ACTION_PACKAGE_ADDED);
    }

    /**
     * A replaced package is refreshed in the view by name and is not rescanned.
     */
    @Override
    public void onPackageReplaced(String packageName) {
        if (mUnusedApps != null) {
            mUnusedApps.updateApplication(packageName);
        }
    }

    /**
     * Hides the loading dialog shown by getDownloadableAppInfo, then hands both lists to the view.
     */
    @Override
    public void onUnusedDownloadedAppsScanCompleted(ArrayList<AppInfo> unUsedAppsList, ArrayList<AppInfo> totalAppsList) {
        if (mUnusedApps != null) {
            mUnusedApps.hideProgressDialog(R.string.loading_txt);
            mUnusedApps.setUnusedAppsList(unUsedAppsList, totalAppsList);
        }
    }

    /**
     * The operation code passes unchanged to the view. The elapsed time is logged even when no
     * view is attached.
     */
    @Override
    public void onZipAppProcessCompleted(int operation) {
        Log.d(TAG, "onZipAppProcessCompleted(successCount)");
        if (mUnusedApps != null) {
            mUnusedApps.hideProgressDialog(R.string.zipping);
            mUnusedApps.onZipAppProcessCompleted(operation);
        }
        endTime = System.currentTimeMillis();
        Log.d("MemorySaver", "ZipApp Process Completed total time taken:-> " + (endTime - startTime) + " Millis");
    }

    /**
     * Removes the zipped app from the list by its package name before telling the view that one
     * zip finished.
     */
    @Override
    public void onZipCompleted(AppInfo appInfo) {
        Log.d(TAG, "onZipCompleted()");
        if (mUnusedApps != null) {
            mUnusedApps.removeApplication(appInfo.getPackageName());
            mUnusedApps.onZipCompleted();
        }
    }

    /**
     * Keeps the given list references as they are, so getSelectedAppsSavedState and
     * getTotalAppsSavedState return these same objects.
     */
    @Override
    public void saveState(ArrayList<AppInfo> selectedAppsSavedState, ArrayList<AppInfo> totalAppsSavedState) {
        mSelectedAppsSavedState = selectedAppsSavedState;
        mTotalAppsSavedState = totalAppsSavedState;
    }

    /**
     * The start time is taken before the dialog appears, for the log in onZipAppProcessCompleted.
     * A list of exactly one app shows the single zipping text, and any other size, for example 3,
     * shows the plural text.
     */
    @Override
    public void zipSelectedApps(ArrayList<AppInfo> selectedApps) {
        startTime = System.currentTimeMillis();
        if (mUnusedApps != null) {
            Log.d("MemorySaver", "selectedApps:-> " + selectedApps);
            if (selectedApps.size() == 1) {
                mUnusedApps.showProgressDialog(R.string.zipping);
            } else {
                mUnusedApps.showProgressDialog(R.string.zipping_apps);
            }
        }
        if (mZipApps != null)
            mZipApps.zipSelectedApps(selectedApps, this);
    }

    /**
     * Removal and change events are received but do nothing here.
     */
    @Override
    public void onPackageRemoved(String packageName) {

    }

    @Override
    public void onPackageChanged(String packageName) {

    }
}
