package com.samsung.memorysaver.pmutils;

import android.content.Context;
import android.text.TextUtils;

public class IPackageDataObserverWrapper {

    /**
     * Only checks the package name. Any non-empty name returns true and no cache is deleted here.
     */
    public boolean deleteApplicationCacheFiles(final Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        context.getPackageManager();
        return true;
    }
}
