/*
 * Turns stored per-app preferences back into commands for OperationQueue, so the mount state of
 * supported apps is rebuilt after events. Each restore method walks the supported apps, skips
 * those not installed, and queues mount, unmount or copy commands with the external SD card name
 * as the path. Usage logging is done once after the loop, however many apps matched. setup must
 * supply the prefs, queue and app map before any method but the constructor is used.
 */
package com.samsung.android.app.sdcardextension.services;

import android.content.Context;

import com.samsung.android.app.sdcardextension.activity.SdCardExtStorageUtil;
import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.log.ServiceLogger;
import com.samsung.android.app.sdcardextension.util.AppStatePrefs;
import com.samsung.android.app.sdcardextension.util.SdCardExtConstants.Command;
import com.samsung.android.app.sdcardextension.util.Utilities;

public class RestoreMountPathManager {
    private static final int SWITCH_ON = 1;
    private AppStatePrefs mAppStatePrefs;
    private final Context mAppContext;
    private OperationQueue mOperationQueue;
    private SupportedAppMap mSupportedAppMap;

    public RestoreMountPathManager(Context context) {
        this.mAppContext = context;
    }

    private String getExternalSdCardName(Context context) {
        return SdCardExtStorageUtil.getExternalSdCardName(context);
    }

    /**
     * Queues nothing when the extension is disabled. Otherwise it queues a single REFRESH with a
     * null package, which OperationQueue stores as one all-null operation.
     */
    private void refreshAllMountPaths() {
        if (Utilities.isSdCardExtEnabled(this.mAppContext)) {
            L.d("SdCardExtensionService", "refreshAllMountPaths for ALL");
            this.mOperationQueue.putOperationInQueue(getExternalSdCardName(this.mAppContext), null, Command.REFRESH);
        }
    }

    /**
     * Works only when needToUpdatePackageProvider is true, and only on installed supported apps
     * whose state is 1. A mounted app has its stored MOUNT or MOUNT_AND_COPY replayed; any other
     * app is unmounted only if needToLog is true.
     */
    public void restoreMountPath(boolean needToUpdatePackageProvider, boolean needToLog) {
        L.d("SdCardExtensionService", "--restoreMountPath-needToMount->" + needToUpdatePackageProvider);
        boolean logFlag = false;
        if (needToUpdatePackageProvider) {
            String[] supportedApps = this.mSupportedAppMap.getSupportedApps();
            for (String app : supportedApps) {
                if (Utils.isPackageExisted(app, this.mAppContext) && this.mAppStatePrefs.getStateOfApp(app) == 1) {
                    // The preference holds a Command ordinal. A value outside 0 to values().length
                    // - 1 throws ArrayIndexOutOfBoundsException.
                    Command previousState = Command.values()[this.mAppStatePrefs.getPreferenceValue(app)];
                    if (previousState == Command.MOUNT || previousState == Command.MOUNT_AND_COPY) {
                        this.mOperationQueue.putOperationInQueue(getExternalSdCardName(this.mAppContext), app, previousState);
                    } else if (needToLog) {
                        this.mOperationQueue.putOperationInQueue(getExternalSdCardName(this.mAppContext), app, Command.UNMOUNT);
                        logFlag = true;
                    }
                }
            }
        }
        if (logFlag) {
            L.d("SdCardExtensionService", "logDisabledResetSA");
            ServiceLogger.logDisabledResetSA();
        }
    }

    /**
     * Unmounts every mounted app when needToMount is false, and replays its stored command when
     * true. cause picks the log: 0 means SD removed, 1 means smStoped, -1 means no log, and any
     * other value logs a setup failure with the cause.
     */
    public void restoreMountPathDynamic(boolean needToMount, int cause) {
        L.d("SdCardExtensionService", "--restoreMountPathDynamic-needToMount->" + needToMount);
        // Paths taken down stay to be restored, which the settings screen asks for when it resumes.
        this.mAppStatePrefs.updateSharedPref("KEY_NEED_TO_RESTORE_PATHS", !needToMount);
        boolean sdRemoved = false;
        boolean smStoped = false;
        boolean setupFailureLog = false;
        for (String packageName : this.mSupportedAppMap.getSupportedApps()) {
            if (Utils.isPackageExisted(packageName, this.mAppContext) && this.mAppStatePrefs.getStateOfApp(packageName) == 1) {
                Command previousState = Command.values()[this.mAppStatePrefs.getPreferenceValue(packageName)];
                if (previousState == Command.MOUNT || previousState == Command.MOUNT_AND_COPY) {
                    if (!needToMount) {
                        L.d("SdCardExtensionService", "originalState : " + previousState);
                        previousState = Command.UNMOUNT;
                        // For example, cause 0 with two mounted apps queues two UNMOUNT commands
                        // and makes one logDisabledSDCardRemovedSA call after the loop. No log is
                        // made when no app was unmounted.
                        if (cause != -1) {
                            if (cause != 0) {
                                if (cause != 1) {
                                    setupFailureLog = true;
                                } else {
                                    smStoped = true;
                                }
                            } else {
                                sdRemoved = true;
                            }
                        }
                    }
                    this.mOperationQueue.putOperationInQueue(getExternalSdCardName(this.mAppContext), packageName, previousState);
                }
            }
        }
        if (sdRemoved) {
            L.d("SdCardExtensionService", "logDisabledSDCardRemovedSA");
            ServiceLogger.logDisabledSDCardRemovedSA();
        }
        if (setupFailureLog) {
            L.d("SdCardExtensionService", "logDisabledSetupFailurSA");
            ServiceLogger.logDisabledSetupFailurSA(cause, this.mAppContext);
        }
        if (smStoped) {
            L.d("SdCardExtensionService", "logMoveToSDStopFromSM");
            ServiceLogger.logDisabledSDCardFromSMSA();
        }
    }

    /**
     * When the extension is enabled, it queues MOUNT for each installed supported app, whatever
     * its stored state, sets that app's state to 3, and then queues one MOUNT_AND_COPY for ALL.
     * When disabled, it only switches the smart trigger off.
     */
    public void restoreMountPathFirstTime(boolean needToMount, SmartTriggerHelper smartTriggerHelper) {
        boolean isExtensionEnable = Utilities.isSdCardExtEnabled(this.mAppContext);
        L.d("SdCardExtensionService", "--restoreMountPathFirstTime-needToMount->" + needToMount + "<--isExtensionEnabled-->" + isExtensionEnable);
        if (isExtensionEnable) {
            for (String info : this.mSupportedAppMap.getSupportedApps()) {
                if (Utils.isPackageExisted(info, this.mAppContext)) {
                    this.mOperationQueue.putOperationInQueue(getExternalSdCardName(this.mAppContext), info, Command.MOUNT);
                    this.mAppStatePrefs.setStateOfApp(info, 3, true);
                }
            }
            // ALL with MOUNT_AND_COPY makes OperationQueue mark every supported app's media paths
            // for copying and start processing.
            this.mOperationQueue.putOperationInQueue(getExternalSdCardName(this.mAppContext), "ALL", Command.MOUNT_AND_COPY);
            return;
        }
        smartTriggerHelper.setSmartTriggerOn(false);
    }

    public void setup(AppStatePrefs prefs, OperationQueue queue, SupportedAppMap map) {
        this.mAppStatePrefs = prefs;
        this.mOperationQueue = queue;
        this.mSupportedAppMap = map;
    }
}
