/*
 * Shows or hides low-storage notifications in response to two storage broadcasts. A low-memory
 * broadcast with PERCENT exactly 15 logs a usage event and, if an SD card is mounted, shows an
 * install-to-SD-card or move-to-SD-card notification depending on enabled features and settings,
 * then kills the process. Any other percent starts LowNotificationSizeCalculateService instead.
 * The cancel broadcast hides the service's notification and both SD-card notifications, logs a
 * usage event and kills the process.
 */
package com.samsung.memorysaver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.app.sdcardextension.services.Utils;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.notification.MemorySaverActionState;
import com.samsung.memorysaver.notification.MemorySaverNotificationAction;
import com.samsung.memorysaver.notification.MemorySaverNotificationConfig;
import com.samsung.memorysaver.notification.MemorySaverNotificationManager;
import com.samsung.memorysaver.notification.MemorySaverNotificationManagerFactory;
import com.samsung.memorysaver.service.LowNotificationSizeCalculateService;
import com.samsung.memorysaver.utils.BigDataUtils;
import com.samsung.memorysaver.utils.SettingsUtil;

/**
 * The class handle those broadcasts:
 * action:com.samsung.android.sm.ACTION_USER_MEM_LOW and
 * com.samsung.android.sm.ACTION_CANCEL_USER_MEM_LOW. In order to show or hide
 * the notification
 */

public class StorageStatusReceiver extends BroadcastReceiver {
	private static final String TAG = "MemorySaver" + " StorageStatusReceiver";

	/**
	 * Holds the manager last fetched from the factory; each use reassigns it first, so no value is
	 * carried between broadcasts.
	 */
	private MemorySaverNotificationManager mMemorySaverNotificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "onReceive() intent:-> " + intent);
		if (intent == null) {
			return;
		}
		// The two action checks are separate if blocks, not else-if, so each broadcast is tested
		// against both.
		if (intent.getAction()
				.equals("com.samsung.android.sm.ACTION_USER_MEM_LOW")) {
			// A missing PERCENT extra defaults to 0, which leads to the service branch.
			int lPercent = intent.getIntExtra("PERCENT", 0);
			Log.i(TAG, "StorageStatusReceiver ACTION_USER_MEM_LOW lPercent:-> "
					+ lPercent);
			// Only the exact value 15 takes this branch; 14 or 16 start the size service instead.
			if (lPercent == 15) {
				Log.d(TAG, "StorageStatusReceiver SD CARD case:-> "
						+ lPercent);
				BigDataUtils
						.insertLog(
								context,
								"FMNT");
				// check whether the SD Card settings to disabled or not
				if (MemorySaver.getInstance().isEnabledFeature("INSTALL_TO_SD_CARD")
						&& Utils.isSDCardMounted(context)
						&& !SettingsUtil.isInstallToSdCardEnabled(context)) {
					// The install notification is chosen when that feature is enabled, a card is
					// mounted and install-to-SD-card is off in settings.
					mMemorySaverNotificationManager = MemorySaverNotificationManagerFactory.getInstance(
							MemorySaverNotificationAction.INSTALL_SD_CARD_LOW_DEVICE_STORAGE, context);

					MemorySaverNotificationConfig lNotificationConfig = mMemorySaverNotificationManager.getNotificationConfig();
					mMemorySaverNotificationManager.showNotification(MemorySaverActionState.STARTED, lNotificationConfig);
				}
				else if (MemorySaver.getInstance().isEnabledFeature("MOVE_SD_CARD") && Utils.isSDCardMounted(context)) {
					// Reached when the install test fails, e.g. install-to-SD-card already on,
					// while the move feature is enabled and a card is mounted.
					mMemorySaverNotificationManager = MemorySaverNotificationManagerFactory.getInstance(
							MemorySaverNotificationAction.LOW_DEVICE_STORAGE, context);

					MemorySaverNotificationConfig lNotificationConfig = mMemorySaverNotificationManager.getNotificationConfig();
					mMemorySaverNotificationManager.showNotification(MemorySaverActionState.STARTED, lNotificationConfig);
				}

				// Runs after the notification choice, whether or not a notification was shown.
				com.samsung.memorysaver.utils.Utils.killProcessByPID(context);
			} else {
				// For any other percent, the service builds its own notification manager, which
				// the cancel branch reads back.
				context.startService(new Intent(context, LowNotificationSizeCalculateService.class));
			}
		}
		if (intent.getAction()
				.equals("com.samsung.android.sm.ACTION_CANCEL_USER_MEM_LOW")) {
			Log.d("MemorySaver",
					"StorageStatusReceiver ACTION_CANCEL_USER_MEM_LOW LowNotificationSizeCalculateService.getNotificationManager():-> "
							+ LowNotificationSizeCalculateService
									.getNotificationManager());
			// The service's manager is static and stays null if the service never created one, so
			// it is checked first.
			if (LowNotificationSizeCalculateService.getNotificationManager() != null) {
				LowNotificationSizeCalculateService.getNotificationManager()
						.hideNotification();
			}
			mMemorySaverNotificationManager = MemorySaverNotificationManagerFactory
					.getInstance(
							MemorySaverNotificationAction.INSTALL_SD_CARD_LOW_DEVICE_STORAGE,
							context);
			// Hide notification if any
			Log.d("MemorySaver",
					"StorageStatusReceiver ACTION_CANCEL_USER_MEM_LOW SD Card case mMemorySaverNotificationManager:-> "
							+ mMemorySaverNotificationManager);
			if (null != mMemorySaverNotificationManager) {
				mMemorySaverNotificationManager.hideNotification();
			}
			// Also hides the low device storage notification, so neither SD-card notification
			// remains after a cancel.
			MemorySaverNotificationManagerFactory.getInstance(
					MemorySaverNotificationAction.LOW_DEVICE_STORAGE, context).hideNotification();
			BigDataUtils
					.insertLog(
							context,
							"FMNX");
			// The process is killed only after the hiding and logging above, so those calls must
			// come first.
			com.samsung.memorysaver.utils.Utils.killProcessByPID(context);
		}
	}
}
