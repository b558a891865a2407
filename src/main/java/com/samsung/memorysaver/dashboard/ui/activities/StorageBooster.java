package com.samsung.memorysaver.dashboard.ui.activities;

/**
 * Callbacks of the storage dashboard. StorageStatsPresenter calls the set*Value methods and
 * setStorageBoosterStats once per measure it was asked for; the SD card and schedule callbacks
 * come from the screen's own receivers and settings.
 */
public interface StorageBooster {

    /**
     * Comes from the card receiver. Also called from the measure pass when a card is present.
     */
    void onSDCardEjected();

    void onSDCardInserted();

    /**
     * Sizes are in bytes. A value above 0 makes the row selected for Fix now.
     */
    void setDeleteApkValue(long value);

    void setDeleteDuplicateFilesValue(long value);

    /**
     * newState is the stored auto-clean setting. It changes only the row's text.
     */
    void setScheduleCleaningSwitch(boolean newState);

    /**
     * Used and total device storage in bytes; type is the animation score that
     * StorageStats reports with them.
     */
    void setStorageBoosterStats(Long totalUsedSpace, Long totalSpace, int type);

    void setUnnecessaryDataValue(long value);

    void setZipAppsValue(long value);
}
