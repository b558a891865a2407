/*
 * Posts and removes a single notification that tells the user how many similar images were found.
 * createNotification builds two pending intents. One opens the similar-images screen with a
 * FROM_NOTIFICATION extra and is used for both the tap and the positive button. The other sends a
 * dismiss broadcast to the receiver. It then posts the notification under id 1 and logs an event.
 * dismissNotification cancels that same id 1 and logs, so the two methods must keep the id in
 * step.
 */
package com.samsung.similarimages.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.utils.BigDataUtils;
import com.samsung.memorysaver.utils.Utils;
import com.samsung.similarimages.receiver.SimilarImageReceiver;
import com.samsung.similarimages.ui.activities.SimilarImagesActivity;

public class SimilarImageNotification {

  /** The notification channel id. */
  private static final String GROUP_NOTI_TAG = "group_app_noti";
  /** The notification manager. */
  private static NotificationManager notificationManager = null;

  /**
   * Creates the notification.
   *
   * @param context the context
   * @param count the count
   */
  public static void createNotification(Context context, int count) {

    // Get the notification manager
    notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Intent positive_btn_intent = new Intent(context, SimilarImagesActivity.class);
    // Lets the opened activity tell a launch from this notification apart from a normal launch.
    positive_btn_intent.putExtra("FROM_NOTIFICATION", true);

    Intent negative_btn_intent = new Intent(context, SimilarImageReceiver.class);
    // The receiver gets this custom action when the user taps the negative button.
    negative_btn_intent.setAction("com.samsung.similarimage.intent.DISMISS_NOTIFICATION");

    // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for the same
    // intent, so the latest one is the one used; FLAG_IMMUTABLE is required for pending intents on
    // recent Android releases.
    PendingIntent open_intent = PendingIntent.getActivity(context, 0, positive_btn_intent,
        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    PendingIntent pending_dismiss_intent =
        PendingIntent.getBroadcast(context, 0, negative_btn_intent,
            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    NotificationManager nm =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    String channelId = context.getString(R.string.default_notification);
    // The builder below posts to channel GROUP_NOTI_TAG, the same id passed here, so this call
    // runs before the notification is built.
    Utils.createOrUpdateNotificationChannel(context, GROUP_NOTI_TAG, channelId, "",
        NotificationManager.IMPORTANCE_LOW);

    // The count is formatted into notification_text twice: for the collapsed text and for the
    // expanded BigTextStyle text.
    Notification notification = new NotificationCompat.Builder(context, GROUP_NOTI_TAG)
        .setSmallIcon(R.drawable.stat_noti_memory_saver)
        .setContentTitle(context.getResources().getString(R.string.notification_header))
        .setContentText(context.getResources().getString(R.string.notification_text, count))
        .setStyle(new NotificationCompat.BigTextStyle().bigText(
            context.getResources().getString(R.string.notification_text, count)))
        .setContentIntent(open_intent)
        .addAction(new NotificationCompat.Action.Builder(0,
            context.getResources().getString(R.string.notification_negative_button),
            pending_dismiss_intent).build())
        .addAction(
            new NotificationCompat.Action.Builder(0,
                context.getResources().getString(R.string.notification_positive_button),
                open_intent).build())
        .build();
    // FLAG_AUTO_CANCEL removes the notification once it is tapped, and FLAG_LOCAL_ONLY keeps it on
    // this device only.
    notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_LOCAL_ONLY;
    // Id 1 is fixed, so a new call replaces any notification already shown rather than adding a
    // second one.
    nm.notify(1, notification);
    BigDataUtils.insertLog(context, "DINC");

  }

  /**
   * Dismiss notification.
   *
   * @param context the context
   */
  public static void dismissNotification(Context context) {
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Cancels id 1, the same id createNotification posts under.
    nm.cancel(1);
    BigDataUtils.insertLog(context, "DINK", "DINN");
  }

}
