/*
 * Builds, posts and removes the app's status-bar notifications for one task type, which is fixed
 * when the object is created. showNotification picks a show method from that type. Each show
 * method fills a MemorySaverNotificationConfig (the caller's, or the shared mConfig when the
 * caller passes null), prepares a channel, a tap intent and buttons, and then hands off to
 * showCommonNotification. That method builds the child notification, posts a group summary under a
 * fixed tag and id 0, and then posts the child under config.id. Cancelling goes through
 * cancelCommonNotification, which also drops the summary once at most one notification of the app
 * remains.
 */
package com.samsung.memorysaver.notification.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompat.Action;
import android.support.v4.app.NotificationCompat.BigTextStyle;
import android.support.v4.app.NotificationCompat.Builder;
import android.util.Log;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.dashboard.ui.activities.StorageBoosterActivity;
import com.samsung.memorysaver.installtosdcard.ui.activities.InstallToSDCardActivity;
import com.samsung.memorysaver.notification.MemorySaverActionState;
import com.samsung.memorysaver.notification.MemorySaverNotificationAction;
import com.samsung.memorysaver.notification.MemorySaverNotificationConfig;
import com.samsung.memorysaver.notification.MemorySaverNotificationManager;
import com.samsung.memorysaver.notification.NotificationReceiver;
import com.samsung.memorysaver.service.SingleTapOptimizationService;
import com.samsung.memorysaver.utils.Utils;
import com.samsung.memorysaver.zipunzipapps.ui.activities.ZipLauncherActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public class MemorySaverNotificationManagerImpl implements MemorySaverNotificationManager {

    private static final int ID_RANGE = Integer.MAX_VALUE;
    private static final String MEMORY_SAVER_NOTIFICATION_GROUP_KEY = "memory_saver";
    /**
     * Ids 7771 to 7776 sit apart from the private 3330 to 3341 range, so an SD card notice never
     * replaces a task notice that happens to share its number.
     */
    public static final String SD_CARD_INTSERT_TAG = "install_sd_insert";
    public static final int SD_CARD_INTSERT_NOTI = 7771;
    public static final int LOW_STORAGE_NOTI = 7774;
    public static final String LOW_STORAGE_TAG = "low_storage_install";
    public static final String SD_CARD_STOPPED_TAG = "install_sd_stopped";
    public static final String SD_CARD_EJECT_TAG = "install_sd_eject";
    public static final int SD_CARD_STOPPED_NOTI =  7773;
    public static final int SD_CARD_EJECT_NOTI = 7772;
    public static final String APP_INSTALL_SDCARD_TAG = "app_install_sdcard";
    public static final int APP_INSTALL_SDCARD_NOTI = 7775;
    public static final String APP_INSTALL_PHONE_TAG = "app_install_phone";
    public static final int APP_INSTALL_PHONE_NOTI = 7776;

    /**
     * Held weakly so this manager does not keep the context alive. Every method calls get()
     * without a null check, so the caller must keep the context alive while this object is in use.
     */
    private WeakReference<Context> mContext;
    /**
     * Fixed for the lifetime of the object; showNotification and hideNotification both switch on
     * it.
     */
    private MemorySaverNotificationAction mAction;
    private NotificationManager mNotificationManager;

    /**
     * Default config, changed in place whenever a show method gets a null config. Values such as
     * title, progress and maxProgress therefore carry over from one call to the next.
     */
    private MemorySaverNotificationConfig mConfig;
    /**
     * Replaced by a new builder on every build in getNotification.
     */
    private Builder mNotificationBuilder;
    /**
     * Created once and reused, so the summary keeps every setting applied to it earlier.
     */
    private Builder mGroupNotificationBuilder;
    /**
     * Last child notification built by showCommonNotification; null until the first show.
     */
    private Notification mNotification;
    /**
     * Gives ids to finished archive and restore notices, so each finished notice gets its own slot
     * instead of replacing the running one.
     */
    private Random mRandom;

    private final String TAG = "MemorySaverNotification";
    private final String INSTALL_SD_CARD_LOW_DEVICE_STORAGE_NOTI_TAG = "install_to_sdcard_low_storage_app_noti";
    /**
     * Used both as the summary's tag, with id 0, and as the channel id shared by the summary and
     * the SD card notices.
     */
    private final String GROUP_NOTI_TAG = "group_app_noti";
    private final int GROUP_NOTI_ID = 3330;
    /**
     * Fixed ids of the per-task notices. A later notify with the same id replaces the earlier
     * notice in place, which is how progress updates reach the user.
     */
    private final int ARCHIVE_NOTI_ID = 3331;
    private final int RESTORE_NOTI_ID = 3332;
    private final int CLEAR_CACHE_NOTI_ID = 3333;
    private final int DELETE_BACKUP_NOTI_ID = 3334;
    private final int OPTIMIZE_MEMORY_NOTI_ID = 3335;
    private final int UNUSED_APP_NOTI_ID = 3336;
    private final int FINISHED_ARCHIVE_NOTIFICATION_ID = 3337;
    private final int FINISHED_RESTORE_NOTIFICATION_ID = 3338;
    private final int FINISHED_CLEAR_CACHE_NOTIFICATION_ID = 3339;
    private final int LOW_DEVICE_STORAGE_NOTI_ID = 3340;
    private final int INSTALL_SD_CARD_LOW_DEVICE_STORAGE_NOTI_ID = 3341;

    /**
     * Cancels the untagged notification with this id, then removes the group summary if it is the
     * only one left. The count starts at the number of the app's active notifications and drops by
     * one per match. Example: with the summary and 3331 active, cancelling 3331 takes the count
     * from 2 to 1, so the summary goes too. With the summary, 3331 and 3333 active, the count ends
     * at 2 and the summary stays.
     */
    private void cancelCommonNotification(int id) {
        // Looks the service up again from the context instead of using the field; inside this
        // method the local name hides the field.
        NotificationManager mNotificationManager = (NotificationManager) mContext.get().getSystemService(
                Context.NOTIFICATION_SERVICE);
        // This snapshot is taken before any cancel, so its length counts both the notice about to
        // be removed and the summary itself.
        StatusBarNotification[] statusBarNotiArray = mNotificationManager.getActiveNotifications();

        int groupNotiCount = statusBarNotiArray.length;

        for (StatusBarNotification statusBarNoti: statusBarNotiArray) {
            // Matches on id only, ignoring tags, while cancel(id) targets the untagged notice that
            // showCommonNotification posts.
            if (statusBarNoti.getId() == id) {
                mNotificationManager.cancel(id);
                groupNotiCount--;
            }
        }

        // Also reached when nothing is active at all; cancelling a tag and id that is not showing
        // has no effect.
        if (groupNotiCount <= 1) {
            //Only group notification remaining, so cancel it.
            mNotificationManager.cancel(GROUP_NOTI_TAG, 0);
        }
    }

    /**
     * Builds the group summary, whose title follows the latest child. The channel is created or
     * updated on each call. The builder is created on first use and reused, then given its summary
     * settings. GROUP_ALERT_CHILDREN makes the children, not the summary, produce any sound or
     * vibration.
     */
    private Notification getGroupNotification(String title, int smallIconId) {
        // The summary channel has low importance; the SD card notices also post on this same
        // channel id.
        Utils.createOrUpdateNotificationChannel(mContext.get(), GROUP_NOTI_TAG, mContext.get().getString(R.string.default_notification), "", NotificationManager.IMPORTANCE_LOW);
        if (mGroupNotificationBuilder == null) {
            mGroupNotificationBuilder = new NotificationCompat.Builder(mContext.get(), GROUP_NOTI_TAG);
        }
        mGroupNotificationBuilder.setGroupSummary(true)
                .setGroup(MEMORY_SAVER_NOTIFICATION_GROUP_KEY)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
                .setContentTitle(title)
                .setSmallIcon(smallIconId);
        return mGroupNotificationBuilder.build();
    }

    /**
     * Stores the context weakly and resolves the notification service once. The context must be
     * non-null here, because get() is dereferenced right away.
     */
    public MemorySaverNotificationManagerImpl(Context context, MemorySaverNotificationAction action) {
        mConfig = new MemorySaverNotificationConfig();
        mContext = new WeakReference<>(context);
        mAction = action;
        mRandom = new Random();
        mNotificationManager = (NotificationManager) mContext.get().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns the last child notification built, or null if no show method has run yet.
     */
    @Override
    public Notification getNotification() {
        return mNotification;
    }

    @Override
    public MemorySaverNotificationConfig getNotificationConfig() {
        return mConfig;
    }

    /**
     * Reads mConfig, so it reflects a show call only when that call received a null config; a
     * config passed by the caller leaves mConfig.id untouched.
     */
    @Override
    public int getNotificationId() {
        return mConfig.id;
    }

    @Override
    public void hideAllNotification() {
        // common noti ID
        cancelCommonNotification(ARCHIVE_NOTI_ID);
        // Each call reads the active list again, so the summary is removed as soon as the last of
        // these notices is gone. Finished archive and restore notices posted under random ids are
        // not in this list and stay showing.
        cancelCommonNotification(FINISHED_ARCHIVE_NOTIFICATION_ID);
        cancelCommonNotification(RESTORE_NOTI_ID);
        cancelCommonNotification(FINISHED_RESTORE_NOTIFICATION_ID);
        cancelCommonNotification(CLEAR_CACHE_NOTI_ID);
        cancelCommonNotification(FINISHED_CLEAR_CACHE_NOTIFICATION_ID);
        cancelCommonNotification(DELETE_BACKUP_NOTI_ID);
        cancelCommonNotification(OPTIMIZE_MEMORY_NOTI_ID);
        cancelCommonNotification(UNUSED_APP_NOTI_ID);
        cancelCommonNotification(LOW_DEVICE_STORAGE_NOTI_ID);
        cancelCommonNotification(INSTALL_SD_CARD_LOW_DEVICE_STORAGE_NOTI_ID);
        cancelCommonNotification(SD_CARD_INTSERT_NOTI);
        cancelCommonNotification(SD_CARD_EJECT_NOTI);
    }

    /**
     * Cancels the ids that belong to mAction, including the finished-notice id for archive,
     * restore and clear cache. MOVE_CONTENT_MEMORY_CARD_INSERTED has no case here even though its
     * notice uses SD_CARD_INTSERT_NOTI, so for that action this method cancels nothing.
     */
    @Override
    public void hideNotification() {
        Log.i(TAG, "hide notification: " + mAction);
        switch (mAction) {
            case ARCHIVE:
                cancelCommonNotification(ARCHIVE_NOTI_ID);
                cancelCommonNotification(FINISHED_ARCHIVE_NOTIFICATION_ID);
                break;
            case RESTORE:
                cancelCommonNotification(RESTORE_NOTI_ID);
                cancelCommonNotification(FINISHED_RESTORE_NOTIFICATION_ID);
                break;
            case CLEARCACHE:
                cancelCommonNotification(CLEAR_CACHE_NOTI_ID);
                cancelCommonNotification(FINISHED_CLEAR_CACHE_NOTIFICATION_ID);
                break;
            case DELETEBACKUP:
                cancelCommonNotification(DELETE_BACKUP_NOTI_ID);
                break;
            case OPTIMIZEMEMORY:
                cancelCommonNotification(OPTIMIZE_MEMORY_NOTI_ID);
                break;
            case UNUSED_APPS:
                cancelCommonNotification(UNUSED_APP_NOTI_ID);
                break;
            case LOW_DEVICE_STORAGE:
                cancelCommonNotification(LOW_DEVICE_STORAGE_NOTI_ID);
                break;
            case INSTALL_SD_CARD_LOW_DEVICE_STORAGE:
                cancelCommonNotification(INSTALL_SD_CARD_LOW_DEVICE_STORAGE_NOTI_ID);
                break;
            case MEMORY_CARD_ACTION_INSERTED:
                cancelCommonNotification(SD_CARD_INTSERT_NOTI);
                break;
            case MEMORY_CARD_ACTION_EJECTED:
                cancelCommonNotification(SD_CARD_EJECT_NOTI);
                break;
        }
    }

    /**
     * Routes to the show method for mAction and passes state and config through unchanged. A null
     * config makes that method fill and post mConfig, and an action with no case posts nothing.
     */
    @Override
    public void showNotification(MemorySaverActionState state, MemorySaverNotificationConfig config) {
        switch (mAction) {
            case ARCHIVE:
                showArchiveNotification(state, config);
                break;
            case RESTORE:
                showRestoreNotification(state, config);
                break;
            case CLEARCACHE:
                showClearCacheNotification(state, config);
                break;
            case DELETEBACKUP:
                showDeleteBackupNotification(state, config);
                break;
            case OPTIMIZEMEMORY:
                showOptimizeMemoryNotification(state, config);
                break;
            case UNUSED_APPS:
                showUnusedAppNotification(state, config);
                break;
            case LOW_DEVICE_STORAGE:
                showMovecontentLowDeviceStorageNotification(state, config);
                break;
            case INSTALL_SD_CARD_LOW_DEVICE_STORAGE:
                showInstallToSDcardLowDeviceStorageNotification(state, config);
                break;
            case MEMORY_CARD_ACTION_INSERTED:
                showMemoryCardInsertedNotification(state, config);
                break;
            case MOVE_CONTENT_MEMORY_CARD_INSERTED:
                showMoveContentMemoryCardInsertedNotification(state, config);
                break;
            case MEMORY_CARD_ACTION_EJECTED:
                showMemoryCardEjectNotification(state, config);
                break;
        }
    }

    /**
     * Shows one-tap optimisation progress as percentage text, with a cancel button that sends a
     * stop action to SingleTapOptimizationService. The cancel button is added in every state,
     * FINISHED and STOPPED included.
     */
    private void showOptimizeMemoryNotification(MemorySaverActionState actionState, MemorySaverNotificationConfig config) {
        Log.i(TAG, "optimize memory action: " + actionState);
        PendingIntent resultPendingIntent = null;
        ArrayList<Action> mActionList = new ArrayList<Action>();
        // With a null config, every write below lands in the shared mConfig and stays there for
        // later calls.
        if (config == null) {
            config = mConfig;
        }
        // Tag, icon, title and id are overwritten on every call; the progress fields change only
        // in the state switch below.
        config.tag = "optimization_noti";
        config.smallIconId = R.drawable.stat_noti_memory_saver;
        config.title = mContext.get().getString(R.string.optimisation_service_running);
        config.indeterminate = false;
        config.id = OPTIMIZE_MEMORY_NOTI_ID;

        config.channelId = "optimization_noti";
        // The channel must exist before a notification is built for it; creating or updating it on
        // every call keeps its name current.
        Utils.createOrUpdateNotificationChannel(mContext.get(), config.channelId, mContext.get().getResources().getString(R.string.free_device_memory), "", NotificationManager.IMPORTANCE_LOW);

        Intent resultIntent = new Intent("samsung.intent.action.SZIP_AUTO_SCLEAN");
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is 0, and extras do not count when PendingIntents are matched.
        // FLAG_CANCEL_CURRENT therefore cancels any earlier PendingIntent for the same action, and
        // a notice still holding that one stops responding to taps.
        resultPendingIntent = PendingIntent.getActivity(mContext.get(), 0, resultIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent stopService = new Intent(mContext.get(),SingleTapOptimizationService.class);
        stopService.setAction("action_stop_optimization_service");
        // Without an update or cancel flag, an existing matching PendingIntent for this service
        // action is reused as it is.
        PendingIntent pendingStopIntent = PendingIntent.getService(mContext.get(), 0, stopService,
                PendingIntent.FLAG_IMMUTABLE);

        mActionList.add(new NotificationCompat.Action.Builder(R.drawable.quickpanel_ic_cancel,
                mContext.get().getString(R.string.storage_saver_popup_disclaimer_cancel),
                pendingStopIntent).build());

        switch (actionState) {
            case STARTED:
                config.onGoing = true;
                // STARTED forces progress to 1, so the text reads 1%. The bar is drawn against
                // whatever maxProgress the config already holds.
                config.progress = 1;
                config.customMessage = config.progress + "" + "%";
                break;
            case PROGRESS:
                // PROGRESS takes the caller's progress unchanged: a config with progress 42 shows
                // the text 42%.
                config.customMessage = config.progress + "" + "%";
                config.onGoing = true;
                break;
            case INDETERMINATE:
                // Max 0 with indeterminate true gives a moving bar with no value. customMessage is
                // left alone, so the last percentage text stays.
                config.progress = 0;
                config.maxProgress = 0;
                config.indeterminate = true;
                break;
            case FINISHED:
                // FINISHED sets progress to 100 but keeps maxProgress, so with a max of 100 the
                // bar shows full. Because the content intent is null, tapping the body opens
                // nothing.
                config.progress = 100;
                config.onGoing = false;
                config.customMessage = mContext.get().getResources().getString(R.string.device_storage_optimised_notification_text);
                resultPendingIntent = null;
                break;
            case STOPPED:
                // Max 0 here, with indeterminate false from above, removes the bar. A message
                // already in the config is kept instead of the generated one.
                config.progress = 0;
                config.maxProgress = 0;
                if (config.customMessage == null) {
                    config.customMessage = "optimize memory stopped due to " + config.errorMessage;
                }
                break;
        }
        showCommonNotification(config, resultPendingIntent, mActionList);

    }

    /**
     * Shows zipping progress under ARCHIVE_NOTI_ID and, once finished, a separate notice that
     * opens ZipLauncherActivity. PROGRESS has no case here, so progress and maxProgress come from
     * the config exactly as the caller set them.
     */
    private void showArchiveNotification(MemorySaverActionState actionState, MemorySaverNotificationConfig config) {
        PendingIntent resultPendingIntent = null;
        String title = mContext.get().getResources().getString(R.string.zipping_apps);
        Log.i(TAG, title +  " action: " + actionState);
        if (config == null) {
            config = mConfig;
        }
        config.tag = "zipped_noti";
        config.smallIconId = R.drawable.stat_noti_memory_saver;
        config.indeterminate = false;
        config.id = ARCHIVE_NOTI_ID;

        config.channelId = "zipped_noti";
        Utils.createOrUpdateNotificationChannel(mContext.get(), config.channelId, mContext.get().getString(R.string.action_zip), "", NotificationManager.IMPORTANCE_LOW);

        switch (actionState) {
            case STARTED:
                // Only STARTED sets the title and clears the message; the other states keep
                // whatever the config already holds.
                config.title = title;
                config.progress = 0;
                config.customMessage = null;
                config.maxProgress = 100;
                break;
            case INDETERMINATE:
                config.progress = 0;
                config.maxProgress = 0;
                config.indeterminate = true;
                break;
            case FINISHED:
                config.progress = 0;
                config.maxProgress = 0;
                // A random id, which can be any int, puts the finished notice in a new slot. The
                // running notice under ARCHIVE_NOTI_ID is not replaced by it and stays until
                // cancelled.
                config.id = mRandom.nextInt();
                Intent openActivityIntent = new Intent(mContext.get(), ZipLauncherActivity.class);
                openActivityIntent.putExtra("show_unused_tab", true);

                openActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // With only FLAG_IMMUTABLE, an existing matching PendingIntent is reused as is, so
                // its extras stay as they were first created.
                resultPendingIntent = PendingIntent.getActivity(mContext.get(), 0, openActivityIntent, PendingIntent.FLAG_IMMUTABLE);
                break;
            case STOPPED:
                config.progress = 0;
                config.maxProgress = 0;
                // STARTED clears customMessage, so a stopped run that followed a start gets the
                // generated text unless the caller set a message.
                if (config.customMessage == null) {
                    config.customMessage = title + " stopped due to " + config.errorMessage;
                }
                break;
        }
        showCommonNotification(config, resultPendingIntent, null);
    }

    /**
     * Follows the archive flow for unzipping: progress under RESTORE_NOTI_ID and, on FINISHED, a
     * notice under a random id whose tap opens the activity for the zipped apps action.
     */
    private void showRestoreNotification(MemorySaverActionState actionState, MemorySaverNotificationConfig config) {
        PendingIntent resultPendingIntent = null;
        String title = mContext.get().getResources().getString(R.string.unzipping_apps);
        Log.i(TAG, title +  " action: " + actionState);

        if (config == null) {
            config = mConfig;
        }
        config.tag = "unzipped_noti";
        config.smallIconId = R.drawable.stat_noti_memory_saver;
        config.indeterminate = false;
        config.id = RESTORE_NOTI_ID;

        config.channelId = "unzipped_noti";
        Utils.createOrUpdateNotificationChannel(mContext.get(), config.channelId, mContext.get().getString(R.string.restore_enable), "", NotificationManager.IMPORTANCE_LOW);

        switch (actionState) {
            case STARTED:
                config.title = title;
                config.progress = 0;
                config.customMessage = null;
                config.maxProgress = 100;
                break;
            case INDETERMINATE:
                config.progress = 0;
                config.maxProgress = 0;
                config.indeterminate = true;
                break;
            case FINISHED:
                config.progress = 0;
                config.maxProgress = 0;
                config.id = mRandom.nextInt();
                Intent openActivityIntent = new Intent("samsung.intent.action.SDOWNLOADABLE_ZIPPED_APPS");
                openActivityIntent.putExtra("show_unused_tab", true);
                openActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // Unlike the archive case, FLAG_CANCEL_CURRENT here replaces any earlier
                // PendingIntent for this action, including the one the unused apps notice uses.
                resultPendingIntent = PendingIntent.getActivity(mContext.get(), 0, openActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            case STOPPED:
                config.progress = 0;
                config.maxProgress = 0;
                if (config.customMessage == null) {
                    config.customMessage = title + " stopped due to " + config.errorMessage;
                }
                break;
        }
        showCommonNotification(config, resultPendingIntent, null);
    }

    /**
     * Shows scheduled cache cleaning; the tap opens the schedule optimisation action whatever the
     * state. FINISHED switches to FINISHED_CLEAR_CACHE_NOTIFICATION_ID, a fixed id that
     * hideNotification also cancels, unlike the random ids of archive and restore.
     */
    private void showClearCacheNotification(MemorySaverActionState actionState, MemorySaverNotificationConfig config) {
        Log.i(TAG, "clear cache action: " + actionState);

        if (config == null) {
            config = mConfig;
        }
        config.tag = "clearcache_noti";
        config.smallIconId = R.drawable.stat_noti_memory_saver;
        config.indeterminate = false;
        config.id = CLEAR_CACHE_NOTI_ID;

        config.channelId = "clearcache_noti";
        Utils.createOrUpdateNotificationChannel(mContext.get(), config.channelId, mContext.get().getString(R.string.schedule_clean_title), "", NotificationManager.IMPORTANCE_LOW);

        Intent resultIntent = new Intent("samsung.intent.action.SZIP_SCHEDULE_OPTIMIZATION");
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext.get(), 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        switch (actionState) {
            case STARTED:
                // STARTED only zeroes progress, so a config whose maxProgress is 100 shows an
                // empty bar and keeps its previous title.
                config.progress = 0;
                break;
            case INDETERMINATE:
                config.progress = 0;
                config.maxProgress = 0;
                config.indeterminate = true;
                // The title changes only for INDETERMINATE and FINISHED; STOPPED keeps the last
                // one shown.
                config.title = mContext.get().getResources().getString(R.string.free_device_memory);
                break;
            case FINISHED:
                config.progress = 0;
                config.maxProgress = 0;
                config.title = mContext.get().getResources().getString(R.string.schedule_cleaning_noti_title);
                // The finished notice gets its own fixed id, so the running notice under
                // CLEAR_CACHE_NOTI_ID stays beside it until cancelled.
                config.id = FINISHED_CLEAR_CACHE_NOTIFICATION_ID;
                break;
            case STOPPED:
                config.progress = 0;
                config.maxProgress = 0;
                if (config.customMessage == null) {
                    config.customMessage = "clear cache stopped due to " + config.errorMessage;
                }
                break;
        }
        showCommonNotification(config, resultPendingIntent, null);
    }

    /**
     * Shows backup deletion with no tap target and no buttons. Every state posts under
     * DELETE_BACKUP_NOTI_ID, so FINISHED replaces the running notice in place and only removes its
     * bar.
     */
    private void showDeleteBackupNotification(MemorySaverActionState actionState, MemorySaverNotificationConfig config) {
        Log.i(TAG, "deleting Backup action: " + actionState);

        if (config == null) {
            config = mConfig;
        }
        config.tag = "deleting_backup_noti";
        config.smallIconId = R.drawable.stat_noti_memory_saver;
        config.indeterminate = false;
        config.id = DELETE_BACKUP_NOTI_ID;

        config.channelId = "deleting_backup_noti";
        Utils.createOrUpdateNotificationChannel(mContext.get(), config.channelId, mContext.get().getString(R.string.uninstall), "", NotificationManager.IMPORTANCE_LOW);

        switch (actionState) {
            case STARTED:
                config.progress = 0;
                break;
            case INDETERMINATE:
                config.progress = 0;
                config.maxProgress = 0;
                config.indeterminate = true;
                break;
            case FINISHED:
                config.progress = 0;
                config.maxProgress = 0;
                break;
            case STOPPED:
                config.progress = 0;
                config.maxProgress = 0;
                if (config.customMessage == null) {
                    config.customMessage = "deleting Backup stopped due to " + config.errorMessage;
                }
                break;
        }
        showCommonNotification(config, null, null);
    }

    /**
     * Suggests unused apps. The dismiss button broadcasts to NotificationReceiver, and the
     * positive button opens the zipped apps screen with the show_unused_tab extra. actionState
     * appears only in the log: every state posts the same notice with no bar.
     */
    private void showUnusedAppNotification(MemorySaverActionState actionState, MemorySaverNotificationConfig config) {
        Log.i(TAG, "unused apps action: " + actionState);
        PendingIntent resultPendingIntent = null;
        ArrayList<Action> mActionList = new ArrayList<Action>();
        if (config == null) {
            config = mConfig;
        }
        config.tag = "unused_app_noti";
        config.smallIconId = R.drawable.stat_noti_memory_saver;
        config.indeterminate = false;
        config.maxProgress = 0;
        // The message is overwritten on every call, so a caller's customMessage never reaches this
        // notice.
        config.customMessage = mContext.get().getResources().getString(R.string.unused_notification_description);
        config.id = UNUSED_APP_NOTI_ID;
        config.channelId = "unused_app_noti";

        Utils.createOrUpdateNotificationChannel(mContext.get(), config.channelId, mContext.get().getString(R.string.unused_app_notification), "", NotificationManager.IMPORTANCE_LOW);

        Intent negativeButtonClickIntent = new Intent(mContext.get(), NotificationReceiver.class);
        negativeButtonClickIntent.setAction("com.samsung.memorysaver.intent.DISMISS_UNUSED_APPS_NOTIFICATION");
        // Each broadcast action string is distinct, which keeps this PendingIntent apart from
        // other dismiss buttons despite the shared request code 0.
        PendingIntent negativeButtonPendingIntent =
                PendingIntent.getBroadcast(mContext.get(), 0, negativeButtonClickIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        mActionList.add(new NotificationCompat.Action.Builder(-1,
                mContext.get().getString(R.string.unused_notification_negative_button),
                negativeButtonPendingIntent).build());

        Intent intent = new Intent("samsung.intent.action.SDOWNLOADABLE_ZIPPED_APPS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("show_unused_tab", true);
        // The same PendingIntent serves as both the content tap and the positive button, so both
        // open the same screen.
        resultPendingIntent = PendingIntent.getActivity(mContext.get(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Buttons appear in the order they are added: dismiss first, then the positive one.
        mActionList.add(new NotificationCompat.Action.Builder(-1,
                mContext.get().getString(R.string.unused_notification_pos_button),
                resultPendingIntent).build());
        showCommonNotification(config, resultPendingIntent, mActionList);
    }

    /**
     * Builds the child from config and marks it auto-cancel so a tap removes it, then posts the
     * summary before the child. The summary goes out under tag GROUP_NOTI_TAG and id 0, matching
     * the cancel in cancelCommonNotification. The child goes out untagged under config.id,
     * matching cancel(id) there.
     */
    private void showCommonNotification(MemorySaverNotificationConfig config, PendingIntent resultPendingIntent, ArrayList<Action> mActionList) {
        String title = config.title;
        String customMessage = config.customMessage;
        int smallIconId = config.smallIconId;
        int progress = config.progress;
        int maxProgress = config.maxProgress;
        boolean indeterminate = config.indeterminate;

        int color;
        color = mContext.get().getResources().getColor(R.color.notification_background);
        String channelId = config.channelId;
        // Kept in mNotification so getNotification returns this same object, flags included.
        mNotification = getNotification(mContext.get(), channelId, title, customMessage, smallIconId, color, progress, maxProgress, indeterminate, resultPendingIntent, mActionList);
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Post the group summary notification.
        Notification groupNotificationBuilder = getGroupNotification(title, smallIconId);
        groupNotificationBuilder.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(GROUP_NOTI_TAG, 0, groupNotificationBuilder);

        mNotificationManager.notify(config.id, mNotification);
    }

    /**
     * Announces an inserted SD card. The MOVE_SD_CARD feature flag chooses the message and whether
     * tapping opens StorageBoosterActivity or InstallToSDCardActivity.
     */
    private void showMemoryCardInsertedNotification(MemorySaverActionState actionState, MemorySaverNotificationConfig config) {
        Log.i(TAG, "MemoryCardActionInserted action: " + actionState);
        if (config == null) {
            config = mConfig;
        }
        config.id = SD_CARD_INTSERT_NOTI;
        config.tag = SD_CARD_INTSERT_TAG;
        config.smallIconId = R.drawable.stat_noti_memory_saver;
        config.title = mContext.get().getString(R.string.sdcard_inserted_title);
        config.indeterminate = false;
        config.maxProgress = 0;
        config.channelId = GROUP_NOTI_TAG;

        Utils.createOrUpdateNotificationChannel(mContext.get(), GROUP_NOTI_TAG, mContext.get().getString(R.string.default_notification), "", NotificationManager.IMPORTANCE_LOW);

        Intent clickIntent;
        if (MemorySaver.getInstance().isEnabledFeature("MOVE_SD_CARD")) {
            config.customMessage = mContext.get().getResources().getString(R.string.sdcard_low_device_storage_description);
            clickIntent = new Intent(mContext.get(), StorageBoosterActivity.class);
        } else {
            config.customMessage = mContext.get().getResources().getString(R.string.sdcard_insert_noti_description);
            clickIntent = new Intent(mContext.get(), InstallToSDCardActivity.class);
        }
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        clickIntent.putExtra("sd_card_notification_view_click", true);
        PendingIntent clickPendingIntent = PendingIntent
                .getActivity(mContext.get(), 0, clickIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Intent notButtonIntent = new Intent(mContext.get(), NotificationReceiver.class);
        notButtonIntent.setAction("com.samsung.memorysaver.intent.DISMISS_SDCARD_NOTIFICATION");
        // Both forms of the inserted notice send this same action and extra, so the receiver gets
        // an identical broadcast from either.
        notButtonIntent.putExtra("dismiss_notification_type",
                SD_CARD_INTSERT_NOTI);
        PendingIntent notPendingIntent = PendingIntent
                .getBroadcast(mContext.get(), 0, notButtonIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ArrayList<Action> mActionList = new ArrayList<Action>();
        NotificationCompat.Action actionButton = new NotificationCompat.Action.Builder(-1,
                mContext.get().getString(R.string.sdcard_insert_view_button_text),
                clickPendingIntent).build();
        NotificationCompat.Action notButton = new NotificationCompat.Action.Builder(-1,
                mContext.get().getString(R.string.unused_notification_negative_button),
                notPendingIntent).build();
        mActionList.add(notButton);
        mActionList.add(actionButton);

        // The inserted and ejected notices exclude each other: this removes any eject notice
        // before posting, and the eject method does the reverse.
        cancelCommonNotification(SD_CARD_EJECT_NOTI);

        showCommonNotification(config, clickPendingIntent, mActionList);
    }

    /**
     * Second form of the inserted notice, with the same id and tag, so each form replaces the
     * other. Its message is fixed, and both its tap and its OK button open the auto clean action.
     */
    private void showMoveContentMemoryCardInsertedNotification(MemorySaverActionState actionState, MemorySaverNotificationConfig config) {
        Log.i(TAG, "MemoryCardActionInserted action: " + actionState);
        if (config == null) {
            config = mConfig;
        }
        config.id = SD_CARD_INTSERT_NOTI;
        config.tag = SD_CARD_INTSERT_TAG;
        config.smallIconId = R.drawable.stat_noti_memory_saver;
        config.title = mContext.get().getString(R.string.sdcard_inserted_title);
        config.customMessage = mContext.get().getResources().getString(R.string.sdcard_insertnoti);
        config.indeterminate = false;
        config.maxProgress = 0;
        config.channelId = GROUP_NOTI_TAG;

        Utils.createOrUpdateNotificationChannel(mContext.get(), GROUP_NOTI_TAG, mContext.get().getString(R.string.default_notification), "", NotificationManager.IMPORTANCE_LOW);

        Intent clickIntent;
        clickIntent = new Intent("samsung.intent.action.SZIP_AUTO_SCLEAN");
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        clickIntent.putExtra("sd_card_notification_view_click", true);
        PendingIntent clickPendingIntent = PendingIntent
                .getActivity(mContext.get(), 0, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent notButtonIntent = new Intent(mContext.get(), NotificationReceiver.class);
        notButtonIntent.setAction("com.samsung.memorysaver.intent.DISMISS_SDCARD_NOTIFICATION");
        notButtonIntent.putExtra("dismiss_notification_type",
                SD_CARD_INTSERT_NOTI);
        PendingIntent notPendingIntent = PendingIntent
                .getBroadcast(mContext.get(), 0, notButtonIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ArrayList<Action> mActionList = new ArrayList<>();
        NotificationCompat.Action actionButton = new NotificationCompat.Action.Builder(-1,
                mContext.get().getString(R.string.sdcard_dialog_ok),
                clickPendingIntent).build();
        NotificationCompat.Action notButton = new NotificationCompat.Action.Builder(-1,
                mContext.get().getString(R.string.unused_notification_negative_button),
                notPendingIntent).build();
        mActionList.add(notButton);
        mActionList.add(actionButton);

        cancelCommonNotification(SD_CARD_EJECT_NOTI);
        showCommonNotification(config, clickPendingIntent, mActionList);
    }

    private void showInstallToSDCardNotification(
            MemorySaverActionState actionState, MemorySaverNotificationConfig config) {
    }

    /**
     * Warns of low device storage under its own fixed id, on the channel shared with the move
     * content low storage notice. The MOVE_SD_CARD flag picks the message and whether the tap
     * opens the auto clean action or InstallToSDCardActivity. The dismiss button is added first
     * and the view button second.
     */
    private void showInstallToSDcardLowDeviceStorageNotification(
            MemorySaverActionState actionState, MemorySaverNotificationConfig config) {
        Log.i(TAG, "Low Device Storage action: " + actionState);
        if (config == null) {
            config = mConfig;
        }
        config.title = mContext.get().getString(R.string.low_device_storage_head);
        config.tag = INSTALL_SD_CARD_LOW_DEVICE_STORAGE_NOTI_TAG;
        config.smallIconId = R.drawable.stat_noti_memory_saver;
        config.indeterminate = false;
        config.maxProgress = 0;

        config.id = INSTALL_SD_CARD_LOW_DEVICE_STORAGE_NOTI_ID;
        config.channelId = "low_storage_app_noti";

        Utils.createOrUpdateNotificationChannel(mContext.get(), config.channelId, mContext.get().getString(R.string.low_device_storage_head), "", NotificationManager.IMPORTANCE_LOW);

        ArrayList<Action> mActionList = new ArrayList<Action>();

        Intent negativeClickIntent = new Intent(mContext.get(), NotificationReceiver.class);
        negativeClickIntent.setAction("com.samsung.memorysaver.intent.DISMISS_INSTALL_SDCARD_LOW_DEVICE_STORAGE_NOTIFICATION");
        PendingIntent negativePendingIntent = PendingIntent.getBroadcast(mContext.get(), 0, negativeClickIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mActionList.add(new NotificationCompat.Action.Builder(-1,
                mContext.get().getString(R.string.unused_notification_negative_button),
                negativePendingIntent).build());

        Intent clickIntent;
            if (MemorySaver.getInstance().isEnabledFeature("MOVE_SD_CARD")) {
                config.customMessage = mContext.get().getResources().getString(R.string.sdcard_low_device_storage_description);
                clickIntent = new Intent("samsung.intent.action.SZIP_AUTO_SCLEAN");
            } else {
                config.customMessage = mContext.get().getResources().getString(R.string.sdcard_insert_noti_description);
                clickIntent = new Intent(mContext.get(), InstallToSDCardActivity.class);
            }
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        clickIntent.putExtra("sd_card_low_storage_view_clicked", true);
        // The body and the view button share this PendingIntent, so the extra set above reaches
        // the opened screen from either.
        PendingIntent clickPendingIntent = PendingIntent.getActivity(mContext.get(), 0, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mActionList.add(new NotificationCompat.Action.Builder(-1,
                mContext.get().getString(R.string.sdcard_insert_view_button_text),
                clickPendingIntent).build());
        showCommonNotification(config, clickPendingIntent, mActionList);
    }

    /**
     * Warns of low device storage with a fixed message under LOW_DEVICE_STORAGE_NOTI_ID; two
     * feature flags decide where the tap leads.
     */
    private void showMovecontentLowDeviceStorageNotification(MemorySaverActionState actionState, MemorySaverNotificationConfig config) {
        Log.i(TAG, "Low Device Storage action: " + actionState);
        if (config == null) {
            config = mConfig;
        }
        config.title = mContext.get().getString(R.string.low_device_storage_head);
        config.tag = "low_storage_app_noti";
        config.smallIconId = R.drawable.stat_noti_memory_saver;
        config.indeterminate = false;
        config.maxProgress = 0;
        config.customMessage = mContext.get().getResources().getString(R.string.sdcard_insertnoti);

        config.id = LOW_DEVICE_STORAGE_NOTI_ID;
        config.channelId = "low_storage_app_noti";

        Utils.createOrUpdateNotificationChannel(mContext.get(), config.channelId, mContext.get().getString(R.string.low_device_storage_head), "", NotificationManager.IMPORTANCE_LOW);

        Intent clickIntent;
        // Only the combination of MOVE_SD_CARD on and INSTALL_TO_SD_CARD off opens the SD card
        // extension action. The other three combinations, for example both flags on or both off,
        // open the auto clean action.
        if (MemorySaver.getInstance().isEnabledFeature("INSTALL_TO_SD_CARD")
                && MemorySaver.getInstance().isEnabledFeature("MOVE_SD_CARD")) {
            clickIntent = new Intent("samsung.intent.action.SZIP_AUTO_SCLEAN"); // Install apps and SD card features
        } else if (MemorySaver.getInstance().isEnabledFeature("INSTALL_TO_SD_CARD")) {
            clickIntent = new Intent("samsung.intent.action.SZIP_AUTO_SCLEAN"); // Install apps only feature
        } else if (MemorySaver.getInstance().isEnabledFeature("MOVE_SD_CARD")) {
            clickIntent = new Intent("samsung.intent.action.SD_CARD_EXTENSION");// SD Card Only feature
        } else {
            clickIntent = new Intent("samsung.intent.action.SZIP_AUTO_SCLEAN"); // ZIP feature
        }

        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The auto clean PendingIntent is matched by action alone, so this FLAG_CANCEL_CURRENT
        // also replaces the one held by an optimisation or move content notice.
        PendingIntent clickPendingIntent = PendingIntent.getActivity(mContext.get(), 0, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent notButtonIntent = new Intent(mContext.get(), NotificationReceiver.class);
        notButtonIntent.setAction("com.samsung.memorysaver.intent.DISMISS_LOW_DEVICE_STORAGE_NOTIFICATION");
        PendingIntent notPendingIntent = PendingIntent.getBroadcast(mContext.get(), 0, notButtonIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ArrayList<Action> mActionList = new ArrayList<Action>();
        NotificationCompat.Action actionButton = new NotificationCompat.Action.Builder(-1,
                mContext.get().getString(R.string.sdcard_dialog_view),
                clickPendingIntent).build();
        NotificationCompat.Action notButton = new NotificationCompat.Action.Builder(-1,
                mContext.get().getString(R.string.unused_notification_negative_button),
                notPendingIntent).build();
        mActionList.add(notButton);
        mActionList.add(actionButton);
        showCommonNotification(config, clickPendingIntent, mActionList);
    }

    /**
     * Announces a removed SD card with no tap target and no buttons, after first cancelling any
     * inserted notice.
     */
    private void showMemoryCardEjectNotification(MemorySaverActionState actionState, MemorySaverNotificationConfig config) {
        Log.i(TAG, "MemoryCardActionEjected action: " + actionState);
        if (config == null) {
            config = mConfig;
        }
        config.tag = SD_CARD_EJECT_TAG;
        config.id = SD_CARD_EJECT_NOTI;
        config.smallIconId = R.drawable.stat_noti_memory_saver;
        config.title = mContext.get().getString(R.string.sdcard_removed_title);
        config.customMessage = mContext.get().getResources().getString(R.string.sdcard_remove_noti_description);
        config.indeterminate = false;
        config.maxProgress = 0;
        config.channelId = GROUP_NOTI_TAG;

        Utils.createOrUpdateNotificationChannel(mContext.get(), GROUP_NOTI_TAG, mContext.get().getString(R.string.default_notification), "", NotificationManager.IMPORTANCE_LOW);

        ArrayList<Action> mActionList = new ArrayList<Action>();

        cancelCommonNotification(SD_CARD_INTSERT_NOTI);
        // An empty list adds no buttons, the same as passing null to getNotification.
        showCommonNotification(config, null, mActionList);
    }

    /**
     * Builds one child notification from a fresh builder, so nothing from an earlier build carries
     * over. Here mAction names the button list, hiding the field of the same name. setProgress
     * takes the max first: max 0 with indeterminate false shows no bar, and max 100 with progress
     * 42 shows the bar 42 percent full.
     */
    private Notification getNotification(Context context, String channelId, String title, String text, int smallIcon,
                                         int color, int progress, int progressMax, boolean indeterminate, PendingIntent resultPendingIntent, ArrayList<Action> mAction) {
        mNotificationBuilder = new NotificationCompat.Builder(context, channelId);
        Log.d(TAG, "text:-> " + text + ", title:-> " + title);
        // The text goes both to the collapsed line and to BigTextStyle for the expanded view.
        mNotificationBuilder.setContentTitle(title)
                .setStyle(new BigTextStyle().bigText(text))
                .setContentText(text)
                .setSmallIcon(smallIcon)
                .setShowWhen(true)
                .setColor(color)
                .setProgress(progressMax, progress, indeterminate)
                .setGroup(MEMORY_SAVER_NOTIFICATION_GROUP_KEY);
        // Without a content intent, tapping the body opens nothing.
        if (null != resultPendingIntent) {
            mNotificationBuilder.setContentIntent(resultPendingIntent);
        }
        if (mAction != null && mAction.size() > 0) {
            for (Action mActionList: mAction) {
                mNotificationBuilder.addAction(mActionList);
            }
        }
        return mNotificationBuilder.build();
    }
}
