/*
 * Moves an app between storage volumes and reports when the move ends. movePackage registers a
 * move callback first, then starts the move and stores the returned id; the callback ignores other
 * ids, unregisters itself when this move finishes, and reports once to the listener. The listener
 * has to be set before that report arrives.
 */
package com.samsung.memorysaver.pmutils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.text.TextUtils;

import com.samsung.memorysaver.utils.Utils;

/**
 * Moves a package through movePackage, to the SD card for the flag MOVE_EXTERNAL_MEDIA and to
 * internal storage otherwise.
 */
public class IPackageMoveObserverWrapper {

    private IPackageMoveObserverWrapperListener mListener;
    /**
     * Holds -1 until movePackage returns an id; each call replaces it, so a wrapper follows only
     * its most recent move.
     */
    private int mMoveId = -1;

    public interface IPackageMoveObserverWrapperListener {
        void onPackageMoved(String packageName, int returnCode);
    }

    /**
     * Returns false only for a null or empty name and true otherwise, even when the move throws;
     * the outcome comes through onPackageMoved.
     */
    public boolean movePackage(final Context context, final String packageName,final int flags) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        StorageManager storageManager = context.getSystemService(StorageManager.class);

        try{
            // The callback hears of every move, so only this move's end reaches the listener, on
            // the main thread, with the old observer's codes (success was 1, failures unchanged).
            packageManager.registerMoveCallback(new PackageManager.MoveCallback() {
                        @Override
                        public void onStatusChanged(int moveId, int status, long estMillis) {
                            if (moveId == mMoveId && PackageManager.isMoveStatusFinished(status)) {
                                packageManager.unregisterMoveCallback(this);
                                mListener.onPackageMoved(packageName,
                                        status == PackageManager.MOVE_SUCCEEDED ? 1 : status);
                            }
                        }
                    }, new Handler(Looper.getMainLooper()));
            // If movePackage throws, the exception is caught and printed, mMoveId keeps its
            // previous value and no result reaches the listener.
            mMoveId = packageManager.movePackage(packageName, flags == PackageManager.MOVE_EXTERNAL_MEDIA
                    ? storageManager.findVolumeByUuid(Utils.getStorageSDCardVolume(context).getUuid())
                    : storageManager.findVolumeById(VolumeInfo.ID_PRIVATE_INTERNAL));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return true;
    }

    public void setIPackageDeleteObserverWrapperListener(IPackageMoveObserverWrapperListener listener) {
        mListener = listener;
    }
}
