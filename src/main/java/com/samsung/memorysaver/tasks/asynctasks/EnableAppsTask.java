/*
 * Enables every package in the given list and notifies the listener once as many enable callbacks
 * have arrived as there are packages. doInBackground starts one enable request per app, and each
 * request's callback bumps a counter shared by all of them and reset in onPreExecute. The callback
 * that brings the count up to the list size posts the completion to the UI thread, which requires
 * the context to be an Activity.
 */
package com.samsung.memorysaver.tasks.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.pmutils.IPackageEnableObserverWrapper;

import java.util.ArrayList;

public class EnableAppsTask extends AsyncTask<Object, Void, Void> {

	private Context mContext;
	private OnEnabledAppsTaskListener mEnabledAppsTaskListener;
	private int enableAppCount;
	private static final String TAG = "EnableAppsTask";

	public EnableAppsTask(Context context, OnEnabledAppsTaskListener enableAppsTaskListener) {
		this.mContext = context;
		this.mEnabledAppsTaskListener = enableAppsTaskListener;
	}

	@Override
	public void onPreExecute() {
		enableAppCount = 0;
		super.onPreExecute();
	}

	@Override
	public Void doInBackground(Object[] objects) {
		// The first execute argument must be an ArrayList of AppInfo.
		ArrayList<AppInfo> appInfos = (ArrayList<AppInfo>) objects[0];
		Log.i(TAG, "pck: " + appInfos.get(0).getPackageName());
		for (final AppInfo info : appInfos) {
			IPackageEnableObserverWrapper packageEnableObserverWrapper = new IPackageEnableObserverWrapper();
			packageEnableObserverWrapper.setIPackageEnableObserverWrapperListener(new IPackageEnableObserverWrapper.IPackageEnableObserverWrapperListener() {
				@Override
				public void onPackageEnabled(String pkgName, int returnCode) {
					// Every callback counts whatever its returnCode, so completion means all
					// requests were answered, not that all succeeded.
					enableAppCount++;
					Log.i(TAG, "App enabled: " + pkgName);
					if (enableAppCount == appInfos.size() && mEnabledAppsTaskListener != null) {
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mEnabledAppsTaskListener.onEnableAppsTaskCompleted();
							}
						});
					}
				}
			});
			Log.i(TAG, "pck: " + info.getPackageName());
			packageEnableObserverWrapper.enablePackage(mContext, info.getPackageName());
		}
		return null;
	}

	public interface OnEnabledAppsTaskListener {
		void onEnableAppsTaskCompleted();
	}
}
