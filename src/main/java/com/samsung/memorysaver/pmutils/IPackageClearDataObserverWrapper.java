/*
 * Clears an app's user data by calling clearApplicationUserData on PackageManager through
 * reflection, then reports the result to a listener when the system's observer callback fires.
 * clearDataApp only starts the request, and the outcome arrives later through onAppDataCleared.
 * The listener is read inside that callback, so it has to be set before the data is cleared.
 */
package com.samsung.memorysaver.pmutils;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IPackageClearDataObserverWrapper {

    private IPackageClearDataObserverWrapperListener mListener;

    public interface IPackageClearDataObserverWrapperListener {
        void onAppDataCleared(String packageName, boolean succeed);
    }

    /**
     * Returns false only for a null or empty name; otherwise it returns true at once, whatever the
     * clear does.
     */
    public boolean clearDataApp(final Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        try {
            // Finds the method by name and parameter types at run time; if it is missing,
            // NoSuchMethodException is caught and printed, and no callback follows.
            Method method = packageManager.getClass()
                    .getMethod("clearApplicationUserData", String.class,
                            IPackageDataObserver.class);
            method.invoke(packageManager, packageName, new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded)
                        throws RemoteException {
                    // Passes on the package name and success flag that the system reports.
                    mListener.onAppDataCleared(packageName, succeeded);
                }
            });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return true;
    }

    public void setIPackageClearDataObserverWrapperListener(
            IPackageClearDataObserverWrapperListener listener) {
        mListener = listener;
    }
}
