/*
 * Watches the two system settings that hold the auto clean state and type, and re-arms the
 * recurring cache-clearing alarm whenever either one changes. register() subscribes this one
 * observer to both URIs and unRegister() removes it from both. The isRegistered flag turns a
 * repeated register() or unRegister() into a logged no-op, so a caller can invoke register() from
 * both onCreate and onResume.
 */
package com.samsung.memorysaver.schedulecleaning.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.samsung.memorysaver.utils.SettingsUtil;
import com.samsung.memorysaver.utils.Utils;

/**
 * The following class observes the changes related to ScheduleClean settings and
 * restart the scheduling to apply the new settings.
 */
public class ScheduleCleanSettingObserver extends ContentObserver {

    //ScheduleClean - State
    private final Uri AUTO_CLEAN_ENABLED_STATE_URI = Settings.System.getUriFor("autocleanState");

    //ScheduleClean - Type
    private final Uri AUTO_CLEAN_TYPE_URI = Settings.System.getUriFor("autocleanType");

    private Context mContext;
    /**
     * True only between a register() and the next unRegister(); it stops the same observer from
     * being added twice to the same URIs.
     */
    private boolean isRegistered = false;

    public ScheduleCleanSettingObserver(Context context) {
        // Handler() binds to the constructing thread's Looper, so onChange is delivered on that
        // thread, and construction needs a thread that has a Looper.
        super(new Handler());
        mContext = context;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        Log.i("MemorySaver", "SettingsObserver onChange");
        Log.i("MemorySaver", "SettingsObserver Utils.isAutoCleanEnabled(mContext) " + SettingsUtil
                .isAutoCleanEnabled(mContext));

        // The alarm is re-armed whichever of the two URIs changed; the uri argument is not
        // checked, and the log above only reports the enabled state.
        Utils.setRecurringClearCacheAlarm(mContext);
    }

    public void register() {
        if (isRegistered) {
            Log.d("MemorySaver", "Settings Observer is already registered");
            return;
        }
        Log.d("MemorySaver", "Registering Settings Observer");
        mContext.getContentResolver().registerContentObserver(AUTO_CLEAN_ENABLED_STATE_URI, false, this);
        mContext.getContentResolver().registerContentObserver(AUTO_CLEAN_TYPE_URI, false, this);
        isRegistered = true;
    }

    public void unRegister() {
        if (!isRegistered) {
            Log.d("MemorySaver", "Settings Observer is not registered, no need to unregister");
            return;
        }
        Log.d("MemorySaver", "Unegistering Settings Observer");
        // A single unregisterContentObserver call detaches this observer from both URIs it was
        // registered on.
        mContext.getContentResolver().unregisterContentObserver(this);
        isRegistered = false;
    }
}
