/*
 * Builds the Intents that start MemorySaverService for each task: archive (zip), clear cache,
 * delete backup, install to card, and restore of several packages or one, plus an optimize-memory
 * intent. Each builder creates a fresh MemorySaverTaskConfig and sets its task flag and package
 * list. Except for optimize-memory, it passes the config to Utils.setmMemorySaverTaskConfig and
 * also copies it into the Intent extras through MemorySaverTaskConfig.getBundle, so the same
 * config is both recorded and carried. Callers still have to start the returned Intent.
 */
package com.samsung.memorysaver.utils;

import android.content.Context;
import android.content.Intent;

import com.samsung.memorysaver.service.MemorySaverService;
import com.samsung.memorysaver.tasks.MemorySaverTaskConfig;

import java.util.ArrayList;

public abstract class MemorySaverServiceUtils {

    /**
     * The given package names are stored as the unused set with archive set to true; the config is
     * recorded through Utils before the extras are copied from the same object.
     */
    public static Intent getMemorySaverArchiveIntent(Context context, String[] unUsedPkgs) {

        final Intent intent = new Intent(context,
                MemorySaverService.class);
        intent.setAction("samsung.intent.action.MEMORY_SAVER_TASK_ZIP");

        MemorySaverTaskConfig config = new MemorySaverTaskConfig();
        config.setUnusedPackageNames(unUsedPkgs);
        config.archive = true;
        /** setting SaverTask **/
        Utils.setmMemorySaverTaskConfig(config);

        intent.putExtras(MemorySaverTaskConfig.getBundle(config));
        return intent;
    }

    /**
     * Only the clearCache and isScheduledAlarm flags are set; no package list is attached to this
     * config.
     */
    public static Intent getMemorySaverClearCacheIntent(Context context, boolean isScheduledAlarm) {

        final Intent intent = new Intent(context,
                MemorySaverService.class);
        intent.setAction("samsung.intent.action.MEMORY_SAVER_TASK_CLEAR_CACHE");

        MemorySaverTaskConfig config = new MemorySaverTaskConfig();
        config.clearCache = true;
        config.isScheduledAlarm = isScheduledAlarm;
        Utils.setmMemorySaverTaskConfig(config);

        intent.putExtras(MemorySaverTaskConfig.getBundle(config));
        return intent;
    }

    /**
     * Names go in through setZippedPackages rather than the used or unused lists, together with
     * the deleteBackup flag.
     */
    public static Intent getMemorySaverDeleteBackupIntent(Context context, String[] packageNames) {

        final Intent intent = new Intent(context,
                MemorySaverService.class);
        intent.setAction("samsung.intent.action.MEMORY_SAVER_TASK_DELETE_BACKUP");

        MemorySaverTaskConfig config = new MemorySaverTaskConfig();
        config.setZippedPackages(packageNames);
        config.deleteBackup = true;
        Utils.setmMemorySaverTaskConfig(config);

        intent.putExtras(MemorySaverTaskConfig.getBundle(config));
        return intent;
    }

    /**
     * install is set whatever the caller picks, so passing false for isInstallingOnSDCard still
     * requests an install task with sdCard false.
     */
    public static Intent getMemorySaverInstallTOCardIntent(Context context, ArrayList<String> pkgName, boolean isInstallingOnSDCard) {

        final Intent intent = new Intent(context,
                MemorySaverService.class);
        intent.setAction("samsung.intent.action.MEMORY_SAVER_TASK_INSTALL_TO_SD_CARD");

        MemorySaverTaskConfig config = new MemorySaverTaskConfig();
        config.setToInstallPkgs(pkgName);
        config.install = true;
        config.sdCard = isInstallingOnSDCard;
        Utils.setmMemorySaverTaskConfig(config);

        intent.putExtras(MemorySaverTaskConfig.getBundle(config));
        return intent;
    }

    /**
     * Unlike the other builders, this Intent has no component and no action, and its config is not
     * passed to Utils; it only carries the optimizeMemory flag in its extras.
     */
    public static Intent getMemorySaverOptimizeMemoryIntent(Context context) {

        final Intent intent = new Intent();

        MemorySaverTaskConfig config = new MemorySaverTaskConfig();
        config.optimizeMemory = true;

        intent.putExtras(MemorySaverTaskConfig.getBundle(config));
        return intent;
    }

    /**
     * restore, restoreApk and restoreData are set together, so both APK and data are requested for
     * every listed package.
     */
    public static Intent getMemorySaverRestoreIntent(Context context, String[] packageNames) {

        final Intent intent = new Intent(context,
                MemorySaverService.class);
        intent.setAction("samsung.intent.action.MEMORY_SAVER_TASK_UNZIP");

        MemorySaverTaskConfig config = new MemorySaverTaskConfig();
        config.setUsedPackageNames(packageNames);
        config.restore = true;
        config.restoreApk = true;
        config.restoreData = true;
        Utils.setmMemorySaverTaskConfig(config);

        intent.putExtras(MemorySaverTaskConfig.getBundle(config));
        return intent;
    }


    /**
     * Wraps the single name in a one-element array so the config has the same shape as a
     * multi-package restore; only the action string differs from getMemorySaverRestoreIntent.
     */
    public static Intent getMemorySaverRestoreIntentForSinglePackage(Context context, String packageNames) {

        final Intent intent = new Intent(context,
                MemorySaverService.class);
        intent.setAction("samsung.intent.action.MEMORY_SAVER_TASK_UNZIP_SINGLE_PACKAGE");

        MemorySaverTaskConfig config = new MemorySaverTaskConfig();
        config.setUsedPackageNames(new String[] { packageNames });
        config.restore = true;
        config.restoreApk = true;
        config.restoreData = true;
        Utils.setmMemorySaverTaskConfig(config);

        intent.putExtras(MemorySaverTaskConfig.getBundle(config));
        return intent;
    }
}
