/*
 * Checks on a background thread whether an SD card is mounted and how the move-to-SD feature is
 * set, then records usage events for what it finds. Devices where MemorySaver.isGoDevice is false
 * get IssSALogging events; Go devices get MovetoSDGSIMLogging entries with short codes instead.
 * The SD card state is always logged first. The feature state follows only when a card is present.
 * The job finishes itself from the worker thread, so the system keeps it alive until jobFinished
 * runs.
 */
package com.samsung.android.app.sdcardextension.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.log.salogging.IssSALogging;
import com.samsung.android.app.sdcardextension.log.salogging.IssSALoggingIds;
import com.samsung.android.app.sdcardextension.log.salogging.MovetoSDGSIMLogging;
import com.samsung.memorysaver.application.MemorySaver;

public class SDCardJobService extends JobService {
    private static final String TAG = "SDCardJobService";

    public SDCardJobService() {
        L.d(TAG, "SDCardJobService");
    }

    /**
     * Returns true so the job stays active after this callback returns, because the work runs on a
     * new thread rather than on the main thread where JobService callbacks are delivered.
     */
    @Override
    public boolean onStartJob(final JobParameters jobParams) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Context context = getApplicationContext();
                boolean isSdCardPresent = Utils.isSDCardMounted(context);
                L.e(TAG, "DailySavingMB: onStartJob isSdCardPresent ==> " + isSdCardPresent);

                // Outcomes: card present and an app checked gives the enabled event; card present,
                // none checked but some installed gives the disabled event; card present and none
                // installed gives the disabled-no-apps event; no card gives only the no-card SD
                // state event.
                if (isSdCardPresent) {
                    boolean isAnyWhiteListedAppsChecked = Utils.isAnyWhiteListedAppsChecked(context);
                    L.e(TAG, "DailySavingMB: onStartJob SD Card present feature enabled  ==> "
                            + isAnyWhiteListedAppsChecked);
                    // The feature flag inside the SD card payload is the "any app checked" result,
                    // not the installed result.
                    updateSDCardState(true, isAnyWhiteListedAppsChecked);
                    if (isAnyWhiteListedAppsChecked) {
                        updateSFeatureEnabledState(true);
                    } else {
                        boolean isAnyWhiteListedAppsInstalled = Utils.isAnyWhiteListedAppsInstalled(context);
                        L.e(TAG, "DailySavingMB: onStartJob SD Card present feature enabled  ==> false" +
                                " App is installed or not ==>" + isAnyWhiteListedAppsInstalled);
                        if (isAnyWhiteListedAppsInstalled) {
                            updateSFeatureEnabledState(false);
                        } else {
                            updateSFeatureDisabledNoAppsState();
                        }
                    }
                } else {
                    updateSDCardState(false, false);
                }

                // Passing false means the job is not rescheduled, even when no card was found.
                jobFinished(jobParams, false);
            }
        }).start();
        return true;
    }

    /**
     * Returning false means an interrupted job is not rescheduled; the worker thread is not
     * stopped here and runs to completion.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        L.d(TAG,"onStopJob");
        return false;
    }

    /**
     * Builds one usage record for the card state, formatted as
     * "total:freePercent:speed;featureEnabled;internalStatus", with event value 1 for a present
     * card and 0 for a missing one.
     */
    private void updateSDCardState(boolean isSdCardInserted, boolean isFeatureEnabled) {
        L.e(TAG, "updateSDCardState..");
        Context context = getApplicationContext();
        // Read once and attached to both the present-card and missing-card records.
        int intStorageStatus = IssSALoggingIds.getInternalStorageStatus();
        if (isSdCardInserted) {
            long sdCardStorage = Utils.getFreeSDCardStoragePercentage(context);
            if (!MemorySaver.isGoDevice) {
                // Log total size, free percentage and speed of the SD Card
                IssSALogging.insertEventLog("804",
                        "8038",
                        1L,
                        Utils.getTotalSDCardSize(context) + ":" +
                                sdCardStorage + ":" +
                                Utils.getSDcardSpeedUpdateSharedPref(context) + ";" +
                                isFeatureEnabled + ";" +
                                intStorageStatus);
            } else {
                // Go devices record only the free percentage and internal status under the SPRT
                // code, without size or speed.
                MovetoSDGSIMLogging.insertLog(context, "SPRT", intStorageStatus, sdCardStorage);
            }
        } else {
            // Fills zeros for size, free percentage and speed so the missing-card payload keeps
            // the same field layout, e.g. "0:0:0;false;<internalStatus>".
            StringBuilder sdcardStatus = new StringBuilder();
            sdcardStatus.append("0");
            sdcardStatus.append(":");
            sdcardStatus.append("0");
            sdcardStatus.append(":");
            sdcardStatus.append("0");
            sdcardStatus.append(";");
            sdcardStatus.append(isFeatureEnabled);
            sdcardStatus.append(";");
            sdcardStatus.append(intStorageStatus);
            if (!MemorySaver.isGoDevice) {
                // No SD Card present
                IssSALogging.insertEventLog("804",
                        "8038",
                        0L,
                        sdcardStatus.toString());
            } else {
                MovetoSDGSIMLogging.insertLog(context, "SDNP", intStorageStatus);
            }
        }
    }

    /**
     * Records the case where no whitelisted app is checked or installed; value 2 in event 8033
     * sets it apart from 1 (enabled) and 0 (disabled with apps installed).
     */
    private void updateSFeatureDisabledNoAppsState() {
        L.e(TAG, "updateSFeatureEnabledState..");
        if (!MemorySaver.isGoDevice) {
            // Move to SD Card feature disabled and no whitelisted apps are installed
            IssSALogging.insertEventLog("804",
                    "8033",
                    2L,
                    "FEATURESDISABLEDNOAPPS");
        } else {
            MovetoSDGSIMLogging.insertLog(getApplicationContext(), "FDNA", IssSALoggingIds.getInternalStorageStatus());
        }
    }

    /**
     * The flag selects value 1 or 0 for event 8033; on Go devices the enabled branch attaches the
     * enabled-apps value and the disabled branch attaches the installed-apps value.
     */
    private void updateSFeatureEnabledState(boolean isFeatureEnabled) {
        L.e(TAG, "updateSFeatureEnabledState..");
        if (isFeatureEnabled) {
            if (!MemorySaver.isGoDevice) {
                // Move to SD Card feature got activated
                IssSALogging.insertEventLog("804",
                        "8033",
                        1L,
                        "FEATUREENABLED");
            } else {
                Context context = getApplicationContext();
                MovetoSDGSIMLogging.insertLog(context, "FENB", IssSALoggingIds.getInternalStorageStatus(),
                        Utils.getEnabledAppsValue(context));
            }
        } else {
            if (!MemorySaver.isGoDevice) {
                // Move to SD Card feature disabled while whitelisted apps are installed
                IssSALogging.insertEventLog("804",
                        "8033",
                        0L,
                        "FEATURESDISABLED");
            } else {
                Context context = getApplicationContext();
                MovetoSDGSIMLogging.insertLog(context, "FDSB", IssSALoggingIds.getInternalStorageStatus(),
                        Utils.getInstalledAppsValue(context));
            }
        }
    }

}
