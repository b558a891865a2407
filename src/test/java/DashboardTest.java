/*
 * Launches the storage dashboard the way the launcher does, then checks its first-run agreement,
 * the five rows it lists, where each row leads and the one-tap optimization. @Before plants a real
 * APK in Download for every test. firstLaunch insists that nothing is listed until the agreement
 * is accepted. The optimization test runs the service that the bt_fix_now button starts and waits
 * on the running flag reported by SettingsUtil, so the result is only checked once that flag
 * drops.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.dashboard.ui.activities.StorageBoosterActivity;
import com.samsung.memorysaver.service.SingleTapOptimizationService;
import com.samsung.memorysaver.utils.SettingsUtil;
import com.samsung.memorysaver.utils.Utils;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher: the storage dashboard and one-tap optimize from it. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The planted APK, Download/old.apk on external storage; later checks compare against its
     * length and expect it to be deleted.
     */
    private File apk;

    @Before
    public void phone() throws Exception {
        // A saved APK: a copy of this app's own package, as the build makes it.
        Properties config = new Properties();
        // The properties file on the test classpath names the packaged resource APK under
        // android_resource_apk. Copying it gives a real APK rather than an empty file with an .apk
        // name.
        config.load(getClass().getClassLoader().getResourceAsStream("com/android/tools/test_config.properties"));
        apk = new File(Environment.getExternalStorageDirectory(), "Download/old.apk");
        apk.getParentFile().mkdirs();
        // Files.copy throws if the target already exists, so each test needs a fresh external
        // storage.
        Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), apk.toPath());
        Phone.systemApp();
        Phone.storage();
        Phone.packageStats();
        MediaStoreHost.install();
    }

    private StorageBoosterActivity launch() throws Exception {
        // The launcher intent starts the activity as from the home screen; setup() runs create,
        // start, resume and visible before the settle.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StorageBoosterActivity activity = Robolectric.buildActivity(StorageBoosterActivity.class, launcher).setup().get();
        Phone.settle(1500);
        return activity;
    }

    /** The first start: the storage booster agreement, before anything is measured. */
    private StorageBoosterActivity firstLaunch() throws Exception {
        StorageBoosterActivity activity = launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) activity.findViewById(R.id.storage_junk_list)).getAdapter().getCount());
        return activity;
    }

    /**
     * Returns the name text of the row at position by asking the adapter for a fresh view. As the
     * APK row check shows, that text holds the name, a newline and the size.
     */
    private static String row(StorageBoosterActivity activity, int position) {
        ListView list = activity.findViewById(R.id.storage_junk_list);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.junk_item_app_name))
                .getText().toString();
    }

    @Test
    public void agreementThenStorageAndItemsAndEachRowOpensItsScreen() throws Exception {
        StorageBoosterActivity activity = firstLaunch();
        User.tap(activity, "Agree");
        assertTrue(SettingsUtil.isStorageSaverEulaShow(app));
        // Once the agreement is accepted the total shows as "of" followed by whole gigabytes, for
        // example "of 64 GB".
        assertTrue(((TextView) activity.findViewById(R.id.storage_total_circle_text)).getText().toString()
                .matches("of \\d+ GB"));
        ListView list = activity.findViewById(R.id.storage_junk_list);
        assertEquals(5, list.getAdapter().getCount());
        // Row 3 is the APK row. Its size equals the planted APK's length run through the same
        // formatter and total_size_storage string, so the planted APK is the only one counted.
        assertEquals("APK files\n" + Utils.getGbFormattedSizeString(app, apk.length(), R.string.total_size_storage),
                row(activity, 3));
        String[] opened = new String[5];
        // Clicks each of the five rows and records what it started: the component's short class
        // name, the action when there is no component, or null when nothing started.
        // getShortClassName drops the app's own package prefix, which is why row 3 begins with a
        // dot while row 1, in another package, stays in full.
        for (int i = 0; i < 5; i++) {
            shadowOf(list).performItemClick(i);
            Intent next = shadowOf(activity).getNextStartedActivity();
            opened[i] = next == null ? null
                    : next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction();
        }
        // Row 0 starts no activity.
        assertEquals(null, opened[0]);
        assertEquals("com.samsung.similarimages.ui.activities.SimilarImagesActivity", opened[1]);
        assertEquals("samsung.intent.action.SDOWNLOADABLE_ZIPPED_APPS", opened[2]);
        assertEquals(".residualapk.ui.activities.ResidualApkActivity", opened[3]);
        assertEquals("samsung.intent.action.SZIP_SCHEDULE_OPTIMIZATION", opened[4]);

        // The next start asks no more.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertEquals(5, ((ListView) launch().findViewById(R.id.storage_junk_list)).getAdapter().getCount());
        // If the second launch had shown the agreement again, the latest dialog would be a new
        // object and assertSame would fail.
        assertSame(agreement, ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningTheAgreementClosesTheScreen() throws Exception {
        StorageBoosterActivity activity = firstLaunch();
        // Cancel must finish the activity and leave the agreement flag unset.
        User.tap(activity, "Cancel");
        assertTrue(activity.isFinishing());
        assertFalse(SettingsUtil.isStorageSaverEulaShow(app));
    }

    @Test
    public void fixNowRunsTheOptimizationAndTheDashboardShowsTheResult() throws Exception {
        // This time the dashboard starts already past the agreement.
        StorageBoosterActivity activity = User.agree(StorageBoosterActivity.class, null);
        activity.findViewById(R.id.bt_fix_now).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        // Each default is the opposite of the expected value, false for DeleteApkSelected and true
        // for ZipAppSelected, so each check passes only if the extra is really present.
        assertTrue(start.getBooleanExtra("DeleteApkSelected", false));
        assertFalse(start.getBooleanExtra("ZipAppSelected", true));
        // The running flag is already set when the button is clicked, before the service has run
        // at all.
        assertTrue(SettingsUtil.isOptimizeServiceRunning(app));

        Robolectric.buildService(SingleTapOptimizationService.class, start).create().startCommand(0, 1);
        // Waits up to 100 rounds for the service to clear the running flag. The extra settle
        // afterwards lets the dashboard handle the result before it is read.
        for (int i = 0; i < 100 && SettingsUtil.isOptimizeServiceRunning(app); i++) {
            Phone.settle(100);
        }
        Phone.settle(500);
        assertFalse(SettingsUtil.isOptimizeServiceRunning(app));
        assertFalse(apk.exists());
        // The media store must hold no row whose path ends in .apk, so the service is expected to
        // remove the file's media entry as well as the file.
        try (Cursor left = app.getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                "_data LIKE '%.apk'", null, null)) {
            assertEquals(0, left.getCount());
        }
        // With the APK gone, the row reads 0 MB.
        assertEquals("APK files\n0 MB", row(activity, 3));
    }
}
