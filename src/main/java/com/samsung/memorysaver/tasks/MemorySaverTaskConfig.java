/*
 * Holds the options for one memory-saver task and converts them to and from an Android Bundle so
 * they can travel in intent extras. getBundle writes every field under a key, and initTaskConfig,
 * which the Bundle constructor calls, reads them back under the same keys. The two methods must
 * stay paired when a field is added. Four selection flags are private, reachable only through
 * their getters and these Bundle methods, and they use literal string keys instead of constants.
 */
package com.samsung.memorysaver.tasks;

import android.os.Bundle;

import java.util.ArrayList;

public class MemorySaverTaskConfig {
	public static final String KEY_PACKAGE_NAME = "KEY_PACKAGE_NAME";
	public static final String KEY_UNUSED_PACKAGE_NAMES = "KEY_UNUSED_PACKAGE_NAMES";
	public static final String KEY_USED_PACKAGE_NAMES = "KEY_USED_PACKAGE_NAMES";
	public static final String KEY_ZIPPED_PACKAGES = "KEY_ZIPPED_PACKAGES";
	public static final String KEY_BACKUP_APK_TO_SD_CARD = "KEY_BACKUP_APK_TO_SD_CARD";
	/**
	 * Key for the sdCard field, not for backupApkToSdCard, which has its own key.
	 */
	public static final String KEY_TO_CARD = "KEY_TO_CARD";
	public static final String KEY_RESTORE = "KEY_RESTORE";
	public static final String KEY_RESTORE_DATA = "KEY_RESTORE_DATA";
	public static final String KEY_RESTORE_APK = "KEY_RESTORE_APK";
	public static final String KEY_INSTALL = "KEY_INSTALL";
	public static final String KEY_ARCHIVE = "KEY_ARCHIVE";
	public static final String KEY_UNINSTALL_PACKAGE = "KEY_UNINSTALL_PACKAGE";
	public static final String KEY_CLEAR_CACHE = "KEY_CLEAR_CACHE";
	public static final String KEY_IS_SCHEDULED_ALARM = "KEY_IS_SCHEDULED_ALARM";
	public static final String KEY_OPTMIZE_MEMORY = "KEY_OPTMIZE_MEMORY";
	public static final String KEY_CLEAN_MEMORY = "KEY_CLEAN_MEMORY";
	public static final String KEY_DELETE_BACKUP = "KEY_DELETE_BACKUP";
	public static final String KEY_INSTALL_PACKAGE_LIST = "KEY_INSTALL_PACKAGE_LIST";
	
	public String packageName;
	public String[] unusedPackageNames;
	public String[] usedPackageNames;
	public String[] zippedPackages;
	public boolean backupApkToSdCard;
	public boolean archive;
	public boolean restore;
	/**
	 * The true default holds only for configs made with the no-argument constructor.
	 * initTaskConfig reads it with getBoolean and no default, so a bundle lacking the key gives
	 * false.
	 */
	public boolean restoreData = true;
	public boolean restoreApk = false;
	public boolean uninstall;
	public boolean clearCache;
	public boolean isScheduledAlarm;
	public boolean deleteBackup;
	public boolean optimizeMemory;
	public boolean cleanMemory;

	/**
	 * No setters exist for these four, so only a bundle read through initTaskConfig can make them
	 * true.
	 */
	private boolean isSimilarImagesSelected;
	private boolean isZipAppSelected;
	private boolean isUnnecessaryDataSelected;
	private boolean isDeleteApkSelected;
	public boolean install = false;
	
	public boolean sdCard = false;
	
	private ArrayList<String> toInstallPkgs;

	/**
	 * Leaves every flag false except restoreData, and every string, array and list null, for the
	 * caller to fill through the public fields and setters.
	 */
	public MemorySaverTaskConfig() {

	}

	/**
	 * args must be non-null, since initTaskConfig calls its getters directly.
	 */
	public MemorySaverTaskConfig(Bundle args) {
		initTaskConfig(args);
	}

	/**
	 * Static so it can serialize any config. A null string, array or list is stored as null and
	 * comes back as null through initTaskConfig.
	 */
	public static Bundle getBundle(MemorySaverTaskConfig config) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_PACKAGE_NAME, config.packageName);
		bundle.putStringArray(KEY_UNUSED_PACKAGE_NAMES,
				config.unusedPackageNames);
		bundle.putStringArray(KEY_USED_PACKAGE_NAMES, config.usedPackageNames);
		bundle.putStringArray(KEY_ZIPPED_PACKAGES, config.zippedPackages);
		bundle.putBoolean(KEY_BACKUP_APK_TO_SD_CARD, config.backupApkToSdCard);
		bundle.putBoolean(KEY_ARCHIVE, config.archive);
		bundle.putBoolean(KEY_RESTORE, config.restore);
		bundle.putBoolean(KEY_RESTORE_DATA, config.restoreData);
		bundle.putBoolean(KEY_RESTORE_APK, config.restoreApk);
		bundle.putBoolean(KEY_UNINSTALL_PACKAGE, config.uninstall);
		bundle.putBoolean(KEY_CLEAR_CACHE, config.clearCache);
		bundle.putBoolean(KEY_IS_SCHEDULED_ALARM, config.isScheduledAlarm);
		bundle.putBoolean(KEY_DELETE_BACKUP, config.deleteBackup);
		bundle.putBoolean(KEY_OPTMIZE_MEMORY, config.optimizeMemory);
		bundle.putBoolean(KEY_CLEAN_MEMORY, config.cleanMemory);
		// initTaskConfig must repeat these literal keys exactly, or the flag reads back as its
		// false default.
		bundle.putBoolean("UnnecessaryDataSelected", config.isUnnecessaryDataSelected);
		bundle.putBoolean("SimilarImagesSelected", config.isSimilarImagesSelected);
		bundle.putBoolean("ZipAppSelected", config.isZipAppSelected);
		bundle.putBoolean("DeleteApkSelected", config.isDeleteApkSelected);
		bundle.putBoolean(KEY_INSTALL, config.install);
		bundle.putBoolean(KEY_TO_CARD, config.sdCard);
		bundle.putStringArrayList(KEY_INSTALL_PACKAGE_LIST, config.toInstallPkgs);
		return bundle;
	}

	public ArrayList<String> getToInstallPkgs() {
		return toInstallPkgs;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to its elements show in this
	 * config.
	 */
	public String[] getUnusedPackageNames() {
		return unusedPackageNames;
	}

	public String[] getUsedPackageNames() {
		return usedPackageNames;
	}

	public String[] getZippedPackages() {
		return zippedPackages;
	}

	/**
	 * Overwrites every field, restoreData included, so calling it on an existing config replaces
	 * all earlier values. Missing boolean keys give false, and missing string, array and list keys
	 * give null.
	 */
	public void initTaskConfig(Bundle args) {
		this.packageName = args.getString(KEY_PACKAGE_NAME);
		this.unusedPackageNames = args
				.getStringArray(KEY_UNUSED_PACKAGE_NAMES);
		this.usedPackageNames = args.getStringArray(KEY_USED_PACKAGE_NAMES);
		this.zippedPackages = args.getStringArray(KEY_ZIPPED_PACKAGES);
		this.backupApkToSdCard = args.getBoolean(KEY_BACKUP_APK_TO_SD_CARD);
		this.archive = args.getBoolean(KEY_ARCHIVE);
		this.restore = args.getBoolean(KEY_RESTORE);
		this.restoreData = args.getBoolean(KEY_RESTORE_DATA);
		this.restoreApk = args.getBoolean(KEY_RESTORE_APK);
		this.uninstall = args.getBoolean(KEY_UNINSTALL_PACKAGE);
		this.clearCache = args.getBoolean(KEY_CLEAR_CACHE);
		this.isScheduledAlarm = args.getBoolean(KEY_IS_SCHEDULED_ALARM);
		this.deleteBackup = args.getBoolean(KEY_DELETE_BACKUP);
		this.optimizeMemory = args.getBoolean(KEY_OPTMIZE_MEMORY);
		this.cleanMemory = args.getBoolean(KEY_CLEAN_MEMORY);
		// The explicit false default equals getBoolean's own default, so these four behave like
		// the other flags when a key is absent.
		isUnnecessaryDataSelected = args.getBoolean("UnnecessaryDataSelected",false);
		isSimilarImagesSelected = args.getBoolean("SimilarImagesSelected",false);
		isZipAppSelected = args.getBoolean("ZipAppSelected",false);
        isDeleteApkSelected = args.getBoolean("DeleteApkSelected",false);
		this.sdCard = args.getBoolean(KEY_TO_CARD);
		this.install = args.getBoolean(KEY_INSTALL);
		this.toInstallPkgs = args.getStringArrayList(KEY_INSTALL_PACKAGE_LIST);
	}
	
	public boolean isDeleteApkSelected() {
		return isDeleteApkSelected;
	}

	public boolean isSimilarImagesSelected() {
		return isSimilarImagesSelected;
	}

	public boolean isUnnecessaryDataSelected() {
		return isUnnecessaryDataSelected;
	}

	public boolean isZipAppSelected() {
		return isZipAppSelected;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show in this config.
	 */
	public void setToInstallPkgs(ArrayList<String> toInstallPkgs) {
		this.toInstallPkgs = toInstallPkgs;
	}

	public void setUnusedPackageNames(String[] unusedPackageNames) {
		this.unusedPackageNames = unusedPackageNames;
	}

	public void setUsedPackageNames(String[] usedPackageNames) {
		this.usedPackageNames = usedPackageNames;
	}

	public void setZippedPackages(String[] zippedPackages) {
		this.zippedPackages = zippedPackages;
	}

}
