package com.samsung.android.app.sdcardextension.activity;

import android.content.Context;

import com.samsung.android.app.sdcardextension.services.Utils;

/**
 * Static helpers that derive sd card strings from Utils.getExternalSDStoragePath.
 */
public class SdCardExtStorageUtil {

	private static String TAG = SdCardExtStorageUtil.class.getSimpleName();

	/**
	 * This method returns the base path of external sd card
	 * 
	 * @return external sd card base path if available otherwise it returns 
	 * empty string
	 */
	public static String getExternalSdCardBasePath(Context context) {
		// A null path becomes an empty string so callers can concatenate without a check.
		String extSdCardPath = Utils.getExternalSDStoragePath(context);
		if (extSdCardPath != null) {
			return extSdCardPath;
		}
		return "";

	}

	/**
	 * Returns the sd card path without its first nine characters, or null
	 * when there is no path or it contains no '-'.
	 */
	public static String getExternalSdCardName(Context context) {
		String extSdCardPath = Utils.getExternalSDStoragePath(context);
		if (extSdCardPath != null && extSdCardPath.contains("-")) {
			// Drops the first nine characters of the path; a path containing '-' but shorter than
			// nine characters throws.
			return extSdCardPath.substring(9, extSdCardPath.length());
		}
		return null;
	}

}
