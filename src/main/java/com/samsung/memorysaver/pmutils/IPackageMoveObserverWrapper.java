package com.samsung.memorysaver.pmutils;

import android.content.Context;
import android.content.pm.IPackageMoveObserver;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Moves a package through a reflectively found movePackage, passing the caller's flags through
 * unchanged.
 */
public class IPackageMoveObserverWrapper {

    private IPackageMoveObserverWrapperListener mListener;

    public interface IPackageMoveObserverWrapperListener {
        void onPackageMoved(String packageName, int returnCode);
    }

    public boolean movePackage(final Context context, String packageName,final int flags) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();

        try{
            Method method = packageManager.getClass().getMethod("movePackage", String.class, IPackageMoveObserver.class, int.class);
            // The callback reports the platform's return code on a binder thread.
            method.invoke(packageManager, packageName, new IPackageMoveObserver.Stub() {
                        @Override
                        public void packageMoved(String packageName, int returnCode) throws RemoteException {
                            mListener.onPackageMoved(packageName, returnCode);
                        }
                    }, flags);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Returns true for any non-empty name, whether or not the move was requested.
        return true;
    }

    /**
     * Despite its name, this sets the move listener.
     */
    public void setIPackageDeleteObserverWrapperListener(IPackageMoveObserverWrapperListener listener) {
        mListener = listener;
    }
}
