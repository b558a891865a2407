/*
 * Uninstalls a package through IPackageDeleteObserverWrapper. When the observer reports success,
 * it updates the archive database to match: the app's row is updated if data is kept and removed
 * otherwise. The caller's listener is notified after that database step.
 */
package com.samsung.memorysaver.tasks.appfeature.uninstaller.impl;

import android.content.ContentValues;
import android.content.Context;

import com.samsung.memorysaver.db.ArchiveDatabaseHelper;
import com.samsung.memorysaver.pmutils.IPackageDeleteObserverWrapper;
import com.samsung.memorysaver.tasks.appfeature.uninstaller.AppUnInstaller;

public class AppUnInstallerImpl implements AppUnInstaller {

    private Context mContext;

    @Override
    public boolean uninstall(Context context, String packageName, final boolean keepData, final OnAppUninstallListener appUninstallListener) {
        // Held in a field so the later delete callback can open the archive database; a second
        // call on the same instance replaces it.
        mContext = context;

        IPackageDeleteObserverWrapper packageDeleteObserverWrapper = new IPackageDeleteObserverWrapper();
        packageDeleteObserverWrapper.setIPackageDeleteObserverWrapperListener(new IPackageDeleteObserverWrapper.IPackageDeleteObserverWrapperListener() {
            @Override
            public void onPackageDeleted(String packageName, int returnCode) {
                // 1: deletion succeeded
                if (returnCode == 1) {
                    ArchiveDatabaseHelper archiveDatabaseHelper = ArchiveDatabaseHelper.getInstance(mContext);
                    if (keepData) {
                        ContentValues contentValues = new ContentValues();
                        // With keepData, the row stays and only its status column is set to 4.
                        contentValues.put("status", Integer.valueOf(4));

                        archiveDatabaseHelper.updateArchivedAppData(contentValues, packageName);
                    } else {
                        archiveDatabaseHelper.deleteArchivedAppData(packageName);
                    }
                }

                // Listener is optional; it hears every result, so a caller counting callbacks
                // completes even when a deletion fails.
                if (appUninstallListener != null) {
                    appUninstallListener.onAppUninstalled(packageName);
                }
            }
        });

        packageDeleteObserverWrapper.deletePackage(context, packageName);
        // True only means the request was issued; the outcome arrives through the callback.
        return true;
    }
}
