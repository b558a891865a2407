/*
 * Callbacks the presenter uses to drive the downloaded-apps screen: progress display, the two
 * section lists, single-app add, remove and update, and the outcome of uninstall and user data
 * deletion.
 */
package com.samsung.memorysaver.manageapplications.ui.fragments;

import com.samsung.memorysaver.model.AppInfo;

import java.util.ArrayList;

public interface DownloadedAppsView {

    public void showProgressDialog();

    public void hideProgressDialog();

    public void setDownloadedAppsList(ArrayList<AppInfo> rarelyUsedApplicationList, ArrayList<AppInfo> sometimeUsedApplicationList);

    public void removeApplication(String applicationName);

    public void addApplication(AppInfo application);

    public void updateApplication(String applicationName);

    public void onAppsUninstalled();

    public void onAppDataDeleted(AppInfo appInfo);

    public void onUserDataDeleted(long deletedUserData);

}
