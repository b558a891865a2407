/*
 * Links one StorageBooster view to five model objects, each of which reports its result to a
 * listener. A measure call only starts a model's work and passes this presenter as the listener.
 * The model later calls the matching on* method, which logs the value and forwards it to the view
 * while the view is still attached. destroy breaks that link and stops the three scans that can be
 * stopped.
 */
package com.samsung.memorysaver.dashboard.presenter;

import android.util.Log;

import com.samsung.memorysaver.dashboard.ui.activities.StorageBooster;
import com.samsung.memorysaver.model.ResidualApkFiles;
import com.samsung.memorysaver.model.StorageStats;
import com.samsung.memorysaver.model.UnnecessaryData;
import com.samsung.memorysaver.model.UnusedDownloadedApps;
import com.samsung.memorysaver.utils.Utils;
import com.samsung.similarimages.model.SimilarImagesData;

/**
 * Starts the models' scans and hands each result to the matching StorageBooster callback, one
 * callback per measure.
 */
public class StorageStatsPresenterImpl implements StorageStatsPresenter,
        StorageStats.OnStorageStatsScanListener,
        UnnecessaryData.OnScanUnnecessaryDataListener,
        UnusedDownloadedApps.OnUnusedAppsSizeScanListener,
        ResidualApkFiles.onResidualApkSizeCalculationListener,
        SimilarImagesData.OnSimilarImagesSizeListener {

    private static final String TAG = "StorageStatsPresenterImpl";

    /**
     * Null after destroy; every callback checks it before forwarding.
     */
    private StorageBooster mStorageBoosterView;

    private StorageStats mStorageStats;

    private UnnecessaryData mUnnecessaryData;

    private UnusedDownloadedApps mUnusedDownloadedApps;

    private ResidualApkFiles mResidualApkFiles;

    private SimilarImagesData mSimilarImagesData;

    /**
     * All six objects are stored as given; no scan starts until a measure method is called.
     */
    public StorageStatsPresenterImpl(StorageBooster view, StorageStats storageStats,
            UnnecessaryData unnecessaryData, UnusedDownloadedApps unusedDownloadedApps,
            ResidualApkFiles residualApkFiles, SimilarImagesData similarImagesData) {
        mStorageBoosterView = view;
        mStorageStats = storageStats;
        mUnnecessaryData = unnecessaryData;
        mUnusedDownloadedApps = unusedDownloadedApps;
        mResidualApkFiles = residualApkFiles;
        mSimilarImagesData = similarImagesData;
    }

    @Override
    public void destroy() {
        // Clearing the view first makes results that still arrive no-ops; the residual APK and
        // similar image size tasks cannot be stopped.
        mStorageBoosterView = null;
        mStorageStats.stopScanningStorage();
        mUnnecessaryData.stopScanningUnnecessaryData();
        mUnusedDownloadedApps.stopScanningUnusedAppsSize();
    }

    @Override
    public void measureApkFilesSize() {
        // The result arrives later in onResidualApkSizeCalculated, because this presenter is
        // passed as the listener.
        mResidualApkFiles.getResidualApkSize(this);
    }

    @Override
    public void measureDuplicateImageSize() {
        mSimilarImagesData.getSimilarImagesSize(this);
    }

    @Override
    public void measureStorageStats() {
        // The result comes back through onStorageScanCompleted.
        mStorageStats.scanStorage(this);
    }

    @Override
    public void measureUnnecessaryData() {
        mUnnecessaryData.scanUnnecessaryData(this);
    }

    @Override
    public void measureUnusedDownloadedAppsSize(long duration) {
        // The age limit is passed on unchanged; the dashboard asks for 30 days in milliseconds.
        mUnusedDownloadedApps.getUnusedAppsSizeInDuration(this, duration);
    }

    @Override
    public void onResidualApkSizeCalculated(long size) {
        Log.d(TAG, "onResidualApkSizeCalculated: " + size);
        if (mStorageBoosterView != null) {
            mStorageBoosterView.setDeleteApkValue(size);
        }
    }

    @Override
    public void onScanUnnecessaryDataCompleted(long totalSize) {
        Log.d(TAG, "onScanUnnecessaryDataCompleted: " + totalSize);
        if (mStorageBoosterView != null) {
            mStorageBoosterView.setUnnecessaryDataValue(totalSize);
        }
    }

    @Override
    public void onSimilarImagesSizeCompleted(long totalSize) {
        Log.d(TAG, "onSimilarImagesSizeCompleted: " + totalSize);
        if (mStorageBoosterView != null) {
            mStorageBoosterView.setDeleteDuplicateFilesValue(totalSize);
        }
    }

    @Override
    public void onStorageScanCompleted(Long usedStorage, Long cacheSize, int animationScore) {
        // cacheSize is only received here and is not forwarded.
        Log.d(TAG, "onStorageScanCompleted: " + usedStorage);
        if (mStorageBoosterView != null) {
            // Total storage is read from Utils when the result arrives, not from the model, and
            // animationScore is passed as the view's type argument.
            mStorageBoosterView.setStorageBoosterStats(usedStorage, Utils.getTotalStorage(),
                    animationScore);
        }
    }

    @Override
    public void onUnusedAppsSizeScanCompleted(long totalSize) {
        Log.d(TAG, "onUnusedAppsSizeScanCompleted: " + totalSize);
        if (mStorageBoosterView != null) {
            mStorageBoosterView.setZipAppsValue(totalSize);
        }
    }
}
