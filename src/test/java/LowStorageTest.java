/*
 * Checks how the app reacts to the low-storage broadcast and its cancel broadcast. A plain low
 * broadcast starts the size check service, and measure runs that service until it stops itself.
 * The notice under id 3340 appears only after 60 MB of cache files are added, and its two actions
 * dismiss it or open the dashboard. A low broadcast with a PERCENT extra posts the notice under id
 * 3341, and also 3340 once installing to the SD card is enabled; the cancel broadcast removes
 * both.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import com.samsung.memorysaver.dashboard.ui.activities.StorageBoosterActivity;
import com.samsung.memorysaver.service.LowNotificationSizeCalculateService;
import com.samsung.memorysaver.utils.SettingsUtil;
import java.io.File;
import java.io.RandomAccessFile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Low storage: the storage monitor's broadcasts, the size check service and the notices they post. */
@RunWith(RobolectricTestRunner.class)
public class LowStorageTest {
    /**
     * Action strings of the two broadcasts the app's receivers handle.
     */
    private static final String LOW = "com.samsung.android.sm.ACTION_USER_MEM_LOW";
    private static final String CANCEL = "com.samsung.android.sm.ACTION_CANCEL_USER_MEM_LOW";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    @Before
    public void phone() throws Exception {
        // Resets process-wide state before each test. The service's static notification manager
        // field is cleared so that a value set in an earlier test is not reused; then storage,
        // package stats and the media store are set up.
        ArchiveAppsHost.newProcess();
        LowNotificationSizeCalculateService.mMemorySaverNotificationManager = null;
        SdCardHost.insert();
        Phone.storage();
        Phone.packageStats();
        MediaStoreHost.install();
    }

    /**
     * Idling the main looper runs the receivers, and whatever they post, before the test inspects
     * notices.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification notice(int id) {
        return shadowOf(nm).getNotification(id);
    }

    /**
     * Robolectric only records a service start. The test asserts which service was started, then
     * creates and starts that service itself, and polls up to 100 times until the service stops
     * itself, failing if it never does.
     */
    private void measure() throws Exception {
        broadcast(new Intent(LOW));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LowNotificationSizeCalculateService.class.getName(), started.getComponent().getClassName());
        LowNotificationSizeCalculateService service = Robolectric
                .buildService(LowNotificationSizeCalculateService.class, started).create().startCommand(0, 1).get();
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Phone.settle(100);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void lowStorageMeasuresAndPostsTheNoticeOver50MbWhoseButtonsWork() throws Exception {
        measure();
        // With no extra files on storage, the measurement posts no notice.
        assertNull(notice(3340));

        // 60 MB of an app's cache files on external storage.
        File cache = new File(Environment.getExternalStorageDirectory(), "Movies/.cache/frames.bin");
        // setLength sizes the file to 60 MB without writing its bytes, which is enough for the
        // next measurement to post the notice.
        cache.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(cache, "rw")) {
            file.setLength(60L * 1024 * 1024);
        }
        measure();
        Notification notice = notice(3340);
        assertEquals("Low storage space", notice.extras.getString(Notification.EXTRA_TITLE));
        // The intent saved in actions[1] must resolve to the dashboard. actions[0] is sent below,
        // and once the looper runs, the notice is gone.
        Intent view = shadowOf(notice.actions[1].actionIntent).getSavedIntent();
        assertEquals(StorageBoosterActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        notice.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notice(3340));
    }

    @Test
    public void atFifteenPercentTheNoticeFollowsTheSdCardSettingAndCancelHidesBoth() throws Exception {
        // With PERCENT 15, the notice under 3341 is there right after the broadcast, with no
        // service run by hand. Its second action carries its own action string.
        Intent low = new Intent(LOW).putExtra("PERCENT", 15);
        broadcast(low);
        Notification install = notice(3341);
        PendingIntent view = install.actions[1].actionIntent;
        assertEquals("samsung.intent.action.SZIP_AUTO_SCLEAN", shadowOf(view).getSavedIntent().getAction());
        assertNull(notice(3340));

        // With the SD card setting on, the same broadcast also posts 3340.
        SettingsUtil.setInstallToSdCardEnabled(app, true);
        broadcast(low);
        assertNotNull(notice(3340));

        // The cancel broadcast removes both notices.
        broadcast(new Intent(CANCEL));
        assertNull(notice(3341));
        assertNull(notice(3340));
    }
}
