/*
 * Contract for scanning preloaded system apps, disabling them and deleting their user data, plus
 * package change events and teardown.
 */
package com.samsung.memorysaver.manageapplications.presenter;

import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.receiver.PackageChangeReceiver;

import java.util.ArrayList;

public interface SystemAppsPresenter extends PackageChangeReceiver.OnPackageChangeListener {

    void getSystemApps();

    void disableSystemApps(ArrayList<AppInfo> systemAppsInfoArrayList);

    void deleteUserData(ArrayList<AppInfo> systemAppsInfoArrayList);

    void onDestroy();

}
