/*
 * Keeps the downloaded-apps list in step with both user actions and package broadcasts. The
 * constructor registers with PackageChangeReceiver, so onDestroy must be called to unregister it
 * and to stop the model's scan, delete and uninstall jobs. Each user action shows a progress
 * dialog and passes this object as the listener. The model's completion callbacks then update the
 * view and hide the dialog. A package-added event looks up the AppInfo asynchronously and tags the
 * request with its action, so onAppInfoFound knows to add the app.
 */
package com.samsung.memorysaver.manageapplications.presenter;

import android.content.Intent;

import com.samsung.memorysaver.manageapplications.ui.fragments.DownloadedAppsView;
import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.model.UnusedDownloadedApps;
import com.samsung.memorysaver.receiver.PackageChangeReceiver;

import java.util.ArrayList;

/**
 * It acts as a Mediator between view (i.e DownloadedAppsView to update the view) and model (i.e UnusedDownloadedApps to get the data)
 */
public class ManageAppPresenterImpl implements ManageAppPresenter, UnusedDownloadedApps.OnUnusedDownloadedAppsScanListener,
        UnusedDownloadedApps.OnDeleteAppsDataListener, UnusedDownloadedApps.OnUninstallAppsListener, UnusedDownloadedApps.OnAppInfoFoundListener {

    private DownloadedAppsView mDownloadAppsView;
    private UnusedDownloadedApps mUnusedDownloadedApps;
    /**
     * Registered in the constructor and unregistered in onDestroy; it delivers the onPackage
     * callbacks below.
     */
    private PackageChangeReceiver mPackageChangeReceiver;

    public ManageAppPresenterImpl(DownloadedAppsView downloadAppsView, UnusedDownloadedApps unusedDownloadedApps,
                                  PackageChangeReceiver packageChangeReceiver){
        this.mDownloadAppsView = downloadAppsView;
        this.mUnusedDownloadedApps = unusedDownloadedApps;
        this.mPackageChangeReceiver = packageChangeReceiver;
        // Registration happens as soon as the presenter exists, so package events can arrive
        // before any scan has filled the view.
        mPackageChangeReceiver.registerReceiver(this);
    }

    @Override
    public void getDownloadedApps(boolean isDateVisible) {
        if(mDownloadAppsView != null){
            mDownloadAppsView.showProgressDialog();
        }
        mUnusedDownloadedApps.scanUnusedDownloadedApps(this, isDateVisible);
    }

    @Override
    public void unInstallSelectedApps(ArrayList<AppInfo> appInfoArrayList, boolean isNormalPermission) {
        if(mDownloadAppsView != null){
            mDownloadAppsView.showProgressDialog();
        }
        mUnusedDownloadedApps.unInstallApps(this, appInfoArrayList, isNormalPermission);
    }

    @Override
    public void deleteSelectedAppsUserData(ArrayList<AppInfo> appInfoArrayList) {
        if(mDownloadAppsView != null){
            mDownloadAppsView.showProgressDialog();
        }
        mUnusedDownloadedApps.deleteAppsUserData(this, appInfoArrayList);
    }

    @Override
    public void onDestroy() {
        // Cleared before the model work is stopped, so callbacks that arrive afterwards are
        // skipped; the receiver is unregistered last.
        mDownloadAppsView = null;
        if(mUnusedDownloadedApps != null){
            mUnusedDownloadedApps.stopScanningUnusedDownloadedApps();
            mUnusedDownloadedApps.stopDeletingAppsUserData();
            mUnusedDownloadedApps.stopUninstallingApps();
        }
        if(mPackageChangeReceiver != null){
            mPackageChangeReceiver.unRegisterReceiver(this);
        }
    }

    @Override
    public void onAppDataDeleted(AppInfo appInfo) {
        if(mDownloadAppsView != null){
            mDownloadAppsView.onAppDataDeleted(appInfo);
        }
    }

    /**
     * Reports the total bytes freed to the view and closes the progress dialog that
     * deleteSelectedAppsUserData opened.
     */
    @Override
    public void onAppDataDeletionCompleted(long savingsInBytes) {
        if(mDownloadAppsView != null){
            mDownloadAppsView.onUserDataDeleted(savingsInBytes);
            mDownloadAppsView.hideProgressDialog();
        }
    }

    @Override
    public void onUnusedDownloadedAppsScanCompleted(ArrayList<AppInfo> disabled_apps, ArrayList<AppInfo> uninstalled_apps) {
        if(mDownloadAppsView != null){
            mDownloadAppsView.hideProgressDialog();
            mDownloadAppsView.setDownloadedAppsList(disabled_apps, uninstalled_apps);
        }
    }

    @Override
    public void onUninstallAppsCompleted() {
        if(mDownloadAppsView != null){
            mDownloadAppsView.hideProgressDialog();
            mDownloadAppsView.onAppsUninstalled();
        }
    }

    @Override
    public void onPackageAdded(String packageName) {
        // The action string travels with the lookup and comes back in onAppInfoFound, which adds
        // the app only for ACTION_PACKAGE_ADDED.
        mUnusedDownloadedApps.getAppInfo(packageName, this, Intent.ACTION_PACKAGE_ADDED);
    }

    /**
     * Package changes are not reflected in the downloaded-apps list.
     */
    @Override
    public void onPackageChanged(String packageName) {
    }

    @Override
    public void onPackageRemoved(String packageName) {
        mDownloadAppsView.removeApplication(packageName);
    }

    @Override
    public void onPackageReplaced(String packageName) {
        if(mDownloadAppsView != null) {
            mDownloadAppsView.updateApplication(packageName);
        }
    }

    @Override
    public void onAppInfoFound(AppInfo appInfo, String action) {
        if(mDownloadAppsView != null) {
            // Other action values are ignored, and the comparison ignores case.
            if(Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(action)) {
                mDownloadAppsView.addApplication(appInfo);
            }
        }
    }
}
