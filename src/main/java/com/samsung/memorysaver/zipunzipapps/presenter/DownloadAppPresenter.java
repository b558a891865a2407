/*
 * Contract for the presenter of the unused downloaded apps screen. It starts a scan, zips a chosen
 * list of apps, stores and returns the selected and total app lists, and, through its parent
 * listener, hears package changes.
 */
package com.samsung.memorysaver.zipunzipapps.presenter;

import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.receiver.PackageChangeReceiver;

import java.util.ArrayList;

public interface DownloadAppPresenter extends PackageChangeReceiver.OnPackageChangeListener {
    public void getDownloadableAppInfo(boolean compressedOnly);
    public void onDestroy();
    public void zipSelectedApps(ArrayList<AppInfo> selectedApps);
    public void saveState(ArrayList<AppInfo> selectedApps, ArrayList<AppInfo> totalApps);
    public ArrayList<AppInfo> getSelectedAppsSavedState();
    public ArrayList<AppInfo> getTotalAppsSavedState();
}
