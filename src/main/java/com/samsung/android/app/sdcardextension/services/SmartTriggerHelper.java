/*
 * Keeps the smart-trigger flag in memory and in AppStatePrefs: the stored value, or false if none,
 * is loaded at construction, and a new value is written back only when it differs from the stored
 * one.
 */
package com.samsung.android.app.sdcardextension.services;

import com.samsung.android.app.sdcardextension.util.AppStatePrefs;

class SmartTriggerHelper {

	private static final String KEY_IS_SMART_TRIGGER_ON = "isSmartTriggerOn";
	private boolean isSmartTriggerOn;
	private AppStatePrefs mAppStatePrefs;

	public SmartTriggerHelper(AppStatePrefs appStatePrefs) {
		this.mAppStatePrefs = appStatePrefs;
		isSmartTriggerOn = appStatePrefs.getBoolean(KEY_IS_SMART_TRIGGER_ON, false);
	}

	public  boolean isSmartTriggerOn() {
		return isSmartTriggerOn;
	}

	public void setSmartTriggerOn(boolean isSmartTriggerOn) {
		this.isSmartTriggerOn = isSmartTriggerOn;
		// The comparison skips the preference write when the value hasn't changed.
		if(isSmartTriggerOn != mAppStatePrefs.getBoolean(KEY_IS_SMART_TRIGGER_ON, false)) {
			mAppStatePrefs.updateSharedPref(KEY_IS_SMART_TRIGGER_ON, isSmartTriggerOn);
		}
	}
}
