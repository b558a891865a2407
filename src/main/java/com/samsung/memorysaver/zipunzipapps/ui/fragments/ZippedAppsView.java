/*
 * Callbacks the presenter uses to drive the zipped-apps screen: replace the list, show or hide
 * progress by string resource id, and report zip, unzip and delete results.
 */
package com.samsung.memorysaver.zipunzipapps.ui.fragments;

import com.samsung.memorysaver.model.AppInfo;

import java.util.ArrayList;

public interface ZippedAppsView {
    void setZippedAppsList(ArrayList<AppInfo> zippedApps);

    void showProgressDialog(int i);

    void hideProgressDialog(int i);

    void onZipAppCompleted(AppInfo info);

    void onUnzipCompleted(String packageName);

    void onUnzipProcessCompleted(int state);

    void onZipAppsDeleted(ArrayList<String> pkgList);
}
