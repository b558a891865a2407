package com.samsung.memorysaver.tasks.appfeature.backup;

import com.samsung.memorysaver.tasks.appfeature.backup.impl.AppBackupImpl;

/**
 * This is AppBackUp usecase interface factory
 *
 */
public class AppBackupFactory {
	
	/**
	 * Returns a new AppBackUp instance; the argument is not used.
	 * 
	 * @param comesFromAppOpt
	 * @return AppBackUp instance
	 */
	public static AppBackup getInstance(int comesFromAppOpt) {
		// Each call returns a fresh instance, so no state is shared between callers.
		return new AppBackupImpl();
	}

}
