/*
 * Runs the service that builds the SD card extension components and routes their events between
 * them. onCreate creates the shared handler, operation queue, preferences, middleware interface,
 * receiver, media scanner manager and download helper in a fixed order, because later objects
 * receive earlier ones in their setup calls. It then schedules a daily job if no matching job is
 * pending. onStartCommand turns intent extras into cancels, mount-path restores and preference
 * changes, and onUpdate, the listener callback, turns command results into handler messages, queue
 * checks and notifications. Binding returns this service instance through MyBinder.
 */
package com.samsung.android.app.sdcardextension.services;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.log.ServiceLogger;
import com.samsung.android.app.sdcardextension.notification.MCSCNotificationHelper;
import com.samsung.android.app.sdcardextension.receivers.SdCardExtReceiver;
import com.samsung.android.app.sdcardextension.util.AppStatePrefs;
import com.samsung.android.app.sdcardextension.util.MemoryManager;
import com.samsung.android.app.sdcardextension.util.SdCardExtConstants;
import com.samsung.android.app.sdcardextension.util.SdCardExtConstants.Command;
import com.samsung.android.app.sdcardextension.util.Utilities;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.notification.MemorySaverNotificationConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SdCardExtensionService extends Service implements SdCardExtInterfaceListener {

	/**
	 * Key for an int extra that onStartCommand reads from smart-trigger intents and only writes to
	 * the log.
	 */
	private static final String KRY_NOTIFICATION_CHECK_VARIABLE  = "notificationcheckvariable";
	public static final String TAG = "SdCardExtensionService";
	/**
	 * Fixed id used both to look up a pending job and to schedule a new one, so at most one job
	 * with this id is kept.
	 */
	private static final int SD_CARD_JOB_ID = 1628;
	private JobScheduler jobScheduler;

	/**
	 * Package that a pending job's service must belong to for initializeJobScheduler to skip
	 * scheduling.
	 */
	private static final String MEMORY_SAVER_PACKAGE = "com.samsung.memorysaver";

    private Context mContext;
	private SdCardExtReceiver mSdCardExtReceiver;
	private MediaScannerClientManager mMediaScannerClientManager;

	private ExecutorService executor;
	private AppStatePrefs mAppStatePrefs;
	private DownloadHelper mDownloadHelper;
	private SupportedAppMap mSupportedAppMap;
	private SmartTriggerHelper mSmartTriggerHelper;

    private RestoreMountPathManager mRestoreMountPathManager;
    private OperationQueue mOperationQueue;
	private MCSCNotificationHelper mMCSCNotificationHelper;
	/**
	 * The one handler shared with the queue, interface, media scanner manager and download helper;
	 * most work in this class is posted to it as numbered messages.
	 */
	private final SdCardExtHandler mHandler = new SdCardExtHandler();

	private SdCardExtInterface mSdCardExtInterface;
	private IBinder mBinder = new MyBinder();

    /**
     * Callback shape for telling a client whether a copy started for a single package.
     */
    public interface Callbacks {
        void updateClient(boolean isCopyStartedForSingle, String pkgName);
    }

	/**
	 * Returned from onBind so that a client can cast the binder and call getService to reach this
	 * instance and its public methods.
	 */
	public class MyBinder extends Binder {
		public SdCardExtensionService getService() {
			return SdCardExtensionService.this;
		}
	}

	@Override
	@Nullable
    public IBinder onBind(Intent intent) {
	    // onBind runs outside any binder call, so this is this app's own uid, not the client's; the
	    // manifest's signature permission on the service is what keeps other apps from binding.
	    int callerUid = Binder.getCallingUid();
        L.d(TAG, "Internal Storage Saver caller uid-->"+callerUid);
        // Only the system uid may bind
        if(callerUid == 1000){
            return mBinder;
        }else{
            // Other callers get an exception rather than a null binder.
            throw new SecurityException("Security Exception Occurred. Only SYSTEM apps can bind.");
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind when a client binds again after all
        // clients have unbound.
        return true;
    }

	@Override
	public void onCreate() {
		super.onCreate();
		synchronized (this) {
			// Takes the same lock that onUpdate holds while it changes copy state.
			mHandler.resetIsCopyGoingOn();
		}

		mContext = this;
		// The pool is created here, so a SCAN_MEDIA_DATA callback that arrives before the first
		// onStartCommand finds it ready.
		int processors = Runtime.getRuntime().availableProcessors();
		LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
		// Core and maximum size both equal the processor count and the queue is unbounded, so with
		// 8 cores at most 8 scans run at once and the rest wait. Core threads don't time out by
		// default, so the one-second keep-alive has no effect here.
		executor = new ThreadPoolExecutor(processors, processors, 1, TimeUnit.SECONDS, queue);
        mSupportedAppMap = new SupportedAppMap(getApplicationContext());
        MemoryManager memoryManager = new MemoryManager();
		mAppStatePrefs = new AppStatePrefs(mContext);

        mMCSCNotificationHelper = new MCSCNotificationHelper(mContext);
        // The mounted state is stored as the extension-enabled flag each time the service is
        // created, so the restore below reads the value just written.
        boolean isSdCardExtEnabled = Utilities.isSDCardMounted(getApplicationContext());
        L.d(TAG, "inside onCreate- is sd card present-->"+isSdCardExtEnabled);
        Utilities.setSdCardExtEnabled(getApplicationContext(),isSdCardExtEnabled);

		Utilities.setIssPathForSM(getApplicationContext());
		Utils.readSDcardSpeedFromPref(getApplicationContext());
        mSmartTriggerHelper = new SmartTriggerHelper(mAppStatePrefs);
        mOperationQueue = new OperationQueue(mContext, mSupportedAppMap);
        // The queue gets the handler here; the handler gets the queue only in its own setup call
        // below.
        mOperationQueue.setup(mHandler, mSmartTriggerHelper);
		mSdCardExtInterface = new SdCardExtInterface(this, mContext);

		mHandler.setup(getApplicationContext(), this, memoryManager, mAppStatePrefs,mSdCardExtInterface,mMCSCNotificationHelper, mOperationQueue);
		// Needs the interface created just above.
		WhiteListAppManager.initUidForWhiteListedApps(mContext, mSdCardExtInterface);

        mRestoreMountPathManager = new RestoreMountPathManager(getApplicationContext());
        mRestoreMountPathManager.setup(mAppStatePrefs, mOperationQueue, mSupportedAppMap);

        // The first run only records that it has started. Every later creation restores mount
        // paths from the stored flag, passing false as the second argument, whereas reset passes
        // true.
        if (mAppStatePrefs.isFirstTime()) {
            L.d(TAG, "first time service started");
            mAppStatePrefs.setIsFirstTime();
        } else {
            boolean isExtensionEnabled = Utilities.isSdCardExtEnabled(getApplicationContext());
            L.d(TAG, "onCreate creating file LibFuseService onCreate. isExtensionEnabled->"+isExtensionEnabled);
            mRestoreMountPathManager.restoreMountPath(isExtensionEnabled, false);
        }

		// Built after the restore manager because its setup takes that manager.
		mSdCardExtReceiver = new SdCardExtReceiver(getApplicationContext(),mOperationQueue);
		mSdCardExtReceiver.setup(mAppStatePrefs, mSupportedAppMap, mMCSCNotificationHelper, mRestoreMountPathManager);

        mMediaScannerClientManager = new MediaScannerClientManager(getApplicationContext());
        // The handler and the media scanner manager reference each other: the handler gets the
        // scanner connection and the manager gets the handler.
        mHandler.setMediaScannerConnection(mMediaScannerClientManager.getMediaScannerConnection());
        mMediaScannerClientManager.setServiceHandler(mHandler);

        mDownloadHelper = new DownloadHelper(getApplicationContext());
		mDownloadHelper.setup(mHandler, memoryManager, mOperationQueue, mMCSCNotificationHelper);
		initializeJobScheduler();
	}

	/**
	 * Schedules the daily job unless a pending job with SD_CARD_JOB_ID already exists whose
	 * service belongs to MEMORY_SAVER_PACKAGE. A pending job under another package is treated like
	 * no job, and a new one is scheduled.
	 */
	private void initializeJobScheduler(){
		jobScheduler = (JobScheduler)getSystemService( Context.JOB_SCHEDULER_SERVICE );

		JobInfo mJobInfo = null;
		if(jobScheduler != null) {
			mJobInfo = jobScheduler.getPendingJob(SD_CARD_JOB_ID);
		}

		boolean isJobServiceOn = false;
		if(mJobInfo != null && mJobInfo.getId() == SD_CARD_JOB_ID){
			ComponentName mComponentName = mJobInfo.getService();
			String packageName = mComponentName.getPackageName();
			if(MEMORY_SAVER_PACKAGE.equals(packageName)){
				isJobServiceOn = true;
			}
		}
		L.e(TAG, "DailySavingMB: existing Job to check ==>"+isJobServiceOn);

		if(!isJobServiceOn){
			startJobScheduler();
		}
	}

	@Override
	public void onDestroy() {
		L.d(TAG, "inside onDestroy");
		// The field is nulled after unregistering so a second onDestroy cannot unregister the same
		// receiver twice. It was registered on the application context, so it is unregistered there.
		if(mSdCardExtReceiver != null){
			getApplicationContext().unregisterReceiver(mSdCardExtReceiver);
			mSdCardExtReceiver = null;
		}

		if(executor != null){
			// Tasks already queued still finish, but the pool refuses new scan tasks after this.
			executor.shutdown();
		}

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (intent != null && intent.getAction() != null) {
			if (intent.getAction().equals("samsung.intent.action.SD_CARD_EXTENSION_SERVICE")) {
				if (intent.hasExtra("STOP_PROGRESS")) {
					L.d(TAG, "@@stop progress-->"+intent.getAction());
					// Cancels the progress notification, drops any pending message 101 and queues
					// a COPY_CANCEL under the "ALL" keys, which getUidForPackage maps to -1.
					mMCSCNotificationHelper.cancelCommonNotification(200350);
					mHandler.removeMessages(101);
					mOperationQueue.putOperationInQueue("ALL", "ALL", Command.COPY_CANCEL);
                } else if(intent.hasExtra("smtriggerforallcontent")){
					// The flag is stored first because the size branch below reads it back. A
					// missing extra sets it to false.
					mSmartTriggerHelper.setSmartTriggerOn(intent.getBooleanExtra("smtriggerforallcontent", false));
					int mNotificationCheckVariable = intent.getIntExtra(KRY_NOTIFICATION_CHECK_VARIABLE, -1);
					L.d(TAG, "onStartCommand isSmartTriggerOn-->"+mSmartTriggerHelper.isSmartTriggerOn() + "<--mNotificationCheckVariable-->"+mNotificationCheckVariable);
					if(intent.hasExtra("sizetobemovedtosdcard")){
						long sizeToBeMovedToSDCard = intent.getLongExtra("sizetobemovedtosdcard", 0);
						// Size 0 clears the flag at once. A nonzero size with the trigger on
						// restores paths, logs the size and clears the flag 10 seconds later. A
						// nonzero size with the trigger off does nothing more.
						if(sizeToBeMovedToSDCard == 0){
							startMemorySaverService();
							mSmartTriggerHelper.setSmartTriggerOn(false);
						} else if(mSmartTriggerHelper.isSmartTriggerOn()){
							mRestoreMountPathManager.restoreMountPathFirstTime(true, mSmartTriggerHelper);
							ServiceLogger.logOptimizeFromSMData(sizeToBeMovedToSDCard, getApplicationContext());
							// Posted to the main looper with a delay of 10000 ms, which is 10
							// seconds.
							Handler handler = new Handler(Looper.getMainLooper());
							handler.postDelayed( new Runnable()
							{
								@Override
								public void run ()
								{
									startMemorySaverService();
									mSmartTriggerHelper.setSmartTriggerOn(false);
								}
							},10000);
						}
					}
				} else if(intent.hasExtra("smtriggerfordisable")){
					boolean isSMTriggerForAllDisable = intent.getBooleanExtra("smtriggerfordisable", false);
					L.d(TAG, "onStartCommand KEY_SM_TRIGGER_FOR_ALL_DISABLE -->"+isSMTriggerForAllDisable);
					// Only a true value acts: paths are restored with false and reason 1, then
					// every installed supported app is set to state 2.
					if(isSMTriggerForAllDisable){
						mRestoreMountPathManager.restoreMountPathDynamic(false, 1);
						switchPreferences(2, false);
					}
				} else if(intent.hasExtra("KEY_NEED_TO_RESTORE_PATHS")){
					// A missing extra defaults to true and triggers a restore. False instead sets
					// the app states to 2 and notifies local listeners. Either way the stored flag
					// is then cleared, so each request is handled once.
					boolean needToRestorePaths = intent.getBooleanExtra("KEY_NEED_TO_RESTORE_PATHS", true);
					if(needToRestorePaths) {
						L.d(TAG, "onStartCommand KEY_NEED_TO_RESTORE_PATHS programatically-->");
						mRestoreMountPathManager.restoreMountPathDynamic(true, 1);
					} else {
						switchPreferences(2, false);
						Intent resetIntent = new Intent("samsung.intent.action.local.SD_CARD_EXTENSION_SERVICE");
						LocalBroadcastManager.getInstance(SdCardExtensionService.this).sendBroadcast(resetIntent);
					}
					mAppStatePrefs.updateSharedPref("KEY_NEED_TO_RESTORE_PATHS", false);
				} else if(intent.hasExtra("powersaving_mode")){
					boolean isPowerSavingModeOn = intent.getBooleanExtra("powersaving_mode", false);
					L.d(TAG, "onStartCommand KEY_MOVETOSD_POWERSAVING_MODE ==>"+isPowerSavingModeOn);
					// Power saving on restores with false and reason -1; off restores with true
					// and reason 1.
					if(isPowerSavingModeOn){
						mRestoreMountPathManager.restoreMountPathDynamic(false, -1);
					} else {
						mRestoreMountPathManager.restoreMountPathDynamic(true, 1);
					}
				}
			}
		} else {
			L.d(TAG, "on start command but intent is null");
		}
		return START_STICKY;
	}

	@Override
	public void onUpdate(final Command cmd, final int status, Object msg, int transferred, int total, final String appPackage) {

		L.d(TAG, " onUpdate onUpdate cmd->"+cmd+"<-status->"+status+"<-transferred->"+transferred+"<-total->"+total+"<-appPackage->"+appPackage+"<->");
		if (cmd == Command.HNDL_MW_FAIL) {
			reset();
		}

		if(cmd == Command.HNDL_GENERIC_FAIL){
			// A generic failure is forwarded as message 205 with the status in arg1.
			Message message = mHandler.obtainMessage();
			message.what = 205;
			message.arg1 = status;
			mHandler.sendMessage(message);
		} else if(cmd == Command.COPY_CANCEL){
			mOperationQueue.checkQueueEmpty();
			mMCSCNotificationHelper.cancelCommonNotification(200350);
		} else if(cmd == Command.REFRESH){

            mOperationQueue.checkQueueEmpty();

		} else if(cmd == Command.SCAN_MEDIA_DATA) {
			// The metadata check runs on the pool instead of the calling thread.
			executor.execute(new Runnable() {
				@Override
				public void run() {
					mMediaScannerClientManager.checkMetaDataOfFiles(appPackage, -1);
				}
			});
		} else if(cmd == Command.UNMOUNT){
            // After rechecking the queue, the package name is posted under "pkgName" as message
            // 104 with a 100 ms delay.
            mOperationQueue.checkQueueEmpty();

			Message message1 = mHandler.obtainMessage();
			Bundle bundle1 = new Bundle();
			bundle1.putString("pkgName", appPackage);
			message1.setData(bundle1);
			L.d(TAG, "-#@-call HANDLE_INTERNAL_STORAGE_MEDIA_SCANNER from unmount--"+appPackage);
			message1.what = 104;
			mHandler.sendMessageDelayed(message1,100L);
		} else if(cmd == Command.MOUNT){
            mOperationQueue.checkQueueEmpty();
			// Mount posts message 407 in the same way, but only when MemorySaver.isROS() is false.
			if(!MemorySaver.isROS() ) {
				Message message = mHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString("pkgName", appPackage);
				message.setData(bundle);
				L.d(TAG, "-#@-call MEDIA_SCANNER_NOMEDIA_MOUNTED Mount ==>" + appPackage);
				message.what = 407;
				mHandler.sendMessageDelayed(message, 100L);
			}
		} else if(cmd == Command.MOUNT_AND_COPY){
			// For MOUNT_AND_COPY, status -1 is a failure that ends the copy and rechecks the queue,
			// status -2 is a finished copy, and any other status is progress.
			if(status == -1){
				mHandler.resetIsCopyGoingOn();
				mOperationQueue.checkQueueEmpty();
                return;
			} else if(status == -2){
				// A finished copy rechecks the queue and posts 104 in 100 ms. Under the lock it
				// clears the copy flag, marks the package as not copying, cancels the progress
				// notification and sends 204 with total as "appsaving". Then one pending
				// operation, if any, moves to the operation queue and message 100 is sent. With
				// two pending operations, only the first moves now; the second waits for the next
				// finished copy.
				mOperationQueue.checkQueueEmpty();
				Message message1 = mHandler.obtainMessage();
				Bundle bundle2 = new Bundle();
				bundle2.putString("pkgName", appPackage);
				message1.setData(bundle2);
				L.d(TAG, "-#@-call HANDLE_INTERNAL_STORAGE_MEDIA_SCANNER after copying is done ==>"+appPackage);
				message1.what = 104;
				mHandler.sendMessageDelayed(message1,100L);

				synchronized (SdCardExtensionService.this) {
					mHandler.resetIsCopyGoingOn();
					mHandler.addtoCOpyMap(appPackage, false);
					mMCSCNotificationHelper.cancelCommonNotification(200350);
					Message msg1 = mHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString("pkgName", appPackage);
					bundle.putLong("appsaving", total);
					msg1.setData(bundle);
					msg1.what = 204;
					mHandler.sendMessage(msg1);
				}

				if(!mOperationQueue.isPendingQueueEmpty()){
					L.d(TAG, "Coppy success came .. pending q is not empty empty");
					mOperationQueue.addInOperationQueue(mOperationQueue.pollFromPendingQueue());
					mHandler.sendEmptyMessage(100);
				} else {
					L.d(TAG, "Coppy success came .. pending q is empty");
				}
            } else {
                // Progress with transferred and total both 0 sends 102 for the package and clears
                // the progress notification and any pending 101. Other counts, such as 30 of 100,
                // go to the download helper.
                if(transferred == 0 && total == 0){
                    Message message = mHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("pkgName", appPackage);
                    message.setData(bundle);
                    message.what = 102;
                    mHandler.sendMessage(message);
                    mMCSCNotificationHelper.cancelCommonNotification(200350);
                    mHandler.removeMessages(101);
                } else {
					mDownloadHelper.startDownLoader(transferred, total, appPackage);
				}
            }
		}
	}

	public void putOperationInQueue(String pkgname, String appName, Command command) {
        mOperationQueue.putOperationInQueue(pkgname, appName, command);
	}

	public void setSdCardExecutionCommand(String pkg, Command command, String appName) {
		// The uid comes from the supported-app map, so an unknown package or "ALL" passes -1 to
		// the interface.
		int uid = mSupportedAppMap.getUidForPackage(pkg);
		mSdCardExtInterface.setSDCardExecutionCommand(pkg, appName, command, uid);
	}

	private void switchPreferences(int state, boolean isRestoredFromDrm){
		// getSupportedApps queries the provider again on each call, so the current database
		// decides which apps get the state. Apps that Utils.isPackageExisted rejects are skipped.
		String[] apps = mSupportedAppMap.getSupportedApps();
		for(String app : apps){
			if(Utils.isPackageExisted(app, mContext)){
				mAppStatePrefs.setStateOfApp(app, state, isRestoredFromDrm);
			}
		}
	}

	/**
	 * Restores the mount paths and shows the 'SD card full' or 'SD card stopped working' notification
	 */
	public void launchSDCardStoppedWorking(int suspensionReason) {
		// Paths are restored and app states reset before any notification is shown. Reason -2
		// selects the "full" notification plus a local broadcast; any other value selects "stopped
		// working". Each branch cancels its own notification id before showing it again.
		mRestoreMountPathManager.restoreMountPathDynamic(false, suspensionReason);
		switchPreferences(2, false);

		MemorySaverNotificationConfig notificationConfigObject = new MemorySaverNotificationConfig();

		if (suspensionReason == -2) {
			mMCSCNotificationHelper.cancelCommonNotification(200352);
			L.d(TAG, "cancel  from FULL");

			notificationConfigObject.title = mContext.getResources().getString(R.string.sdcard_full_title);
			notificationConfigObject.customMessage = mContext.getResources().getString(R.string.sdcard_full_message);
			mMCSCNotificationHelper.showSDCardNotification(notificationConfigObject, 200352);
			Intent resetIntent = new Intent("samsung.intent.action.local.SD_CARD_EXTENSION_SERVICE");
			LocalBroadcastManager.getInstance(SdCardExtensionService.this).sendBroadcast(resetIntent);

		} else {
			L.d(TAG, "cancel  from stopped working");
			mMCSCNotificationHelper.cancelCommonNotification(200351);
			notificationConfigObject.title = mContext.getResources().getString(R.string.sdcard_stoppedworking_title);
			notificationConfigObject.customMessage = mContext.getResources().getString(R.string.sdcard_removed_message);
			mMCSCNotificationHelper.showSDCardNotification(notificationConfigObject, 200351);
		}
	}

	private void startMemorySaverService() {
	}

	private void startJobScheduler(){
		// The job runs this app's SDCardJobService.
		ComponentName mcomponentName = new ComponentName(getPackageName(), SDCardJobService.class.getName());
		JobInfo.Builder builder = new JobInfo.Builder( SD_CARD_JOB_ID, mcomponentName);
		// 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; this fits in an int before it widens to
		// long.
		long time = 24 * 60 * 60 * 1000;
		builder.setPeriodic(time);
		JobInfo jobinfo = builder.build();
		int result = jobScheduler.schedule(jobinfo);

		// schedule returns 1 on success and 0 on failure, so any positive result means the job was
		// scheduled.
		if (result > 0) {
			L.d(TAG, "Successfully scheduled job: " + result);
		} else {
			L.d(TAG, "RESULT_FAILURE: " + result);
		}
	}

    /**
     * This function is to reset Operation queue , uid map  and reinit the mw
     *
     */
    private void reset() {
        // Clears the progress notification and the handler, queue and uid state, then
        // reinitialises the middleware before restoring paths with true as the second argument.
        mMCSCNotificationHelper.cancelCommonNotification(200350);
        mHandler.reset();
        mOperationQueue.reset();
        mSupportedAppMap.resetUidMap();
        mSdCardExtInterface.reInitMw();
        boolean isSdCardExtensionEnabled = Utilities.isSdCardExtEnabled(getApplicationContext());
        mRestoreMountPathManager.restoreMountPath(isSdCardExtensionEnabled, true);
    }
}
