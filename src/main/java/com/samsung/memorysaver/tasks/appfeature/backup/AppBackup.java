package com.samsung.memorysaver.tasks.appfeature.backup;

import android.content.Context;
import android.os.Handler;

/**
 * This interface is for AppBackUp Feature use cases
 */
public interface AppBackup {
	 /**
     * Returns the backup name for the given installed package
     * @param pPackageName installed package name
     * @return
     */
    public String getBackupName(String pPackageName);
    
    /**
     * Backs up the given package
     * @param pContext
     * @param pPackageName
     * @param pStatString
     * @param mHandler
     * @param comesFromAll_Apps
     * @return
     */
    public boolean backup(Context pContext, String pPackageName, String pStatString, Handler mHandler, int comesFromAll_Apps);

    /**
     * Sends its outcome through the handler rather than returning it, so the caller must read the
     * result from the messages it receives.
     */
    public void backupwithResult(Context pContext, String[] pPackageName, String pStatString,Handler mHandler);

	/**
	 * Backs up several packages at once and returns a single flag for the whole batch.
	 */
	boolean backup(Context pContext, String[] pPackageName, String pStatString);
}
