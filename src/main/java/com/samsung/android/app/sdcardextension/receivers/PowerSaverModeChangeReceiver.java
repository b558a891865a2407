/*
 * Passes power saving changes on to the SD card extension service, based on the "reason" extra of
 * the broadcast: 2 means on and 5 means off. The service starts only when an SD card is mounted
 * and at least one entry in "app_state_pref" holds "1" or "3". The check is public and static, so
 * it can be called without a receiver.
 */
package com.samsung.android.app.sdcardextension.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.services.SdCardExtServiceHandler;
import com.samsung.android.app.sdcardextension.services.Utils;

import java.util.Map;

public class PowerSaverModeChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "MemPowerSaver";

    public static void startMoveToSDService(Context cxt, boolean enablePowerSaver) {
        if (Utils.isSDCardMounted(cxt)) {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences SharedPreferences = cxt.getSharedPreferences("app_state_pref", 0);
            if (SharedPreferences != null) {
                Map<String, ?> prefs = SharedPreferences.getAll();
                if (prefs != null) {
                    for (Map.Entry<String, ?> entry : prefs.entrySet()) {
                        // Values are compared in string form, so a stored int 1 or the string "1"
                        // both match. The first match starts the service once and breaks, and map
                        // order doesn't matter here.
                        if (entry.getValue().toString().equals("1") || entry.getValue().toString().equals("3")) {
                            new SdCardExtServiceHandler.Builder(cxt)
                                    .setAction("samsung.intent.action.SD_CARD_EXTENSION_SERVICE")
                                    .putExtra("powersaving_mode", enablePowerSaver).build()
                                    .startService();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // A missing extra reads as 0, which matches neither branch, so the broadcast is
            // ignored.
            int reason = intent.getIntExtra("reason", 0);
            L.d(TAG, "action : " + intent.getAction() + " << reason ::" + reason);

            // Reason 2 turns power saving on for the service, reason 5 turns it off
            if (reason == 2) {
                startMoveToSDService(context, true);
            } else if (reason == 5) {
                startMoveToSDService(context, false);
            }
        }
    }
}
