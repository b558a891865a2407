/*
 * Drives the zip launcher over apps zipped in setup: the grid opened from the finished-archive
 * notice, its sort orders, quick options, edit-mode selection and uninstall, and adding apps after
 * the user agrees. open() waits until the grid holds items before any view is touched. names()
 * reads the grid's labels in adapter order. Service work is run with
 * ArchiveAppsHost.runStartedServices, and dialogs are answered by clicking their positive button.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.utils.MemorySaverServiceUtils;
import com.samsung.memorysaver.zipunzipapps.ui.activities.ZipLauncherActivity;
import com.samsung.memorysaver.zipunzipapps.ui.activities.ZipUnzipActivity;
import com.samsung.memorysaver.zipunzipapps.ui.view.QuickOptionPopup;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The zip launcher: the grid of zipped apps that the finished-archive notice opens, and its options. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PackageHost.class)
public class ZipLauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void zippedApps() throws Exception {
        ArchiveAppsHost.newProcess();
        ArchiveAppsHost.offline();
        Phone.systemApp();
        Phone.storage();
        BackupHost.install();
        // Notes carries 200,000 random bytes, which hardly compress, so it stays larger than Chess
        // when sorted by size.
        byte[] longNote = new byte[200_000];
        new Random(7).nextBytes(longNote);
        ArchiveTest.installApp("com.example.notes", "Notes", longNote);
        ArchiveTest.installApp("com.example.chess", "Chess", "chess".getBytes());
        // Archives both apps in one service run; its finished notice is looked up in the first
        // test.
        app.startService(MemorySaverServiceUtils.getMemorySaverArchiveIntent(app,
                new String[] {"com.example.notes", "com.example.chess"}));
        ArchiveAppsHost.runStartedServices(60000);
    }

    /** Opens the zip launcher and waits until its grid shows the zipped apps. */
    static ZipLauncherActivity open(Intent intent) throws InterruptedException {
        ZipLauncherActivity launcher = Robolectric.buildActivity(ZipLauncherActivity.class, intent).setup().get();
        // Waits up to 200 × 100 ms = 20 s for mWidgetItems to fill, then 300 ms more for the views
        // to settle.
        for (int i = 0; i < 200 && launcher.mWidgetItems.isEmpty(); i++) {
            Phone.settle(100);
        }
        Phone.settle(300);
        return launcher;
    }

    static String names(GridView grid) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each item view is built through the adapter, so labels are read even for items not
            // laid out on screen.
            names.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.widget_text))
                    .getText()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void theFinishedNoticeOpensTheGridWithSortSelectAndAddApps() throws Exception {
        Notification finished = ArchiveTest.notice("2 apps zipped.");
        // The notice's content intent is the one that opens the launcher.
        Intent open = shadowOf(finished.contentIntent).getSavedIntent();
        ZipLauncherActivity launcher = open(open);
        GridView grid = launcher.findViewById(R.id.gridView);
        // The default order is by name, giving "Chess Notes".
        assertEquals("Chess Notes", names(grid));
        shadowOf(launcher).clickMenuItem(R.id.sort_by_size);
        Phone.settle(100);
        // Sorting by size puts the 200,000-byte Notes first.
        assertEquals("Notes Chess", names((GridView) launcher.findViewById(R.id.gridView)));
        shadowOf(launcher).clickMenuItem(R.id.sort_by_name);

        grid = launcher.findViewById(R.id.gridView);
        // After the name sort, child 1 is Notes; a long press opens its quick-options popup with
        // three entries.
        grid.getChildAt(1).performLongClick();
        QuickOptionPopup popup = QuickOptionPopup.getCurrentInstance();
        assertTrue(popup.isShowing());
        ListView options = popup.mQuickOptionsPopupWindow.getContentView().findViewById(R.id.quick_options_listview);
        assertEquals(3, options.getAdapter().getCount());
        // Option 0 enters edit mode with the pressed app already selected, which shows the unzip
        // button.
        shadowOf(options).performItemClick(0);
        assertTrue(launcher.mIsEditMode);
        assertEquals(1, launcher.getSelectCount());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.unzipapp).getVisibility());

        launcher.onBackPressed();
        assertFalse(launcher.mIsEditMode);
        PackageHost.userGrants();
        // Adding apps asks the user's consent first; the launcher starts again once agreed.
        launcher.findViewById(R.id.addAppsClick).performClick();
        // The consent dialog comes first; tapping Agree starts the launcher again, and the started
        // intent reopens it.
        User.tap(launcher, "Agree");
        launcher = open(shadowOf(launcher).getNextStartedActivity());
        launcher.findViewById(R.id.addAppsClick).performClick();
        Intent add = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ZipUnzipActivity.class.getName(), add.getComponent().getClassName());
        // The add screen is asked to show its unused-apps tab.
        assertTrue(add.getBooleanExtra("show_unused_tab", false));
    }

    @Test
    public void uninstallingOneFromQuickOptionsAfterTwoToastsOne() throws Exception {
        // A third app is archived, so uninstalling two still leaves one in the grid.
        ArchiveTest.installApp("com.example.maps", "Maps", "maps".getBytes());
        app.startService(MemorySaverServiceUtils.getMemorySaverArchiveIntent(app, new String[] {"com.example.maps"}));
        ArchiveAppsHost.runStartedServices(60000);
        ZipLauncherActivity launcher = open(new Intent(app, ZipLauncherActivity.class));
        launcher.findViewById(R.id.editAppsClick).performClick();
        GridView grid = launcher.findViewById(R.id.gridView);
        // In edit mode, a click selects an item: the first two are selected here.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        launcher.findViewById(R.id.uninstallClick).performClick();
        Phone.settle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ArchiveAppsHost.runStartedServices(60000);
        // The confirmed uninstall of two apps is reported by one toast with the count.
        assertEquals("2 apps uninstalled.", ShadowToast.getTextOfLatestToast());

        ((GridView) launcher.findViewById(R.id.gridView)).getChildAt(0).performLongClick();
        ListView options = QuickOptionPopup.getCurrentInstance().mQuickOptionsPopupWindow.getContentView()
                .findViewById(R.id.quick_options_listview);
        // Option 2 of the quick options uninstalls the pressed app after a confirmation dialog.
        shadowOf(options).performItemClick(2);
        Phone.settle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ArchiveAppsHost.runStartedServices(60000);
        // With the last app gone, the grid has no items and the toast uses the singular form.
        assertTrue(launcher.mWidgetItems.isEmpty());
        assertEquals("App uninstalled.", ShadowToast.getTextOfLatestToast());
    }
}
