/*
 * Enables an app through setApplicationEnabledSetting, then tells the listener right away, on the
 * calling thread, with return code 0.
 */
package com.samsung.memorysaver.pmutils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class IPackageEnableObserverWrapper {

    private IPackageEnableObserverWrapperListener mListener;

    public interface IPackageEnableObserverWrapperListener {
        void onPackageEnabled(String packageName, int returnCode);
    }

    public boolean enablePackage(final Context context, String packageName){
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        packageManager.setApplicationEnabledSetting(packageName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        // Runs synchronously after the setting call returns, so the listener has to be set first;
        // an exception from the setting call skips this.
        mListener.onPackageEnabled(packageName, 0);
        return true;
    }

    public void setIPackageEnableObserverWrapperListener(IPackageEnableObserverWrapperListener listener) {
        mListener = listener;
    }
}
