/*
 * Robolectric tests for unzipping from the zip launcher, after zipNotesAndChess has installed two
 * apps and zipped them in a single archive request. The first test selects grid cell 1 (Notes) and
 * confirms. It checks that Notes comes back with its data note and APK, its backup and history row
 * are gone, Chess stays zipped, and the toast and notice report success. The second test empties
 * the backup to make an unzip fail, then restores the bytes and shows that a second unzip
 * succeeds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Environment;
import android.widget.GridView;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.utils.MemorySaverServiceUtils;
import com.samsung.memorysaver.zipunzipapps.ui.activities.ZipLauncherActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Restore: a zipped app is unzipped from the zip launcher and comes back with its data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PackageHost.class)
public class ArchiveRestoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void zippedApps() throws Exception {
        // Every test starts with both apps zipped and only Chess and Notes in the history.
        zipNotesAndChess(app);
    }

    /** Two apps installed for the run, then zipped through the archive service. */
    static void zipNotesAndChess(Application app) throws Exception {
        // Sets up the host, storage and backup before the installs, because installApp writes into
        // the app's data directory and announces the install. ArchiveDeleteBackupTest calls this
        // too.
        ArchiveAppsHost.newProcess();
        ArchiveAppsHost.offline();
        Phone.systemApp();
        Phone.storage();
        BackupHost.install();
        ArchiveTest.installApp("com.example.notes", "Notes", "notes".getBytes());
        ArchiveTest.installApp("com.example.chess", "Chess", "chess".getBytes());
        // Both packages go in one archive intent, so a single run of the service zips both.
        app.startService(MemorySaverServiceUtils.getMemorySaverArchiveIntent(app,
                new String[] {"com.example.notes", "com.example.chess"}));
        ArchiveAppsHost.runStartedServices(60000);
    }

    @Test
    public void theSelectedZippedAppIsUnzippedWithItsData() throws Exception {
        ZipLauncherActivity launcher = ZipLauncherTest.open(new Intent(app, ZipLauncherActivity.class));
        // Edit mode is entered before anything is selected, so the empty-selection case can be
        // checked first.
        launcher.findViewById(R.id.editAppsClick).performClick();
        // Nothing selected yet: Unzip asks nothing and starts nothing.
        int dialogs = ShadowDialog.getShownDialogs().size();
        launcher.findViewById(R.id.unzipClick).performClick();
        Phone.settle(100);
        // The same dialog count and no started service show that Unzip with nothing selected does
        // nothing.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(app).peekNextStartedService());

        GridView grid = launcher.findViewById(R.id.gridView);
        // Child 1 is Notes, the app whose data and files are checked below.
        grid.getChildAt(1).performClick();
        launcher.findViewById(R.id.unzipClick).performClick();
        Phone.settle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ArchiveAppsHost.runStartedServices(60000);

        ApplicationInfo notes = app.getPackageManager().getApplicationInfo("com.example.notes", 0);
        // The "notes" bytes written at install are back, so the data came out of the backup.
        assertEquals("notes", Files.readString(new File(notes.dataDir, "files/note.txt").toPath()));
        assertEquals(300_000, new File(notes.sourceDir).length());
        // The backup file is removed once it has been restored.
        assertFalse(new File(Environment.getDataDirectory(),
                "data/com.samsung.memorysaver/archive_backup/com.example.notes.ab").exists());
        try (Cursor rows = app.getContentResolver().query(ArchiveTest.HISTORY, null, null, null, null)) {
            // Only Chess's history row remains after Notes is restored.
            assertEquals(1, rows.getCount());
            assertTrue(rows.moveToFirst());
            assertEquals("com.example.chess", rows.getString(rows.getColumnIndex("package_name")));
        }
        assertFalse(ArchiveTest.installed("com.example.chess"));
        assertEquals("Chess", ZipLauncherTest.names((GridView) launcher.findViewById(R.id.gridView)));
        assertEquals("App unzipped.", ShadowToast.getTextOfLatestToast());
        Notification finished = ArchiveTest.notice("App unzipped.");
        // The finished notice opens the zipped-apps list through its action.
        assertEquals("samsung.intent.action.SDOWNLOADABLE_ZIPPED_APPS",
                shadowOf(finished.contentIntent).getSavedIntent().getAction());
    }

    @Test
    public void anUnzipThatFailedCanBeTriedAgain() throws Exception {
        File backup = new File(Environment.getDataDirectory(),
                "data/com.samsung.memorysaver/archive_backup/com.example.notes.ab");
        // The full backup is kept aside so the second attempt can be given a good file.
        byte[] whole = Files.readAllBytes(backup.toPath());
        // An empty backup makes the first unzip fail and leaves Notes uninstalled.
        Files.write(backup.toPath(), new byte[0]);
        unzipNotes();
        assertFalse(ArchiveTest.installed("com.example.notes"));

        Files.write(backup.toPath(), whole);
        // The same steps now succeed, so the failed attempt left nothing that blocks a retry.
        unzipNotes();
        assertTrue(ArchiveTest.installed("com.example.notes"));
    }

    /** Notes picked in the zip launcher's grid and unzipped. */
    private void unzipNotes() throws Exception {
        // Builds a new launcher on each call, so the retry does not reuse the first attempt's
        // activity or selection.
        ZipLauncherActivity launcher = ZipLauncherTest.open(new Intent(app, ZipLauncherActivity.class));
        launcher.findViewById(R.id.editAppsClick).performClick();
        ((GridView) launcher.findViewById(R.id.gridView)).getChildAt(1).performClick();
        launcher.findViewById(R.id.unzipClick).performClick();
        Phone.settle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ArchiveAppsHost.runStartedServices(60000);
    }
}
