/*
 * Presenter for the zipped apps view, driving ZipApps for scanning, unzipping and deleting. Each
 * action shows a progress dialog, passes this object as the listener, and the matching callback
 * hides the dialog and updates the view. Callbacks check mZippedAppsView, which onDestroy sets to
 * null so later results are ignored.
 */
package com.samsung.memorysaver.zipunzipapps.presenter;

import android.util.Log;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.model.ZipApps;
import com.samsung.memorysaver.zipunzipapps.ui.fragments.ZippedAppsView;

import java.util.ArrayList;

public class ZippedAppPresenterImpl implements ZippedAppPresenter,
        ZipApps.OnZipAppScanListener, ZipApps.OnZipAppCompletionListener,
        ZipApps.OnUnZipAppCompletionListener, ZipApps.OnZipAppDeletionListener {
    private ZippedAppsView mZippedAppsView;
    private ZipApps mZipApps;

    private long startTime;
    private long endTime;

    /**
     * A plain constructor, with one presenter for each view and no receiver registration.
     */
    public ZippedAppPresenterImpl(ZippedAppsView view, ZipApps zipApps) {
        this.mZippedAppsView = view;
        this.mZipApps = zipApps;
    }

    /**
     * Zip failures are not shown on this screen.
     */
    @Override
    public void couldNotZip(String appName) {
    }

    @Override
    public void deleteSelectedApps(ArrayList<AppInfo> selectedApps) {
        if (mZippedAppsView != null) {
            mZippedAppsView.showProgressDialog(R.string.uninstalling);
        }
        if (mZipApps != null)
            mZipApps.deleteZippedApps(selectedApps, this);
    }

    /**
     * Passes itself as both scan listener and completion listener, then subscribes to unzip
     * events. The results arrive in onZipAppScanCompleted, which hides the loading dialog.
     */
    @Override
    public void getZippedApps() {
        if (mZippedAppsView != null) {
            mZippedAppsView.showProgressDialog(R.string.loading_txt);
        }
        if (mZipApps != null) {
            mZipApps.scanZippedApps(this, this);
            mZipApps.setUnZipCompletionListener(this);
        }
    }

    /**
     * Stops the scan and removes itself as the zip completion listener after dropping the view.
     */
    @Override
    public void onDestroy() {
        mZippedAppsView = null;
        mZipApps.stopZipAppsScanning();
        mZipApps.deleteCompletionListener(this);
    }

    /**
     * Hides both unzipping dialogs because unzipSelectedApps shows one or the other depending on
     * how many apps were chosen.
     */
    @Override
    public void onUnZipAppProcessCompleted(int operation) {
        if (mZippedAppsView != null) {
            mZippedAppsView.hideProgressDialog(R.string.unzipping);
            mZippedAppsView.hideProgressDialog(R.string.unzipping_apps);
            mZippedAppsView.onUnzipProcessCompleted(operation);
        }
        endTime = System.currentTimeMillis();
        Log.d("MemorySaver", "UnZipApp Process Completed total time taken:-> " + (endTime - startTime) + " Millis");
    }

    @Override
    public void onUnZipCompleted(String packageName) {
        if (mZippedAppsView != null) {
            mZippedAppsView.onUnzipCompleted(packageName);
        }
    }

    @Override
    public void onZipAppScanCompleted(ArrayList<AppInfo> zippedApps) {
        if (mZippedAppsView != null) {
            mZippedAppsView.hideProgressDialog(R.string.loading_txt);
            mZippedAppsView.setZippedAppsList(zippedApps);
        }
    }

    @Override
    public void onZipAppProcessCompleted(int operation) {
        //Do Nothing
    }

    @Override
    public void onZipCompleted(AppInfo appInfo) {
        if (mZippedAppsView != null) {
            mZippedAppsView.onZipAppCompleted(appInfo);
        }
    }

    /**
     * Updates the list with the deleted package names before hiding the dialog that
     * deleteSelectedApps showed.
     */
    @Override
    public void onZippedAppsDeleted(ArrayList<String> packageList) {
        if (mZippedAppsView != null) {
            mZippedAppsView.onZipAppsDeleted(packageList);
            mZippedAppsView.hideProgressDialog(R.string.uninstalling);
        }
    }

    /**
     * A single app shows the single unzipping text, and any other count shows the plural text. The
     * start time feeds the elapsed-time log in onUnZipAppProcessCompleted.
     */
    @Override
    public void unzipSelectedApps(ArrayList<AppInfo> selectedApps) {
        startTime = System.currentTimeMillis();
        Log.d("MemorySaver", "selectedApps:-> " + selectedApps);
        if (mZippedAppsView != null) {
            if (selectedApps.size() == 1) {
                mZippedAppsView.showProgressDialog(R.string.unzipping);
            } else {
                mZippedAppsView.showProgressDialog(R.string.unzipping_apps);
            }
        }
        if (mZipApps != null)
            mZipApps.unzipSelectedApps(selectedApps, this);
    }
}
