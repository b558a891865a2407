/*
 * Callbacks a presenter uses to update the app-list screen: deliver the full list, add or remove
 * single entries, refresh, show or hide a progress dialog keyed by a string resource, and report a
 * move result.
 */
package com.samsung.memorysaver.installtosdcard.ui.activities;

import android.os.Bundle;

import com.samsung.memorysaver.installtosdcard.model.InstallToSDCardDataModel;

import java.util.ArrayList;

public interface InstallToSDCard {

    public void onGetAppListPresenterCompleted(ArrayList<InstallToSDCardDataModel> applicationArrayList);
    public void addApplication(InstallToSDCardDataModel applications);
    public void removeApplication(String packageName);
    public void notifyChanges();
    public void showProgressDialog(int progressBarText);
    public void hideProgressDialog(int progressBarText);
    public void showToastOnStatus(Bundle bundle);
}
