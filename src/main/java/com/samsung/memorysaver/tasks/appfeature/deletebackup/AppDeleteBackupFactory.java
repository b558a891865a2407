package com.samsung.memorysaver.tasks.appfeature.deletebackup;

import com.samsung.memorysaver.tasks.appfeature.deletebackup.impl.AppDeleteBackupImpl;

/**
 * This class will return instances that implement the
 * AppDeleteBackup use case interface
 *
 */
public class AppDeleteBackupFactory {

	/**
	 * Returns a new AppDeleteBackup instance; the argument is not used.
	 * @param pComesFromAppOpt
	 * @return
	 */
	public static AppDeleteBackup getInstance(int pComesFromAppOpt) {
		// Each call returns a fresh instance; this matters because the implementation keeps
		// per-batch counters in fields.
		return new AppDeleteBackupImpl();
	}
}
