/*
 * Sends the broadcasts the manifest routes to the card-extension receivers and judges their effect
 * from the file system. The seeded app's media folder is a symbolic link while its mount is in
 * place and a plain folder holding the image once it is taken down. setUp installs SdExtHost and
 * the app and writes a 3000-byte image under that folder; tearDown finishes the host. The
 * receivers' work is not done when sendBroadcast returns, so each check polls with a timeout.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import com.samsung.android.app.sdcardextension.activity.SdCardExtAlertActivity;
import com.samsung.android.app.sdcardextension.activity.SdCardExtSettingsActivity;
import com.samsung.memorysaver.R;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The receivers the manifest declares: boot, power saving, app upgrade and low storage. */
@RunWith(RobolectricTestRunner.class)
public class SdCardExtBroadcastTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File whatsApp;

    @After
    public void tearDown() throws Exception {
        SdExtHost.finish();
    }

    @Before
    public void setUp() throws Exception {
        SdExtHost.install();
        SdExtHost.installApp("com.whatsapp", "WhatsApp");
        // This is the media folder the provider lists for the package, resolved under external
        // storage.
        whatsApp = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media");
        SdCardExtMoveTest.write(new File(whatsApp, "WhatsApp Images/IMG-1.jpg"), 3000);
    }

    /** WhatsApp was switched on before the phone restarted; the boot brings its mount back. */
    private void bootWithWhatsAppOn() throws Exception {
        // Both preference files are written with commit, which finishes writing before returning,
        // so the boot path sees the per-package switch set true, the per-package state value and
        // the IS_FIRST_TIME flag.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("com.whatsapp", true).commit();
        app.getSharedPreferences("app_state_pref", 0).edit().putInt("com.whatsapp", 3)
                .putBoolean("IS_FIRST_TIME", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot counts as done once the folder has turned into a symbolic link, within 5 s.
        assertTrue(SdExtHost.waitFor(() -> Files.isSymbolicLink(whatsApp.toPath()), 5000));
    }

    @Test
    public void bootRestoresTheMountOfAppsSwitchedOn() throws Exception {
        bootWithWhatsAppOn();
        // After the remount the image is found on the card under the same relative path.
        assertTrue(new File(SdExtHost.card(), "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images/IMG-1.jpg")
                .isFile());
    }

    @Test
    public void powerSavingTakesTheMountDownAndTheScreenRestoresIt() throws Exception {
        bootWithWhatsAppOn();
        app.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED).putExtra("reason", 2));
        // Both conditions are needed: the image must be readable at the original path and that
        // path must no longer be a link.
        assertTrue(SdExtHost.waitFor(() -> new File(whatsApp, "WhatsApp Images/IMG-1.jpg").isFile()
                && !Files.isSymbolicLink(whatsApp.toPath()), 5000));

        // Agreeing on the settings screen must bring the link back after power saving removed it.
        User.agree(SdCardExtSettingsActivity.class, null);
        assertTrue(SdExtHost.waitFor(() -> Files.isSymbolicLink(whatsApp.toPath()), 5000));
    }

    @Test
    public void upgradeStartsTheService() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        // The service counts as started once a media provider uid has been recorded, and that uid
        // must equal the installed media provider's.
        assertTrue(SdExtHost.waitFor(() -> UnionFsHost.get().mediaProviderUid() > 0, 3000));
        assertEquals(app.getPackageManager().getApplicationInfo("com.android.providers.media", 0).uid,
                UnionFsHost.get().mediaProviderUid());
    }

    @Test
    public void lowStorageOffersTheCard() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
        // The condition is never true, so this only lets up to 300 ms pass for the receiver before
        // the started activity is read; the result is ignored.
        SdExtHost.waitFor(() -> false, 300);
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(SdCardExtAlertActivity.class.getName(), alert.getComponent().getClassName());
        // The default 0 given to getIntExtra would show up if the extra were missing.
        assertEquals(5, alert.getIntExtra("DIALOG_TYPE", 0));

        SdCardExtAlertActivity activity = Robolectric.buildActivity(SdCardExtAlertActivity.class, alert)
                .setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.lowstorage_dialog_title), shadowOf(dialog).getTitle());
        // Confirming the low-storage dialog must open the settings screen.
        dialog.findViewById(R.id.textViewConfirm).performClick();
        assertEquals(SdCardExtSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
