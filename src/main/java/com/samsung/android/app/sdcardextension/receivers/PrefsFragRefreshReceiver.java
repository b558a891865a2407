package com.samsung.android.app.sdcardextension.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.sdcardextension.activity.SdCardExtPrefsFragment;
import com.samsung.android.app.sdcardextension.log.L;

/**
 * Rebuilds the settings fragment's list when the SD card comes or goes (the switches are enabled
 * only with a card) or a package is added or removed (the list shows installed supported apps
 * only). Registered on the activity, which releases it with Activity.unregisterReceiver.
 */
public class PrefsFragRefreshReceiver extends BroadcastReceiver {
    private static final String TAG = "MEMPrefsFragRefreshReceiver";
    private Activity mActivity;
    private SdCardExtPrefsFragment mFragment;

    public PrefsFragRefreshReceiver(Activity activity, SdCardExtPrefsFragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public void registerReceiver() {
        // The filter comes from SdCardExtReceiver, so both react to the same card and package
        // broadcasts.
        mActivity.registerReceiver(this, SdCardExtReceiver.cardAndPackageFilter());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For package broadcasts the data names the package, which tells them apart from card
        // events in the log.
        L.d(TAG, "onReceive action->" + intent.getAction() + " data->" + intent.getData());
        // The fragment can be null when it is not in the layout (see getSdCardFragment).
        if (mFragment != null) {
            // No action is checked: every matching broadcast rebuilds the whole list.
            mFragment.refresh();
        }
    }
}
