/*
 * Receives task-request broadcasts and acts only on the zip task, and only when the request
 * carries a true "fromHome" extra. For that case it stores the requesting package and title in
 * Utils, asks MemorySaverServiceUtils for an archive service intent and starts that service if one
 * comes back. Every other action, including the named clear-cache, delete-backup, SD-card and
 * unzip tasks, breaks out of the switch and is logged as invalid.
 */
package com.samsung.memorysaver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.memorysaver.utils.MemorySaverServiceUtils;
import com.samsung.memorysaver.utils.Utils;

/**
 * This broadcast receiver handles Memory Saver API task requests. Only the
 * archive (zip) request from the home screen is served; every other action is
 * logged as invalid.
 */
public class MemorySaverAPIReceiver extends BroadcastReceiver {
    private final static String TAG = "MemorySaver" + " MemorySaverAPIReceiver";
    /**
     * Context from the latest onReceive call, used to build and start the archive service.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Utils.showLog(TAG, "onReceive intent is:-> " + intent);
        } else {
            mContext = context;
            Utils.showLog(TAG, "onReceive intent:-> " + intent.getAction());
            String action = intent.getAction();
            // Each case except the zip task ends with break, so control drops to the
            // invalid-action log after the switch.
            switch (action) {
                case "samsung.intent.action.MEMORY_SAVER_TASK_CLEAR_CACHE": {
                    break;
                }
                case "samsung.intent.action.MEMORY_SAVER_TASK_DELETE_BACKUP": {
                    break;
                }

                case "samsung.intent.action.MEMORY_SAVER_TASK_ZIP": {
                    // A missing extra defaults to false, so a zip request without it is ignored
                    // and is not logged as invalid either.
                    boolean isFromHomeScreen = intent.getBooleanExtra("fromHome", false);
                    Log.i(TAG,
                            "handleRequest :-> " + action + "isfromHomeScreen:-> " + isFromHomeScreen);
                    if (isFromHomeScreen) {
                        Utils.setStartedBy(1000);
                        // Wraps the single "packageName" extra in a one-element array because the
                        // archive intent builder takes a package list.
                        String[] lPkgName = new String[]{intent.getStringExtra("packageName")};
                        String title = intent.getStringExtra("title");
                        Intent lIntent = MemorySaverServiceUtils
                                .getMemorySaverArchiveIntent(mContext, lPkgName);
                        Utils.setStartedBy(1000);
                        Utils.setPackageNameForB2B(lPkgName[0]);
                        Utils.setTitleForB2B(title);
                        Log.i(TAG, "handleRequest :-> " + action + "lPkgName:-> " + lPkgName[0]
                                + ",lIntent:-> " + lIntent);
                        // When the builder returns null, no service is started, although the
                        // package name and title have already been stored.
                        if (null != lIntent) {
                            mContext.startService(lIntent);
                        }
                    }
                    // Returning here keeps every zip request, handled or not, away from the
                    // invalid-action log.
                    return;
                }
                case "samsung.intent.action.MEMORY_SAVER_TASK_INSTALL_TO_SD_CARD": {
                    break;
                }
                case "samsung.intent.action.MEMORY_SAVER_TASK_UNZIP_SINGLE_PACKAGE": {
                    break;
                }
                case "samsung.intent.action.MEMORY_SAVER_TASK_UNZIP": {
                    break;
                }
                default:
                    break;
            }
            Log.i(TAG, "invalid Action:-> " + action);
        }
    }
}
