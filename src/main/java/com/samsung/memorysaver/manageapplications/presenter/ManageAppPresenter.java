/*
 * Contract for scanning downloaded apps, uninstalling them and clearing their data; it also
 * receives package add, change, remove and replace events.
 */
package com.samsung.memorysaver.manageapplications.presenter;

import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.receiver.PackageChangeReceiver;

import java.util.ArrayList;

public interface ManageAppPresenter extends PackageChangeReceiver.OnPackageChangeListener{

    /**
     * isDateVisible is passed unchanged to the model's scan.
     */
    void getDownloadedApps(boolean isDateVisible);

    void unInstallSelectedApps(ArrayList<AppInfo> appInfoArrayList, boolean isNormalPermission);

    void deleteSelectedAppsUserData(ArrayList<AppInfo> appInfoArrayList);

    void onDestroy();

}
