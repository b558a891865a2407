/*
 * Robolectric tests for the archive worker service itself. record inserts history rows directly
 * through the provider, so a package looks busy without running any task. A zip of a package
 * marked as being unzipped, and an unzip of one marked as being zipped, must each be refused with
 * a toast, and the zip's result receiver must report zero successes. A separate test starts the
 * service as a sticky restart with a null intent and checks that it never goes to the foreground.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.ResultReceiver;
import com.samsung.memorysaver.service.MemorySaverService;
import com.samsung.memorysaver.utils.MemorySaverServiceUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The archive worker service's own rules: work refused while the app is busy, and a restart with no task. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PackageHost.class)
public class ArchiveServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() throws Exception {
        ArchiveAppsHost.newProcess();
        ArchiveAppsHost.offline();
        Phone.systemApp();
        BackupHost.install();
        ArchiveTest.installApp("com.example.notes", "Notes", "notes".getBytes());
    }

    /**
     * Writes a history row through the provider, bypassing the service. The other columns get
     * zeros and an empty location, and only status changes from test to test.
     */
    private void record(String packageName, int status) {
        ContentValues row = new ContentValues();
        row.put("app_name", packageName);
        row.put("package_name", packageName);
        row.put("version", 1);
        row.put("app_total_size", 0);
        row.put("backup_file_size", 0);
        row.put("backup_location", "");
        row.put("archive_time", 0);
        row.put("status", status);
        app.getContentResolver().insert(ArchiveTest.HISTORY, row);
    }

    @Test
    public void zipAndUnzipOfAnAppAlreadyBeingUnzippedOrZippedAreRefusedWithANotice() throws Exception {
        // Status 2 marks Notes as being unzipped, so the zip request below is refused.
        record("com.example.notes", 2);
        Bundle[] result = new Bundle[1];
        app.startService(MemorySaverServiceUtils.getMemorySaverArchiveIntent(app, new String[] {"com.example.notes"})
                .putExtra("result_receiver", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 1000) {
                            result[0] = resultData;
                        }
                    }
                }));
        ArchiveAppsHost.runStartedServices(60000);
        assertEquals("Apps are being unzipped. Try again when it's done.", ShadowToast.getTextOfLatestToast());
        // Zero zipped, and Notes stays installed.
        assertEquals(0, result[0].getInt("zip_success_count"));
        assertTrue(ArchiveTest.installed("com.example.notes"));

        // Status 1 marks Chess as being zipped, so the unzip is refused with the zipping notice.
        // Chess never has to be installed for this.
        record("com.example.chess", 1);
        app.startService(MemorySaverServiceUtils.getMemorySaverRestoreIntent(app, new String[] {"com.example.chess"}));
        ArchiveAppsHost.runStartedServices(60000);
        assertEquals("Apps are being zipped. Try again when it's done.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRestartWithNoTaskLeftStaysInTheBackground() {
        // After the process died, the system restarts the sticky service with no intent.
        MemorySaverService restarted = Robolectric.buildService(MemorySaverService.class).create().get();
        // A null intent is what the system passes when it restarts a sticky service. The start id
        // is 1.
        restarted.onStartCommand(null, 0, 1);
        // 0 means startForeground was never called with a notification.
        assertEquals(0, shadowOf(restarted).getLastForegroundNotificationId());
    }
}
