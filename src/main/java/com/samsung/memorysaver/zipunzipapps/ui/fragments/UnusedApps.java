/*
 * Callbacks for a screen listing unused apps: it receives the app lists, adds, removes or updates
 * entries, and reports zip progress, completion and apps that could not be zipped.
 */
package com.samsung.memorysaver.zipunzipapps.ui.fragments;

import com.samsung.memorysaver.model.AppInfo;

import java.util.ArrayList;

public interface UnusedApps {

    void setUnusedAppsList(final ArrayList<AppInfo> appsList, final ArrayList<AppInfo> selectedAppsList);
    void removeApplication(final String packageName);
    void addApplication(final AppInfo zippedApp);
    void updateApplication(final String packageName);
    void showProgressDialog(int totalCount);
    void hideProgressDialog(int totalCount);
    void onZipCompleted();
    void onZipAppProcessCompleted(int totalCount);
    void couldNotZip(final String appName);
}
