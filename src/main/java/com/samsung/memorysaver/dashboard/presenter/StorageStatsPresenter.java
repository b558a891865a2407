package com.samsung.memorysaver.dashboard.presenter;

/**
 * Contract between the storage dashboard views and their presenter. Each measure reports once to
 * the matching StorageBooster callback.
 */
public interface StorageStatsPresenter {

    void destroy();

    void measureApkFilesSize();

    void measureDuplicateImageSize();

    void measureStorageStats();

    void measureUnnecessaryData();

    /**
     * duration is in milliseconds: the idle age after which an app counts as unused.
     */
    void measureUnusedDownloadedAppsSize(long duration);
}
