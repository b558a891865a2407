/*
 * Moves a list of apps to the SD card or to internal storage and reports progress to a caller's
 * handler. installPackages resolves the SD card volume and starts one move per package through
 * Utils.moveToSDCard, with this object as the listener. onStatusChanged counts each finished move
 * and sends message 14 per move. Once all moves are done, it sends message 13 with a failure
 * summary, followed by 111. The static isWorkGoingOn flag lets other code check whether a batch is
 * running.
 */
package com.samsung.memorysaver.tasks.appfeature.installToSDCard.impl;

import a.LogHelper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.memorysaver.pmutils.IPackageMoveObserverWrapperUpdated;
import com.samsung.memorysaver.tasks.appfeature.installToSDCard.InstallToCard;
import com.samsung.memorysaver.utils.Utils;

import java.util.ArrayList;

public class InstallToCardImpl implements InstallToCard,
		IPackageMoveObserverWrapperUpdated.IMemorySaverPackageMoveObserverWrapperListener {

	private Handler mHandler;

	private Context mContext;
	/**
	 * numOfPackages and totalPackageCount both hold the batch size; count is compared to the
	 * first, and the second goes into progress and summary messages.
	 */
	private int numOfPackages = 0;
	/**
	 * Static, so the flag is shared by all instances. It is set at the start of a move and
	 * cleared when the batch finishes or cannot start.
	 */
	private static boolean isWorkGoingOn;

	public static boolean getIsWOrkGoingOn() {
		return isWorkGoingOn;
	}

	private int failCount = 0;
	boolean isSdCard;
	/**
	 * Set only for single-package batches, so the summary can name the app that failed.
	 */
	private String packageName;
	private int totalPackageCount = 0;

	@Override
	public void installPackages(Context context, ArrayList<String> pkgList,
			boolean isSdCard, Handler handler) {
		
			this.mContext = context;
		isWorkGoingOn = true;
					
		this.isSdCard = isSdCard;
		mHandler = handler;
		String lZipSdCardUID = null;
		// For the SD card, the volume id is the last path segment of the SD card path; for
		// internal storage it stays null when passed to moveToSDCard.
		if (isSdCard) {
			lZipSdCardUID = Utils.getSDCardPath(context);
			LogHelper.logWithValue("installPackages lSDCardUID: ", lZipSdCardUID, TAG);
			// Without an SD card no move starts: the handler gets 15 then 111, and the flag is
			// cleared.
			if(lZipSdCardUID==null){
				if(mHandler!=null){
					mHandler.sendEmptyMessage(15);
					mHandler.sendEmptyMessage(111);

				}
				isWorkGoingOn = false;
				return;
			}
			Uri uri = Uri.parse(lZipSdCardUID);
			lZipSdCardUID = uri.getLastPathSegment();
		}
		// With an empty list no move is started, so onStatusChanged never runs for this batch.
		numOfPackages = pkgList.size();
		failCount = 0;
		totalPackageCount = pkgList.size();
		if (totalPackageCount == 1) {
			packageName = pkgList.get(0);
		}
		String lPackageName = null;
		int lMoveId = 0;
		// Moves are requested from the last package to the first.
		for (int i = pkgList.size() - 1; i >= 0; i--) {
			lPackageName = pkgList.get(i);
			lMoveId = Utils.moveToSDCard(context, lPackageName, lZipSdCardUID,
					this);
			Log.d(TAG, "installPackages:->" + lPackageName + ", lMoveId: "
					+ lMoveId);
			// A move that could not start (id -1) gets no callback: it is counted as a failed
			// move on the handler's thread, so the summary still comes and names it.
			if (lMoveId == -1) {
				if(mHandler!=null){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							onStatusChanged(-1, PackageManager.MOVE_FAILED_INTERNAL_ERROR, 0);
						}
					});

				}
			}

		}

	}

	private final String TAG = "InstallToCardImpl";
	/**
	 * Finished moves seen so far; it is set back to 0 only when it reaches numOfPackages.
	 */
	private int count;

	@Override
	public void onCreated(String toPackage) {

	}

	@Override
	public void onStatusChanged(int moveId, int status, long toatlSize) {
		Log.d(TAG, "onstatus changed : " + status);
		String name;
		Bundle mBundle;
		// Only terminal statuses are counted; other statuses are only logged.
		if (Utils.isMoveStatusFinished(status)) {
			count++;
			LogHelper.logWithCount(new StringBuilder("onstatus changed inside : ").append(status)
					.append(" count is : ").append(count).append(" numofPAckcages : "),
					numOfPackages, TAG);
			if (status != PackageManager.MOVE_SUCCEEDED) {
				failCount++;
			}
			// Each finished move is reported with the count done so far, its status and the total.
			Message lProgress = new Message();
			lProgress.what = 14;
			lProgress.getData().putInt("install_to_sd_card_packages_count", count);
			lProgress.getData().putInt("install_to_sd_card_packages_status", status);
			lProgress.getData().putInt("install_to_sd_card_requested_total_package_count", totalPackageCount);
			if (mHandler != null) {
				mHandler.sendMessage(lProgress);
			}
			if (count == numOfPackages) {
				count = 0;
				isWorkGoingOn = false;
				Log.d(TAG, "service succeedd : " + failCount + " totalcount : "
						+ totalPackageCount);
				mBundle = new Bundle();
				// There are three summary cases. One package that failed gives count 1, its app
				// name and the direction. Several packages with failures, such as 1 of 3, give the
				// count, a null name and the direction. No failures leave the bundle empty.
				if (totalPackageCount == 1 && failCount == 1) {
					name = Utils.getAppName(mContext, packageName);
					mBundle.putInt(
							"install_to_sd_card_fail_package_count",
							failCount);
					mBundle.putString(
							"install_to_sd_card_failed_package_name",
							name);
					mBundle.putBoolean(
							"install_to_sd_card_moving_sd_card",
							isSdCard);
				} else {
					if (failCount > 0) {
						mBundle.putInt(
								"install_to_sd_card_fail_package_count",
								failCount);
						mBundle.putString(
								"install_to_sd_card_failed_package_name",
								null);
						mBundle.putBoolean(
								"install_to_sd_card_moving_sd_card",
								isSdCard);
					}
				}
				Message mMessage = new Message();
				mMessage.what = 13;
				mMessage.setData(mBundle);
				if (mHandler != null) {
					mHandler.sendMessage(mMessage);
					// 111 follows the summary here, as it does after the missing-SD-card message
					// 15.
					mHandler.sendEmptyMessage(111);
				}
			}
		}
	}

}
