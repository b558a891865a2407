/*
 * Drives the storage-extension settings screen under Robolectric and checks three things: toggling
 * an app's switch moves its media folder to the card and back, the all-apps switch posts a
 * cancellable progress notification, and a later move shows its own progress bar. Each test starts
 * from setUp, which installs the host and one app, writes 1,200,000 bytes of media and accepts the
 * licence screen; tearDown ends the host. The helpers open the fragment, toggle switches through
 * its list and read posted notifications, while waitFor polls until the background work shows a
 * result.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.service.notification.StatusBarNotification;
import android.widget.ListView;
import com.samsung.android.app.sdcardextension.activity.SdCardEulaActivity;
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
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** Switching an app on in the settings screen moves its media to the card; switching it off brings it back. */
@RunWith(RobolectricTestRunner.class)
public class SdCardExtMoveTest {
    /**
     * Relative path used under both the phone's external storage and the card root, so the two
     * trees can be compared file by file.
     */
    private static final String MEDIA = "Android/media/com.whatsapp/WhatsApp/Media";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app's media folder on phone storage, set in setUp; after a move it is expected to be a
     * symbolic link.
     */
    private File phone;

    @After
    public void tearDown() throws Exception {
        SdExtHost.finish();
    }

    @Before
    public void setUp() throws Exception {
        SdExtHost.install();
        SdExtHost.installApp("com.whatsapp", "WhatsApp");
        phone = new File(Environment.getExternalStorageDirectory(), MEDIA);
        // Together with the next file this makes 1,200,000 bytes, which the summary on the card is
        // expected to show as 1.14 MB.
        write(new File(phone, "WhatsApp Images/IMG-1.jpg"), 300_000);
        write(new File(phone, "WhatsApp Video/VID-1.mp4"), 900_000);
        User.agree(SdCardEulaActivity.class, null);
    }

    @Test
    public void switchMovesMediaToCardAndBack() throws Exception {
        PreferenceFragment fragment = screen();
        SwitchPreference whatsApp = (SwitchPreference) fragment.findPreference("com.whatsapp");
        File card = new File(SdExtHost.card(), MEDIA);

        click(fragment, whatsApp);
        // The move counts as finished only once the phone folder has been replaced by a link, and
        // the file checks below rely on that.
        assertTrue(SdExtHost.waitFor(() -> Files.isSymbolicLink(phone.toPath()), 5000));
        assertTrue(whatsApp.isChecked());
        assertTrue(new File(card, "WhatsApp Images/IMG-1.jpg").isFile());
        // The video is still found under the phone path because that path now resolves through the
        // link to the card.
        assertTrue(new File(phone, "WhatsApp Video/VID-1.mp4").isFile());
        String onCard = app.getString(R.string.list_item_location_sd_card) + "  1.14 MB";
        assertTrue(SdExtHost.waitFor(() -> onCard.equals(String.valueOf(whatsApp.getSummary())), 7000));
        // The media rescan: the moved files, then the phone's storage.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(intent ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())
                && Uri.fromFile(new File(card, "WhatsApp Images/IMG-1.jpg")).equals(intent.getData())));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(
                Environment.getExternalStorageDirectory().getAbsolutePath()));

        // A second click turns the same switch off and starts the move back.
        click(fragment, whatsApp);
        // Seen through the link, the file is there before the move back: wait for the folder itself.
        assertTrue(SdExtHost.waitFor(() -> !Files.isSymbolicLink(phone.toPath())
                && new File(phone, "WhatsApp Images/IMG-1.jpg").isFile(), 5000));
        assertFalse(whatsApp.isChecked());
        assertFalse(Files.isSymbolicLink(phone.toPath()));
        assertFalse(new File(card, "WhatsApp Images/IMG-1.jpg").exists());
        // The first recorded command must name the app and its media path, written from the
        // storage root with a leading slash.
        assertEquals("1 com.whatsapp /" + MEDIA, UnionFsHost.get().commands().get(0));
    }

    @Test
    public void allAppsSwitchShowsProgressAndCancelDropsTheRest() throws Exception {
        SdExtHost.installApp("com.facebook.orca", "Messenger");
        File messenger = new File(Environment.getExternalStorageDirectory(), "Pictures/Messenger");
        write(new File(messenger, "received_1.jpg"), 50_000);
        PreferenceFragment fragment = screen();
        // The hold spans the notification checks and the cancel below, and is released only after
        // the notification has gone.
        UnionFsHost.get().hold(true);

        click(fragment, (SwitchPreference) fragment.findPreference("sw_pref_all_apps"));
        assertTrue(SdExtHost.waitFor(() -> notification(200350) != null, 5000));
        Notification progress = notification(200350);
        assertEquals("Moving 1.14 MB of media files…", progress.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(app.getString(R.string.storage_saver_popup_disclaimer_cancel), progress.actions[0].title);
        // Sending the first action's pending intent acts as a tap on Cancel.
        progress.actions[0].actionIntent.send();
        assertTrue(SdExtHost.waitFor(() -> notification(200350) == null, 5000));
        UnionFsHost.get().hold(false);

        // After release, the first app's folder still ends up linked, while the second app's file
        // stays on the phone and no command for it is recorded.
        assertTrue(SdExtHost.waitFor(() -> UnionFsHost.get().commands().contains("6 ALL ALL"), 5000));
        assertTrue(Files.isSymbolicLink(phone.toPath()));
        assertTrue(new File(messenger, "received_1.jpg").isFile());
        assertFalse(UnionFsHost.get().commands().contains("3 com.facebook.orca /Pictures/Messenger"));
    }

    @Test
    public void aSecondMoveShowsItsProgressBarToo() throws Exception {
        SdExtHost.installApp("com.facebook.orca", "Messenger");
        write(new File(Environment.getExternalStorageDirectory(), "Pictures/Messenger/received_1.jpg"), 50_000);
        PreferenceFragment fragment = screen();
        click(fragment, (SwitchPreference) fragment.findPreference("com.whatsapp"));
        // Waiting for the first notification to clear means the one checked below belongs to the
        // second move.
        assertTrue(SdExtHost.waitFor(() -> Files.isSymbolicLink(phone.toPath()) && notification(200350) == null, 5000));
        UnionFsHost.get().hold(true);

        click(fragment, (SwitchPreference) fragment.findPreference("com.facebook.orca"));
        assertTrue(SdExtHost.waitFor(() -> notification(200350) != null, 5000));
        // A progress maximum of 100 means the notification carries a progress bar.
        assertEquals(100, notification(200350).extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        UnionFsHost.get().hold(false);
    }

    /** The settings screen as the dashboard opens it, once its switches are enabled. */
    static PreferenceFragment screen() throws Exception {
        SdCardExtSettingsActivity activity = Robolectric.buildActivity(SdCardExtSettingsActivity.class,
                new Intent("samsung.intent.action.SD_CARD_EXTENSION")).setup().get();
        // After Agree, the method waits up to two seconds for the all-apps switch to become
        // enabled before returning the fragment.
        User.tap(activity, "Agree");
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.sd_card_ext_fragment);
        SdExtHost.waitFor(() -> fragment.findPreference("sw_pref_all_apps").isEnabled(), 2000);
        return fragment;
    }

    /**
     * Returns the first active notification with the given id, or null when none is posted, so
     * callers can poll for one appearing or disappearing.
     */
    static Notification notification(int id) {
        NotificationManager notifications = RuntimeEnvironment.getApplication()
                .getSystemService(NotificationManager.class);
        for (StatusBarNotification notification : notifications.getActiveNotifications()) {
            if (notification.getId() == id) {
                return notification.getNotification();
            }
        }
        return null;
    }

    static void click(PreferenceFragment fragment, SwitchPreference preference) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // The order is only a fallback for when the preference is not found; performItemClick
        // needs the adapter position.
        int position = preference.getOrder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Uses an identity comparison, and if the same object appeared twice, the last
            // position would win.
            if (list.getAdapter().getItem(i) == preference) {
                position = i;
            }
        }
        // Clicking the row goes through the fragment's own click handling, so the switch toggles
        // as it would on a user tap.
        list.performItemClick(null, position, position);
    }

    static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        // The contents are zero bytes; only the length matters for the sizes the screen reports.
        Files.write(file.toPath(), new byte[bytes]);
    }
}
