/*
 * Tracks SD card eject and mount broadcasts, but only while the INSTALL_TO_SD_CARD feature is
 * enabled. A persisted is_sdcard_mount flag makes each eject or insert notification appear once
 * per change. On eject or unmount, it stops MemorySaverService, cancels a common notification,
 * shows an ejected notification if the flag was set, and calls every registered listener's
 * onMemoryCardEjected. On a mount while the flag is clear, it sets the flag, shows an inserted
 * notification and calls onMemoryCardMounted. After either action, the process is killed unless
 * the app is on top. Listeners sit in a static list shared by all receiver instances.
 */
package com.samsung.memorysaver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.app.sdcardextension.notification.MCSCNotificationHelper;
import com.samsung.android.app.sdcardextension.services.Utils;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.notification.MemorySaverActionState;
import com.samsung.memorysaver.notification.MemorySaverNotificationAction;
import com.samsung.memorysaver.notification.MemorySaverNotificationManager;
import com.samsung.memorysaver.notification.MemorySaverNotificationManagerFactory;
import com.samsung.memorysaver.service.MemorySaverService;
import com.samsung.memorysaver.sharedpreferences.SharedPreferenceManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class MemoryCardActionReceiver extends BroadcastReceiver {

    private final String TAG = "MSMemoryCardActionReceiver";
    private SharedPreferenceManager mSharedPreferenceManager;

    /**
     * Static, so registrations outlive any single receiver instance. Copy-on-write lets listeners
     * register or unregister while a broadcast is iterating, and each loop sees a snapshot.
     */
    private static CopyOnWriteArrayList<OnMemoryCardActionListener> mMemoryCardActionListeners = new CopyOnWriteArrayList<OnMemoryCardActionListener>();
    /**
     * Created lazily on the first eject handled by this instance.
     */
    private MCSCNotificationHelper mMCSCNotificationHelper = null;

    public MemoryCardActionReceiver() {
    }

    public interface OnMemoryCardActionListener{
        public void onMemoryCardEjected();
        public void onMemoryCardMounted();
    }

    /**
     * Duplicates are allowed: a listener added twice is called twice, and one remove takes out
     * only one occurrence.
     */
    public static void addMemoryCardActionListener(OnMemoryCardActionListener listener){
        mMemoryCardActionListeners.add(listener);
    }

    public static void removeMemoryCardActionListener(OnMemoryCardActionListener listener){
        mMemoryCardActionListeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive action: " + intent.getAction());
        mSharedPreferenceManager = MemorySaver.getInstance().getSharedPref();
        boolean isSdCardMount = mSharedPreferenceManager.getBoolean("is_sdcard_mount", false);

        if(MemorySaver.getInstance().isEnabledFeature("INSTALL_TO_SD_CARD")) {
            // Actions other than eject and mounted match no case and do nothing.
            switch (intent.getAction()) {
                case Intent.ACTION_MEDIA_EJECT:
                    isSdCardMount = mSharedPreferenceManager.getBoolean("is_sdcard_mount", false);
                    Log.i(TAG, "EJECTING: " + Utils.isSDCardEjecting(context)
                            + ", UNMOUNTED: " + (!Utils.isSDCardMounted(context))
                            + ", isSDCardMount: " + isSdCardMount);
                    // Either an ejecting card or an unmounted card triggers the cleanup.
                    if (Utils.isSDCardEjecting(context) || !Utils.isSDCardMounted(context)) {
                        context.stopService(new Intent(context, MemorySaverService.class));
                        if (mMCSCNotificationHelper == null)
                            mMCSCNotificationHelper = new MCSCNotificationHelper(context);
                        mMCSCNotificationHelper.cancelCommonNotification(200352);

                        // The flag is cleared on the first eject, so a repeated eject broadcast
                        // finds it false and shows no second notification.
                        if (isSdCardMount) {
                            Log.i(TAG, "sd card eject");
                            mSharedPreferenceManager.putBoolean("is_sdcard_mount", false);
                            MemorySaverNotificationManager notificationManager =
                                    MemorySaverNotificationManagerFactory.getInstance(
                                            MemorySaverNotificationAction.MEMORY_CARD_ACTION_EJECTED, context);
                            notificationManager.showNotification(MemorySaverActionState.STARTED,
                                    notificationManager.getNotificationConfig());
                        }
                        // Listeners are called on every eject that passes the check above, even
                        // when the flag was already false.
                        if (mMemoryCardActionListeners.size() > 0){
                            Log.i(TAG, "calling onMemoryCardEjected on listeners");
                            for (OnMemoryCardActionListener listener : mMemoryCardActionListeners){
                                listener.onMemoryCardEjected();
                            }
                        }
                    }
                    // This runs for every eject broadcast, even when the card state check above
                    // failed.
                    if (!com.samsung.memorysaver.utils.Utils.isMemorySaverOnTop(context)) {
                        com.samsung.memorysaver.utils.Utils.killProcessByPID(context);
                    }
                    break;
                case Intent.ACTION_MEDIA_MOUNTED:
                    isSdCardMount = mSharedPreferenceManager.getBoolean("is_sdcard_mount", false);
                    Log.i(TAG, "MOUNTED: " + Utils.isSDCardMounted(context)
                            + ", isSDCardMount: " + isSdCardMount);
					
                    // Both conditions are required. If the flag is already true, for example after
                    // a repeated mount broadcast, no notification is shown and no listeners are
                    // called.
                    if(Utils.isSDCardMounted(context) && (!isSdCardMount)){
                        Log.i(TAG, "sd card mounted");
                        mSharedPreferenceManager.putBoolean("is_sdcard_mount", true);
                        MemorySaverNotificationManager notificationManager =
                                MemorySaverNotificationManagerFactory.getInstance(
                                        MemorySaverNotificationAction.MEMORY_CARD_ACTION_INSERTED, context);
                        notificationManager.showNotification(MemorySaverActionState.STARTED,
                                notificationManager.getNotificationConfig());
						
                        if (mMemoryCardActionListeners.size() > 0){
                            for (OnMemoryCardActionListener listener : mMemoryCardActionListeners){
                                listener.onMemoryCardMounted();
                            }
                        }	
                    }
				// As on eject, the process is killed after any mounted broadcast unless the app is
				// on top.
				if(!com.samsung.memorysaver.utils.Utils.isMemorySaverOnTop(context))
				{
					com.samsung.memorysaver.utils.Utils.killProcessByPID(context);
				}
		}
        }
    }
}
