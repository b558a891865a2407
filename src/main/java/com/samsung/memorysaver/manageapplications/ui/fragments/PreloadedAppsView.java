/*
 * Callbacks through which the presenter drives the preloaded-apps screen: delivering the two
 * grouped app lists, showing and hiding progress, and reporting disables, cleared data and package
 * changes.
 */
package com.samsung.memorysaver.manageapplications.ui.fragments;

import com.samsung.memorysaver.model.AppInfo;

import java.util.ArrayList;

public interface PreloadedAppsView {
    void setPreloadedAppsList(ArrayList<AppInfo> rarelyUsedAppList
    , ArrayList<AppInfo> sometimeUsedAppList);
    void showProgressDialog();
    void hideProgressDialog();
    void onAppsDisabled();
    void onUserDataDeleted(long sizeCleared);
    void onAppChanged(String app, boolean isAppEnabled);
    void onAppUpdated(String appInfo);
    void onAppDataDeleted(AppInfo app);
}
