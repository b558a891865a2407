/*
 * Starts the SD card extension service through SdCardExtServiceHandler each time a non-null intent
 * arrives, unless MemorySaver's flag marks move-to-SD-card as unsupported. The action is only
 * logged and never checked.
 */
package com.samsung.android.app.sdcardextension.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.services.SdCardExtServiceHandler;
import com.samsung.memorysaver.application.MemorySaver;

public class MovetoSDCardUpgradeReceiver extends BroadcastReceiver {
    private static final String TAG = "MovetoSDCardUpgradeReceiver";

    private void startMemoryExpansionService(Context ctx) {
        L.d(TAG, "start LibFuseService ");
        // The builder is given no action or extras, so the service gets a plain start.
        new SdCardExtServiceHandler.Builder(ctx).build()
                .startService();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            L.d(TAG, "AppUpgradeReceiver ==>" +
                    intent.getAction());
            if (!MemorySaver.mIsMoveToSDCardNotSupported) {
                startMemoryExpansionService(context);
            }
        }
    }
}
