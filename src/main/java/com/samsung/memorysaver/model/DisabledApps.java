/*
 * Lets a caller find disabled apps and re-enable a chosen list, with both jobs running as
 * AsyncTasks. Each start call stores the caller's listener and then executes a fresh task, passing
 * this object as the task's callback. The object then forwards the task's completion to that
 * stored listener. The stop calls clear the listener before cancelling, so a result that arrives
 * afterwards is dropped, not delivered.
 */
package com.samsung.memorysaver.model;

import android.content.Context;
import android.os.AsyncTask;

import com.samsung.memorysaver.tasks.asynctasks.DisabledAppListLoader;
import com.samsung.memorysaver.tasks.asynctasks.EnableAppsTask;

import java.util.ArrayList;

public class DisabledApps implements DisabledAppListLoader
		.OnDisabledAppLoadListener, EnableAppsTask.OnEnabledAppsTaskListener {

	public interface OnDisabledAppsScanListener {
		void onDisabledAppsScanCompleted(ArrayList<AppInfo> disabledApps);
	}

	public interface OnAppsEnabledListener {
		void onAppsEnableCompleted();
	}

	private Context mContext;

	private DisabledAppListLoader mDisabledAppListLoader;

	private OnDisabledAppsScanListener mDisableAppScanListener;

	private EnableAppsTask mEnableAppsTask;

	private OnAppsEnabledListener mAppsEnabledListener;

	public DisabledApps(Context context) {
		mContext = context;
	}

	@Override
	public void onDisabledAppListLoadingCompleted(ArrayList<AppInfo> disabledApps) {
		if (null != mDisableAppScanListener) {
			mDisableAppScanListener.onDisabledAppsScanCompleted(disabledApps);
		}
	}

	@Override
	public void onEnableAppsTaskCompleted() {
		if (null != mAppsEnabledListener) {
			mAppsEnabledListener.onAppsEnableCompleted();
		}
	}

	/**
	 * Each call replaces the listener and starts a new loader; an earlier loader is not cancelled
	 * here, and its result goes to the newest listener.
	 */
	public void scanDisabledApps(OnDisabledAppsScanListener listener) {
		mDisableAppScanListener = listener;
		mDisabledAppListLoader = new DisabledAppListLoader(mContext, this);
		mDisabledAppListLoader.execute();
	}

	public void startEnablingApps(OnAppsEnabledListener listener, ArrayList<AppInfo> apps) {
		mAppsEnabledListener = listener;
		mEnableAppsTask = new EnableAppsTask(mContext, this);
		mEnableAppsTask.execute(apps);
	}

	/**
	 * Clearing the listener first means onEnableAppsTaskCompleted finds null and does nothing even
	 * if the task finishes despite cancel(true).
	 */
	public void stopEnablingApps() {
		mAppsEnabledListener = null;
		if (null != mEnableAppsTask) { mEnableAppsTask.cancel(true);  }
	}

	/**
	 * Does nothing to a loader beyond cancel(true); if none was started, only the listener is
	 * cleared.
	 */
	public void stopScanningDisabledApps() {
		mDisableAppScanListener = null;
		if (null != mDisabledAppListLoader) { mDisabledAppListLoader.cancel(true); }
	}
}
