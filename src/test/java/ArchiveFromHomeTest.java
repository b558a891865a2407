/*
 * Robolectric test that sends the home screen's MEMORY_SAVER_TASK_ZIP broadcast for Notes and runs
 * the started services. It checks that Notes is uninstalled, that its history status is 4 and that
 * the "Notes zipped." toast appears. It then zips Chess through the app's own archive intent and
 * checks that no toast is added, so the notice belongs only to the home-screen request.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import com.samsung.memorysaver.utils.MemorySaverServiceUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Archive from the home screen: the launcher asks the API receiver to zip one app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PackageHost.class)
public class ArchiveFromHomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() throws Exception {
        ArchiveAppsHost.newProcess();
        ArchiveAppsHost.offline();
        Phone.systemApp();
        Phone.storage();
        BackupHost.install();
        ArchiveTest.installApp("com.example.notes", "Notes", "notes".getBytes());
        ArchiveTest.installApp("com.example.chess", "Chess", "chess".getBytes());
    }

    @Test
    public void theHomeScreenRequestZipsTheAppAndOnlyThatRunSaysSo() throws Exception {
        // fromHome marks the request as the launcher's. packageName and title name the one app to
        // zip.
        app.sendBroadcast(new Intent("samsung.intent.action.MEMORY_SAVER_TASK_ZIP").setPackage(app.getPackageName())
                .putExtra("fromHome", true).putExtra("packageName", "com.example.notes").putExtra("title", "Notes"));
        ArchiveAppsHost.runStartedServices(60000);

        assertFalse(ArchiveTest.installed("com.example.notes"));
        try (Cursor row = app.getContentResolver().query(ArchiveTest.HISTORY, null, "package_name = ?",
                new String[] {"com.example.notes"}, null)) {
            assertTrue(row.moveToFirst());
            // 4 is the status these tests read for a finished zip. ArchiveTest checks the same
            // value.
            assertEquals(4, row.getInt(row.getColumnIndex("status")));
        }
        assertEquals("Notes zipped.", ShadowToast.getTextOfLatestToast());

        // A later zip from the app's own screens is not the home screen's.
        int toasts = ShadowToast.shownToastCount();
        app.startService(MemorySaverServiceUtils.getMemorySaverArchiveIntent(app, new String[] {"com.example.chess"}));
        ArchiveAppsHost.runStartedServices(60000);
        assertFalse(ArchiveTest.installed("com.example.chess"));
        // An unchanged count means the second run showed no toast at all.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
