/*
 * Routes broadcast actions to the similar-image work. Boot completion, including the lazy boot
 * action, schedules the recurring alarm, and the dismiss action clears the notification. The alarm
 * or a media database change starts SimilarImageIntentService and records status 2 through
 * SettingsUtil. Any other action is ignored.
 */
package com.samsung.similarimages.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.memorysaver.utils.SettingsUtil;
import com.samsung.similarimages.notification.SimilarImageNotification;
import com.samsung.similarimages.service.SimilarImageIntentService;
import com.samsung.similarimages.utils.Utils;

public class SimilarImageReceiver extends BroadcastReceiver {

    private static final String TAG = "SimilarImageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "SimilarImageReceiver : action : " + action + " path : " + intent.getDataString());

        switch (action) {
            case Intent.ACTION_BOOT_COMPLETED:
            // Both boot actions share one path, so the alarm is set again whichever of them
            // arrives.
            case "com.samsung.intent.action.LAZY_BOOT_COMPLETE":
                Utils.setRecurringSimilarImageAlarm(context);
                break;

            case "com.samsung.similarimage.intent.DISMISS_NOTIFICATION":
                SimilarImageNotification.dismissNotification(context);
                break;
            case "com.samsung.intent.action.SIMILAR_IMAGE_ALARM":
                /*fall through*/
            case "com.samsung.similarimages.MEDIA_DB_CHANGED":
                Log.d(TAG, "onReceive : action : " + action + " starting service");
                // Starting the service moves the matching work out of onReceive, which runs on the
                // main thread.
                context.startService(new Intent(context, SimilarImageIntentService.class));
                SettingsUtil.setUnusedAppNotificationStatus(context, 2);
                break;

            default:
                break;
        }
    }
}
