/*
 * Clears the user data of each listed app through IPackageClearDataObserverWrapper, issuing all
 * requests from the background thread. Each callback posts a per-app notice to the listener on the
 * UI thread. A shared counter tells when every request has answered, and the completion notice,
 * carrying the summed data size, is then posted. The context must be an Activity, because the
 * callbacks cast it to post to the UI thread.
 */
package com.samsung.memorysaver.tasks.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.pmutils.IPackageClearDataObserverWrapper;

import java.util.ArrayList;

public class DeleteAppDataTask extends AsyncTask<ArrayList<AppInfo>, Void, Void> {

    private Context mContext;
    private OnDeleteAppDataTaskListener mDeleteAppDataTaskListener;
    /**
     * Counts callbacks from clear requests, whether or not they succeeded.
     */
    private int dataClearedAppCount = 0;
    private long clearDataSize;

    public interface OnDeleteAppDataTaskListener {
        void onDeleteAppDataCompleted(long appDataSize);

        void onAppDataDeleted(AppInfo appInfo);
    }

    public DeleteAppDataTask(Context context, OnDeleteAppDataTaskListener listener) {
        mContext = context;
        mDeleteAppDataTaskListener = listener;
    }

    @Override
    public Void doInBackground(final ArrayList<AppInfo>[] appInfoList) {

        // A null or empty list issues no requests, so the listener hears nothing.
        if ((appInfoList[0] != null) && (appInfoList[0].size() > 0)) {
            clearDataSize = 0;

            for (final AppInfo appInfo : appInfoList[0]) {
                // The total is summed from the sizes reported before clearing, not from what was
                // actually freed, and the succeeded flag is never consulted.
                clearDataSize += appInfo.getUserDataSize();
                IPackageClearDataObserverWrapper clearDataObserverWrapper = new IPackageClearDataObserverWrapper();

                clearDataObserverWrapper.setIPackageClearDataObserverWrapperListener(new IPackageClearDataObserverWrapper.IPackageClearDataObserverWrapperListener() {
                    @Override
                    public void onAppDataCleared(String packageName, boolean succeeded) {
                        dataClearedAppCount++;
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDeleteAppDataTaskListener.onAppDataDeleted(appInfo);
                            }
                        });

                        // For example, with three apps the completion notice follows the third
                        // callback, in whatever order the callbacks arrive.
                        if (dataClearedAppCount == appInfoList[0].size()) {
                            if (mDeleteAppDataTaskListener != null) {

                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDeleteAppDataTaskListener.onDeleteAppDataCompleted(clearDataSize);
                                    }
                                });
                            }
                        }
                    }
                });

                clearDataObserverWrapper.clearDataApp(mContext, appInfo.getPackageName());

            }
        }
        return null;
    }
}
