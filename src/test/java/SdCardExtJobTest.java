/*
 * Covers two background paths of the card extension. The first switches the seeded app on, starts
 * the service and waits for a media provider uid, then runs job 1628 and checks the two analytics
 * logs it sends. The second writes an empty .nomedia file and marks moving to the card
 * unsupported. It then boots and waits until the storage root has been passed to the media
 * scanner, by which time the file must be gone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;
import com.samsung.memorysaver.application.MemorySaver;
import java.io.File;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** The daily job reports the card's and the feature's state; the .nomedia service deletes it and rescans. */
@RunWith(RobolectricTestRunner.class)
public class SdCardExtJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        SdExtHost.finish();
    }

    @Test
    public void dailyJobReportsCardAndFeature() throws Exception {
        SdExtHost.install();
        SdExtHost.installApp("com.whatsapp", "WhatsApp");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("com.whatsapp", true).commit();
        app.startService(SdCardExtServiceTest.command());
        SdExtHost.waitFor(() -> UnionFsHost.get().mediaProviderUid() > 0, 3000);

        // Logs already sent are counted first and cut off with subList, so only the two entries
        // from the job are compared.
        int sent = SamsungAnalytics.getInstance().getSentLogs().size();
        assertTrue(SdExtHost.runJob(1628));
        List<Map<String, String>> logs = SamsungAnalytics.getInstance().getSentLogs();
        logs = logs.subList(sent, logs.size());
        assertEquals(2, logs.size());
        assertEquals("8038", logs.get(0).get("event"));
        assertEquals("1", logs.get(0).get("value"));
        // Only the leading part of the detail string is fixed; the whole string is passed as the
        // failure message.
        assertTrue(logs.get(0).get("det"), logs.get(0).get("det").startsWith("32 GB:100:0;true;"));
        assertEquals("8033", logs.get(1).get("event"));
        assertEquals("FEATUREENABLED", logs.get(1).get("det"));
    }

    @Test
    public void nomediaServiceDeletesTheFileAndRescansStorage() throws Exception {
        SdExtHost.install();
        // The static flag is set before the boot broadcast so that the boot path runs with moving
        // to the card unsupported.
        MemorySaver.mIsMoveToSDCardNotSupported = true;
        File nomedia = new File(Environment.getExternalStorageDirectory(), "Hike/Media/.nomedia");
        SdCardExtMoveTest.write(nomedia, 0);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Waits until the absolute storage root appears among the scanner's saved paths, then
        // expects the .nomedia file to have been deleted.
        assertTrue(SdExtHost.waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().contains(root), 3000));
        assertFalse(nomedia.exists());
    }
}
