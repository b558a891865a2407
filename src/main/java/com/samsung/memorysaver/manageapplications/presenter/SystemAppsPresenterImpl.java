/*
 * Drives the preloaded-apps view from the SystemApps model and from package broadcasts. Each
 * action shows a progress dialog and passes this object as the listener. Completion callbacks
 * deliver the results and hide the dialog, while per-app data deletions are forwarded as they
 * arrive. The constructor registers with PackageChangeReceiver, so onDestroy is needed to
 * unregister it and to stop scanning, disabling and data deletion. Add and remove events are
 * ignored.
 */
package com.samsung.memorysaver.manageapplications.presenter;

import com.samsung.memorysaver.manageapplications.ui.fragments.PreloadedAppsView;
import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.model.SystemApps;
import com.samsung.memorysaver.receiver.PackageChangeReceiver;

import java.util.ArrayList;

public class SystemAppsPresenterImpl implements SystemAppsPresenter, SystemApps.OnSystemAppScanListener,
        SystemApps.OnSystemAppDisableListener, SystemApps.OnDeleteAppDataListener {

    private PreloadedAppsView mPreloadedAppsView;
    private SystemApps mSystemApps;
    private PackageChangeReceiver mPackageChangeReceiver;

    public SystemAppsPresenterImpl(PreloadedAppsView preloadedAppsView, SystemApps systemApps, PackageChangeReceiver packageChangeReceiver){
        this.mPreloadedAppsView = preloadedAppsView;
        this.mSystemApps = systemApps;
        this.mPackageChangeReceiver = packageChangeReceiver;
        // Once registered here, package events reach this presenter from construction until
        // onDestroy unregisters it.
        mPackageChangeReceiver.registerReceiver(this);
    }

    @Override
    public void getSystemApps() {
        if(mPreloadedAppsView != null){
            mPreloadedAppsView.showProgressDialog();
        }
        mSystemApps.scanSystemApps(this);
    }

    @Override
    public void disableSystemApps(ArrayList<AppInfo> systemAppsInfoArrayList) {
        if(mPreloadedAppsView != null){
            mPreloadedAppsView.showProgressDialog();
        }
        mSystemApps.disableApps(this, systemAppsInfoArrayList);
    }

    @Override
    public void deleteUserData(ArrayList<AppInfo> systemAppsInfoArrayList) {
        if(mPreloadedAppsView != null){
            mPreloadedAppsView.showProgressDialog();
        }
        mSystemApps.deleteUserData(this, systemAppsInfoArrayList);
    }

    @Override
    public void onDestroy() {
        // Nulled first, and every view call below checks it, so late model callbacks do nothing.
        mPreloadedAppsView = null;
        if(mSystemApps != null){
            mSystemApps.stopScanningSystemApps();
            mSystemApps.stopDisablingApps();
            mSystemApps.stopDeletingUserData();
        }
        if(mPackageChangeReceiver != null){
            mPackageChangeReceiver.unRegisterReceiver(this);
        }
    }

    @Override
    public void onAppDataDeleted(AppInfo appInfo) {
        if(mPreloadedAppsView != null){
            mPreloadedAppsView.onAppDataDeleted(appInfo);
        }
    }

    @Override
    public void onAppDataDeletionCompleted(long savingsInBytes) {
        if(mPreloadedAppsView != null){
            mPreloadedAppsView.onUserDataDeleted(savingsInBytes);
            mPreloadedAppsView.hideProgressDialog();
        }
    }

    @Override
    public void onSystemAppScanCompleted(ArrayList<AppInfo> systemApps, ArrayList<AppInfo> notifiableSystemApps) {
        if(mPreloadedAppsView != null){
            mPreloadedAppsView.setPreloadedAppsList(systemApps, notifiableSystemApps);
            mPreloadedAppsView.hideProgressDialog();
        }
    }

    @Override
    public void onSystemAppsDisabled() {
        if(mPreloadedAppsView != null){
            mPreloadedAppsView.onAppsDisabled();
            mPreloadedAppsView.hideProgressDialog();
        }
    }

    /**
     * Additions and removals leave the preloaded list unchanged.
     */
    @Override
    public void onPackageAdded(String packageName) {
    }

    @Override
    public void onPackageRemoved(String packageName) {
    }

    @Override
    public void onPackageChanged(String packageName) {
        if(mPreloadedAppsView != null){
            // Reads the current enabled state from the model rather than from the broadcast, so
            // the view receives true or false for this package.
            boolean appEnabled = mSystemApps.isSystemAppEnabled(packageName);
            mPreloadedAppsView.onAppChanged(packageName, appEnabled);
        }
    }
    @Override
    public void onPackageReplaced(String packageName) {
        if(mPreloadedAppsView != null){
            mPreloadedAppsView.onAppUpdated(packageName);
        }
    }
}
