/*
 * Robolectric tests and shared helpers for zipping. installApp installs a never-used app with an
 * icon and a data note, then broadcasts that it was added. open builds ZipUnzipActivity and waits
 * until its list has rows. The zip test selects all, confirms and runs the services, then checks
 * the uninstall, backup contents, history row, launcher component, notice and toast. The other
 * test shows that a second visit to the list still picks up an app installed afterwards. HISTORY,
 * installApp, installed and notice are also used by the other test classes.
 */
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
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.zipunzipapps.ui.activities.ZipLauncherActivity;
import com.samsung.memorysaver.zipunzipapps.ui.activities.ZipUnzipActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Archive: unused apps are listed, the selected one is zipped (backed up, uninstalled, recorded). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PackageHost.class)
public class ArchiveTest {
    /**
     * The archive history table, which the other test classes query as well.
     */
    static final Uri HISTORY = Uri.parse("content://com.samsung.memorysaver.archivedapps/archive_history");
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() throws Exception {
        ArchiveAppsHost.newProcess();
        ArchiveAppsHost.offline();
        PackageHost.userGrants();
        Phone.systemApp();
        Phone.storage();
        BackupHost.install();
        installApp("com.example.notes", "Notes", "notes".getBytes());
        // The agreement for ZipUnzipActivity is given before any test opens it.
        User.agree(ZipUnzipActivity.class, null);
    }

    @Test
    public void theSelectedUnusedAppIsZippedAndLeavesThePhone() throws Exception {
        Intent open = new Intent("samsung.intent.action.SDOWNLOADABLE_ZIPPED_APPS").setPackage(app.getPackageName());
        ZipUnzipActivity activity = open(open);
        ListView list = activity.findViewById(R.id.list_downloaded_apps);
        // Notes sits at adapter position 1, not 0.
        assertEquals("Notes", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.app_name))
                .getText().toString());

        // Select all, tap zip, then confirm the dialog. Confirming starts the service that the
        // next call runs.
        activity.findViewById(R.id.cbSelectAll).performClick();
        activity.findViewById(R.id.item_zip).performClick();
        Phone.settle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ArchiveAppsHost.runStartedServices(60000);

        PackageManager pm = app.getPackageManager();
        assertFalse(installed("com.example.notes"));
        File backup = new File(Environment.getDataDirectory(), "data/com.samsung.memorysaver/archive_backup/com.example.notes.ab");
        try (ZipFile zip = new ZipFile(backup)) {
            // The backup is a zip archive that holds the app's data under data/, here the note
            // written by installApp.
            assertTrue(zip.getEntry("data/files/note.txt") != null);
        }
        try (Cursor row = app.getContentResolver().query(HISTORY, null, "package_name = ?",
                new String[] {"com.example.notes"}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("Notes", row.getString(row.getColumnIndex("app_name")));
            assertEquals(4, row.getInt(row.getColumnIndex("status")));
            // The recorded size must equal the backup file's size on disk.
            assertEquals(backup.length(), row.getLong(row.getColumnIndex("backup_file_size")));
        }
        // Zipping an app leaves the ZipLauncherActivity component enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, ZipLauncherActivity.class)));
        // The app's own finished notice opens the zip launcher.
        Notification finished = notice("Notes zipped.");
        assertEquals(ZipLauncherActivity.class.getName(),
                shadowOf(finished.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("1 app zipped.", ShadowToast.getTextOfLatestToast());
        // The list closes itself after the zip.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLaterVisitOfTheListStillHearsOfNewlyInstalledApps() throws Exception {
        Intent open = new Intent("samsung.intent.action.SDOWNLOADABLE_ZIPPED_APPS").setPackage(app.getPackageName());
        // A first visit is opened and destroyed, so the second visit shows that listening survives
        // that teardown.
        Robolectric.buildActivity(ZipUnzipActivity.class, open).setup().destroy();
        ZipUnzipActivity again = open(open);
        installApp("com.example.maps", "Maps", "maps".getBytes());
        ListView list = again.findViewById(R.id.list_downloaded_apps);
        String names = "";
        // Polls up to 100 times, settling 100 each time and rebuilding the names from scratch on
        // each pass. Rows without an app_name view add nothing. For example, a list of Notes and
        // Maps yields "Notes Maps ".
        for (int i = 0; i < 100 && !names.contains("Maps"); i++) {
            Phone.settle(100);
            names = "";
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                TextView name = list.getAdapter().getView(row, null, list).findViewById(R.id.app_name);
                names += name == null ? "" : name.getText() + " ";
            }
        }
        // names is also the failure message, so a failure shows what the list held.
        assertTrue(names, names.contains("Maps"));
    }

    /** A finished notice, posted under a random id of its own, found by its title (not the group summary's). */
    static Notification notice(String title) {
        for (Notification notice : shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(NotificationManager.class)).getAllNotifications()) {
            // Group summaries are skipped, so only the app's own notice can match the title.
            if (title.equals(notice.extras.getString(Notification.EXTRA_TITLE))
                    && (notice.flags & Notification.FLAG_GROUP_SUMMARY) == 0) {
                return notice;
            }
        }
        // Fails with the title if no posted notification matches.
        throw new AssertionError("no notice titled " + title);
    }

    /** Opens the unused-apps list and waits until it shows the apps. */
    private static ZipUnzipActivity open(Intent intent) throws InterruptedException {
        ZipUnzipActivity activity = Robolectric.buildActivity(ZipUnzipActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_downloaded_apps);
        // Waits up to 200 settles for the first rows, then settles 300 more.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Phone.settle(100);
        }
        Phone.settle(300);
        return activity;
    }

    /** A downloaded app never used, as the phone's installer leaves it and announces it, with a note in its data. */
    static void installApp(String packageName, String label, byte[] note) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageHost.install(packageName, label, false, -1);
        // Its icon as the APK carries it: a picture of its own size.
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // Alpha is forced opaque and the colour comes from the package name's hash, so the icon's
        // colour depends on the package.
        icon.eraseColor(0xFF000000 | packageName.hashCode());
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new BitmapDrawable(app.getResources(), icon));
        File data = new File(app.getPackageManager().getApplicationInfo(packageName, 0).dataDir);
        // This note is what the backup must contain and what a restore must bring back.
        Files.write(new File(data, "files/note.txt").toPath(), note);
        Phone.packageStats();
        // Announces the install the way the installer does, so receivers that listen for added
        // packages react to it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", packageName, null)));
    }

    /**
     * The package counts as installed unless getPackageInfo throws NameNotFoundException.
     */
    static boolean installed(String packageName) {
        try {
            RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
