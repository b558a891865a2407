/*
 * Runs the install-to-SD-card feature with packages planted, files and all, in internal storage.
 * The screen lists them, and tapping the all-apps row makes the screen start MemorySaverService.
 * The test runs that service until it stops itself and only then reads the rows again. Each test
 * keeps its ActivityController in controller so that @After can take the screen down. The first
 * test moves apps out and back and checks files, volume ids and flags; the second covers a missing
 * card, an app without its APK and a denied move permission, each reported by a toast.
 */
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.installtosdcard.ui.activities.InstallToSDCardActivity;
import com.samsung.memorysaver.installtosdcard.ui.activities.InstallToSDCardEulaActivity;
import com.samsung.memorysaver.service.MemorySaverService;
import com.samsung.memorysaver.utils.SettingsUtil;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Install to SD card: moving the downloaded apps installed for the run to a card in the slot and back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SdCardHostMoves.class, SdCardHostStorage.class})
public class InstallToSdCardMoveTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // Set by open and used by leave; every test must call open before it ends, or leave would
    // dereference null.
    private ActivityController<InstallToSDCardActivity> controller;

    @Before
    public void phone() {
        Phone.systemApp();
        // The phone grants its privileged app the permission to move apps.
        shadowOf(app).grantPermissions(Manifest.permission.MOVE_PACKAGE);
    }

    @Test
    public void eulaThenMoveAllAppsMovesThemToTheCardAndOffMovesThemBack() throws Exception {
        // Returns the card's root folder, under which the moved files are checked.
        File card = SdCardHost.insert();
        // Three install locations: auto, prefer external and internal only. The test expects the
        // first two to move and Bank, internal only, to stay.
        install("org.example.notes", "Notes", PackageInfo.INSTALL_LOCATION_AUTO, true);
        install("org.example.maps", "Maps", PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL, true);
        install("org.example.bank", "Bank", PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY, true);
        Activity eula = Robolectric.buildActivity(InstallToSDCardEulaActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper after the positive click lets the agreement screen finish and
        // start the next one before the checks.
        ShadowLooper.shadowMainLooper().idle();
        assertTrue(eula.isFinishing() && SettingsUtil.isInstallToSDCardEulaShow(app));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(InstallToSDCardActivity.class.getName(), next.getComponent().getClassName());
        // Reusing the intent the agreement screen started opens the list as it would after
        // accepting; open waits for three rows.
        InstallToSDCardActivity screen = open(next, 3);
        // rows returns a TreeMap, so its string lists labels alphabetically whatever the adapter's
        // order.
        assertEquals("{Bank=Phone, Maps=Phone, Notes=Phone}", rows(screen).toString());

        screen.findViewById(R.id.all_apps_layout).performClick();
        // Handles the service the click asked for; the rows are read only after it has stopped
        // itself.
        move();
        assertEquals("{Bank=Phone, Maps=SD card, Notes=SD card}", rows(screen).toString());
        // Both the APK and the data move, into the same app/<package> and user/0/<package> layout
        // on the card, and the internal copy must be gone.
        assertTrue(new File(card, "app/org.example.notes/base.apk").isFile());
        assertTrue(new File(card, "user/0/org.example.maps/files/saved.db").isFile());
        assertFalse(new File(SdCardHostStorage.internal(), "app/org.example.maps/base.apk").exists());
        // The package manager must now report the card's volume UUID and FLAG_EXTERNAL_STORAGE, so
        // the move updates the installed package and not only the files.
        ApplicationInfo notes = app.getPackageManager().getApplicationInfo("org.example.notes", 0);
        assertEquals(SdCardHost.UUID, notes.volumeUuid);
        assertTrue((notes.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0);
        // With the movable apps on the card, the all-apps switch reads as on.
        assertTrue(screen.<Switch>findViewById(R.id.all_apps_switch).isChecked());
        assertNull(ShadowToast.getLatestToast());

        // A second click on the same row moves the apps back. The checks mirror the first move,
        // with volumeUuid back to null and the external flag cleared.
        screen.findViewById(R.id.all_apps_layout).performClick();
        move();
        assertEquals("{Bank=Phone, Maps=Phone, Notes=Phone}", rows(screen).toString());
        assertTrue(new File(SdCardHostStorage.internal(), "app/org.example.notes/base.apk").isFile());
        assertFalse(new File(card, "app/org.example.notes/base.apk").exists());
        notes = app.getPackageManager().getApplicationInfo("org.example.notes", 0);
        assertNull(notes.volumeUuid);
        assertEquals(0, notes.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void whatCouldNotMoveIsToldAndTheScreenIsFreedAgain() throws Exception {
        install("org.example.notes", "Notes", PackageInfo.INSTALL_LOCATION_AUTO, true);
        // Lost gets its data but no APK file, although its source path still points at one.
        install("org.example.lost", "Lost", PackageInfo.INSTALL_LOCATION_AUTO, false);
        User.agree(InstallToSDCardEulaActivity.class, null);
        // No intent is given, so the screen starts from Robolectric's default intent after
        // User.agree has accepted the agreement; open waits for two rows.
        InstallToSDCardActivity screen = open(null, 2);

        // No card in the slot.
        screen.findViewById(R.id.all_apps_layout).performClick();
        move();
        // With no card, the toast reads "SD card corrupted" and both rows stay on Phone.
        assertEquals("SD card corrupted", ShadowToast.getTextOfLatestToast());
        assertEquals("{Lost=Phone, Notes=Phone}", rows(screen).toString());

        // A card, but one app's files are gone: the other one moves.
        SdCardHost.insert();
        // Clearing toasts means the check below sees only the toast from this move.
        ShadowToast.reset();
        screen.findViewById(R.id.all_apps_layout).performClick();
        move();
        // Notes moves and Lost, whose APK is missing, stays, and the one-app failure string is
        // shown.
        assertEquals(app.getString(R.string.one_app_fail_install_to_sd_card), ShadowToast.getTextOfLatestToast());
        assertEquals("{Lost=Phone, Notes=SD card}", rows(screen).toString());

        // The move cannot even start: it is still told as a failure.
        shadowOf(app).denyPermissions(Manifest.permission.MOVE_PACKAGE);
        ShadowToast.reset();
        screen.findViewById(R.id.all_apps_layout).performClick();
        move();
        // Without MOVE_PACKAGE the same failure toast is expected, and the last dialog must no
        // longer be showing.
        assertEquals(app.getString(R.string.one_app_fail_install_to_sd_card), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The user leaves the screen (the model it shares with other screens lets it go). */
    @After
    public void leave() {
        // Only the screen that open stored last is taken down.
        controller.pause().stop().destroy();
    }

    // Builds the screen with intent, which may be null, and polls up to 100 times until the list
    // holds at least apps rows. It returns even if that count is never reached, leaving the row
    // checks to fail.
    private InstallToSDCardActivity open(Intent intent, int apps) throws Exception {
        controller = Robolectric.buildActivity(InstallToSDCardActivity.class, intent);
        InstallToSDCardActivity screen = controller.setup().get();
        ListView list = screen.findViewById(R.id.sd_card_app_list);
        for (int i = 0; i < 100 && list.getAdapter().getCount() < apps; i++) {
            Phone.settle(50);
        }
        return screen;
    }

    /** The service the screen asked for runs until it stops itself. */
    private void move() throws Exception {
        // getNextStartedService also takes the intent off the queue, so each move uses up one
        // start request from the screen.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MemorySaverService.class.getName(), start.getComponent().getClassName());
        ServiceController<MemorySaverService> service = Robolectric.buildService(MemorySaverService.class, start)
                .create().startCommand(0, 1);
        // Waits up to 100 rounds for the service to stop itself; the assertion after the loop
        // turns a timeout into a failure.
        for (int i = 0; i < 100 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Phone.settle(50);
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // One more settle before the service is destroyed and the rows are read.
        Phone.settle(100);
        service.destroy();
    }

    // Maps each row's label to its storage_location text, inflating every row fresh from the
    // adapter. Two rows with the same label would collapse into one entry.
    private static Map<String, String> rows(InstallToSDCardActivity screen) {
        ListView list = screen.findViewById(R.id.sd_card_app_list);
        Map<String, String> rows = new TreeMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.put(((TextView) row.findViewById(R.id.label)).getText().toString(),
                    ((TextView) row.findViewById(R.id.storage_location)).getText().toString());
        }
        return rows;
    }

    /** A downloaded app as the phone has it: its APK and data in internal storage. */
    private void install(String name, String label, int location, boolean withApk) throws Exception {
        // Uses the same app/<package>/base.apk and user/0/<package> layout under internal storage
        // that the move checks look for on the card.
        File apk = new File(SdCardHostStorage.internal(), "app/" + name + "/base.apk");
        File data = new File(SdCardHostStorage.internal(), "user/0/" + name);
        new File(data, "files").mkdirs();
        // 2048 bytes of data and, when withApk is true, an 8192-byte APK.
        Files.write(new File(data, "files/saved.db").toPath(), new byte[2048]);
        if (withApk) {
            apk.getParentFile().mkdirs();
            Files.write(apk.toPath(), new byte[8192]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.installLocation = location;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = label;
        // Both source paths point at the APK even when withApk is false, so a package can be
        // listed while its APK file is absent.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        info.applicationInfo.dataDir = data.getPath();
        // Only storageUuid is set and volumeUuid stays unset, which is the internal-storage state
        // the move back is expected to restore.
        info.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        shadowOf(app.getPackageManager()).installPackage(info);
        Phone.packageStats();
    }
}
