/*
 * Methods the disabled-apps presenter calls to deliver list updates and enable results and to show
 * or hide progress.
 */
package com.samsung.memorysaver.manageapplications.ui.fragments;

import com.samsung.memorysaver.model.AppInfo;

import java.util.ArrayList;

public interface DisabledAppsView {
    void addApplication(AppInfo app);

    void removeApplication(String packageName);

    void showProgressDialog();

    void onAppsEnabled();

    void hideProgressDialog();

    void setDisabledAppsList(ArrayList<AppInfo> appList);
}
