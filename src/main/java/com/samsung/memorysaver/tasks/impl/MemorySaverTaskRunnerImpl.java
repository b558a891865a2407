/*
 * Runs the memory-saver operations that a MemorySaverTaskConfig turns on, through one shared
 * instance that keeps a single helper for each operation. execute checks the config flags in a
 * fixed order: archive, restore, deleteBackup, clearCache, optimizeMemory, then install. Each flag
 * that is set hands its package list and the caller's Handler to the matching helper, so the
 * helpers report progress back through that Handler. The archive and restore steps both use the
 * same archive backup folder path.
 */
package com.samsung.memorysaver.tasks.impl;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.samsung.memorysaver.tasks.MemorySaverTaskConfig;
import com.samsung.memorysaver.tasks.MemorySaverTaskRunner;
import com.samsung.memorysaver.tasks.appfeature.backup.AppBackup;
import com.samsung.memorysaver.tasks.appfeature.backup.AppBackupFactory;
import com.samsung.memorysaver.tasks.appfeature.clearcache.AppClearCache;
import com.samsung.memorysaver.tasks.appfeature.clearcache.AppClearCacheFactory;
import com.samsung.memorysaver.tasks.appfeature.deletebackup.AppDeleteBackup;
import com.samsung.memorysaver.tasks.appfeature.deletebackup.AppDeleteBackupFactory;
import com.samsung.memorysaver.tasks.appfeature.installToSDCard.InstallToCard;
import com.samsung.memorysaver.tasks.appfeature.installToSDCard.InstallToCardFactory;
import com.samsung.memorysaver.tasks.appfeature.optimizememory.OptimizeMemory;
import com.samsung.memorysaver.tasks.appfeature.optimizememory.OptimizeMemoryFactory;
import com.samsung.memorysaver.tasks.appfeature.restore.AppRestore;
import com.samsung.memorysaver.tasks.appfeature.restore.AppRestoreFactory;
import com.samsung.memorysaver.utils.MemorySaverFolders;

public class MemorySaverTaskRunnerImpl implements MemorySaverTaskRunner{

    /**
     * Every helper comes from its factory with index 0 and lives as long as the singleton, so
     * every execute call reuses the same helper objects.
     */
    private AppBackup mAppBackup = AppBackupFactory.getInstance(0);
    private AppRestore mAppBackupRestore = AppRestoreFactory.getInstance(0);
    private AppDeleteBackup mAppDeleteBackup = AppDeleteBackupFactory.getInstance(0);
    private AppClearCache mAppClearCache = AppClearCacheFactory.getInstance(0);
    private OptimizeMemory mOptimizeMemory = OptimizeMemoryFactory.getInstance(0);
    /**
     * Eager singleton, created when the class loads; getInstance always returns this object.
     */
    private static MemorySaverTaskRunnerImpl INSTANCE = new MemorySaverTaskRunnerImpl();
    private InstallToCard mInstallToCard = InstallToCardFactory.getInstance(0);
    /**
     * Holds the context of the most recent execute call; the install step reads it.
     */
    private Context mContext;

    public static MemorySaverTaskRunnerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Context context, MemorySaverTaskConfig taskConfig, Handler handler) {
        // Stored before any step runs, so the install step below gets the same context that was
        // passed in here.
        mContext = context;
        // Looked up once per call and shared by archive and restore, so restore reads from the
        // folder that backups are written to.
        final String archKey = MemorySaverFolders.getMemorySaverFolderArchiveBackup();
        // The flags are independent, so one call can start several steps, always in this order.
        if (taskConfig.archive) {
            // Code 112 reaches the handler before the package list is read, even when the list
            // turns out empty and no backup starts.
            handler.sendEmptyMessage(112);
            String[] unUsedPackageNames = taskConfig.getUnusedPackageNames();
            Log.d("MemorySaver", "MemorySaverTaskRunnerImpl archive");
            // The array must not be null, because its length is read here.
            for (int i = 0; i < unUsedPackageNames.length; i++) {
                Log.d("MemorySaver", "unUsedPackageNames = " + unUsedPackageNames[i]);
            }

            // An empty list skips the backup call, but the 112 message has already been sent.
            if (unUsedPackageNames.length > 0) {
                mAppBackup.backupwithResult(context, unUsedPackageNames, archKey, handler);
            }
        }
        if (taskConfig.restore) {
            // Code 113 is sent, and restore is called with no empty-array check, unlike archive.
            handler.sendEmptyMessage(113);
            String[] restorePackageNames = taskConfig.getUsedPackageNames();
            Log.d("MemorySaver", "MemorySaverTaskRunnerImpl restore multiple apps");
            Log.d("MemorySaver", "MemorySaverTaskRunnerImpl restore restorePackageNames size " + restorePackageNames.length);
            mAppBackupRestore.restoreWithResult(context, restorePackageNames, archKey, handler);
        }
        if (taskConfig.deleteBackup) {

            // The zipped-package list is passed on as is, and no start message is sent for this
            // step.
            String[] mDeleteBackupPackages = taskConfig.getZippedPackages();
            Log.d("MemorySaver", "MemorySaverTaskRunnerImpl deleteBackup");
            // Remove Data
            mAppDeleteBackup.deleteBackup(context, mDeleteBackupPackages, handler);
        }
        if (taskConfig.clearCache) {

            // Passed through, so the clear-cache helper can tell a scheduled run from a direct
            // one.
            boolean isScheduledAlarm = taskConfig.isScheduledAlarm;
            Log.d("MemorySaver", "MemorySaverTaskRunnerImpl clearCache");
            mAppClearCache.clearCache(context, isScheduledAlarm, handler);
        }
        if (taskConfig.optimizeMemory) {
            Log.d("MemorySaver", "MemorySaverTaskRunnerImpl optimizememory, handler : " + handler);
            // Unlike the other steps, this one receives the whole config rather than one field
            // from it.
            mOptimizeMemory.optimizeMemory(context, handler, taskConfig);
        }
        if (taskConfig.install) {
            // Code 114 is sent before the install helper gets the package list and the sdCard
            // value from the config.
            handler.sendEmptyMessage(114);
            Log.d("MemorySaver", "MemorySaverTaskRunnerImpl install to sd card, handler : " + handler);
            mInstallToCard.installPackages(mContext, taskConfig.getToInstallPkgs(), taskConfig.sdCard, handler);
        }

    }

}
