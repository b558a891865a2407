/*
 * Reports used storage as total minus available, both taken from Utils, and calls the listener
 * straight away on the calling thread. Nothing assigns mCacheSize or mAnimationScore, so they are
 * always reported as 0.
 */
package com.samsung.memorysaver.model;

import android.content.Context;

import com.samsung.memorysaver.utils.Utils;

public class StorageStats {

    public interface OnStorageStatsScanListener {
        void onStorageScanCompleted(Long usedStorage, Long cacheSize, int animationScore);
    }

    private Context mContext;

    private Long mCacheSize = 0L;

    private int mAnimationScore = 0;

    public StorageStats(Context context) {
        mContext = context;
    }

    public void scanStorage(OnStorageStatsScanListener listener) {
        // Worked example: with 64000 bytes in total and 24000 available, 40000 is passed as used
        // storage.
        long usedStorage = Utils.getTotalStorage() - Utils.getAvailableStorage();
        listener.onStorageScanCompleted(usedStorage, mCacheSize, mAnimationScore);
    }

    public void stopScanningStorage() {

    }
}
