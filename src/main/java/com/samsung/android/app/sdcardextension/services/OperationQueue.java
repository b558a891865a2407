/*
 * Buffers storage operations for a handler and makes sure processing is started once per run.
 * putOperationInQueue expands a command into one SdCardOperation per media path of a package, adds
 * them to mSdCardOperationQueue, and sends message 100 to mHandler only while mOperationGoingOn is
 * false. Consumers take work with pollFromOperationQueue. checkQueueEmpty and
 * handleWhenStartDownloader either send message 100 again when work remains or clear the flag.
 * setup must run before any method that uses mHandler or mSmartTriggerHelper, since both stay null
 * until then.
 */
package com.samsung.android.app.sdcardextension.services;

import android.content.Context;

import com.samsung.android.app.sdcardextension.activity.SdCardOperation;
import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.util.SdCardExtConstants.Command;
import com.samsung.android.app.sdcardextension.util.Utilities;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class OperationQueue {
    private static final String TAG = "MEMExtService";
    private final Context mContext;
    private SdCardExtHandler mHandler;
    /**
     * Set when message 100 is sent and cleared when a drain check finds the queue empty, so that
     * repeated enqueues do not send message 100 again during a run.
     */
    private boolean mOperationGoingOn = false;
    private ConcurrentLinkedQueue<SdCardOperation> mPendingCopyQueue;
    private ConcurrentLinkedQueue<SdCardOperation> mSdCardOperationQueue;
    private SmartTriggerHelper mSmartTriggerHelper;
    private final SupportedAppMap mSupportedAppMap;

    public OperationQueue(Context context, SupportedAppMap supportedAppMap) {
        this.mContext = context;
        this.mSupportedAppMap = supportedAppMap;
        this.mSdCardOperationQueue = new ConcurrentLinkedQueue<>();
        this.mPendingCopyQueue = new ConcurrentLinkedQueue<>();
    }

    /**
     * With work left, it keeps the flag set and sends message 100 again. With an empty queue, it
     * clears the flag so the next enqueue restarts processing.
     */
    public void checkQueueEmpty() {
        if (this.mSdCardOperationQueue != null) {
            if (!this.mSdCardOperationQueue.isEmpty()) {
                L.e(TAG, "-making mOperationGoingOn true----3");
                this.mOperationGoingOn = true;
                this.mHandler.sendEmptyMessage(100);
                return;
            }
            L.e(TAG, "-making mOperationGoingOn false----1");
            this.mOperationGoingOn = false;
            return;
        }
        L.d(TAG, "queue is null");
        this.mOperationGoingOn = false;
    }

    /**
     * Same drain check as checkQueueEmpty, but an empty queue also switches the smart trigger off.
     * This needs the SmartTriggerHelper given to setup.
     */
    public void handleWhenStartDownloader() {
        if (this.mSdCardOperationQueue != null) {
            if (!this.mSdCardOperationQueue.isEmpty()) {
                this.mOperationGoingOn = true;
                L.d(TAG, "end progress making it to true");
                this.mHandler.sendEmptyMessage(100);
            } else {
                this.mOperationGoingOn = false;
                L.d(TAG, "transfer of data completed --> update memory saver service isSmartTriggerOn->" + this.mSmartTriggerHelper.isSmartTriggerOn());
                if (this.mSmartTriggerHelper.isSmartTriggerOn()) {
                    this.mSmartTriggerHelper.setSmartTriggerOn(false);
                }
            }
        } else {
            L.e(TAG, "-making mOperationGoingOn false----4");
            this.mOperationGoingOn = false;
        }
    }

    public boolean isPendingQueueEmpty() {
        return this.mPendingCopyQueue.isEmpty();
    }

    public boolean isQueueEmpty() {
        // A null queue counts as not empty.
        return this.mSdCardOperationQueue != null && this.mSdCardOperationQueue.isEmpty();
    }

    public SdCardOperation pollFromOperationQueue() {
        if (this.mSdCardOperationQueue != null) {
            return this.mSdCardOperationQueue.poll();
        }
        return null;
    }

    public SdCardOperation pollFromPendingQueue() {
        return this.mPendingCopyQueue.poll();
    }

    /**
     * pkgName must be non-null for every command except REFRESH and COPY_CANCEL, because the else
     * branch calls pkgName.equals. The path argument is stored unchanged as the last field of each
     * operation.
     */
    public void putOperationInQueue(String path, String pkgName, Command command) {
        SdCardOperation obj;
        L.e(TAG, "putOperationInQueue, path :" + path + " pkgName :" + pkgName + "Command :" + command);
        if (command == Command.REFRESH) {
            if (pkgName == null) {
                // A REFRESH without a package becomes a single operation whose fields are all
                // null.
                this.mSdCardOperationQueue.add(new SdCardOperation(null, null, command, null, null));
            } else {
                ArrayList<String> listPaths = Utils.getMediaPathForPkg(pkgName, this.mContext);
                for (int i = 0; i < listPaths.size(); i++) {
                    String actualPath = listPaths.get(i);
                    String appName = Utilities.getAppNameForPackage(this.mContext, pkgName);
                    SdCardOperation sdCardOperation = new SdCardOperation(actualPath, pkgName, command, appName, path);
                    this.mSdCardOperationQueue.add(sdCardOperation);
                }
            }
        } else if (command == Command.COPY_CANCEL) {
            // A cancel is queued once with ALL in every field. Every media path of every supported
            // app is then marked false in the handler's copy map.
            this.mSdCardOperationQueue.add(new SdCardOperation("ALL", "ALL", command, "ALL", "ALL"));
            for (String packageName : this.mSupportedAppMap.getSupportedApps()) {
                ArrayList<String> listPaths = Utils.getMediaPathForPkg(packageName, this.mContext);
                for (int i = 0; i < listPaths.size(); i++) {
                    this.mHandler.addtoCOpyMap(listPaths.get(i), false);
                }
            }
        } else {
            // For ALL, a single ALL operation is queued, every supported app's paths are marked
            // true, and processing is started right away. The per-package loop below still runs
            // with "ALL" as the package name.
            if (pkgName.equals("ALL") && command == Command.MOUNT_AND_COPY) {
                this.mSdCardOperationQueue.add(new SdCardOperation("ALL", "ALL", Command.MOUNT_AND_COPY, "ALL", path));
                String[] supportedApps = this.mSupportedAppMap.getSupportedApps();
                int length = supportedApps.length;
                for (int appIndex = 0; appIndex < length; appIndex++) {
                    ArrayList<String> listPaths = Utils.getMediaPathForPkg(supportedApps[appIndex], this.mContext);
                    for (int i = 0; i < listPaths.size(); i++) {
                        this.mHandler.addtoCOpyMap(listPaths.get(i), true);
                    }
                }
                if (!this.mOperationGoingOn) {
                    L.d(TAG, "--check if operation is going on--> before stating operation");
                    this.mOperationGoingOn = true;
                    this.mHandler.sendEmptyMessage(100);
                }
            }
            ArrayList<String> listPaths = Utils.getMediaPathForPkg(pkgName, this.mContext);
            for (int i = 0; i < listPaths.size(); i++) {
                String actualPath = listPaths.get(i);
                // MOUNT_AND_COPY is split up: MOUNT is always queued first, and the copy operation
                // follows only when the path is already in the copy map. For a package with one
                // such path, the queue gets MOUNT then MOUNT_AND_COPY for it.
                if (command == Command.MOUNT_AND_COPY) {
                    String appName = Utilities.getAppNameForPackage(this.mContext, pkgName);
                    SdCardOperation sdCardOperation = new SdCardOperation(actualPath, pkgName, Command.MOUNT, appName, path);
                    this.mSdCardOperationQueue.add(sdCardOperation);
                    if (this.mHandler.isActualPathAddedToCopyMap(actualPath)) {
                        this.mHandler.addtoCOpyMap(actualPath, true);
                        obj = new SdCardOperation(actualPath, pkgName, command, appName, path);
                    } else {
                        L.d(TAG, "Got comand 3 but not adding it to the queue" + actualPath);
                        obj = null;
                    }
                    if (obj != null) {
                        this.mSdCardOperationQueue.add(obj);
                    }
                } else {
                    String appName = Utilities.getAppNameForPackage(this.mContext, pkgName);
                    if (command != Command.UNMOUNT) {
                        this.mSdCardOperationQueue.add(new SdCardOperation(actualPath, pkgName, command, appName, path));
                    } else {
                        // Each unmounted path also gets a COPY_CANCEL right after it and is marked
                        // false in the copy map. Two media paths give four operations: UNMOUNT p1,
                        // COPY_CANCEL p1, UNMOUNT p2, COPY_CANCEL p2.
                        this.mSdCardOperationQueue.add(new SdCardOperation(actualPath, pkgName, command, appName, path));
                        this.mHandler.addtoCOpyMap(actualPath, false);
                        SdCardOperation cancelOp = new SdCardOperation(actualPath, pkgName, Command.COPY_CANCEL, appName, path);
                        L.e(TAG, "Sending copy cancel when unmount is received , pkg name :" + pkgName + " appname :" + appName + " path :" + path);
                        this.mSdCardOperationQueue.add(cancelOp);
                    }
                }
            }
        }
        // Processing is started only if it is not already running. Otherwise the new operations
        // wait for the next drain check to find them.
        if (!this.mOperationGoingOn) {
            L.d(TAG, "--check if operation is going on--> before stating operation");
            this.mOperationGoingOn = true;
            this.mHandler.sendEmptyMessage(100);
        }
    }

    /**
     * Clears both queues and the flag. Message 100 may already have been sent before this runs.
     */
    public void reset() {
        this.mOperationGoingOn = false;
        this.mSdCardOperationQueue.clear();
        this.mPendingCopyQueue.clear();
    }

    public void resetIsOperationGoingOn() {
        this.mOperationGoingOn = false;
    }

    public void addInOperationQueue(SdCardOperation sdCardOperation) {
        this.mSdCardOperationQueue.add(sdCardOperation);
    }

    public void addInPendingQueue(SdCardOperation sdCardOperation) {
        this.mPendingCopyQueue.add(sdCardOperation);
    }

    public void setup(SdCardExtHandler handler, SmartTriggerHelper smartTriggerHelper) {
        this.mHandler = handler;
        this.mSmartTriggerHelper = smartTriggerHelper;
    }
}
