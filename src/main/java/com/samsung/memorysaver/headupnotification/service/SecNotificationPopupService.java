/*
 * Fills the base popup from a layout and hides it when the screen turns off. onCreate registers a
 * screen-off receiver and sets a static flag; onDestroy unregisters it and clears the flag. On
 * screen off the receiver runs the hide animation and broadcasts a cancel for the current download
 * id.
 */
package com.samsung.memorysaver.headupnotification.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.RestrictTo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.headupnotification.ui.HeadUPNotificationView;
import com.samsung.memorysaver.utils.Utils;

public class SecNotificationPopupService extends HeadUpNotificationService {
    private static String TAG = "MemorySaver SecNotificationPopupService";
    @RestrictTo(RestrictTo.Scope.TESTS)
    private static boolean isRegistered = false;
    private HeadUPNotificationView mHeadUPNotificationView;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            Log.d(TAG, "mReceiver: " + action);
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // hide the popup and cancel the pending download
                animateForHide();
                Utils.sendBroadcastDownloadCancel(mContext, mDownloadId);
            }
        }
    };

    public static boolean isRegistered() {
        return isRegistered;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;

        // for screen off
        if (mReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // One step below the highest system priority.
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
            mContext.registerReceiver(mReceiver, filter);
            isRegistered = true;
        }
    }

    @Override
    public void onCreateCustomView(ViewGroup viewGroup) {
        // Inflating with the given group as root attaches the layout to it; the download fields
        // are already set because onStartCommand reads them before the view is built.
        mHeadUPNotificationView = (HeadUPNotificationView) LayoutInflater.from(getContext()).inflate(R.layout.notification_popup, viewGroup);
        mHeadUPNotificationView.setHeadUPNotificationView(this, mDownloadId, mDownloadPackageInfo, mDownloadOperationType);
    }

    @Override
    public void onDestroy() {
        mContext.unregisterReceiver(mReceiver);
        super.onDestroy();
        // The flag is cleared only after the base class has removed the popup.
        isRegistered = false;
    }

    @Override
    public void removeHeadUpNotification() {
        super.removeHeadUpNotification();
    }
}
