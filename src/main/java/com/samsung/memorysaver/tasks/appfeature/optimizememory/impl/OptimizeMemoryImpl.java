/*
 * Runs one memory optimization pass over the features the task config selects: zipping unused
 * apps, deleting duplicate images and deleting saved APK files. It first counts the items for each
 * feature and turns them into a total weight of 10 per item. Each worker reports a finished item
 * by sending a message to the inner mHandler, which adds that item's weight to mProgressWeightage
 * and calls showProgress. showProgress posts a percentage notification, or, once progress reaches
 * the total, stops SingleTapOptimizationService and clears the notification. optimizeMemory must
 * be called first, since it sets the context, the handler and the notification manager and resets
 * every counter.
 */
package com.samsung.memorysaver.tasks.appfeature.optimizememory.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.dashboard.util.OptimizeHandler;
import com.samsung.memorysaver.notification.MemorySaverActionState;
import com.samsung.memorysaver.notification.MemorySaverNotificationAction;
import com.samsung.memorysaver.notification.MemorySaverNotificationConfig;
import com.samsung.memorysaver.notification.MemorySaverNotificationManager;
import com.samsung.memorysaver.notification.MemorySaverNotificationManagerFactory;
import com.samsung.memorysaver.service.SingleTapOptimizationService;
import com.samsung.memorysaver.tasks.MemorySaverTaskConfig;
import com.samsung.memorysaver.tasks.appfeature.backup.AppBackup;
import com.samsung.memorysaver.tasks.appfeature.backup.AppBackupFactory;
import com.samsung.memorysaver.tasks.appfeature.backup.impl.AppBackupImpl;
import com.samsung.memorysaver.tasks.appfeature.optimizememory.OptimizeMemory;
import com.samsung.memorysaver.utils.Constants;
import com.samsung.memorysaver.utils.ISUtils;
import com.samsung.memorysaver.utils.MemorySaverFolders;
import com.samsung.memorysaver.utils.PackageInfoUtil;
import com.samsung.memorysaver.utils.SettingsUtil;
import com.samsung.similarimages.db.SimilarImageDatabaseHelper;
import com.samsung.similarimages.model.SimilarImageDataModel;
import com.samsung.similarimages.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OptimizeMemoryImpl implements OptimizeMemory {

	private static final String TAG = "MemorySaver OptimizeMemoryImpl";
	
	/**
	 * Each finished item adds its kind's weight; with all weights at 10, 3 zipped apps and 2 APKs
	 * give a total of 50.
	 */
	public static final int WEIGHTAGE_APP_ZIP = 10;
	public static final int WEIGHTAGE_DUPLICATE_IMAGE = 10;
	public static final int WEIGHTAGE_DELETE_CACHE = 10;
	public static final int WEIGHTAGE_DELETE_APK = 10;
	
		
	/**
	 * Message code that the APK loop sends to mHandler once per listed file.
	 */
	private static final int SAVED_APK_DELETED = 13;
	
	// Application's global context
	private Context mContext;
	
	// Hand Application zip
	private AppBackup mAppBackup = AppBackupFactory.getInstance(0);
	
	// Handler for setting progress to Custom Progress bar
	private OptimizeHandler mOptimizeHandler;
	
	// Total number of packages selected to zip
	private int mTotalPackagesToZip;
	
	// Total number of images found for duplicate check
	private int mDuplicateImageListSize;
	
	// Total number of apk found
	private int mDeleteApkListSize;
	
	// Total assigned work - To be processed and updated in Progress bar
	private int mTotalWeightage;
	
	// Total work done till executed so far
	private volatile int mProgressWeightage;
	
	//Memory Saver Notification manager for showing the progress bar in notification
	private MemorySaverNotificationManager mMemorySaverNotificationManager;
	
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that builds this object and runs its messages there; codes not listed below are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			// Both codes count as one zipped package, so a package reported with either code
			// advances progress by WEIGHTAGE_APP_ZIP.
			case 2:
			case 3:
				Log.d(TAG, "mHandler ZIP: "+msg.what);
				mProgressWeightage += WEIGHTAGE_APP_ZIP;
				 showProgress();
				break;
			case 12:
				Log.d(TAG,"mHandler DUPLICATE_IMAGE_DELETED");
				mProgressWeightage += WEIGHTAGE_DUPLICATE_IMAGE;
				showProgress();
				break;
			case SAVED_APK_DELETED:
				Log.d(TAG, "mHandler SAVED_APK_DELETED");
				mProgressWeightage += WEIGHTAGE_DELETE_APK;
				showProgress();
				break;
			}
		}
	};
	
	/**
	 * messageHandler must be an OptimizeHandler or the cast below throws ClassCastException; a
	 * null handler passes the cast but then no backup is posted and showProgress returns at once.
	 */
	@Override
	public void optimizeMemory(Context appContext,Handler messageHandler,
			MemorySaverTaskConfig taskConfig) {
		
		mContext = appContext;
		mOptimizeHandler = (OptimizeHandler)messageHandler;
		// Counters are reset on each call, so a reused instance starts its progress count from
		// zero.
		mTotalWeightage = 0;
		mProgressWeightage = 0;
		mTotalPackagesToZip = 0;
		mDuplicateImageListSize = 0;
		mDeleteApkListSize = 0;
		
		mMemorySaverNotificationManager = MemorySaverNotificationManagerFactory.getInstance(MemorySaverNotificationAction.OPTIMIZEMEMORY,
				MemorySaver.getInstance().getApplicationContext());
		
		taskConfig.isUnnecessaryDataSelected();
		boolean isSimilarImagesSelected = taskConfig.isSimilarImagesSelected();
		boolean isZipAppSelected = taskConfig.isZipAppSelected();
		boolean isDeleteApkSelected = taskConfig.isDeleteApkSelected();
		Log.d(TAG,"optimizeMemory : isSimilarImagesSelected:-> "+isSimilarImagesSelected +", isZipAppSelected:-> "+isZipAppSelected+", isDeleteApkSelected:-> "+ isDeleteApkSelected);
		
		
		// Lists stay null for unselected features; each start call below checks both the count and
		// the flag, so a null list is never passed on.
		List<String> lZipPackageList = null;
		ArrayList<SimilarImageDataModel> lDuplicateImageList =null;
		ArrayList<String> lDeleteApkFiles = null;
		
		// getUnusedPackageList returns null when there are no downloaded apps, leaving
		// mTotalPackagesToZip at 0.
		if(isZipAppSelected){
			lZipPackageList = getUnusedPackageList();
			if(lZipPackageList != null){
				mTotalPackagesToZip = lZipPackageList.size();
				printZipPackageList(lZipPackageList);
			}
		}
		
		if(isSimilarImagesSelected){
			lDuplicateImageList =Utils.getDuplicateImages(mContext);
			mDuplicateImageListSize = lDuplicateImageList.size();
			Log.d(TAG, "mDuplicateImageListSize : "+mDuplicateImageListSize);
		}
		
		if (isDeleteApkSelected) {
			lDeleteApkFiles = com.samsung.memorysaver.utils.Utils.getApkFilesList(mContext);
			mDeleteApkListSize = lDeleteApkFiles.size();
			Log.d(TAG, "mDeleteApkListSize : "+mDeleteApkListSize);
		}
		
		// Raw item count, used only to detect an empty run, such as nothing selected or nothing
		// found.
		int lTotalAssignedWork = mTotalPackagesToZip + mDuplicateImageListSize + mDeleteApkListSize;
		
		Log.d(TAG,"lTotalAssignedWork : "+lTotalAssignedWork);
		
		// With no work, showProgress sees 0 >= 0, so it stops the service and shows then hides a
		// 100% notification instead of dividing by a zero total.
		if(lTotalAssignedWork == 0){
			Log.d(TAG,"lTotalAssignedWork: "+ lTotalAssignedWork +", Need to stop the service");
			showProgress();
			return;
		}
		
		// Example: 4 apps, 5 images and 2 APKs give 40 + 50 + 20 = 110, so eleven progress
		// messages complete the run.
		mTotalWeightage = mTotalPackagesToZip * WEIGHTAGE_APP_ZIP 
				+ (mDuplicateImageListSize * WEIGHTAGE_DUPLICATE_IMAGE)
				+ (mDeleteApkListSize* WEIGHTAGE_DELETE_APK);
				
		Log.d(TAG,"mTotalWeightage : "+mTotalWeightage);
		//Start the cache deletion
		startCacheDeletionProcess();
		
		//Start the zipping process
		if (mTotalPackagesToZip > 0 && isZipAppSelected) {
			// Zipping only posts a Runnable to the OptimizeHandler, so the backup runs later on
			// that handler's thread while the image and APK steps below go ahead.
			startApplicationZipProcess(mContext,lZipPackageList);
		}
		
		//Start the duplicate image deletion process
		if (mDuplicateImageListSize > 0 && isSimilarImagesSelected) {
			// The helper receives mHandler and reports its progress through it.
			startDeleteDuplicateImageProcess(mContext, lDuplicateImageList);
		}
		
		//Start the deletion of apk (already saved apk files)
		if (mDeleteApkListSize > 0 && isDeleteApkSelected) {
			// Runs on the calling thread; each file sends SAVED_APK_DELETED, which mHandler
			// handles later on its own looper.
			startDeleteSavedAPKFiles(mContext, lDeleteApkFiles);
		}
	
	}

	private void startCacheDeletionProcess() {
	}
	
	/**
	 * This method starts the application zipping proccess.
	 * 
	 * @param context
	 * @param unusedAppsList
	 */
	private void startApplicationZipProcess(Context context,List<String> unusedAppsList) {
		Log.d(TAG, "startApplicationZipProcess  --  Going to request for AppBackupImpl.class lock");
	    // Locking on the AppBackupImpl class object makes this block wait for any other code that
	    // holds the same lock.
	    synchronized (AppBackupImpl.class) {
			Log.d(TAG, "startApplicationZipProcess");

			String lBackupFolderPath = MemorySaverFolders.getMemorySaverFolderArchiveBackup();

			// The unused list is queried again here; the passed unusedAppsList is used only for
			// its size.
			List<String> list = getUnusedPackageList();
			Log.d(TAG, "startApplicationZipProcess  unusedPackageList  :  " + list);
			
			if (list != null) {
		   		/*Check the previously selected list, and newly selected list. 
		   		 * If there is an increment in the unused apps list, update the total number of assigned work*/
		   		if(unusedAppsList.size() != list.size()){
		   			// Example: 3 counted earlier, 5 now gives +(5 - 3) * 10 = 20 and a count of 5;
		   			// a shorter list makes the difference negative and lowers the total.
		   			mTotalWeightage += ((list.size() - mTotalPackagesToZip) * WEIGHTAGE_APP_ZIP);
		   			mTotalPackagesToZip = list.size();
		   		}
		   		// unUsed is not reassigned, so the Runnable below can capture it.
		   		String[] unUsed = new String[list.size()];
		   		list.toArray(unUsed);
		   		
		   		if(mOptimizeHandler != null){
		   			mOptimizeHandler.post(new Runnable() {						
		   				@Override
		   				public void run() {
		   					// Results come back on mHandler, where codes 2 and 3 each add one
		   					// package's weight.
		   					mAppBackup.backupwithResult(context, unUsed, lBackupFolderPath, mHandler);
		   				}
		   			});
		   		}
	        
			} else {
				// Removes this feature's share from the total; for example, 3 packages counted
				// earlier subtract 30.
				mTotalWeightage -= (mTotalPackagesToZip * WEIGHTAGE_APP_ZIP); //Deduct the prior assigned work
				mTotalPackagesToZip = 0;
				
				//Check if there is any work assigned till, If work is 0 then send the progress bar to be completed 
				if(mTotalWeightage == 0){
					showProgress();
				}
			}
		}
	}
	
	/**
	 * This method starts the deletion process of duplicate images which is
	 * selected by the user
	 * 
	 * @param context
	 * @param selectedImageList
	 *            - List of similar images that are selected by the user
	 */
	private void startDeleteDuplicateImageProcess(Context context,ArrayList<SimilarImageDataModel> selectedImageList) {
		Log.d(TAG,"startDeleteDuplicateImageProcess lDuplicateImageList.size():-> "+ selectedImageList.size());
		// Both the deletion and its progress messages are handed to the database helper.
		SimilarImageDatabaseHelper.getInstance(context).deleteSelectedImages(
				selectedImageList, mHandler);
	}
	
	/**
	 * This method starts the deletion of the saved apk files
	 * from the device
	 * @param context
	 * @param listSavedAPKFiles
	 * 
	 */
	private void startDeleteSavedAPKFiles(Context context,ArrayList<String> listSavedAPKFiles) {
		Log.d(TAG,"startDeleteSavedAPKFiles lDeleteApkFiles.size: "+listSavedAPKFiles.size());

		// An empty list sends no messages and no analytics events.
		if (listSavedAPKFiles.size() == 0) {
			return;
		}
		long lTotalSize = 0;
		for (int i = 0; i < listSavedAPKFiles.size(); i++) {
			String deleteFilePath = listSavedAPKFiles.get(i);
			Log.d(TAG, "pathList : " + deleteFilePath);
			File file = new File(listSavedAPKFiles.get(i));
			// The size is read before deleting, because after deletion the file no longer exists
			// and the size would count as 0.
			long fileSize = file.exists() ? file.length() : 0;
			lTotalSize += fileSize;

			// Removes the MediaStore row whose DATA column equals this path; an
			// IllegalArgumentException is logged and the file deletion still goes ahead.
			String where = MediaStore.MediaColumns.DATA + " = ?";
			String[] selectionArgs = { deleteFilePath };
			try {
				context.getContentResolver().delete(Constants.FILE_URI, where,
						selectionArgs);
			} catch (IllegalArgumentException ex) {
				Log.e(TAG, "updateMediaStore: " + ex);
			}
			// The result of delete is not checked, and the message below is sent for every path,
			// even a missing one, so progress counts every listed file.
			if (file.exists()) {
				file.delete();
			}

			// Send the message to update the progress bar
			mHandler.sendEmptyMessage(SAVED_APK_DELETED);
		}
		// Analytics events go out only when some bytes were found; if every path was missing the
		// total stays 0 and no event is sent.
		if(lTotalSize != 0){
			ISUtils.addActionEvent(context, "add_action", "action_delete_apks");
			ISUtils.updateSizeEvent(context, "add_size", lTotalSize);
		}		
	}

	
	/**
	 * Returns null when there are no downloaded apps; otherwise returns whatever getUnusedApps
	 * gives for a threshold of 2592000000 ms, which is 30 × 24 × 3600 × 1000, or 30 days.
	 */
	private List<String> getUnusedPackageList(){
		List<String> downloadedAppPackageList = PackageInfoUtil.getInstance()
				.getDownloadedAppPackageList(mContext, false);
		List<String> unUsed = null;
		if (downloadedAppPackageList != null
				&& downloadedAppPackageList.size() != 0) {
			// Apps unused for 30 days
			unUsed = PackageInfoUtil.getInstance().getUnusedApps(mContext,
					downloadedAppPackageList,
					2592000000L);
		}
		return unUsed;
	}
	
	/**
	 * Only logs the count and each package name with its index.
	 */
	private void printZipPackageList(List<String> packagesToZip){
		Log.d(TAG, "packagesToZip : " + mTotalPackagesToZip);
		for (int i = 0; i < packagesToZip.size(); i++) {
			Log.d(TAG, "for zip : " + i + " " + packagesToZip.get(i));
		}
	}
	
	/**
	 * This method will be called when the progress of the memory optimization
	 * process has been updated
	 */
	private void showProgress() {
		Log.d(TAG, "showProgress mProgressWeightage " + mProgressWeightage
				+ " mTotalWeightage " + mTotalWeightage);
		// A null handler means reporting was never set up or was aborted earlier, so no
		// notification update happens and the service is not stopped here.
		if(mOptimizeHandler == null){
			Log.d(TAG,"showProgress mOptimizeHandler, mOptimizeHandler == null, abort");
			return;
		}
		
		Log.d(TAG,"showNotificationProgress, mOptimizeHandler != null");
		// Checked on every update: either shouldAbort or a pending message with code 1000 clears
		// the handler's queue and sets the field to null, so later calls return at the null check.
		if (mOptimizeHandler.shouldAbort()) {
			Log.d(TAG, " handler shouldabort true ");
			mOptimizeHandler.removeCallbacksAndMessages(null);
			mOptimizeHandler = null;
			return;
		} else if (mOptimizeHandler
				.hasMessages(1000)) {
			Log.d(TAG,
					" hasmessages ABORT_MESSAGE_IN_EMPTY_HANDLER : "
							+ mOptimizeHandler
									.hasMessages(1000)
							+ " abort progress update");
			mOptimizeHandler.removeCallbacksAndMessages(null);
			mOptimizeHandler = null;
			return;
		}

		// Using >= also covers the zero-work case and a total that shrank below the progress
		// already earned; completion marks the service as not running, sends the stop intent, then
		// shows and hides the notification.
		if (mProgressWeightage >= mTotalWeightage) {
			Log.d(TAG, "showProgress Need to stop service ");
			SettingsUtil.setOptimizeServiceRunning(mContext, false);
			Intent serviceIntent = new Intent(mContext,
					SingleTapOptimizationService.class);
			serviceIntent.setAction("action_stop_optimization_service");
			mContext.stopService(serviceIntent);
			showFinishedProgress();
		} else {
			// Integer percent: 30 of 110 gives 3000 / 110 = 27.
			Log.d(TAG,"showNotificationProgress progress % "+ (mProgressWeightage * 100) / mTotalWeightage);
			showProgressNotification((mProgressWeightage * 100) / mTotalWeightage);
		}
	}

	/**
	 * Reuses the manager's current config when it has one, so only its progress field changes.
	 */
	private void showProgressNotification(int progress){
		Log.d(TAG,"showProgressNotification progress "+progress);
		MemorySaverNotificationConfig notificationConfig = mMemorySaverNotificationManager.getNotificationConfig();
		if(notificationConfig == null){
			notificationConfig = new MemorySaverNotificationConfig();
		}
		notificationConfig.progress = progress;
		mMemorySaverNotificationManager.showNotification(MemorySaverActionState.PROGRESS, notificationConfig);
	}
	
	/**
	 * Sets progress to 100 and then hides the notification right away.
	 */
	private void showFinishedProgress() {
		showProgressNotification(100);
		mMemorySaverNotificationManager.hideNotification();
	}
}
