/*
 * Robolectric tests that send the download provider's APP_DOWNLOAD_STARTED broadcast straight to
 * AppDownloadReceiver with different "type" extras. After each broadcast they check which service
 * starts, what toast and cancel broadcast appear, which setting changes and how the head-up popup
 * looks and behaves. downloadStarted delivers the broadcast and drains the main looper.
 * nextStarted pops the next recorded service start and checks its class. popupService starts the
 * popup service from that start, and popup takes the newest window view it added.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import com.samsung.android.app.sdcardextension.services.SdCardExtensionService;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.db.ArchiveDatabaseHelper;
import com.samsung.memorysaver.db.ArchiveEntry;
import com.samsung.memorysaver.headupnotification.service.SecNotificationPopupService;
import com.samsung.memorysaver.manageapplications.ui.activities.ManageApplications;
import com.samsung.memorysaver.receiver.PackageChangeReceiver;
import com.samsung.memorysaver.service.MemorySaverService;
import com.samsung.memorysaver.tasks.MemorySaverTaskConfig;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** App-download events from the download provider: what each type does, and the head-up popup it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        // Runs before each test, so no test sees the archive state a previous one left.
        ArchiveAppsHost.newProcess();
    }

    /** The broadcast as the download provider sends it. */
    private void downloadStarted(String type, String... packageInfo) {
        // setClassName sends the broadcast explicitly to the receiver. Download id 42 is the value
        // the cancel broadcast must echo back.
        Intent intent = new Intent("samsung.intent.action.APP_DOWNLOAD_STARTED")
                .setClassName(app, "com.samsung.memorysaver.receiver.AppDownloadReceiver")
                .putExtra("download_id", 42L).putExtra("download_package_info", packageInfo).putExtra("type", type);
        app.sendBroadcast(intent);
        // The receiver runs on the main looper. Idling it delivers the broadcast and runs anything
        // it posts before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted(Class<?> service) {
        // Pops the oldest service start not yet read, so two calls check two starts in order. If
        // nothing started, started is null and the next line fails.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The popup service as the system starts it. */
    private SecNotificationPopupService popupService() {
        // startCommand(0, 1) passes start id 1, the id the slide-away test later expects
        // stopSelfResult to receive.
        return Robolectric.buildService(SecNotificationPopupService.class, nextStarted(SecNotificationPopupService.class))
                .create().startCommand(0, 1).get();
    }

    /** The popup on the screen. */
    private static View popup(Service service) {
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        // The view added last to the service's window manager is the popup just shown.
        return windows.getViews().get(windows.getViews().size() - 1);
    }

    @Test
    public void zipOfAnArchivedAppUnzipsItCancelsTheDownloadAndSaysSo() {
        // This row holds the "Notes Pro" name and version 3 that the broadcast below carries. The
        // test expects the receiver to match them to com.example.notes.
        ArchiveEntry notes = new ArchiveEntry("Notes", "com.example.notes", 3, 4096, null, 2048, "/backup", 1L,
                ArchiveEntry.ARCHIVE_STATUS_ZIPPED_COMPLETED, "Notes Pro");
        ArchiveDatabaseHelper.getInstance(app).insertArchivedAppData(notes.getArchiveRestoreContentValues(notes));
        downloadStarted("zip", "Notes Pro", "3");

        Intent unzip = nextStarted(MemorySaverService.class);
        assertEquals("samsung.intent.action.MEMORY_SAVER_TASK_UNZIP_SINGLE_PACKAGE", unzip.getAction());
        assertArrayEquals(new String[] {"com.example.notes"},
                new MemorySaverTaskConfig(unzip.getExtras()).getUsedPackageNames());
        assertEquals("Unzipping apps…", ShadowToast.getTextOfLatestToast());
        // The cancel is the last broadcast sent. It must carry the download id 42 set in
        // downloadStarted.
        Intent cancel = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.android.providers.downloads.intent.action.DOWNLOAD_CANCEL_MEMORYSAVER", cancel.getAction());
        assertEquals(42L, cancel.getLongExtra("com.android.providers.downloads.extra.CANCELED_DOWNLOAD_ID", 0));

        View popup = popup(popupService());
        assertEquals(app.getString(R.string.zip_notification_summary),
                ((TextView) popup.findViewById(R.id.summery)).getText().toString());
        // A zip event's popup hides the ignore action.
        assertEquals(View.GONE, popup.findViewById(R.id.action_ignore).getVisibility());
    }

    @Test
    public void autoUpdateTurnsAutoDownloadOffAndThePopupOpensAppsAndStoreSettingsThenSlidesAway() throws Exception {
        // Auto-download starts at 1 so the test can see the auto_update event turn it to 0.
        Settings.System.putInt(app.getContentResolver(), "memorysaver_package_auto_download", 1);
        downloadStarted("auto_update", "com.example.notes", "3");
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "memorysaver_package_auto_download"));

        SecNotificationPopupService service = popupService();
        View popup = popup(service);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.action_playstore_settings).getVisibility());
        // Tapping disable opens ManageApplications and starts the popup's slide-up. The service
        // stops only after the animation.
        popup.findViewById(R.id.action_disable).performClick();
        Intent apps = shadowOf(app).getNextStartedActivity();
        assertEquals(ManageApplications.class.getName(), apps.getComponent().getClassName());
        // The popup slides up before the service stops.
        assertFalse(shadowOf(service).isStoppedBySelf());
        // Idling one second lets the slide-up finish. The service then stops with start id 1, the
        // id popupService passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shadowOf(service).getStopSelfResultId());

        // The same popup view still takes clicks after the service has stopped.
        popup.findViewById(R.id.action_playstore_settings).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        // A store activity started from outside an activity needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void anAddedAppThatKeepsMediaOnTheCardStartsTheCardService() {
        // Lists com.example.chat as an app that keeps its media on the card. The added package
        // below must match it.
        Settings.System.putString(app.getContentResolver(), "move2sdcard_supported_app", "com.example.chat");
        // A screen that follows package changes is open.
        PackageChangeReceiver.getInstance(app).registerReceiver(new PackageChangeReceiver.OnPackageChangeListener() {
            public void onPackageAdded(String packageName) { }
            public void onPackageRemoved(String packageName) { }
            public void onPackageChanged(String packageName) { }
            public void onPackageReplaced(String packageName) { }
        });
        // The package: URI names the added app, which is the one listed in the setting above.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chat")));
        shadowOf(Looper.getMainLooper()).idle();
        nextStarted(SdCardExtensionService.class);
    }

    @Test
    public void aCardMoveRequestWithNoPackageInfoStartsTheCardService() {
        // With no package info, the varargs extra is an empty array rather than null. The type
        // alone has to start the card service.
        downloadStarted("move2sdcard_supported_app");
        nextStarted(SdCardExtensionService.class);
    }
}
