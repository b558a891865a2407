/*
 * Hands out notification managers by action. Seven actions each get one manager that is created
 * lazily and kept in a static field, so later calls with the same action return that same object,
 * built with the context from the first call. Every other action gets a new manager on each call.
 * NotificationReceiver calls getInstance with just an action and a context, then hides through the
 * manager it gets back.
 */
package com.samsung.memorysaver.notification;

import android.content.Context;

import com.samsung.memorysaver.notification.impl.MemorySaverNotificationManagerImpl;

/**
 * Maintains separate Notification manager for each notification action
 *
 */

public class MemorySaverNotificationManagerFactory {

    /**
     * Cached managers, one per cached action; each stays null until the first getInstance call for
     * its action and is never reset here.
     */
    private static MemorySaverNotificationManager archiveNotificationManager;
    private static MemorySaverNotificationManager restoreNotificationManager;
    private static MemorySaverNotificationManager clearCacheNotificationManager;
    private static MemorySaverNotificationManager deleteBackupNotificationManager;
    private static MemorySaverNotificationManager optimizeMemoryNotificationManager;
    private static MemorySaverNotificationManager unusedAppsNotificationManager;
    private static MemorySaverNotificationManager lowDeviceStorageNotificationManager;

    /**
     * Switches on the action, so a null action throws NullPointerException before any manager is
     * built.
     */
    public static MemorySaverNotificationManager getInstance(MemorySaverNotificationAction memorySaverNotificationAction, Context context) {

        switch (memorySaverNotificationAction) {
            case ARCHIVE:
                // Lazily creates the archive manager; e.g. two ARCHIVE calls return the same
                // object, both built with the first call's context.
                if (archiveNotificationManager == null) {
                    archiveNotificationManager = new MemorySaverNotificationManagerImpl(context, memorySaverNotificationAction);
                }
                return archiveNotificationManager;

            case RESTORE:
                if (restoreNotificationManager == null) {
                    restoreNotificationManager = new MemorySaverNotificationManagerImpl(context, memorySaverNotificationAction);
                }
                return restoreNotificationManager;

            case CLEARCACHE:
                if (clearCacheNotificationManager == null) {
                    clearCacheNotificationManager = new MemorySaverNotificationManagerImpl(context, memorySaverNotificationAction);
                }
                return clearCacheNotificationManager;

            case DELETEBACKUP:
                if (deleteBackupNotificationManager == null) {
                    deleteBackupNotificationManager = new MemorySaverNotificationManagerImpl(context, memorySaverNotificationAction);
                }
                return deleteBackupNotificationManager;

            case OPTIMIZEMEMORY:
                if (optimizeMemoryNotificationManager == null) {
                    optimizeMemoryNotificationManager = new MemorySaverNotificationManagerImpl(context, memorySaverNotificationAction);
                }
                return optimizeMemoryNotificationManager;

            case UNUSED_APPS:
                if (unusedAppsNotificationManager == null) {
                    unusedAppsNotificationManager = new MemorySaverNotificationManagerImpl(context, memorySaverNotificationAction);
                }
                return unusedAppsNotificationManager;

            case LOW_DEVICE_STORAGE:
                if (lowDeviceStorageNotificationManager == null) {
                    lowDeviceStorageNotificationManager = new MemorySaverNotificationManagerImpl(context, memorySaverNotificationAction);
                }
                return lowDeviceStorageNotificationManager;

        }
        // Reached by the uncached actions, such as INSTALL_TO_PHONE, MEMORY_CARD_ACTION_EJECTED or
        // UNKNOWN; each call builds a separate manager, so nothing is kept between calls.
        return new MemorySaverNotificationManagerImpl(context, memorySaverNotificationAction);
    }

}
