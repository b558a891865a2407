/*
 * Serializes the SD card extension service's work on one Handler thread. PROCESS_ENTRY takes one
 * operation from OperationQueue per message and passes it to
 * SdCardExtensionService.setSdCardExecutionCommand. MOUNT_AND_COPY operations are filtered by
 * per-path cancel flags in mCopyHashMap, and bIscopyGoingOn lets only one copy be dispatched at a
 * time, so later copies move to the pending queue. Other messages show a copy-progress
 * notification once a second, trigger media scans, batch SD speed samples into a delayed
 * preference write, and log per-app transfer sizes. setup must run before any message arrives,
 * because every handler branch uses the collaborators it stores.
 */
package com.samsung.android.app.sdcardextension.services;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.android.app.sdcardextension.activity.SdCardExtStorageUtil;
import com.samsung.android.app.sdcardextension.activity.SdCardOperation;
import com.samsung.android.app.sdcardextension.db.SdCardExtProvider;
import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.log.salogging.IssSALogging;
import com.samsung.android.app.sdcardextension.log.salogging.IssSALoggingIds;
import com.samsung.android.app.sdcardextension.notification.MCSCNotificationHelper;
import com.samsung.android.app.sdcardextension.util.AppStatePrefs;
import com.samsung.android.app.sdcardextension.util.MemoryManager;
import com.samsung.android.app.sdcardextension.util.SdCardExtConstants;
import com.samsung.android.app.sdcardextension.util.Utilities;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.notification.MemorySaverActionState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SdCardExtHandler extends Handler {
    private static final String TAG = "MEMExtService";

    // Message codes handled by this handler
    private static final int PROCESS_ENTRY = 100;
    private static final int POST_PROGRESS_UPDATE = 101;
    private static final int REMOVE_PROGRESS_BAR = 102;
    private static final int SKIP_REFRESH_COMMAND = 103;
    private static final int HANDLE_INTERNAL_STORAGE_MEDIA_SCANNER = 104;
    private static final int LOG_SA_PER_APP = 204;
    private static final int LOAD_CARD_STOPPED_WORKING = 205;
    private static final int START_UNMOUNT = 402;
    private static final int UPDATE_SD_CARD_SPEED_LOCAL = 404;
    private static final int WRITE_SD_CARD_SPEED_TOPREF = 405;
    private static final int MEDIA_SCANNER_NOMEDIA_MOUNTED = 407;

    private MCSCNotificationHelper mMcscNotificationHelper;
    private OperationQueue mOperationQueue;
    private SdCardExtensionService mSdCardExtensionService;
    private MediaScannerConnection mMediaScannerConnection;
    private MemoryManager mMemoryManager;
    private AppStatePrefs mAppStatePrefs;
    private SdCardExtInterface mSdCardExtInterface;
    private Context mAppContext;
    /**
     * Keyed by operation path; a value of false marks a cancel for that path, and true marks a
     * copy that is still wanted.
     */
    private HashMap<String, Boolean> mCopyHashMap = new HashMap<>();
    /**
     * Set when a MOUNT_AND_COPY is dispatched and cleared only by reset or resetIsCopyGoingOn;
     * while set, further copies are deferred.
     */
    private boolean bIscopyGoingOn;
    private int countRefresh = 0;

    /**
     * Returns true only when the path is in the map with value false. For "ALL", any entry still
     * true returns false at once; otherwise "ALL" is looked up as an ordinary key. Example with
     * {a:true, b:false}: "b" gives true, "a" gives false, an unknown path gives false, and "ALL"
     * gives false.
     */
    private boolean getIsCopyCancelReceived(String path) {
        if (path != null && path.equals("ALL")) {
            for (Map.Entry entry : mCopyHashMap.entrySet()) {
                String key = (String) entry.getKey();
                if (mCopyHashMap.get(key)) {
                    return false;
                }
            }
        }

        if (mCopyHashMap.containsKey(path)) {
            return !mCopyHashMap.get(path);
        } else
            return false;
    }

    /**
     * Finds the first provider row whose app_media_loc contains the path as a substring and
     * returns its app_pkg_name, or "" when no row matches or the query throws SQLException. Any %
     * or _ inside the path acts as a LIKE wildcard.
     */
    private String getPackageFromPath(String path) {
        Cursor cursor = null;
        String packageName = "";
        String[] projection = {"app_pkg_name"};
        try {
            cursor = mAppContext.getContentResolver().query(SdCardExtProvider.CONTENT_URI_SD_CARD_EXT_PROVIDER, projection,
                    "app_media_loc" + " LIKE ? ", new String[]{("%" + path + "%")}, null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    packageName = cursor.getString(cursor.getColumnIndex("app_pkg_name"));
                    // Only the first matching row is used; with several matches, the provider's
                    // row order decides which package wins.
                    break;
                }
            }
        } catch (SQLException e) {
            L.e(TAG, "exception", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return packageName;
    }

    /**
     * Logs the transfer size divided by 1024 with integer division under a per-package event id.
     * Example: 5000 gives 4 and is logged, while 1023 gives 0 and is skipped. Logging happens only
     * when the feature is enabled and the device is not a Go device.
     */
    private void logSADataPerApp(long transferSize, String path) {
        String transferSizeFormatted;
        String pkgName = getPackageFromPath(path);
        if (Utilities.isSdCardExtEnabled(mAppContext)) {
            transferSizeFormatted = String.valueOf(transferSize / 1024L);
            long eventValue1 = Long.parseLong(transferSizeFormatted);
            if (eventValue1 > 0) {
                String eventName = IssSALoggingIds.getAppEventID(pkgName);
                if (!MemorySaver.isGoDevice) {
                    IssSALogging.insertEventLog("804",
                            eventName,
                            eventValue1,
                            "MOUNTAPPCOPY");
                }
            }
        }
    }

    /**
     * Only the SD card path reaches the native interface. It is called ahead of
     * setSdCardExecutionCommand for MOUNT_AND_COPY and the fallback commands.
     */
    private void setSdCardPath(String sdCardPath, String pkgName, SdCardExtConstants.Command cmd) {
        mSdCardExtInterface.setSDCardPath(sdCardPath);
    }

    /**
     * With a null or "ALL" key, overwrites the value of every existing entry without adding new
     * keys, so an empty map stays empty. Any other key is inserted or overwritten. Example:
     * ("ALL", false) marks every known copy as cancelled.
     */
    public void addtoCOpyMap(String key, boolean value) {
        if (null == key || (key.equals("ALL"))) {
            Iterator<String> iterator = mCopyHashMap.keySet().iterator();
            while (iterator.hasNext()) {
                String pkgName = iterator.next();
                mCopyHashMap.put(pkgName, value);
                L.d(TAG, "hash map entry  key :" + pkgName + " val :" + value);
            }
        } else {
            mCopyHashMap.put(key, value);
            L.d(TAG, "hash map entry  key :" + key + " val :" + value);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Message.getData creates an empty Bundle when none was set, so extras is not null here.
        Bundle extras = msg.getData();
        switch (msg.what) {
            // Stores state 2 for the package through AppStatePrefs.
            case START_UNMOUNT: {
                String pkg = extras.getString("pkgName");
                L.d(TAG, "Calling setStateOfApp to UNMOUNT-->" + pkg);
                mAppStatePrefs.setStateOfApp(pkg, 2, false);
                break;
            }
            case REMOVE_PROGRESS_BAR: {
                String pkg = extras.getString("pkgName");
                L.d(TAG, "updateClient to remove progress bar-><-pkg->" + pkg);
                break;
            }
            // Each message handles one operation. Skipped or deferred copies re-post PROCESS_ENTRY
            // here to move on; dispatched commands rely on the next PROCESS_ENTRY coming from
            // outside this branch. An empty queue clears the queue's operation-in-progress flag.
            case PROCESS_ENTRY: {
                if (!mOperationQueue.isQueueEmpty()) {
                    SdCardOperation nextInQueue = mOperationQueue.pollFromOperationQueue();
                    SdCardExtConstants.Command cmd = nextInQueue.getCommand();
                    if (cmd == SdCardExtConstants.Command.UNMOUNT) {
                        L.d(TAG, mMemoryManager.getTransferred() + "setSdCardExecutionCommand  2==>" + cmd);
                        mSdCardExtensionService.setSdCardExecutionCommand(nextInQueue.getPkgName(), nextInQueue.getCommand(), nextInQueue.getPath());
                    } else if (cmd == SdCardExtConstants.Command.MOUNT_AND_COPY) {
                        // A cancelled copy is dropped and not requeued, and processing continues
                        // with the next entry.
                        boolean isCopyCancelled = getIsCopyCancelReceived(nextInQueue.getPath());
                        if (isCopyCancelled) {
                            sendEmptyMessage(PROCESS_ENTRY);
                            L.d(TAG, "cmd 3 not processing from point 1");
                            return;
                        }
                        // The flag stays set after dispatch, so until it is cleared every later
                        // copy takes the pending-queue branch.
                        if (!bIscopyGoingOn) {
                            synchronized (this) {
                                bIscopyGoingOn = true;
                            }
                            L.d(TAG, mMemoryManager.getTransferred() + "setSdCardExecutionCommand  3==>" + cmd);
                            setSdCardPath(nextInQueue.getSdCardPath(), nextInQueue.getPkgName(), nextInQueue.getCommand());
                            mSdCardExtensionService.setSdCardExecutionCommand(nextInQueue.getPkgName(), nextInQueue.getCommand(), nextInQueue.getPath());
                        } else {
                            L.d(TAG, "Ading cmd  to pending queue App :" + nextInQueue.getAppName());
                            mOperationQueue.addInPendingQueue(nextInQueue);
                            sendEmptyMessage(PROCESS_ENTRY);
                        }
                    } else if (nextInQueue.getCommand() == SdCardExtConstants.Command.REFRESH) {
                        mSdCardExtensionService.setSdCardExecutionCommand(nextInQueue.getPkgName(), nextInQueue.getCommand(), nextInQueue.getPath());
                    } else if (nextInQueue.getCommand() == SdCardExtConstants.Command.COPY_CANCEL) {
                        L.e(TAG, "-------execute command 6----------------------------------");
                        mSdCardExtensionService.setSdCardExecutionCommand(nextInQueue.getPkgName(), nextInQueue.getCommand(), nextInQueue.getPath());
                    } else {
                        L.d(TAG, mMemoryManager.getTransferred() + "setSdCardExecutionCommand  1==>" + nextInQueue.getCommand());
                        setSdCardPath(nextInQueue.getSdCardPath(), nextInQueue.getPkgName(), nextInQueue.getCommand());
                        mSdCardExtensionService.setSdCardExecutionCommand(nextInQueue.getPkgName(), nextInQueue.getCommand(), nextInQueue.getPath());
                    }
                } else {
                    Log.d(TAG, "queue is empty or null" + mOperationQueue.isQueueEmpty());
                    mOperationQueue.resetIsOperationGoingOn();
                }
                break;
            }
            // The "pkgName" extra is treated as a path and resolved to a package through the
            // provider. Each media path for that package is appended to the external storage root
            // with "/.nomedia", e.g. "/Foo" becomes root + "/Foo/.nomedia", and the result is
            // scanned.
            case MEDIA_SCANNER_NOMEDIA_MOUNTED: {
                ArrayList<String> mediaPath = Utils.getMediaPathForPkg(getPackageFromPath(extras.getString("pkgName")), mAppContext);
                for (int i = 0; i < mediaPath.size(); i++) {
                    String noMediaPath = Environment.getExternalStorageDirectory().getAbsolutePath() + mediaPath.get(i) + "/.nomedia";

                    L.d(TAG, "-- MEDIA_SCANNER_NOMEDIA_MOUNTED no media path Mounted ==>" + noMediaPath);
                    String type = Utilities.getMimeType(noMediaPath);
                    if (null != mMediaScannerConnection) {
                        // MediaScannerConnection.connect binds asynchronously, so the isConnected
                        // check below can still be false right after it; that file is then only
                        // logged, not scanned.
                        if (mMediaScannerConnection.isConnected() == false) {
                            mMediaScannerConnection.connect();
                        }
                        if (mMediaScannerConnection.isConnected()) {
                            L.d(TAG, "-- MEDIA_SCANNER_NOMEDIA_MOUNTED no media path before scan==>" + noMediaPath + " :: type is ==>" + type);
                            mMediaScannerConnection.scanFile(noMediaPath, type);
                        } else {
                            L.d(TAG, "no scan, scanner not connected");
                        }
                    } else {
                        L.d(TAG, "-- MEDIA_SCANNER_NOMEDIA_MOUNTED no media path Connection is NULL==>" + noMediaPath + " :: type is ==>" + type);
                    }
                }
                break;
            }
            // Progress is rounded up, e.g. 42.1 becomes 43. The message re-posts itself every 1000
            // ms while the total is above zero and stops once the total reaches 0. The total is
            // multiplied by 1024 before it is formatted as a size.
            case POST_PROGRESS_UPDATE:
                int progress = (int) Math.ceil(mMemoryManager.getProgress());
                if (mMemoryManager.getTotal() > 0) {
                    L.d(TAG, "==========##post progress=======to custom progress===========" + progress);
                    String transferSize = Utils.getGbFormattedSizeString(mAppContext, mMemoryManager.getTotal() * 1024);
                    String formattedTransferString = String.format(mAppContext.getResources().getString(R.string.transferig_existing_content), transferSize);
                    mMcscNotificationHelper.showCopyProgressNotification(formattedTransferString, progress, MemorySaverActionState.PROGRESS);
                    sendEmptyMessageDelayed(POST_PROGRESS_UPDATE, 1000);
                }
                break;
            // Clears the refresh counter and queues a REFRESH for the package carried in msg.obj
            // on the external SD card.
            case SKIP_REFRESH_COMMAND:
                L.d(TAG, "--skipping refresh command-countRefresh-" + countRefresh);
                countRefresh = 0;
                String packageNameNew = (String) msg.obj;
                mOperationQueue.putOperationInQueue(SdCardExtStorageUtil.getExternalSdCardName(mAppContext), packageNameNew, SdCardExtConstants.Command.REFRESH);
                break;
            // Scans the whole external storage root; the completion callback only logs.
            case HANDLE_INTERNAL_STORAGE_MEDIA_SCANNER:
                String pkg = extras.getString("pkgName");
                String internalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                L.d(TAG, "HANDLE_INTERNAL_STORAGE_MEDIA_SCANNER completed before calling  ==> " + internalPath + " :: PKG Name ==>" + pkg);
                MediaScannerConnection.scanFile(mAppContext, new String[]{internalPath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                L.d(TAG, "HANDLE_INTERNAL_STORAGE_MEDIA_SCANNER completed call URI ==> " + path + " URI is ==>  " + uri);
                            }
                        });
                break;
            case WRITE_SD_CARD_SPEED_TOPREF:
                L.d(TAG, "-- WRITE_SD_CARD_SPEED_TOPREF");
                Utils.updateSDCardSpeedSharedPref(mAppContext);
                break;
            // Each speed sample in arg1 is stored locally. Only a sample that finds no pending
            // write schedules one after the configured interval, so samples are written to
            // preferences at most once per interval.
            case UPDATE_SD_CARD_SPEED_LOCAL:
                Utils.updateSDCardSpeeLocal(msg.arg1, mAppContext);
                if (!hasMessages(WRITE_SD_CARD_SPEED_TOPREF)) {
                    long intervalToWrite = Utils.getSharedPrefInterval(mAppContext);
                    L.d(TAG, "-- UPDATE_SD_CARD_SPEED no message==>" + msg.arg1 + " :: intervalToWrite ==>" + intervalToWrite);
                    sendEmptyMessageDelayed(WRITE_SD_CARD_SPEED_TOPREF, intervalToWrite);
                }
                break;
            // The "pkgName" extra holds a path, which logSADataPerApp resolves to a package.
            case LOG_SA_PER_APP:
                long transfer = extras.getLong("appsaving");
                String path = extras.getString("pkgName");
                logSADataPerApp(transfer, path);
                break;
            // Forwards the error code from arg1 to the service.
            case LOAD_CARD_STOPPED_WORKING:
                int errorCode = msg.arg1;
                mSdCardExtensionService.launchSDCardStoppedWorking(errorCode);
                break;
        }
    }

    /**
     * True when the path is absent or marked cancelled (false); false only when the path is mapped
     * to true.
     */
    public boolean isActualPathAddedToCopyMap(String path) {
        return !mCopyHashMap.containsKey(path) || !mCopyHashMap.get(path);
    }

    /**
     * Drops queued PROCESS_ENTRY messages so no queued dispatch runs after the reset; other
     * message types stay queued.
     */
    public void reset() {
        bIscopyGoingOn = false;
        mCopyHashMap.clear();
        removeMessages(PROCESS_ENTRY);
    }

    /**
     * Clears only the in-progress flag so the next MOUNT_AND_COPY can be dispatched; cancel flags
     * are kept.
     */
    public void resetIsCopyGoingOn() {
        bIscopyGoingOn = false;
    }

    public void setMediaScannerConnection(MediaScannerConnection mediaScannerService) {
        mMediaScannerConnection = mediaScannerService;
    }

    /**
     * The media scanner connection is not part of setup; it is set separately and may stay null,
     * which the .nomedia scan branch tolerates.
     */
    public void setup(Context context, SdCardExtensionService sdCardExtensionService, MemoryManager memoryManager,
                      AppStatePrefs appStatePrefs, SdCardExtInterface sdCardExtInterface,
                      MCSCNotificationHelper mcscNotificationHelper, OperationQueue operationQueue) {
        mAppContext = context;
        mMemoryManager = memoryManager;
        mAppStatePrefs = appStatePrefs;
        mSdCardExtensionService = sdCardExtensionService;
        mSdCardExtInterface = sdCardExtInterface;
        mMcscNotificationHelper = mcscNotificationHelper;
        mOperationQueue = operationQueue;
    }


}
