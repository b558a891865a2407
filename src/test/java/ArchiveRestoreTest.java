import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Environment;
import android.widget.GridView;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.utils.MemorySaverServiceUtils;
import com.samsung.memorysaver.zipunzipapps.ui.activities.ZipLauncherActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Restore: a zipped app is unzipped from the zip launcher and comes back with its data. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveRestoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void zippedApps() throws Exception {
        ArchiveAppsHost.newProcess();
        ArchiveAppsHost.offline();
        Phone.systemApp();
        Phone.storage();
        BackupHost.install();
        ArchiveAppsHost.install("com.example.notes", "Notes", 7, "notes apk".getBytes(),
                Map.of("files/list.txt", "milk".getBytes()));
        ArchiveAppsHost.install("com.example.chess", "Chess", 2, "chess apk".getBytes(), Map.of());
        Phone.packageStats();
        app.startService(MemorySaverServiceUtils.getMemorySaverArchiveIntent(app,
                new String[] {"com.example.notes", "com.example.chess"}));
        ArchiveAppsHost.runStartedServices(10000);
    }

    @Test
    public void theSelectedZippedAppIsUnzippedWithItsData() throws Exception {
        ZipLauncherActivity launcher = Robolectric.buildActivity(ZipLauncherActivity.class).setup().get();
        Phone.settle(1000);
        launcher.findViewById(R.id.editAppsClick).performClick();
        // Nothing selected yet: Unzip asks nothing and starts nothing.
        int dialogs = ShadowDialog.getShownDialogs().size();
        launcher.findViewById(R.id.unzipClick).performClick();
        Phone.settle(100);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(app).peekNextStartedService());

        GridView grid = launcher.findViewById(R.id.gridView);
        grid.getChildAt(1).performClick();
        launcher.findViewById(R.id.unzipClick).performClick();
        Phone.settle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ArchiveAppsHost.runStartedServices(10000);

        ApplicationInfo notes = app.getPackageManager().getApplicationInfo("com.example.notes", 0);
        assertEquals("milk", Files.readString(new File(notes.dataDir, "files/list.txt").toPath()));
        assertEquals("notes apk", Files.readString(new File(notes.sourceDir).toPath()));
        assertFalse(new File(Environment.getDataDirectory(),
                "data/com.samsung.memorysaver/archive_backup/com.example.notes.ab").exists());
        try (Cursor rows = app.getContentResolver().query(ArchiveTest.HISTORY, null, null, null, null)) {
            assertEquals(1, rows.getCount());
            assertTrue(rows.moveToFirst());
            assertEquals("com.example.chess", rows.getString(rows.getColumnIndex("package_name")));
        }
        assertFalse(ArchiveTest.installed("com.example.chess"));
        assertEquals("Chess", ZipLauncherTest.names((GridView) launcher.findViewById(R.id.gridView)));
        assertEquals("App unzipped.", ShadowToast.getTextOfLatestToast());
        Notification finished = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3338);
        assertEquals("App unzipped.", finished.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("samsung.intent.action.SDOWNLOADABLE_ZIPPED_APPS",
                shadowOf(finished.contentIntent).getSavedIntent().getAction());
    }
}
