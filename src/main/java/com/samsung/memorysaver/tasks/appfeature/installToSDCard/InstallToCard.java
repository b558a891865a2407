package com.samsung.memorysaver.tasks.appfeature.installToSDCard;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

/**
 * This interface is for moving apps between SD card and device memory
 *
 */
public interface InstallToCard {

	/**
	 * Moves the apks for the given list of packages to SDCard/Internal Memory and reports the result to the handler
	 * @param context
	 * @param pkgList
	 * @param isSdCard
	 * @param mHandler
	 */
	public void installPackages(Context context, ArrayList<String> pkgList, boolean isSdCard, Handler mHandler);

}
