package com.samsung.android.app.sdcardextension.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.app.sdcardextension.activity.SdCardExtPrefsFragment;
import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.util.SdCardExtensionConstants;
import com.samsung.android.app.sdcardextension.util.Utilities;

/**
 * Hears the service's local reset broadcast (ACTION_LOCAL_BROADCAST), which SdCardExtensionService
 * sends after it has set every supported app back to state 2, and redraws the settings
 * fragment's switches from the stored states. Registered through LocalBroadcastManager, so it is
 * released with unregister() rather than Activity.unregisterReceiver.
 */
public class MessageReceiver extends BroadcastReceiver {
    private static final String TAG = "MEMMessageReceiver";
    private Activity mActivity;
    private SdCardExtPrefsFragment mFragment;

    public MessageReceiver(Activity activity, SdCardExtPrefsFragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public void registerReceiver() {
        // LocalBroadcastManager delivers only within this process, so only the service's local
        // reset reaches this receiver.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(this,
                new IntentFilter(SdCardExtensionConstants.ACTION_LOCAL_BROADCAST));
    }

    /**
     * Pairs with registerReceiver. After it, a reset no longer redraws the fragment's switches.
     */
    public void unregister() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is only logged. Every intent that reaches the receiver is handled the same
        // way.
        L.d(TAG, "onReceive action->" + intent.getAction());
        // The fragment can be null when it is not in the layout (see getSdCardFragment).
        if (mFragment != null) {
            // The enabled flag is kept as stored; the switches show the reset app states.
            mFragment.refreshStateOfAllApps(Utilities.isSdCardExtEnabled(context));
        }
    }
}
