import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.zipunzipapps.ui.activities.ZipLauncherActivity;
import com.samsung.memorysaver.zipunzipapps.ui.activities.ZipUnzipActivity;
import java.io.File;
import java.util.Map;
import java.util.zip.ZipFile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Archive: unused apps are listed, the selected one is zipped (backed up, uninstalled, recorded). */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {
    static final Uri HISTORY = Uri.parse("content://com.samsung.memorysaver.archivedapps/archive_history");
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() throws Exception {
        ArchiveAppsHost.newProcess();
        Phone.systemApp();
        Phone.storage();
        BackupHost.install();
        ArchiveAppsHost.install("com.example.notes", "Notes", 7, "notes apk".getBytes(),
                Map.of("files/list.txt", "milk".getBytes()));
        Phone.packageStats();
    }

    @Test
    public void theSelectedUnusedAppIsZippedAndLeavesThePhone() throws Exception {
        Intent open = new Intent("samsung.intent.action.SDOWNLOADABLE_ZIPPED_APPS").setPackage(app.getPackageName());
        ZipUnzipActivity activity = Robolectric.buildActivity(ZipUnzipActivity.class, open).setup().get();
        Phone.settle(1000);
        ListView list = activity.findViewById(R.id.list_downloaded_apps);
        assertEquals("Notes", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.app_name))
                .getText().toString());

        activity.findViewById(R.id.cbSelectAll).performClick();
        activity.findViewById(R.id.item_zip).performClick();
        Phone.settle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ArchiveAppsHost.runStartedServices(10000);

        PackageManager pm = app.getPackageManager();
        assertFalse(installed("com.example.notes"));
        File backup = new File(Environment.getDataDirectory(), "data/com.samsung.memorysaver/archive_backup/com.example.notes.ab");
        try (ZipFile zip = new ZipFile(backup)) {
            assertTrue(zip.getEntry("data/files/list.txt") != null);
        }
        try (Cursor row = app.getContentResolver().query(HISTORY, null, "package_name = ?",
                new String[] {"com.example.notes"}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("Notes", row.getString(row.getColumnIndex("app_name")));
            assertEquals(4, row.getInt(row.getColumnIndex("status")));
            assertEquals(backup.length(), row.getLong(row.getColumnIndex("backup_file_size")));
        }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, ZipLauncherActivity.class)));
        Notification finished = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3337);
        assertEquals("Notes zipped.", finished.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ZipLauncherActivity.class.getName(),
                shadowOf(finished.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("1 app zipped.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLaterVisitOfTheListStillHearsOfNewlyInstalledApps() throws Exception {
        Intent open = new Intent("samsung.intent.action.SDOWNLOADABLE_ZIPPED_APPS").setPackage(app.getPackageName());
        Robolectric.buildActivity(ZipUnzipActivity.class, open).setup().destroy();
        ZipUnzipActivity again = Robolectric.buildActivity(ZipUnzipActivity.class, open).setup().get();
        Phone.settle(1000);
        ArchiveAppsHost.install("com.example.maps", "Maps", 1, "maps apk".getBytes(), Map.of());
        Phone.packageStats();
        Phone.settle(1000);
        ListView list = again.findViewById(R.id.list_downloaded_apps);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.app_name);
            names.append(name == null ? "" : name.getText() + " ");
        }
        assertTrue(names.toString(), names.toString().contains("Maps"));
    }

    static boolean installed(String packageName) {
        try {
            RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
