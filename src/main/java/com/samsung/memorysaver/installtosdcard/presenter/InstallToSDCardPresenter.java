/*
 * Contract a view uses to drive the install-to-card screen: load the app list, move chosen
 * packages, release on destroy, and receive package-change events.
 */
package com.samsung.memorysaver.installtosdcard.presenter;

import com.samsung.memorysaver.receiver.PackageChangeReceiver;

import java.util.ArrayList;

public interface InstallToSDCardPresenter extends PackageChangeReceiver.OnPackageChangeListener {

    public void getAppListToInstallInSDCard();
    public void movePackageListToSDCard(ArrayList<String> packageNameList, boolean isInstall);
    public void onDestroy();
}
