package com.samsung.memorysaver.tasks.appfeature.deletebackup;

import android.content.Context;
import android.os.Handler;

/**
 * This interface is for backup deletion use cases
 *
 */
public interface AppDeleteBackup {
	
	/**
	 * Deletes the backed up files of the given packages and reports the result to the handler
	 * @param context
	 * @param packageName
	 * @param mHandler
	 */
	public void deleteBackup(Context context, String[] packageName, Handler mHandler);
	
	/**
	 * Deletes the backed up files of the given packages for sync
	 * @param context
	 * @param packageName
	 */
	public void deleteBackupForSync(Context context, String[] packageName);
}
