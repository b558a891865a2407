/*
 * Deletes app backups one package at a time and keeps the archive records in step. Each successful
 * file deletion removes the package's archive row, takes the package out of the comma-separated
 * "zipped_app_packages" system setting and lowers the stored optimized-space total. The array
 * methods loop over the single-package methods and show a toast for each failure. They then
 * broadcast the names that were deleted and recompute the archived size for the widget. The
 * handler variant also counts results and reports completion to the handler.
 */
package com.samsung.memorysaver.tasks.appfeature.deletebackup.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.db.ArchiveDatabaseHelper;
import com.samsung.memorysaver.sharedpreferences.SharedPreferenceManager;
import com.samsung.memorysaver.tasks.appfeature.deletebackup.AppDeleteBackup;
import com.samsung.memorysaver.utils.PackageInfoUtil;
import com.samsung.memorysaver.utils.Utils;

import java.util.ArrayList;

public class AppDeleteBackupImpl implements AppDeleteBackup {

	/**
	 * Handler stored by the batch deleteBackup call; the sync batch does not set it, so
	 * updateArchivedAppsActivity there uses whatever an earlier call on this instance left, or
	 * none.
	 */
	private Handler mHandler;
	/**
	 * Per-batch counters, reset at the start of each handler batch; showFinishedProgress reports
	 * only when successes plus failures reach the requested total.
	 */
	private int mTotalPackagesRequested;
	private int mPackageDeleteSuccessCount;
	private int mPackageDeleteFailureCount;
	private ArrayList<String> mSuccessDeletedPackageNameList;
	private ArchiveDatabaseHelper mArchiveDatabaseHelper;
	private SharedPreferenceManager mPrefs;

	private void removeZipPackageToSettingsDatabase(final Context context, String packageName) {
		String lAppPackages = Settings.System.getString(context.getContentResolver(), "zipped_app_packages");
		
		if (lAppPackages != null && packageName != null) {
			// the list is comma separated; a trailing comma is added so every entry ends with one
			lAppPackages = lAppPackages.concat(",").replace(packageName.concat(","), "");
			// Strips the trailing comma again. For example, list "a,b" with package "a" becomes
			// "a,b,", then "b,", then "b". If the removed package was the only entry, the empty
			// string is written.
			if (!lAppPackages.equals("") && lAppPackages.length() > 0) {
				lAppPackages = lAppPackages.substring(0, lAppPackages.length() - 1);
			}
			Log.d("MemorySaver", "Writing to Settings after unziping final list: " + lAppPackages);
			Settings.System.putString(context.getContentResolver(), "zipped_app_packages", lAppPackages);
		}
	}
	
	/**
	 * One broadcast carries all deleted package names in a single comma-separated "packageName"
	 * extra.
	 */
	private void sendBroadcastToSSecure(Context context,String packageName){
		Intent lIntent = new Intent();
		lIntent.setAction("com.memorysaver.DELETE_BACKUP");
		lIntent.putExtra("packageName", packageName);
		context.sendBroadcast(lIntent);
	}

	private void showFailure(final Context context, final String pPackageName) {
		// Posting to the main looper lets failures be reported from any calling thread. If the app
		// name cannot be found, no toast is shown and the stack trace is printed.
		Handler handher = new Handler(Looper.getMainLooper());
		handher.post(new Runnable() {

			@Override
			public void run() {
				try {
					String lName = String.valueOf(PackageInfoUtil.getApplicationName(context, pPackageName));
					Toast.makeText(context,
							String.format(context.getResources().getString(R.string.delete_backup_failure), lName),
							Toast.LENGTH_LONG).show();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void showFinishedProgress() {
		// In the batch deleteBackup every package bumps exactly one counter, so after its loop
		// this check holds and message 12 carries the list of deleted package names.
		if (mTotalPackagesRequested == (mPackageDeleteSuccessCount + mPackageDeleteFailureCount)) {
			Message lMessage;
			if (mHandler != null) {
				lMessage = new Message();
				lMessage.obj = mSuccessDeletedPackageNameList;
				lMessage.what = 12;
				mHandler.sendMessage(lMessage);
			}
		}
	}

	private void updateArchivedAppsActivity(Context context) {
		Log.d("MemorySaver", "Update Zip Activity");
		// Message 11 goes out before the total is recomputed, and in the batch flow before message
		// 12.
		if (mHandler != null) {
			Message lMessage = new Message();
			lMessage.what = 11;
			mHandler.sendMessage(lMessage);	
		}
		mArchiveDatabaseHelper = ArchiveDatabaseHelper.getInstance(context);
		long lAlreadyCompressedSize = 0;
		Cursor lCursor = mArchiveDatabaseHelper.getArchivedApps();
		// With no archived apps left, the zip launcher is disabled and the widget gets 0.
		if (lCursor.getCount() == 0) {
			PackageInfoUtil.disableZipLauncher(context);
		}
		// start only if an app is already archived
		else {
			for (int i = 0; i < lCursor.getCount(); i++) {
				if (lCursor.moveToPosition(i)) {
					// Saved space per archived app is its total size minus its backup file size;
					// for example, rows of 300 and 100 add 200.
					lAlreadyCompressedSize = lAlreadyCompressedSize + (lCursor.getLong(lCursor.getColumnIndex("app_total_size")))
							- (lCursor.getLong(lCursor.getColumnIndex("backup_file_size")));
				}
			}
		}
		Utils.updateMFIWidget(lAlreadyCompressedSize, context);
		lCursor.close();
	}

	public boolean deleteBackup(Context context, String packageName){
		mArchiveDatabaseHelper = ArchiveDatabaseHelper.getInstance(context);
		mPrefs = MemorySaver.getInstance().getSharedPref();
		// Both the current total and this package's optimized size are read before
		// deleteArchivedAppData runs; nothing changes unless the backup file delete succeeds.
		long totalSpaceOptimized = mPrefs.getLong("key_optimized_space", 0L);
		long lCompressedFileSize = mArchiveDatabaseHelper.getOptimizedSize(packageName);
		if (Utils.deleteBackupFile(packageName)) {
			mArchiveDatabaseHelper.deleteArchivedAppData(packageName);
			removeZipPackageToSettingsDatabase(context, packageName);
			// For example, a total of 500 and a package size of 120 leave 380.
			mPrefs.putLong("key_optimized_space", totalSpaceOptimized - lCompressedFileSize);
			return true;
		}
		return false;
		
	}
	
	/**
	 * Same steps as deleteBackup, but the file is removed through Utils.deleteBackupFileForSync.
	 */
	public boolean deleteBackupForSync(Context context, String packageName){
		mPrefs = MemorySaver.getInstance().getSharedPref();
		long totalSpaceOptimized = mPrefs.getLong("key_optimized_space", 0L);
		mArchiveDatabaseHelper = ArchiveDatabaseHelper.getInstance(context);
		long compressedFileSize = mArchiveDatabaseHelper.getOptimizedSize(packageName);
		if (Utils.deleteBackupFileForSync(packageName)) {
			mArchiveDatabaseHelper.deleteArchivedAppData(packageName);
			removeZipPackageToSettingsDatabase(context, packageName);
			mPrefs.putLong("key_optimized_space", totalSpaceOptimized - compressedFileSize);			
			return true;
		}
		return false;
	}
	
	@Override
	public void deleteBackup(Context context, String[] packageNames,Handler handler) {
		mHandler = handler;
		mTotalPackagesRequested = packageNames.length;
		mPackageDeleteSuccessCount = 0;
		mPackageDeleteFailureCount = 0;
		mSuccessDeletedPackageNameList = new ArrayList<String>();
		StringBuilder lZipPackageNames = new StringBuilder();
		for (int i = 0; i < packageNames.length; i++) {
			if (deleteBackup(context, packageNames[i])) {
				mPackageDeleteSuccessCount++;
				mSuccessDeletedPackageNameList.add(packageNames[i]);
				
				lZipPackageNames.append(packageNames[i]);
				lZipPackageNames.append(",");
			}
			else {
				mPackageDeleteFailureCount++;
				showFailure(context, packageNames[i]);
			}
		}
		
		// Drops the comma after the last successful name, so "a,b," becomes "a,b"; with no
		// successes nothing is broadcast.
		if (lZipPackageNames.length() > 0 && lZipPackageNames.charAt(lZipPackageNames.length() - 1) == ',') {
			lZipPackageNames.deleteCharAt(lZipPackageNames.length() - 1);
        }
		if (lZipPackageNames.length() > 0) {
			sendBroadcastToSSecure(context, lZipPackageNames.toString());
		}

		// The archived total is recomputed even when every deletion failed. showFinishedProgress
		// must come after the loop so that its counts are complete.
		updateArchivedAppsActivity(context);
		showFinishedProgress();
	}

	/**
	 * Unlike the handler variant, this keeps no counters and sends no completion message 12;
	 * failures still get a toast.
	 */
	@Override
	public void deleteBackupForSync(Context context, String[] packageNames) {
		
		StringBuilder lZipPackageNames = new StringBuilder();

		for (int i = 0; i < packageNames.length; i++) {
			if (deleteBackupForSync(context, packageNames[i])) {
				lZipPackageNames.append(packageNames[i]);
				lZipPackageNames.append(",");
			}
			else {
				showFailure(context, packageNames[i]);
			}
		}
		
		if (lZipPackageNames.length() > 0 && lZipPackageNames.charAt(lZipPackageNames.length() - 1) == ',') {
			lZipPackageNames.deleteCharAt(lZipPackageNames.length() - 1);
        }
		if (lZipPackageNames.length() > 0) {
			sendBroadcastToSSecure(context, lZipPackageNames.toString());
		}

		updateArchivedAppsActivity(context);
	}

}
