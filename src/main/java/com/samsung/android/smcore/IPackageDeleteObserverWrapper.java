/*
 * Uninstalls a package by finding the package manager's deletePackage(String,
 * IPackageDeleteObserver, int) through reflection and invoking it. The observer passed in forwards
 * the return code to the listener registered through the setter. The listener has to be set before
 * deletePackage is called, since the callback reads it when the deletion completes.
 */
package com.samsung.android.smcore;

import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IPackageDeleteObserverWrapper {

    private IPackageDeleteObserverWrapperListener mListener;

    public IPackageDeleteObserverWrapper() {
        // do nothing
    }

    /**
     * Returns false only for a null or empty name. Reflection and invocation failures are printed
     * and the method still returns true, so true does not show that the package was removed; the
     * listener's return code does.
     */
    public boolean deletePackage(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        Method deletePackageMethod;
        try {
            deletePackageMethod = pm.getClass().getMethod("deletePackage", String.class,
                    IPackageDeleteObserver.class, int.class);
            deletePackageMethod.invoke(pm, packageName, new IPackageDeleteObserver.Stub() {
                @Override
                public void packageDeleted(String pkgName, int returnCode) throws RemoteException {
                    mListener.onPackageDeleted(returnCode);
                }
            }, 2);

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

    public void setIPackageDeleteObserverWrapperListener(
            IPackageDeleteObserverWrapperListener listener) {
        mListener = listener;
    }

    public interface IPackageDeleteObserverWrapperListener {
        public void onPackageDeleted(int returnCode);
    }
}
