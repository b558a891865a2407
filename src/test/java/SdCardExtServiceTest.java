/*
 * Sends the service commands that come from outside the settings screen, with two seeded apps each
 * holding one image. The smart trigger, started by accepting the disclaimer with launch_type 11,
 * must move both apps' folders to the card and turn their switches on. A disable command must
 * bring the files back. A reset without restore unchecks the open screen's switch, and a full card
 * stops one app while the next app still moves. command builds the explicit service intent that
 * the other test classes reuse.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import com.samsung.android.app.sdcardextension.activity.SdCardEulaActivity;
import com.samsung.android.app.sdcardextension.services.SdCardExtensionService;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;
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

/** The service's commands from outside the settings screen: smart trigger for all content, disable, reset. */
@RunWith(RobolectricTestRunner.class)
public class SdCardExtServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File whatsApp;
    private File messenger;

    @After
    public void tearDown() throws Exception {
        SdExtHost.finish();
    }

    @Before
    public void setUp() throws Exception {
        SdExtHost.install();
        SdExtHost.installApp("com.whatsapp", "WhatsApp");
        SdExtHost.installApp("com.facebook.orca", "Messenger");
        whatsApp = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media");
        messenger = new File(Environment.getExternalStorageDirectory(), "Pictures/Messenger");
        SdCardExtMoveTest.write(new File(whatsApp, "WhatsApp Images/IMG-1.jpg"), 3000);
        SdCardExtMoveTest.write(new File(messenger, "received_1.jpg"), 2000);
    }

    @Test
    public void smartTriggerMovesEveryAppThenDisableBringsThemBack() throws Exception {
        int logs = SamsungAnalytics.getInstance().getSentLogs().size();
        // Accepting the disclaimer dialog that this launch type opens is what starts the move of
        // every app.
        Robolectric.buildActivity(SdCardEulaActivity.class, new Intent().putExtra("launch_type", 11)).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Both folders must be links before the card copy and the recorded union-fs command are
        // checked.
        assertTrue(SdExtHost.waitFor(() -> Files.isSymbolicLink(messenger.toPath())
                && Files.isSymbolicLink(whatsApp.toPath()), 5000));
        assertTrue(new File(SdExtHost.card(), "Pictures/Messenger/received_1.jpg").isFile());
        assertTrue(UnionFsHost.get().commands().contains("3 ALL ALL"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("com.facebook.orca", false));
        // Only logs sent after the count taken above are searched, and at least one of them must
        // carry event 8037.
        assertTrue(SamsungAnalytics.getInstance().getSentLogs().subList(logs, SamsungAnalytics.getInstance()
                .getSentLogs().size()).stream().anyMatch(log -> "8037".equals(log.get("event"))));

        app.startService(command().putExtra("smtriggerfordisable", true));
        // After the disable command both files must again be readable at their original paths.
        assertTrue(SdExtHost.waitFor(() -> new File(messenger, "received_1.jpg").isFile()
                && new File(whatsApp, "WhatsApp Images/IMG-1.jpg").isFile(), 5000));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("com.whatsapp", true));
        // The package's switch is now off and app_state_pref holds 2 for it.
        assertEquals(2, app.getSharedPreferences("app_state_pref", 0).getInt("com.whatsapp", 0));
    }

    @Test
    public void resetWithoutRestoreTurnsTheOpenScreensSwitchesOff() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("com.whatsapp", true).commit();
        SwitchPreference switchPreference = (SwitchPreference) SdCardExtMoveTest.screen().findPreference("com.whatsapp");
        assertTrue(switchPreference.isChecked());

        app.startService(command().putExtra("KEY_NEED_TO_RESTORE_PATHS", false));
        // The reset without restore must uncheck the switch on the open screen while leaving it
        // enabled.
        assertTrue(SdExtHost.waitFor(() -> !switchPreference.isChecked(), 3000));
        assertTrue(switchPreference.isEnabled());
    }

    @Test
    public void cardFullStopsTheAppAndTheNextAppStillMoves() throws Exception {
        SdExtHost.insertCard(100_000);
        // The video is written with 200_000, twice the 100_000 given to insertCard, so this app's
        // media cannot fit on the card.
        SdCardExtMoveTest.write(new File(whatsApp, "WhatsApp Video/VID-1.mp4"), 200_000);
        PreferenceFragment fragment = SdCardExtMoveTest.screen();
        SwitchPreference whatsAppSwitch = (SwitchPreference) fragment.findPreference("com.whatsapp");

        SdCardExtMoveTest.click(fragment, whatsAppSwitch);
        assertTrue(SdExtHost.waitFor(() -> SdCardExtMoveTest.notification(200352) != null, 5000));
        // Notification 200352 appears, the switch turns back off and the video stays on internal
        // storage.
        assertTrue(SdExtHost.waitFor(() -> !whatsAppSwitch.isChecked(), 3000));
        assertTrue(new File(whatsApp, "WhatsApp Video/VID-1.mp4").isFile());

        SdCardExtMoveTest.click(fragment, (SwitchPreference) fragment.findPreference("com.facebook.orca"));
        // The second app still moves after the first one failed, so one full-card failure does not
        // block later apps.
        assertTrue(SdExtHost.waitFor(() -> Files.isSymbolicLink(messenger.toPath()), 5000));
    }

    static Intent command() {
        // The explicit class makes the intent reach the service directly, and the action is what
        // the service handles as a command.
        return new Intent("samsung.intent.action.SD_CARD_EXTENSION_SERVICE")
                .setClass(RuntimeEnvironment.getApplication(), SdCardExtensionService.class);
    }
}
