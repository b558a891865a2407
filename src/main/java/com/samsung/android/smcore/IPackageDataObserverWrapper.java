/*
 * Asks the package manager to delete one app's cache files, with an observer whose completion
 * callback ignores the outcome.
 */
package com.samsung.android.smcore;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;

public class IPackageDataObserverWrapper {

    public IPackageDataObserverWrapper() {
        // do nothing
    }

    /**
     * Returns false only for a null or empty name. True means the request was issued, not that the
     * files were removed, because the result reported to the callback is discarded.
     */
    public boolean deleteApplicationCacheFiles(Context context, String packagename) {
        if (TextUtils.isEmpty(packagename)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        pm.deleteApplicationCacheFiles(packagename, new IPackageDataObserver.Stub() {
            @Override
            public void onRemoveCompleted(String pkgName, boolean succeeded)
                    throws RemoteException {
                // do nothing
            }
        });

        return true;
    }
}
