package com.samsung.memorysaver.pmutils;

import android.content.Context;
import android.content.pm.IMemorySaverPackageMoveObserver;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Moves a package to a target volume through a reflectively found movePackageToSd. Progress
 * arrives through onCreated and onStatusChanged.
 */
public class IPackageMoveObserverWrapperUpdated {

    private IMemorySaverPackageMoveObserverWrapperListener mListener;

    public interface IMemorySaverPackageMoveObserverWrapperListener {
        void onCreated(String packageName);

        void onStatusChanged(int moveId, int status, long estMillis);
    }

    /**
     * Returns -1 for an empty name or when the reflective call fails. Otherwise it returns the
     * move id given by the platform.
     */
    public int movePackage(final Context context, String packageName,final String targetVolume) {
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        PackageManager packageManager = context.getPackageManager();
        int mMoveId=-1;

        try{
            Log.d("InstallToCardImpl", "Current package:-> "+ packageName);
            Method method = packageManager.getClass().getMethod(
                    "movePackageToSd", String.class, String.class, IMemorySaverPackageMoveObserver.class);
            // The result is unboxed from Integer, so a null return would throw
            // NullPointerException. That exception is not caught.
            mMoveId = (Integer) method.invoke(packageManager, packageName,targetVolume,
                    new IMemorySaverPackageMoveObserver.Stub() {
                        @Override
                        public void onCreated(String packageName) throws RemoteException {
                            mListener.onCreated(packageName);
                        }

                        @Override
                        public void onStatusChanged(int moveId, int status, long estMillis) throws
                                RemoteException {
                            // Status updates may arrive on a binder thread, and the listener must
                            // be set before movePackage is called.
                            mListener.onStatusChanged(moveId, status, estMillis);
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
        return mMoveId;
    }

    public void setIPackageDeleteObserverWrapperListener(
            IMemorySaverPackageMoveObserverWrapperListener listener) {
        mListener = listener;
    }
}
