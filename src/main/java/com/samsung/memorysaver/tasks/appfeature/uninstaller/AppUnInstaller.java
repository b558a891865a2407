package com.samsung.memorysaver.tasks.appfeature.uninstaller;

import android.content.Context;

public interface AppUnInstaller {

    /**
     * Returns once the delete request is issued; the listener fires later, once per request,
     * whether or not deletion succeeds.
     */
    boolean uninstall(Context context, String packageName, boolean keepData, OnAppUninstallListener listener);

    public interface OnAppUninstallListener {
        void onAppUninstalled(String packageName);
    }
}
