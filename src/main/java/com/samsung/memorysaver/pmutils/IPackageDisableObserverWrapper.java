package com.samsung.memorysaver.pmutils;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.memorysaver.utils.PackageInfoUtil;

public class IPackageDisableObserverWrapper {

    private IPackageDisableObserverWrapperListener mListener;

    public interface IPackageDisableObserverWrapperListener {
        void onPackageDisabled(String packageName, int returnCode);
    }

    /**
     * Disables as the user would (DISABLED_USER), runs synchronously and reports return code 0
     * straight away. The listener must be set first.
     */
    public boolean disablePackage(final Context context, String packageName) {
        // A null or empty name returns false before anything is disabled or reported.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfoUtil.disablePackage(context, packageName);
        mListener.onPackageDisabled(packageName, 0);
        return true;
    }

    /**
     * Holds one listener; a second call replaces the first.
     */
    public void setIPackageDisableObserverWrapperListener(IPackageDisableObserverWrapperListener listener) {
        mListener = listener;
    }
}
