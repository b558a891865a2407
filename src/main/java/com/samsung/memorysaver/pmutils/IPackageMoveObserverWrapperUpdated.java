package com.samsung.memorysaver.pmutils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.text.TextUtils;
import android.util.Log;

/**
 * Moves a package to a target volume (by its uuid; null is internal storage) through
 * movePackage. Progress arrives through onCreated and onStatusChanged.
 */
public class IPackageMoveObserverWrapperUpdated {

    private IMemorySaverPackageMoveObserverWrapperListener mListener;
    private int mMoveId = -1;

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
        final PackageManager packageManager = context.getPackageManager();
        StorageManager storageManager = context.getSystemService(StorageManager.class);

        try{
            Log.d("InstallToCardImpl", "Current package:-> "+ packageName);
            // The callback hears of every move, so only this move's events reach the listener;
            // it is dropped once the move has finished.
            packageManager.registerMoveCallback(new PackageManager.MoveCallback() {
                        @Override
                        public void onCreated(int moveId, Bundle extras) {
                            if (moveId == mMoveId) {
                                mListener.onCreated(extras.getString(Intent.EXTRA_PACKAGE_NAME));
                            }
                        }

                        @Override
                        public void onStatusChanged(int moveId, int status, long estMillis) {
                            // Status updates arrive on the main thread, and the listener must
                            // be set before movePackage is called.
                            if (moveId == mMoveId) {
                                if (PackageManager.isMoveStatusFinished(status)) {
                                    packageManager.unregisterMoveCallback(this);
                                }
                                mListener.onStatusChanged(moveId, status, estMillis);
                            }
                        }
                    }, new Handler(Looper.getMainLooper()));
            mMoveId = packageManager.movePackage(packageName, targetVolume == null
                    ? storageManager.findVolumeById(VolumeInfo.ID_PRIVATE_INTERNAL)
                    : storageManager.findVolumeByUuid(targetVolume));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return mMoveId;
    }

    public void setIPackageDeleteObserverWrapperListener(
            IMemorySaverPackageMoveObserverWrapperListener listener) {
        mListener = listener;
    }
}
