/*
 * On boot, advances the unused-app notification status and reschedules the recurring clear-cache
 * and unused-app alarms.
 */
package com.samsung.memorysaver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.memorysaver.utils.SettingsUtil;
import com.samsung.memorysaver.utils.Utils;

public class BootReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("MemorySaver", "MemorySaver boot completed !!!");
        // Status 0 becomes 1 and any other value becomes 2. AlarmReceiver skips showing the
        // unused-app notification while the status is 0 or 1, so the first alarms after a fresh
        // start only advance it.
        if(SettingsUtil.getUnusedAppNotificationStatus(context) == 0) {
            SettingsUtil.setUnusedAppNotificationStatus(context, 1);
        } else {
            SettingsUtil.setUnusedAppNotificationStatus(context, 2);
        }
        Log.d("MemorySaver", "onReceive BootReceiver; Set Recurring Alarm for Archive and Clear Cache");
        Utils.setRecurringClearCacheAlarm(context);
        Utils.setRecurringUnusedAppNotifyAlarm(context);
    }
}
