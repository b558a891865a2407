/*
 * Checks that replacing an app whose code lives on an adopted SD card records one row per package,
 * with location 2, in the storage-info provider. It also checks that a later update installed on
 * the phone is moved back to the card while the row keeps its value. update() installs the package
 * and sends PACKAGE_REPLACED, then idles the main looper so receivers run before the assertions.
 * rows() renders the table as "package=location" pairs.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import com.samsung.memorysaver.db.StorageInfoDBHelper;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Storage info: where replaced apps live, kept by the storage-info provider; an SD card app comes back to the card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SdCardHostMoves.class, SdCardHostStorage.class})
public class StorageInfoTest {
    // The storage-info provider's table, read and written straight through the content resolver.
    private static final Uri STORAGE_INFO = Uri.parse("content://com.samsung.memorysaver.storageinfodb/storage_info");
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() throws Exception {
        ArchiveAppsHost.newProcess();
        // Clears the helper's static singleton, so each test opens a fresh database instead of one
        // left by an earlier test.
        ReflectionHelpers.setStaticField(StorageInfoDBHelper.class, "mInstance", null);
        BroadcastHost.install();
        Phone.systemApp();
        // Grants the move permission, so moving the app back to the card is permitted.
        shadowOf(app).grantPermissions(Manifest.permission.MOVE_PACKAGE);
        SdCardHost.insert();
    }

    // Also checks the column order, since rows are read by index: 1 is the package and 3 is the
    // location. An empty table gives "".
    private String rows() {
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = app.getContentResolver().query(STORAGE_INFO, null, null, null, null)) {
            assertArrayEquals(new String[] {"_id", "package", "app_name", "storage_location"}, cursor.getColumnNames());
            while (cursor.moveToNext()) {
                rows.append(cursor.getString(1)).append('=').append(cursor.getInt(3)).append(' ');
            }
        }
        return rows.toString().trim();
    }

    /** An update of the app installed with its code at this path (and its data beside it when on the phone). */
    private void update(String sourceDir, File dataDir) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = sourceDir;
        // A null dataDir means the code is on the card; only phone installs get real code and data
        // files.
        if (dataDir != null) {
            new File(sourceDir).getParentFile().mkdirs();
            Files.write(new File(sourceDir).toPath(), new byte[1024]);
            new File(dataDir, "files").mkdirs();
            Files.write(new File(dataDir, "files/notes.db").toPath(), new byte[512]);
            info.applicationInfo.dataDir = dataDir.getPath();
        }
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + info.packageName));
        // EXTRA_REPLACING true marks the broadcast as an update rather than a fresh install.
        app.sendBroadcast(replaced.putExtra(Intent.EXTRA_REPLACING, true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAppReplacedOnTheCardIsRecordedAndOnceReplacedOnThePhoneGoesBackToTheCard() throws Exception {
        // Updates of an app on the card (an adopted card's apps live under /mnt/expand/<uuid>/app).
        update("/mnt/expand/" + SdCardHost.UUID + "/app/com.example.notes/base.apk", null);
        // A second update of the same package still leaves one row, "com.example.notes=2", with no
        // duplicate.
        update("/mnt/expand/" + SdCardHost.UUID + "/app/com.example.notes/base.apk", null);
        assertEquals("com.example.notes=2", rows());

        // The next update is installed on the phone: the app goes back to the card.
        File phone = SdCardHostStorage.internal();
        update(phone + "/app/com.example.notes/base.apk", new File(phone, "data/com.example.notes"));
        // Waits up to 5 s while volumeUuid is still null, meaning the app is still on internal
        // storage.
        for (int i = 0; i < 50 && app.getPackageManager().getApplicationInfo("com.example.notes", 0).volumeUuid == null; i++) {
            Phone.settle(100);
        }
        assertEquals(SdCardHost.UUID, app.getPackageManager().getApplicationInfo("com.example.notes", 0).volumeUuid);
        // The move back to the card leaves the row as it was.
        assertEquals("com.example.notes=2", rows());
    }

    @Test
    public void anAppReplacedOnTheCardLeavesTheRowOfAnAppNamedAfterIt() throws Exception {
        ContentValues widget = new ContentValues();
        widget.put("package", "com.example.notes.widget");
        // A row for a package whose name merely starts with the updated one, stored with location
        // 1.
        widget.put("storage_location", 1);
        app.getContentResolver().insert(STORAGE_INFO, widget);
        update("/mnt/expand/" + SdCardHost.UUID + "/app/com.example.notes/base.apk", null);
        // The prefix-named row keeps its 1; only the exact package is written.
        assertEquals("com.example.notes=2 com.example.notes.widget=1", rows());
    }
}
