/*
 * Checks how the service reacts to card and package events. setUp seeds one supported app with a
 * 3000-byte image, starts the service and waits for a media provider uid. Removing the card must
 * post notification 200353, undo the link and set sdcardextension_enable to 0; mounting it again
 * reverses all three. Installing a supported package posts an install notification whose id is one
 * below MOVE_SD_CARD_APPINSTALL, and removing the package or bringing the settings screen back
 * takes it away.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import com.samsung.android.app.sdcardextension.activity.SdCardEulaActivity;
import com.samsung.android.app.sdcardextension.activity.SdCardExtSettingsActivity;
import com.samsung.android.app.sdcardextension.util.SdCardExtensionConstants;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The service's receiver: the card taken out and put back, supported apps installed and removed. */
@RunWith(RobolectricTestRunner.class)
public class SdCardExtReceiverTest {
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
        whatsApp = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media");
        SdCardExtMoveTest.write(new File(whatsApp, "WhatsApp Images/IMG-1.jpg"), 3000);
        app.startService(SdCardExtServiceTest.command());
        SdExtHost.waitFor(() -> UnionFsHost.get().mediaProviderUid() > 0, 3000);
    }

    @Test
    public void cardRemovedThenMountedAgain() throws Exception {
        // The all-content trigger is sent with a size of 1 byte to move, after which the folder
        // must turn into a link.
        app.startService(SdCardExtServiceTest.command().putExtra("smtriggerforallcontent", true)
                .putExtra("sizetobemovedtosdcard", 1L));
        assertTrue(SdExtHost.waitFor(() -> Files.isSymbolicLink(whatsApp.toPath()), 5000));

        SdExtHost.removeCard();
        // The notification and the undone link are waited for separately, so neither depends on
        // which happens first.
        assertTrue(SdExtHost.waitFor(() -> shown(200353) != null, 5000));
        assertEquals("SD card removed", shown(200353).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(SdExtHost.waitFor(() -> !Files.isSymbolicLink(whatsApp.toPath()), 5000));
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "sdcardextension_enable"));

        SdExtHost.mountCard();
        assertTrue(SdExtHost.waitFor(() -> new File(whatsApp, "WhatsApp Images/IMG-1.jpg").isFile(), 5000));
        assertTrue(Files.isSymbolicLink(whatsApp.toPath()));
        // Remounting also cancels the card-removed notification.
        assertNull(shown(200353));
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "sdcardextension_enable"));
    }

    @Test
    public void supportedAppInstalledAndRemoved() throws Exception {
        SdExtHost.installApp("com.facebook.orca", "Messenger");
        // The package URI uses the "package:" scheme so the receiver can read which package was
        // added.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.facebook.orca")));
        assertTrue(SdExtHost.waitFor(() -> shown(lastInstallNotification()) != null, 3000));
        Notification installed = shown(lastInstallNotification());
        assertEquals("Installed Messenger", installed.extras.getString(Notification.EXTRA_TITLE));
        // The install notification's first action opens the disclaimer activity.
        assertEquals(SdCardEulaActivity.class.getName(), shadowOf(installed.actions[0].actionIntent)
                .getSavedIntent().getComponent().getClassName());

        // The screen, when it comes back to the front, takes the install notification away.
        ActivityController<SdCardExtSettingsActivity> screen =
                Robolectric.buildActivity(SdCardExtSettingsActivity.class).setup();
        User.tap(screen.get(), "Agree");
        // newIntent delivers the intent to the already created activity, and that alone must
        // cancel the install notification.
        screen.newIntent(new Intent("samsung.intent.action.SD_CARD_EXTENSION"));
        assertNull(shown(lastInstallNotification()));

        SdExtHost.installApp("com.hike.chat.stickers", "Hike");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.hike.chat.stickers")));
        assertTrue(SdExtHost.waitFor(() -> shown(lastInstallNotification()) != null, 3000));
        // Removing the package, with no action taken, cancels its install notification.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.hike.chat.stickers")));
        assertTrue(SdExtHost.waitFor(() -> shown(lastInstallNotification()) == null, 3000));
    }

    /**
     * Both installs in the test are looked up under this one id.
     */
    private static int lastInstallNotification() {
        return SdCardExtensionConstants.MOVE_SD_CARD_APPINSTALL - 1;
    }

    /**
     * Returns null when no notification with that id is shown, which the null checks and waits
     * rely on.
     */
    private static Notification shown(int id) {
        return SdCardExtMoveTest.notification(id);
    }
}
