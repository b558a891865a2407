/*
 * Checks three broadcast paths: the unused-apps alarm, boot completion and a locale change.
 * install registers a package with a launcher activity through the shadow package manager, and
 * send broadcasts then idles the main looper so receivers have run before anything is asserted. In
 * the reminder test three packages are installed but only one has usage stats, which is why the
 * title counts two apps. The boot and locale tests read back the alarms and notification channels
 * the receivers create.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import com.samsung.memorysaver.receiver.AlarmReceiver;
import com.samsung.memorysaver.utils.SettingsUtil;
import com.samsung.memorysaver.zipunzipapps.ui.activities.ZipUnzipActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** The unused-apps reminder, boot and a locale change. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /**
     * Every package gets the same uid and a MAIN/LAUNCHER activity named packageName + ".Main", so
     * the package manager lists it as a launchable app.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = 10100;
        info.applicationInfo.name = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcast receivers run on the main looper; without this idle they would not yet have
        // run when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theUnusedAppsAlarmPostsTheReminderAndIgnoreDismissesIt() throws Exception {
        Phone.systemApp();
        install("com.example.one");
        install("com.example.two");
        install("com.example.used");
        // The usage record covers the last hour and marks the package used now, leaving the other
        // two installed packages with no usage at all.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.used")
                        .setFirstTimeStamp(System.currentTimeMillis() - 3600_000L)
                        .setLastTimeStamp(System.currentTimeMillis()).setLastTimeUsed(System.currentTimeMillis()).build());
        SettingsUtil.setUnusedAppNotificationStatus(app, 2);

        send(new Intent(AlarmReceiver.ACTION_INTENT_UNUSED_APP_NOTIFY_ALARM).setClass(app, AlarmReceiver.class));
        // getNotification returns null for an id with nothing posted, which the dismissal check
        // below relies on.
        Notification reminder = shadowOf(notifications).getNotification(3336);
        assertEquals("2 apps haven't been used for a while", reminder.extras.getString(Notification.EXTRA_TITLE));
        // The second action must lead to the zip/unzip activity; the first action, sent below, is
        // the one that dismisses.
        Intent manage = shadowOf(reminder.actions[1].actionIntent).getSavedIntent();
        assertEquals(ZipUnzipActivity.class.getName(),
                app.getPackageManager().resolveActivity(manage, 0).activityInfo.name);

        // Sending the action's PendingIntent queues its broadcast; the idle runs it before both
        // the id lookup and the whole active list are checked empty.
        reminder.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(3336));
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    @Test
    public void bootArmsTheClearCacheAndReminderAlarms() {
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, SettingsUtil.getUnusedAppNotificationStatus(app));
        List<String> armed = new ArrayList<>();
        // Only alarms aimed at AlarmReceiver are kept, so other alarms scheduled during boot
        // cannot change the list.
        for (ShadowAlarmManager.ScheduledAlarm alarm :
                shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent fires = shadowOf(alarm.operation).getSavedIntent();
            if (AlarmReceiver.class.getName().equals(fires.getComponent().getClassName())) {
                // Each entry joins the action with its interval, so one equality check covers
                // both.
                armed.add(fires.getAction() + " every " + alarm.getIntervalMs());
            }
        }
        // A null comparator means natural String order, so the result does not depend on the order
        // the alarms were scheduled in.
        armed.sort(null);
        // 86,400,000 ms is one day for the clear-cache alarm and 864,000,000 ms is ten days for
        // the reminder.
        assertEquals(List.of(AlarmReceiver.ACTION_INTENT_CLEAR_CACHE_ALARM + " every 86400000",
                AlarmReceiver.ACTION_INTENT_UNUSED_APP_NOTIFY_ALARM + " every 864000000"), armed);
    }

    @Test
    public void aLocaleChangeRenamesTheNotificationChannels() {
        send(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertEquals("Scheduled cleaning", notifications.getNotificationChannel("clearcache_noti").getName());
        // After switching resources to German, the second broadcast must rename every channel, not
        // only the one checked above.
        RuntimeEnvironment.setQualifiers("de");
        send(new Intent(Intent.ACTION_LOCALE_CHANGED));
        List<String> names = new ArrayList<>();
        for (NotificationChannel channel : notifications.getNotificationChannels()) {
            names.add(channel.getId() + "=" + channel.getName());
        }
        // Sorting the id=name strings fixes the order; all eight channels are expected, each with
        // its German name.
        names.sort(null);
        assertEquals(List.of("clearcache_noti=Geplante Bereinigung", "deleting_backup_noti=Deinstallieren",
                "group_app_noti=Allgemein", "low_storage_app_noti=Wenig Speicherplatz",
                "optimization_noti=Speicher freigeben", "unused_app_noti=Nicht verwendete Apps",
                "unzipped_noti=Entpacken", "zipped_noti=Komprimieren"), names);
    }
}
