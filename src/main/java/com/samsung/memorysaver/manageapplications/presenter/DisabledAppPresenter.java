/*
 * Contract for enabling chosen disabled apps, listing disabled apps, and stopping work on
 * teardown.
 */
package com.samsung.memorysaver.manageapplications.presenter;

import com.samsung.memorysaver.model.AppInfo;

import java.util.ArrayList;

public interface DisabledAppPresenter {

    void enableApps(ArrayList<AppInfo> appInfoArrayList);

    void getDisabledApps();

    void onDestroy();

}
