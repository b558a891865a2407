/*
 * Runs the scheduled clean from start to finish. The test installs one package with a cache file,
 * lays out junk and keep-worthy files on external storage, fires the recurring alarm and runs the
 * service that the alarm starts. It then checks the posted notification and which files remain.
 * The expected freed size is summed from the planted files before anything runs, so it has to be
 * taken while they still exist. The order matters: the alarm must be set before it can be fired,
 * and the service intent only exists once the alarm has been handled.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.storage.StorageManager;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.schedulecleaning.ui.ScheduleCleaningActivity;
import com.samsung.memorysaver.service.MemorySaverService;
import com.samsung.memorysaver.utils.Utils;
import java.io.File;
import java.io.RandomAccessFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** Clear cache: the scheduled alarm clears the apps' caches and the junk files and tells the size freed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CacheHost.class)
public class ClearCacheTest {
    /**
     * The Robolectric application; the package manager, alarm manager and notification manager
     * shadows used below all come from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates a file of the given length under folder and makes any missing parent folders.
     * setLength extends the new file without writing content, so file(sd, "debug.log", 2000)
     * leaves an empty 2000-byte file.
     */
    private static File file(File folder, String path, long size) throws Exception {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    @Test
    public void theAlarmClearsCachesAndJunkAndPostsTheSizeFreed() throws Exception {
        // An app with 60 MB of cache; junk under external storage: a cache folder's file, a log, an empty
        // folder and what an uninstalled app left in Android/data. A photo stays, and so does an album in a folder
        // named with a dot, as deep as an app's folder in Android/data.
        File data = RuntimeEnvironment.getTempDirectory().create("cached-app").toFile();
        // The package is marked installed, sits on the default storage volume and keeps its data
        // folder in a temp directory, so the test can check its cache file afterwards.
        PackageInfo cached = new PackageInfo();
        cached.packageName = "com.example.cached";
        cached.applicationInfo = new ApplicationInfo();
        cached.applicationInfo.packageName = cached.packageName;
        cached.applicationInfo.dataDir = data.getPath();
        cached.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        cached.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        shadowOf(app.getPackageManager()).installPackage(cached);
        // 60L << 20 is 60 × 1,048,576 = 62,914,560 bytes.
        File appCache = file(data, "cache/images.bin", 60L << 20);
        File sd = Environment.getExternalStorageDirectory();
        // No installed package is named com.example.gone, so its Android/data folder is leftover
        // junk; the cached package's own data is in the temp folder, not here.
        File[] junk = {file(sd, "Browser/.cache/page.bin", 3000), file(sd, "debug.log", 2000),
                file(sd, "Android/data/com.example.gone/files/save.bin", 5000)};
        File emptyFolder = new File(sd, "Empty");
        emptyFolder.mkdirs();
        File photo = file(sd, "DCIM/photo.jpg", 4000);
        File album = file(sd, "Pictures/Trips/Rome.2019/Day 1/forum.jpg", 4000);
        // Worked out: 62,914,560 + 3000 + 2000 + 5000 = 62,924,560 bytes, plus whatever length the
        // empty folder itself reports. The photo and the album are left out because they must
        // survive.
        long freed = appCache.length() + 3000 + 2000 + 5000 + emptyFolder.length();
        Phone.packageStats();
        // Stored as true before the alarm fires, since the test expects a notification below.
        MemorySaver.getInstance().getSharedPref().putBoolean("key_sclean_notification", true);

        Utils.setRecurringClearCacheAlarm(app);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Fires the alarm that setRecurringClearCacheAlarm just scheduled; the test expects it to
        // start MemorySaverService.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Phone.settle(100);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MemorySaverService.class.getName(), start.getComponent().getClassName());
        // Flags 0 and start id 1 hand the captured intent to the service as a first start.
        Robolectric.buildService(MemorySaverService.class, start).create().startCommand(0, 1);

        // The finished notice comes 30 s after the apps' caches are asked to be cleared.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification done = null;
        // Polls for at most 45 rounds. If the notice never appears, done stays null and the title
        // check below throws instead of failing an assertion.
        for (int i = 0; i < 45 && done == null; i++) {
            Phone.settle(1000);
            done = shadowOf(notifications).getNotification(3339);
        }
        // The text must equal the freed total run through the same formatter and string resource,
        // so the service's own count must format to the same string as the sum above.
        assertEquals(app.getString(R.string.schedule_cleaning_noti_title), done.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Utils.getGbFormattedSizeString(app, freed, R.string.schedule_cleaning_noti_desc),
                done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Resolving the saved content intent through the package manager checks the activity a tap
        // really reaches.
        Intent tap = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(ScheduleCleaningActivity.class.getName(),
                app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        assertFalse(appCache.exists());
        for (File file : junk) {
            assertFalse(file.getPath(), file.exists());
        }
        assertFalse(emptyFolder.exists());
        // Files outside the junk patterns must still exist after the clean.
        assertTrue(photo.exists());
        assertTrue(album.exists());
    }
}
