/*
 * Builds and posts the move-to-SD-card notifications, each as a child of one shared group whose
 * summary is posted under tag "group_app_noti" with id 0. The public show methods fill in a
 * MemorySaverNotificationConfig, create or update its channel, and pass it to
 * showCommonNotification. That method builds the child with getNotification and the summary with
 * getGroupNotification, then posts the summary first and the child second. Copy progress reuses
 * one kept config and the fixed id 200350, which the constructor cancels when the helper is
 * created. cancelCommonNotification removes a child and also drops the summary once at most one
 * active notification is left.
 */
package com.samsung.android.app.sdcardextension.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.samsung.android.app.sdcardextension.activity.SdCardEulaActivity;
import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.services.SdCardExtServiceHandler;
import com.samsung.android.app.sdcardextension.util.SdCardExtensionConstants;
import com.samsung.android.app.sdcardextension.util.Utilities;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.notification.MemorySaverActionState;
import com.samsung.memorysaver.notification.MemorySaverNotificationConfig;
import com.samsung.memorysaver.notification.MemorySaverNotificationManager;
import com.samsung.memorysaver.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class MCSCNotificationHelper {
    /**
     * Every child and the summary carry this key, which is what lets the system fold the children
     * under the summary.
     */
    private static final String MEMORY_SAVER_NOTIFICATION_GROUP_KEY = "memory_saver";
    private static final String TAG = "MEMExtService";
    private Context mContext;
    /**
     * Created on first use and then reused, so each summary overwrites the title and icon set by
     * the one before.
     */
    private NotificationCompat.Builder mGroupNotificationBuilder;
    /**
     * Kept between copy-progress calls, so fields not set on a call (such as maxProgress after
     * STARTED) carry over to the next update.
     */
    private MemorySaverNotificationConfig lMemorySaverNotificationConfig;
    private NotificationManager mNotifyManager;

    public MCSCNotificationHelper(Context ctx) {
        this.mContext = ctx;
        // This must run before the cancel below, because cancelCommonNotification reads
        // mNotifyManager.
        initializeNotificationManager();
        // Clears any copy-progress notification left from before; 200350 is the fixed id the
        // private showCopyProgressNotification posts under.
        cancelCommonNotification(200350);
    }

    /**
     * Static so it can be called without a helper; if the system returns no manager, nothing is
     * cancelled.
     */
    public static void cancelNotification(Context ctx, int notificationId, String lTAG) {
        L.d(lTAG, "cancelNotification notifyId->" + notificationId);
        NotificationManager notificationManager = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    private Notification getGroupNotification(String title, int smallIconResID) {

        // The channel is created or updated on every call, so it exists before the builder below
        // posts to it.
        Utils.createOrUpdateNotificationChannel(mContext, "group_app_noti",
                mContext.getString(R.string.default_notification), "",
                NotificationManager.IMPORTANCE_LOW);
        if (mGroupNotificationBuilder == null) {
            mGroupNotificationBuilder = new NotificationCompat.Builder(mContext,
                    "group_app_noti");
        }
        mGroupNotificationBuilder
                .setGroupSummary(true)
                .setGroup(MEMORY_SAVER_NOTIFICATION_GROUP_KEY)
                .setGroupAlertBehavior(2)
                .setContentTitle(title)
                .setSmallIcon(smallIconResID);
        return mGroupNotificationBuilder.build();
    }

    private Notification getNotification(Context ctx, String channelId,
            String title, String message, int smallIconResID, int color, int progress,
            int maxProgress, boolean indeterminate, PendingIntent intent,
            ArrayList<NotificationCompat.Action> actions) {
        NotificationCompat.Builder builder = new NotificationCompat.
                Builder(ctx, channelId);
        Log.d("MEMExtService", "text:-> " + message + ", title:-> " + title);
        // setProgress takes max first: with max 0 and indeterminate false no bar is drawn, which
        // is how the install, SD card and FINISHED paths hide it.
        builder.setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setSmallIcon(smallIconResID)
                .setShowWhen(true)
                .setColor(color)
                .setProgress(maxProgress, progress, indeterminate)
                .setAutoCancel(true)
                .setGroup(MEMORY_SAVER_NOTIFICATION_GROUP_KEY);
        // A null intent leaves the notification with no tap action; the SD card and FINISHED paths
        // pass null.
        if (intent != null) {
            builder.setContentIntent(intent);
        }
        // A null or empty list adds no buttons; otherwise actions appear in list order.
        if (actions != null && actions.size() > 0) {
            Iterator<NotificationCompat.Action> iterator = actions.iterator();
            while (iterator.hasNext()) {
                NotificationCompat.Action action = iterator.next();
                builder.addAction(action);
            }
        }
        return builder.build();
    }

    private void showCommonNotification(MemorySaverNotificationConfig notificationConfig, PendingIntent pendingIntent,
            ArrayList<NotificationCompat.Action> actions) {
        String title = notificationConfig.title;
        String message = notificationConfig.customMessage;
        int smallIconResID = notificationConfig.smallIconId;
        int progress = notificationConfig.progress;
        int maxProgress = notificationConfig.maxProgress;
        boolean indeterminate = notificationConfig.indeterminate;
        int color = mContext.getResources().getColor(R.color.notification_background, null);
        String channelId = notificationConfig.channelId;
        Notification notification = getNotification(mContext, channelId, title, message,
                smallIconResID, color, progress, maxProgress, indeterminate, pendingIntent,
                actions);
        // The flag is set on the built object as well, on top of setAutoCancel in the builder.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Only STARTED and PROGRESS set onGoing, so the copy notification can't be swiped away
        // while it runs.
        if (notificationConfig.onGoing) {
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        }
        // The summary takes the child's title and icon, so it shows whatever was posted last.
        Notification grpNotification = getGroupNotification(title, smallIconResID);
        grpNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The summary always uses the same tag and id 0, so posting again replaces it instead of
        // stacking a second one.
        mNotifyManager.notify("group_app_noti",
                0, grpNotification);
        // The child is posted without a tag under the config id, so a repeated id replaces the
        // earlier child in place.
        mNotifyManager.notify(notificationConfig.id, notification);
    }

    /**
     * Counts this app's active notifications, subtracts one for each whose id matches, and cancels
     * that id. For example, with the summary plus copy progress active, total starts at 2, the
     * match drops it to 1, and the summary is cancelled too. With two children still active, total
     * stays at 2 and the summary is kept.
     */
    public void cancelCommonNotification(int notifyID) {
        StatusBarNotification[] activeNotifications;

        if (mNotifyManager != null) {
            activeNotifications = mNotifyManager.getActiveNotifications();
        } else {
            // With no manager there is nothing to scan, so the loop is skipped and total is 0.
            activeNotifications = new StatusBarNotification[]{};
        }
        int total = activeNotifications.length;

        for (StatusBarNotification activeNotification : activeNotifications) {

            if (activeNotification.getId() == notifyID) {
                mNotifyManager.cancel(notifyID);
                total--;
            }
        }
        if (total <= 1) {
            mNotifyManager.cancel("group_app_noti", 0);
        }
    }

    /**
     * Public so callers can fetch the system service again.
     */
    public void initializeNotificationManager() {
        mNotifyManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showAppInstalledNotification(MemorySaverActionState actionState, MemorySaverNotificationConfig
            inAppNotificationConfig, int dialogType) {
        // The time cast to int gives each install notification its own request code, so
        // FLAG_CANCEL_CURRENT won't replace the intents of earlier ones.
        int requestCode = (int) System.currentTimeMillis();
        inAppNotificationConfig.tag = "group_app_noti";
        inAppNotificationConfig.smallIconId = R.drawable.stat_noti_memory_saver;
        inAppNotificationConfig.indeterminate = false;
        inAppNotificationConfig.maxProgress = 0;
        // Post-increment of a shared static counter, so each install notification gets a new id
        // and they stack rather than replace each other.
        inAppNotificationConfig.id = SdCardExtensionConstants.MOVE_SD_CARD_APPINSTALL++;
        inAppNotificationConfig.channelId = "group_app_noti";
        L.d("MEMExtService", "if this startMemoryExpansionApp is true set createNotificationChannel->");
        Utils.createOrUpdateNotificationChannel(mContext, "group_app_noti",
                mContext.getString(R.string.default_notification), "msd_app_install",
                NotificationManager.IMPORTANCE_LOW);
        ArrayList<NotificationCompat.Action> actions = new ArrayList<NotificationCompat
                .Action>();
        Intent resultIntent;
        // A state of 0 sends the tap to the EULA screen; any other value opens the SD card
        // extension screen directly.
        int eulaState = Utilities.isMemorySaverEulaShow(mContext);
        // The EULA screen comes first until it has been accepted
        if (eulaState == 0) {
            resultIntent = new Intent(mContext, SdCardEulaActivity.class);
            // Both targets get the notification id so the opened screen knows which notification
            // it came from.
            resultIntent.putExtra("NOTIFICATION_ID_VIEW_DETAILS", inAppNotificationConfig.id);
            L.d("MEMExtService", "isMemorySaverEulaShow not shown " +
                    resultIntent);
        } else {
            resultIntent = new Intent("samsung.intent.action.SD_CARD_EXTENSION");
            resultIntent.putExtra("NOTIFICATION_ID_VIEW_DETAILS", inAppNotificationConfig.id);
            // -1 means no dialog was chosen, so the extra is left out.
            if (dialogType != -1) {
                resultIntent.putExtra("DIALOG_TYPE", dialogType);
            }
        }
        // The same PendingIntent serves both the tap and the view-details button.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, requestCode,
                resultIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Action viewDetailsAction = new NotificationCompat
                .Action.Builder(-1,
                mContext.getString(R.string.btn_txt_view_details), pendingIntent).build();
        actions.add(viewDetailsAction);
        showCommonNotification(inAppNotificationConfig, pendingIntent, actions);
    }

    /**
     * Lazily creates the kept config and changes only title and progress; the private overload
     * sets everything else and picks the state.
     */
    public void showCopyProgressNotification(String message, int progress,
            MemorySaverActionState actionState) {
        if (lMemorySaverNotificationConfig == null) {
            lMemorySaverNotificationConfig = new MemorySaverNotificationConfig();
        }
        // The caller's message becomes the notification title here, not its body text.
        lMemorySaverNotificationConfig.title = message;
        lMemorySaverNotificationConfig.progress = progress;
        showCopyProgressNotification(actionState, lMemorySaverNotificationConfig);
    }

    /**
     * The caller chooses the id, so reusing an id replaces that SD card notification. It posts
     * with no tap intent and no buttons.
     */
    public void showSDCardNotification(MemorySaverNotificationConfig notificationConfig, int notificationId) {
        notificationConfig.tag = "sd_card";
        notificationConfig.smallIconId = R.drawable.stat_noti_memory_saver;
        notificationConfig.indeterminate = false;
        notificationConfig.maxProgress = 0;
        notificationConfig.id = notificationId;
        notificationConfig.channelId = "group_app_noti";
        L.d("MEMExtService", "if this startMemoryExpansionApp is true set createNotificationChannel->");
        Utils.createOrUpdateNotificationChannel(mContext, "group_app_noti",
                mContext.getString(R.string.default_notification), "group notifications",
                NotificationManager.IMPORTANCE_LOW);
        ArrayList<NotificationCompat.Action> actions = new ArrayList<NotificationCompat
                .Action>();
        showCommonNotification(notificationConfig, null, actions);
    }

    private void showCopyProgressNotification(MemorySaverActionState actionState,
            MemorySaverNotificationConfig notificationConfig) {
        notificationConfig.tag = "copyprogress";
        notificationConfig.smallIconId = R.drawable.stat_noti_memory_saver;
        // Reset on every call so an earlier INDETERMINATE doesn't leak into a later state through
        // the kept config.
        notificationConfig.indeterminate = false;
        // A fixed id, so each update replaces the same notification; the constructor cancels this
        // id.
        notificationConfig.id = 200350;
        notificationConfig.channelId = "msd_copy_progress";
        Utils.createOrUpdateNotificationChannel(mContext, "msd_copy_progress",
                "msd_copy_progress", "notification to display move to sd card progress",
                NotificationManager.IMPORTANCE_LOW);
        Intent resultIntent =
                new Intent("samsung.intent.action.SD_CARD_EXTENSION");
        // Request code 0 with FLAG_CANCEL_CURRENT means each update replaces the previous tap
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, resultIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ArrayList<NotificationCompat.Action> actions = new ArrayList<NotificationCompat.Action>();
        // The cancel button sends the service intent with STOP_PROGRESS set to true.
        Intent stopProgressIntent = new SdCardExtServiceHandler.Builder(mContext)
                .setAction("samsung.intent.action.SD_CARD_EXTENSION_SERVICE")
                .putExtra("STOP_PROGRESS", true).build().getIntent();
        PendingIntent stopProgressPendingIntent = PendingIntent.getService(mContext, 0,
                stopProgressIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Action stopCopyAction = new NotificationCompat.Action.Builder
                (R.drawable.quickpanel_ic_cancel,
                        mContext.getString(R.string.storage_saver_popup_disclaimer_cancel),
                        stopProgressPendingIntent).build();
        actions.add(stopCopyAction);
        switch (actionState) {
            case STARTED:
                notificationConfig.onGoing = true;
                // STARTED forces progress to 1 whatever the caller passed, so the bar begins just
                // above empty.
                notificationConfig.progress = 1;
                // FINISHED leaves max 0 in the kept config, so each copy puts the default back.
                notificationConfig.maxProgress = MemorySaverNotificationManager.MAX_PROGRESS;
                Log.i(TAG, "showCopyProgressNotification STARTED ==>" +
                        notificationConfig.progress);
                break;
            case PROGRESS:
                // PROGRESS keeps the caller's progress and the maxProgress left from STARTED.
                Log.i(TAG, "showCopyProgressNotification PROGRESS ==>" +
                        notificationConfig.progress);
                notificationConfig.onGoing = true;
                break;
            case INDETERMINATE:
                // Progress and max go to 0 with indeterminate on, so a running bar shows. onGoing
                // keeps its earlier value.
                notificationConfig.progress = 0;
                notificationConfig.maxProgress = 0;
                notificationConfig.indeterminate = true;
                break;
            case FINISHED:
                // Max 0 with indeterminate off removes the bar, and clearing onGoing lets the user
                // dismiss it. The stop button is still added.
                notificationConfig.progress = 0;
                notificationConfig.maxProgress = 0;
                notificationConfig.onGoing = false;
                Log.i(TAG, "showCopyProgressNotification FINISHED ==>" +
                        notificationConfig.progress);
                // Dropping the tap intent means the finished notification opens nothing when
                // tapped.
                pendingIntent = null;
                break;
            default:
                break;
        }
        showCommonNotification(notificationConfig, pendingIntent, actions);
    }
}
