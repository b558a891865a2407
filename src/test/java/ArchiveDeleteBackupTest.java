/*
 * Robolectric test that zips Notes and Chess with ArchiveRestoreTest's setup and then deletes one
 * backup from the zip launcher. It long-presses grid cell 1, picks quick option 2, confirms the
 * Uninstall dialog and runs the started services. It then checks that Notes' backup file, history
 * row, setting entry, package and grid cell are all gone while Chess stays in each place.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.ListView;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.zipunzipapps.ui.activities.ZipLauncherActivity;
import com.samsung.memorysaver.zipunzipapps.ui.view.QuickOptionPopup;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delete backup: "Uninstall" in the zip launcher's quick options drops a zipped app for good. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PackageHost.class)
public class ArchiveDeleteBackupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void zippedApps() throws Exception {
        // Shared with ArchiveRestoreTest, so both classes start from the same two zipped apps.
        ArchiveRestoreTest.zipNotesAndChess(app);
    }

    @Test
    public void uninstallDeletesTheBackupFileAndRecord() throws Exception {
        ZipLauncherActivity launcher = ZipLauncherTest.open(new Intent(app, ZipLauncherActivity.class));
        ((GridView) launcher.findViewById(R.id.gridView)).getChildAt(1).performLongClick();
        // The long press opens QuickOptionPopup, whose list is read through its current instance's
        // window. Grid child 1 is Notes, as the checks below show.
        ListView options = QuickOptionPopup.getCurrentInstance().mQuickOptionsPopupWindow.getContentView()
                .findViewById(R.id.quick_options_listview);
        // Position 2 is the third option, the one whose confirm dialog is labelled Uninstall.
        shadowOf(options).performItemClick(2);
        // Lets the confirm dialog get posted before it is read.
        Phone.settle(100);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Uninstall", confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirm starts the archive service. The deletion happens only when the started
        // services run.
        ArchiveAppsHost.runStartedServices(60000);

        assertFalse(new File(Environment.getDataDirectory(),
                "data/com.samsung.memorysaver/archive_backup/com.example.notes.ab").exists());
        try (Cursor rows = app.getContentResolver().query(ArchiveTest.HISTORY, null, null, null, null)) {
            assertEquals(1, rows.getCount());
            assertTrue(rows.moveToFirst());
            assertEquals("com.example.chess", rows.getString(rows.getColumnIndex("package_name")));
        }
        // Only Chess remains in the setting: Notes' entry was removed and the rest kept.
        assertEquals("com.example.chess", Settings.System.getString(app.getContentResolver(), "zipped_app_packages"));
        assertFalse(ArchiveTest.installed("com.example.notes"));
        assertEquals("Chess", ZipLauncherTest.names((GridView) launcher.findViewById(R.id.gridView)));
        assertEquals("App uninstalled.", ShadowToast.getTextOfLatestToast());
    }
}
