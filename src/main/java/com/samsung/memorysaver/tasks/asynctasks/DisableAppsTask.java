/*
 * Disables each listed app through IPackageDisableObserverWrapper, issuing every request from the
 * background thread. A counter shared by the callbacks tells when all requests have answered. The
 * listener then gets one completion call on the UI thread, which requires the context to be an
 * Activity.
 */
package com.samsung.memorysaver.tasks.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.pmutils.IPackageDisableObserverWrapper;

import java.util.ArrayList;

public class DisableAppsTask extends AsyncTask<ArrayList<AppInfo>, Void, Void> {

    private Context mContext;
    private OnDisableAppsTaskListener mDisableAppsTaskListener;
    /**
     * Counts disable callbacks regardless of their return code.
     */
    private int disabledAppCount = 0;

    public interface OnDisableAppsTaskListener {
        void onDisableAppsTaskCompleted();
    }

    public DisableAppsTask(Context context, OnDisableAppsTaskListener listener) {
        mContext = context;
        mDisableAppsTaskListener = listener;

    }

    @Override
    public Void doInBackground(final ArrayList<AppInfo>[] appsList) {
        // A null or empty list issues no requests, so the completion call never happens.
        if ((appsList[0] != null) && (appsList[0].size() > 0)) {
            for (final AppInfo appInfo : appsList[0]) {

                IPackageDisableObserverWrapper packageDisableObserverWrapper = new IPackageDisableObserverWrapper();
                packageDisableObserverWrapper.setIPackageDisableObserverWrapperListener(new IPackageDisableObserverWrapper.IPackageDisableObserverWrapperListener() {
                    @Override
                    public void onPackageDisabled(String packageName, int returnCode) {
                        disabledAppCount++;
                        // Completion follows the callback whose count equals the list size, for
                        // example the fifth for five apps, in any arrival order; failed disables
                        // count too.
                        if (disabledAppCount == appsList[0].size()) {
                            if (mDisableAppsTaskListener != null) {

                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDisableAppsTaskListener.onDisableAppsTaskCompleted();
                                    }
                                });
                            }
                        }
                    }
                });
                packageDisableObserverWrapper.disablePackage(mContext, appInfo.getPackageName());
            }
        }
        return null;
    }
}
