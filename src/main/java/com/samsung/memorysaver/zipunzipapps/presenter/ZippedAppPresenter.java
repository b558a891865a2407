/*
 * Contract for the presenter of already zipped apps: loading them, deleting or unzipping a
 * selection, and detaching on destroy.
 */
package com.samsung.memorysaver.zipunzipapps.presenter;

import com.samsung.memorysaver.model.AppInfo;

import java.util.ArrayList;

public interface ZippedAppPresenter {
    public void getZippedApps();

    public void deleteSelectedApps(ArrayList<AppInfo> selectedApps);

    public void unzipSelectedApps(ArrayList<AppInfo> selectedApps);

    public void onDestroy();
}
