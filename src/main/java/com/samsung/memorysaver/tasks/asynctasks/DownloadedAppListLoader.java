/*
 * Builds a list of apps that have neither the system nor the updated-system flag, leaves out those
 * listed as hidden by the app lock settings, and reports each app with its code-plus-data size.
 * doInBackground filters the installed packages and starts one asynchronous size query per
 * package. Each size callback files the app into mDownloadedList or mSystemList and bumps
 * processedCount. When processedCount reaches the number of queried packages, both lists are
 * sorted largest first, joined downloaded-first into mAppList and handed to the listener on the UI
 * thread. The listener is the only way results come back, since onPostExecute does nothing, and
 * the context must be an Activity because it is cast for runOnUiThread.
 */
package com.samsung.memorysaver.tasks.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.util.Log;

import com.samsung.memorysaver.installtosdcard.model.InstallToSDCardDataModel;
import com.samsung.memorysaver.pmutils.IPackageStatsObserverWrapper;
import com.samsung.memorysaver.utils.PackageInfoUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadedAppListLoader extends AsyncTask<Void, Void, Void> {

	private final String TAG = "DownloadedAppListLoader";
	private Context mContext;
	private ArrayList<InstallToSDCardDataModel> mAppList;
	private ArrayList<InstallToSDCardDataModel> mDownloadedList;
	private ArrayList<InstallToSDCardDataModel> mSystemList;
	/**
	 * Counts the size callbacks received so far; it is compared with the filtered package count to
	 * find the last one.
	 */
	private int processedCount = 0;
	private boolean isSSecureEnabled;
	/**
	 * Raw settings string of hidden packages; it is read only when the app lock package is
	 * installed and stays empty otherwise.
	 */
	private String mSSecureHiddenPackages = "";
	private OnDownloadedAppListLoader onDownloadedAppListLoader;

	public DownloadedAppListLoader(Context mContext, final OnDownloadedAppListLoader onDownloadedAppListLoader) {
		this.mContext = mContext;
		this.onDownloadedAppListLoader = onDownloadedAppListLoader;
		mAppList = new ArrayList<>();
		mDownloadedList = new ArrayList<>();
		mSystemList = new ArrayList<>();
	}

	public static boolean isDownloadedApp(PackageInfo info) {
		// If SYSTEM or UPDATED_SYSTEM_APP flag is not false, then it is
		// UPDATED_SYSTEM_APP or SYSTEM app
		return ((info.applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0);
	}

	/**
	 * A package counts as hidden only when app lock was read as enabled and its name occurs
	 * anywhere in the stored setting string, so the check is a plain substring match.
	 */
	private boolean isPackageHiddenBySSecure(String pkgName) {
		return pkgName != null && isSSecureEnabled && mSSecureHiddenPackages != null && mSSecureHiddenPackages.contains(pkgName);
	}

	/**
	 * Looks the package up through getPackageInfoAsUser, called by reflection, and returns true on
	 * the first profile where it is found. If the method is missing or a lookup fails, the result
	 * stays false and nothing is thrown.
	 */
	private boolean isPackageUsedByOtherUser(String pkgName, List<UserHandle> users) {
		Log.d(TAG, "isPackageUsedByOtherUser  packageName = " + pkgName + "   users = " + users);
		boolean installedForUser = false;
		try {
			Method getPackageInfo;
			getPackageInfo = mContext.getPackageManager().getClass().getMethod("getPackageInfoAsUser", String.class, int.class, int.class);
			PackageInfo packageInfo = null;
			for (UserHandle handle : users) {

				// The handle's hashCode is used as the user id, and a value of 0 is skipped, so
				// only the other profiles are queried.
				int userID = handle.hashCode();
				if (userID != 0) {

					try {
						packageInfo = (PackageInfo) getPackageInfo.invoke(mContext.getPackageManager(), pkgName, 0, userID);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						if (e.getCause() instanceof PackageManager.NameNotFoundException) {
							Log.d(TAG, "isPackageUsedByOtherUser InvocationTargetException : NameNotFoundException");
						}
						e.printStackTrace();
					}
					installedForUser = (packageInfo != null);
					if (installedForUser) {
						break;
					}
				}

			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return installedForUser;
	}

	/**
	 * Sorts in place by size, largest first; for example, sizes 5, 9 and 2 end up as 9, 5, 2, and
	 * equal sizes compare as 0.
	 */
	private void sortListWithSize(ArrayList<InstallToSDCardDataModel> list) {
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(list, new Comparator<InstallToSDCardDataModel>() {
			@Override
			public int compare(InstallToSDCardDataModel app, InstallToSDCardDataModel app2) {
				if (app.getAppSize() == app2.getAppSize())
					return 0;
				else if (app.getAppSize() > app2.getAppSize())
					return -1;
				else
					return 1;
			}

		});
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	public Void doInBackground(Void... voids) {
		Log.d(TAG, "DownloadAppLoistLoaderbackgrounf");
		UserManager userManager = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
		final List<UserHandle> users = userManager.getUserProfiles();
		PackageManager pm = mContext.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
		// Without the app lock package, isSSecureEnabled stays false, so no package is treated as
		// hidden.
		if (PackageInfoUtil.isAppInstalled(mContext, "com.samsung.android.app.sprotect")) {
			isSSecureEnabled = 1 == Settings.Secure.getInt(mContext.getContentResolver(), "app_lock_enabled", 0);
			mSSecureHiddenPackages = Settings.Secure.getString(mContext.getContentResolver(),
					"ssecure_hidden_apps_packages");

		}
		ArrayList<PackageInfo> downloadedPackages = new ArrayList<PackageInfo>();
		for (PackageInfo packageInfo : packages) {
			if (isDownloadedApp(packageInfo) && !isPackageHiddenBySSecure(packageInfo.packageName)) {
				downloadedPackages.add(packageInfo);

			}

		}
		// With nothing to measure, no size callback will fire, so the still empty mAppList is
		// delivered here directly.
		if (downloadedPackages.size() == 0) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onDownloadedAppListLoader.onDownloadedAppListLoaderCompleted(mAppList);

				}
			});
		}
		for (final PackageInfo pInfo : downloadedPackages) {
			Log.d(TAG, "AppName: -> " + pm.getApplicationLabel(pInfo.applicationInfo) + " value -> " + pInfo.installLocation);
			final String appName = String.valueOf(pm.getApplicationLabel(pInfo.applicationInfo));
			final String packageName = pInfo.packageName;
			final Drawable appIcon = pm.getApplicationIcon(pInfo.applicationInfo);
			/*
			 * Install location flags: INSTALL_LOCATION_AUTO --> Downloaded app
			 * INSTALL_LOCATION_PREFER_EXTERNAL --> Downloaded app
			 * any other location, or used by another user --> System app
			 */
			final IPackageStatsObserverWrapper packageStatsObserverWrapper = new IPackageStatsObserverWrapper();
			packageStatsObserverWrapper
					.setIPackageStatsObserverWrapperListener(new IPackageStatsObserverWrapper.IPackageStatsObserverWrapperListener() {
						@Override
						public void onFoundPackageSize(String packageName, long codeSize, long dataSize) {
							// An app whose install location is neither auto nor prefer-external,
							// such as internal-only, or that another profile also has, goes to
							// mSystemList with the last constructor flag true. All others go to
							// mDownloadedList with that flag false. The stored size is codeSize
							// plus dataSize.
							if (!(pInfo.installLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL
									|| pInfo.installLocation == PackageInfo.INSTALL_LOCATION_AUTO)
									|| isPackageUsedByOtherUser(packageName, users)) {

								InstallToSDCardDataModel installToSDCardDataModel = new InstallToSDCardDataModel(
										appName, false, appIcon, packageName, (codeSize + dataSize), true);
								mSystemList.add(installToSDCardDataModel);
							} else {
								InstallToSDCardDataModel installToSDCardDataModel = new InstallToSDCardDataModel(
										appName, false, appIcon, packageName, (codeSize + dataSize), false);
								mDownloadedList.add(installToSDCardDataModel);
							}
							processedCount++;
							// Only the last callback publishes; for example, with three queried
							// packages the third callback brings the count to 3 and triggers the
							// sort and merge.
							if (processedCount == downloadedPackages.size()) {
								sortListWithSize(mDownloadedList);
								sortListWithSize(mSystemList);
								// Downloaded apps come first, then the system group, each keeping
								// its largest-first order.
								for (InstallToSDCardDataModel model : mDownloadedList) {
									Log.d(TAG, "downloaded packagename: " + model.getAppName());
									mAppList.add(model);
								}
								for (InstallToSDCardDataModel model : mSystemList) {
									Log.d(TAG, "system packagename: " + model.getAppName());
									mAppList.add(model);
								}
								((Activity) mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										onDownloadedAppListLoader.onDownloadedAppListLoaderCompleted(mAppList);

									}
								});
							}
						}
					});
			// Starts the size query for this package; the result comes back through the listener
			// set above.
			packageStatsObserverWrapper.getPackageSizeInfo(mContext, packageName);
		}

		return null;
	}

	@Override
	public void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);

	}

	public interface OnDownloadedAppListLoader {
		void onDownloadedAppListLoaderCompleted(ArrayList<InstallToSDCardDataModel> appList);
	}

}
