/*
 * In-memory model of one archive_history row, plus the status codes stored in its status column.
 * An entry is filled through the ten-argument constructor or the setters.
 * getArchiveRestoreContentValues turns an entry into ContentValues keyed by TableArchiveHistory
 * column names. That is the form ArchiveDatabaseHelper's insert and update methods take. Sizes and
 * time use -1 as the not-set value.
 */
package com.samsung.memorysaver.db;

import android.content.ContentValues;

public class ArchiveEntry {

    /**
     * Status codes stored in the status column; the helper's status queries and the upgrade
     * default compare against these values.
     */
    public static final int ARCHIVE_STATUS_IDLE = 0;
    public static final int ARCHIVE_STATUS_ZIPPING = 1;
    public static final int ARCHIVE_STATUS_UNZIPPING = 2;
    public static final int ARCHIVE_STATUS_ZIPPED = 3;
    public static final int ARCHIVE_STATUS_ZIPPED_COMPLETED = 4;
    /**
     * Shares 4 with ARCHIVE_STATUS_ZIPPED_COMPLETED, so a stored 4 cannot tell the two states
     * apart.
     */
    public static final int ARCHIVE_STATUS_UNZIPPING_ERROR = 4;



    private String appName;
    private String appPackageName;
    private String appTitleName;
    private long appVersion;
    /**
     * -1 marks size and time fields not yet set; only the single-argument constructor leaves them
     * at -1, unless setters follow.
     */
    private long appTotalSize = -1;
    /**
     * Raw icon bytes held by reference: the constructor and setAppIcon keep the caller's array,
     * not a copy.
     */
    private byte[] appIcon;
    private long backupFileSize = -1;
    private String backupLocation;
    private long archiveTime = -1;
    /**
     * One of the ARCHIVE_STATUS_ codes; it is 0 (IDLE) after the single-argument constructor.
     */
    private int status;

    public ArchiveEntry(String appName, String appPackageName, long appVersion, long appttlSize, byte[] appIcon, long backUpFileSize,
            String backupLocation, long archiveTime, int status, String appTitleName) {

        this.appName = appName;
        this.appPackageName = appPackageName;
        this.appVersion = appVersion;
        appTotalSize = appttlSize;
        this.appIcon = appIcon;
        backupFileSize = backUpFileSize;
        this.backupLocation = backupLocation;
        this.archiveTime = archiveTime;
        this.status = status;
        this.appTitleName = appTitleName;
    }

    /**
     * Stores the argument in appName, not appPackageName, which stays null along with the title,
     * location and icon.
     */
    public ArchiveEntry(final String packageName) {
        this.appName = packageName;
    }

    public byte[] getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getAppTitleName() {
        return appTitleName;
    }

    public long getAppTotalSize() {
        return appTotalSize;
    }

    public long getAppVersion() {
        return appVersion;
    }

    /**
     * Builds values from appInfo, not from this entry. All ten columns are put, with null icons or
     * strings and -1 sizes passed through as they stand.
     */
    public ContentValues getArchiveRestoreContentValues(final ArchiveEntry appInfo) {
        final ContentValues values = new ContentValues();
        values.put(TableArchiveHistory.COLUMN_NAME_APP_NAME, appInfo.getAppName());// getAppName
        values.put(TableArchiveHistory.COLUMN_NAME_PACKAGE_NAME, appInfo.getAppPackageName());// packageName
        values.put(TableArchiveHistory.COLUMN_NAME_APP_VERSION, appInfo.getAppVersion());// version
        values.put(TableArchiveHistory.COLUMN_NAME_APP_TOTAL_SIZE, appInfo.getAppTotalSize());// totalsize
        values.put(TableArchiveHistory.COLUMN_NAME_APP_ICON, appInfo.getAppIcon());// icon
        values.put(TableArchiveHistory.COLUMN_NAME_BACKUP_FILE_SIZE, appInfo.getBackupFileSize());// backupfileSize
        values.put(TableArchiveHistory.COLUMN_NAME_BACKUP_LOCATION, appInfo.getBackupLocation());// backupLoc
        values.put(TableArchiveHistory.COLUMN_NAME_ARCHIVE_TIME, appInfo.getArchiveTime());// time
        values.put(TableArchiveHistory.COLUMN_NAME_ARCHIVE_STATUS, appInfo.getStatus());
        values.put(TableArchiveHistory.COLUMN_NAME_APP_TITLE_NAME, appInfo.getAppTitleName());
        return values;
    }

    public long getArchiveTime() {
        return archiveTime;
    }

    public long getBackupFileSize() {
        return backupFileSize;
    }

    public String getBackupLocation() {
        return backupLocation;
    }

    public int getStatus() {
        return status;
    }

    public void setAppIcon(final byte[] rawData) {
        appIcon = rawData;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppTitleName(String appTitleName) {
        this.appTitleName = appTitleName;
    }

    public void setAppTotalSize(final long appSize) {
        appTotalSize = appSize;
    }

    public void setAppVersion(long appVersion) {
        this.appVersion = appVersion;
    }

    public void setArchiveTime(long archiveTime) {
        this.archiveTime = archiveTime;
    }

    public void setBackupFileSize(long sizeOfBackupFile) {
        backupFileSize = sizeOfBackupFile;
    }

    public void setBackupLocation(String backupLocation) {
        this.backupLocation = backupLocation;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
