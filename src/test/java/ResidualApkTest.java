/*
 * Builds real APK archives in the external Download folder with aapt, registers installed packages
 * for some of them, and goes from the dashboard's APK row to the residual APK screen. The screen
 * groups files under headers: Same, whose version matches the installed one, sits under "Installed
 * apps", while Older, whose installed version is newer, and Gone, which is not installed, sit
 * under "Apps not installed". Selected files are deleted through a confirmation dialog, and the
 * test then checks the files, their media store entries, the list and the dashboard total. Finally
 * it deletes the last file and expects the empty view and a finishing screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.dashboard.ui.activities.StorageBoosterActivity;
import com.samsung.memorysaver.residualapk.ui.activities.ResidualApkActivity;
import com.samsung.memorysaver.utils.Utils;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Residual APK files: opened from the dashboard, listed as installed / not installed, the selected ones deleted. */
@RunWith(RobolectricTestRunner.class)
public class ResidualApkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A real APK archive of the package and version, made by aapt as the build makes the app's; kb of data. */
    private static File apk(String name, String pkg, int version, int kb) throws Exception {
        // The manifest and the assets folder are written to a fresh temp directory that aapt
        // reads.
        File dir = Files.createTempDirectory("apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + pkg + "\" android:versionCode=\"" + version + "\" android:versionName=\"1." + version
                + "\"><application android:label=\"" + name + "\"/></manifest>");
        byte[] data = new byte[kb * 1024];
        // Seeding Random with kb gives the same bytes on every run for a given size, so the
        // archive contents repeat.
        new Random(kb).nextBytes(data);
        new File(dir, "assets").mkdir();
        Files.write(new File(dir, "assets/data").toPath(), data);
        File out = new File(Environment.getExternalStorageDirectory(), "Download/" + name + ".apk");
        out.getParentFile().mkdirs();
        // aapt must be on the path and the framework resource APK must be at the -I path. Any
        // nonzero exit fails the test at the assertion.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-A",
                new File(dir, "assets").getPath(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", out.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        return out;
    }

    /**
     * Registers the package with only its version code, which is what the screen compares against
     * each file's version.
     */
    private void install(String pkg, int version) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.app_name);
            // Header rows have no app_name view, so their text is taken from rarely_used_txt. The
            // result interleaves headers and labels in list order.
            rows.add(name != null ? name.getText().toString()
                    : ((TextView) row.findViewById(R.id.rarely_used_txt)).getText().toString());
        }
        return rows;
    }

    private String apkRow(StorageBoosterActivity dashboard) {
        ListView list = dashboard.findViewById(R.id.storage_junk_list);
        // Position 3 of the dashboard list is the APK files row.
        return ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.junk_item_app_name))
                .getText().toString();
    }

    /**
     * Files already deleted add 0, so after a deletion the expected text covers only the remaining
     * files. The size is formatted with the app's own helper so that it matches the row text.
     */
    private String total(File... files) {
        long size = 0;
        for (File file : files) {
            size += file.exists() ? file.length() : 0;
        }
        return "APK files\n" + Utils.getGbFormattedSizeString(app, size, R.string.total_size_storage);
    }

    private static void delete(ResidualApkActivity activity, String message) throws Exception {
        activity.findViewById(R.id.item_delete_apk).performClick();
        // Idling lets the dialog show before its message is checked. Settling after confirmation
        // lets the deletion finish.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.settle(1500);
    }

    private int indexed(File file) {
        // Counts the media store rows whose _data path equals the file. It is 0 once the file is
        // dropped from the index, and try-with-resources closes the cursor.
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                "_data = ?", new String[] {file.getPath()}, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void listsApkFilesByInstalledVersionAndDeletesTheSelectedOnes() throws Exception {
        File same = apk("Same", "com.example.same", 7, 30);
        File older = apk("Older", "com.example.older", 8, 20);
        File gone = apk("Gone", "com.example.gone", 1, 10);
        // Same is installed at version 7, matching its file. Older's file has version 8 while
        // version 9 is installed, and Gone is never installed.
        install("com.example.same", 7);
        install("com.example.older", 9);
        Phone.systemApp();
        Phone.storage();
        Phone.packageStats();
        MediaStoreHost.install();

        ActivityController<StorageBoosterActivity> dashboard = Robolectric.buildActivity(StorageBoosterActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Tapping Agree passes the dashboard's agreement so that its rows are built.
        User.tap(dashboard.get(), "Agree");
        assertEquals(total(same, older, gone), apkRow(dashboard.get()));
        shadowOf((ListView) dashboard.get().findViewById(R.id.storage_junk_list)).performItemClick(3);
        Intent open = shadowOf(dashboard.get()).getNextStartedActivity();
        // The dashboard is paused and stopped as if covered by the new screen. It is restarted
        // below so that it recomputes its total after the deletion.
        dashboard.pause().stop();
        ResidualApkActivity activity = Robolectric.buildActivity(ResidualApkActivity.class, open).setup().get();
        Phone.settle(1500);

        ListView list = activity.findViewById(R.id.list_all_residual_apks);
        assertEquals(List.of("Installed apps", "Same", "Apps not installed", "Older", "Gone"), rows(list));
        TextView count = activity.findViewById(R.id.tvSelectCount);
        // Select-all selects all 3 files. The second click clears them, and with nothing selected
        // the delete action is gone.
        activity.findViewById(R.id.cbSelectAll).performClick();
        assertEquals("3 selected", count.getText().toString());
        activity.findViewById(R.id.cbSelectAll).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.item_delete_apk).getVisibility());
        // Adapter positions 1 and 4 are Same and Gone, since positions 0 and 2 are the headers.
        list.getAdapter().getView(1, null, list).performClick();
        list.getAdapter().getView(4, null, list).performClick();
        assertEquals("2 selected", count.getText().toString());

        delete(activity, "Delete 2 APK files?");
        assertEquals("2 APK files deleted.", ShadowToast.getTextOfLatestToast());
        assertFalse(same.exists() || gone.exists());
        assertTrue(older.exists());
        // The deleted files are removed from the media store index, and Older stays indexed once.
        assertEquals(0, indexed(same) + indexed(gone));
        assertEquals(1, indexed(older));
        assertEquals(List.of("Apps not installed", "Older"), rows(list));
        dashboard.restart().resume();
        Phone.settle(1500);
        assertEquals(total(older), apkRow(dashboard.get()));
        dashboard.pause().stop();

        // The one file left is selected at once; deleting it leaves no APK files: the empty view, then the screen closes.
        assertEquals("1 selected", count.getText().toString());
        // With a single file, the dialog asks in the singular.
        delete(activity, "Delete this APK file?");
        assertFalse(older.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_no_apps).getVisibility());
        assertTrue(activity.isFinishing());
    }
}
