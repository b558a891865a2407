package com.samsung.android.app.sdcardextension.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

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
        final IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        iFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        iFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Media actions carry file data and package actions package data, as in SdCardExtReceiver.
        iFilter.addDataScheme("file");
        iFilter.addDataScheme("package");
        mActivity.registerReceiver(this, iFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        L.d(TAG, "onReceive action->" + intent.getAction() + " data->" + intent.getData());
        // The fragment can be null when it is not in the layout (see getSdCardFragment).
        if (mFragment != null) {
            mFragment.refresh();
        }
    }
}
