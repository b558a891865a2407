/*
 * Resolves the folders where this app keeps its archive backups and creates them on disk. The root
 * path comes from a switch on a fixed location constant and sits under the device data directory.
 * The archive_backup path is built on top of the root, so both follow that constant, and createDir
 * creates any missing folders, parents included.
 */
package com.samsung.memorysaver.utils;

import android.os.Environment;

import java.io.File;

public abstract class MemorySaverFolders {

    public enum MEMORY_SAVER_LOCATION {
        LOCATION_INTERNAL_MEMORY,
    }
    /**
     * To change the base location it is required to change the main location from where the
     * backup data will be saved. (DEFAULT_LOCATION)
     */
    private static final MEMORY_SAVER_LOCATION DEFAULT_LOCATION = MEMORY_SAVER_LOCATION.LOCATION_INTERNAL_MEMORY;

    public static void createDir() {
        File rootDir = new File(getMemorySaverFolderRoot());
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        File backupDir = new File(getMemorySaverFolderArchiveBackup());
        if (!backupDir.exists()) {
            backupDir.mkdirs();
        }
    }

    public static String getMemorySaverFolderArchiveBackup() {
        return getMemorySaverFolderRoot() + File.separator + "archive_backup";
    }

    /**
     * Returns null for a location with no case; the one enum value maps to <data
     * directory>/data/com.samsung.memorysaver.
     */
    private static String getMemorySaverFolderRoot() {
        String path = null;
        switch (DEFAULT_LOCATION) {
            case LOCATION_INTERNAL_MEMORY: {
                path = Environment.getDataDirectory() + File.separator + "data/com.samsung.memorysaver";
                break;
            }
            default:
                break;
        }
        return path;
    }
}
