/*
 * Uninstalls an app by calling deletePackage on PackageManager through reflection and hands the
 * system's result code to a listener when the delete observer fires. deletePackage only starts the
 * uninstall; the listener is read inside the callback, so it has to be set before the uninstall
 * finishes.
 */
package com.samsung.memorysaver.pmutils;

import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IPackageDeleteObserverWrapper {

    private IPackageDeleteObserverWrapperListener mListener;

    public interface IPackageDeleteObserverWrapperListener {
        void onPackageDeleted(String packageName, int returnCode);
    }

    /**
     * Returns false only for a null or empty name and true otherwise, even if reflection fails;
     * the real outcome comes through onPackageDeleted.
     */
    public boolean deletePackage(final Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // Looks up the three-argument overload; any reflection failure is caught and printed,
            // and then no callback comes.
            Method method = packageManager.getClass()
                    .getMethod("deletePackage", String.class, IPackageDeleteObserver.class,
                            int.class);
            method.invoke(packageManager, packageName, new IPackageDeleteObserver.Stub(){
                @Override
                public void packageDeleted(String packageName, int returnCode) throws
                        RemoteException {
                    // Forwards the system's return code unchanged.
                    mListener.onPackageDeleted(packageName, returnCode);
                }
            }, 0);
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

    public void setIPackageDeleteObserverWrapperListener(IPackageDeleteObserverWrapperListener listener) {
        mListener = listener;
    }
}
