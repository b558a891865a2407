/*
 * Mediates between an app-list view and a model that scans apps and runs moves, passing model
 * results back to the view. The constructor registers with the package receiver, so onDestroy must
 * be called to unregister it and to release the model. Loading and moving each show a progress
 * dialog first, then start asynchronous model work with this object as listener; the matching
 * completion callback hides the dialog. Each view call is guarded by a null check because
 * onDestroy clears the view while model callbacks may still arrive.
 */
package com.samsung.memorysaver.installtosdcard.presenter;

import android.os.Bundle;
import android.util.Log;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.installtosdcard.model.InstallToSDCardApps;
import com.samsung.memorysaver.installtosdcard.model.InstallToSDCardDataModel;
import com.samsung.memorysaver.installtosdcard.ui.activities.InstallToSDCard;
import com.samsung.memorysaver.receiver.PackageChangeReceiver;

import java.util.ArrayList;

public class InstallToSDCardPresenterImpl implements
        InstallToSDCardPresenter, InstallToSDCardApps.OnInstallToSDCardAppScanListener,
        InstallToSDCardApps.OnInstallToSDCardTaskListener,
        InstallToSDCardApps.OnPackageAddedListener {
    private final String TAG = "InstallToSDCardPresenterImpl";
    /**
     * Cleared in onDestroy; callbacks arriving afterwards see null and skip all UI updates.
     */
    private InstallToSDCard mInstallToSDCard;
    private InstallToSDCardApps mInstallToSDCardApps;
    private PackageChangeReceiver mPackageChangeReceiver;

    public InstallToSDCardPresenterImpl(
            InstallToSDCard installToSDCard, InstallToSDCardApps installToSDCardApps,
            PackageChangeReceiver packageChangeReceiver) {
        mInstallToSDCard = installToSDCard;
        mInstallToSDCardApps = installToSDCardApps;
        mPackageChangeReceiver = packageChangeReceiver;
        // Registering here means package add and remove events reach this presenter from
        // construction on; onDestroy undoes it.
        mPackageChangeReceiver.registerReceiver(this);
    }

    @Override
    public void getAppListToInstallInSDCard() {
        if (null != mInstallToSDCard) {
            mInstallToSDCard.showProgressDialog(R.string.loading_txt);
        }
        // Starts the scan with this as scan listener; onInstallToSDCardAppScanCompleted later
        // delivers the list and hides the loading dialog.
        mInstallToSDCardApps.getInstalledDownloadedApps(this);
        // Also makes this the listener for move-service completion, which arrives in
        // onInstallToSDCardTaskCompleted.
        mInstallToSDCardApps.setServiceListener(this);
    }

    @Override
    public void movePackageListToSDCard(
            ArrayList<String> packageNameList, boolean isInstall) {
        if (null != mInstallToSDCard) {
            // Wording is singular or plural by list size, and the direction comes from isInstall:
            // one package with true shows the single to-card text, three packages with false show
            // the plural to-phone text, and an empty list falls into the plural branch.
            if (1 == packageNameList.size()) {
                if (isInstall) {
                    mInstallToSDCard.showProgressDialog(R.string.installing_app_to_card_dialog_text);
                } else {
                    mInstallToSDCard.showProgressDialog(R.string.installing_app_to_phone_dialog_text);
                }
            } else {
                if (isInstall) {
                    mInstallToSDCard.showProgressDialog(R.string.installing_apps_to_card_dialog_text);
                } else {
                    mInstallToSDCard.showProgressDialog(R.string.installing_apps_to_phone_dialog_text);
                }
            }
        }
        // Runs even when the view is gone, so a requested move still proceeds; its result comes
        // back through onInstallToSDCardTaskCompleted.
        mInstallToSDCardApps.startServiceToMoveApps(packageNameList, isInstall, this);
    }

    @Override
    public void onDestroy() {
        if (null != mInstallToSDCard) {
            mInstallToSDCard = null;
        }
        if (null != mPackageChangeReceiver) {
            // Pairs with the registration in the constructor so the receiver stops calling this
            // presenter.
            mPackageChangeReceiver.unRegisterReceiver(this);
        }
        if (null != mInstallToSDCardApps) {
            mInstallToSDCardApps.onDestroy();
        }
    }

    @Override
    public void onInstallToSDCardAppScanCompleted(
            ArrayList<InstallToSDCardDataModel> appList) {
        if (null != mInstallToSDCard) {
            mInstallToSDCard.onGetAppListPresenterCompleted(appList);
            mInstallToSDCard.hideProgressDialog(R.string.loading_txt);
        }
    }

    @Override
    public void onPackageAddedListenerComplated(
            InstallToSDCardDataModel installToSDCardDataModel) {
        if (null != mInstallToSDCard) {
            mInstallToSDCard.addApplication(installToSDCardDataModel);
            mInstallToSDCard.hideProgressDialog(R.string.loading_txt);
        }
    }

    @Override
    public void onInstallToSDCardTaskCompleted(Bundle bundle) {
        Log.d(TAG, "service completed bundle to presenter");
        if (null != mInstallToSDCard) {
            mInstallToSDCard.showToastOnStatus(bundle);
            mInstallToSDCard.notifyChanges();
            // Each possible move message is hidden because the dialog may have been shown with any
            // one of them, including the text for moving apps.
            mInstallToSDCard.hideProgressDialog(R.string.installing_app_to_phone_dialog_text);
            mInstallToSDCard.hideProgressDialog(R.string.installing_app_to_card_dialog_text);
            mInstallToSDCard.hideProgressDialog(R.string.installing_apps_to_phone_dialog_text);
            mInstallToSDCard.hideProgressDialog(R.string.installing_apps_to_card_dialog_text);
            mInstallToSDCard.hideProgressDialog(R.string.moving_apps);
        }
    }

    @Override
    public void onPackageRemoved(String packageName) {
        Log.v(TAG, "package removed : " + packageName);
        if (null != mInstallToSDCard) {
            mInstallToSDCard.removeApplication(packageName);
        }
    }

    @Override
    public void onPackageAdded(String packageName) {
        Log.v(TAG, "package added : " + packageName);
        if (null != mInstallToSDCardApps) {
            // A loading dialog covers the lookup; onPackageAddedListenerComplated adds the entry
            // and hides it.
            mInstallToSDCard.showProgressDialog(R.string.loading_txt);
            mInstallToSDCardApps.getInstallToSDCardModel(packageName, this);
        }
    }

    /**
     * Change and replace events are received but ignored.
     */
    @Override
    public void onPackageChanged(String packageName) {

    }

    @Override
    public void onPackageReplaced(String packageName) {
    }

    /**
     * Move counts are not used here; results reach the view as a Bundle through
     * onInstallToSDCardTaskCompleted.
     */
    @Override
    public void onMovingCompleteListener(int errorCode, int totalCount, int successCount) {
    }
}
