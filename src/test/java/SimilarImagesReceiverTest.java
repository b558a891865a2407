/*
 * Follows the daily background scan. Two look-alikes are padded so that together they exceed one
 * percent of the data partition, and the boot broadcasts must then arm exactly one repeating
 * RTC_WAKEUP alarm at the next local midnight. Firing that alarm must post notification 1: tapping
 * it opens SimilarImagesActivity flagged as coming from the notification, and its first action
 * removes it. A further look-alike, scanned after a media-change broadcast, must join the group
 * without a new notification.
 */
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import com.samsung.similarimages.provider.SimilarImageProvider;
import com.samsung.similarimages.ui.activities.SimilarImagesActivity;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The background part: boot arms the daily alarm, the alarm and media changes scan, the notification. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimilarImagesReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootArmsTheDailyScanWhichNotifiesOnceAboutLargeDuplicates() throws Exception {
        // Two look-alikes that together take more than 1% of the data partition (sparse tails after the image).
        long onePercent = Environment.getDataDirectory().getTotalSpace() / 100;
        for (File photo : new File[] {SimilarImagesHost.photo("a.jpg", 0, false), SimilarImagesHost.photo("a1.jpg", 0, true)}) {
            try (RandomAccessFile file = new RandomAccessFile(photo, "rw")) {
                // Math.max leaves a larger file alone. With a 64 GiB partition, for example, one
                // percent is 687,194,767 bytes, so each file reaches at least 343,597,384 and the
                // two sum to one byte over.
                file.setLength(Math.max(file.length(), onePercent / 2 + 1));
            }
        }
        SimilarImagesHost.photo("c.jpg", 2, false);
        MediaStoreHost media = MediaStoreHost.install();
        SimilarImagesHost.install();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.sendBroadcast(new Intent("com.samsung.intent.action.LAZY_BOOT_COMPLETE"));
        Phone.settle(0);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Other alarms may be scheduled too; only those whose PendingIntent carries the scan
            // action are kept, and exactly one must remain.
            if ("com.samsung.intent.action.SIMILAR_IMAGE_ALARM".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarms.add(alarm);
            }
        }
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(0).type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).interval);
        Calendar midnight = Calendar.getInstance();
        // A lenient Calendar rolls hour 24 over to 00:00 of the next day, so any time on the 5th
        // gives the midnight that starts the 6th.
        midnight.set(Calendar.HOUR_OF_DAY, 24);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Allows up to one second between when the alarm time was computed and this calendar.
        assertTrue(Math.abs(alarms.get(0).triggerAtTime - midnight.getTimeInMillis()) < 1000);

        // Sending the alarm's PendingIntent directly triggers the scan without waiting for
        // midnight.
        alarms.get(0).operation.send();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        waitFor(() -> notifications.size() == 1);
        Notification notification = notifications.getNotification(1);
        assertEquals("Similar images found", notification.extras.getString(Notification.EXTRA_TITLE));
        // The count is 1 for the single grouped pair a.jpg and a1.jpg; c.jpg is in no group.
        assertEquals("Delete 1 similar images to free up space.", notification.extras.getString(Notification.EXTRA_TEXT));
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SimilarImagesActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("FROM_NOTIFICATION", false));
        // The first action's intent must cancel the notification, leaving the manager with none.
        notification.actions[0].actionIntent.send();
        Phone.settle(0);
        assertEquals(0, notifications.size());

        // A new look-alike: the media change scans it, but no second notification comes within 72 hours.
        media.scan(SimilarImagesHost.photo("a2.jpg", 0, true));
        app.sendBroadcast(new Intent("com.samsung.similarimages.MEDIA_DB_CHANGED"));
        // Three matched rows mean a2.jpg joined the group of a.jpg and a1.jpg.
        waitFor(() -> grouped() == 3);
        // Extra settle time lets a late notification be posted before the check, so its absence
        // means something.
        Phone.settle(1000);
        assertEquals(0, notifications.size());
    }

    private int grouped() {
        try (Cursor rows = app.getContentResolver().query(SimilarImageProvider.MATCHED_IMAGES_URI, null, null, null, null)) {
            return rows.getCount();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Phone.settle(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
