/*
 * Tests the manage-applications screens against apps registered through PackageHost, which is also
 * installed as a shadow for this class. Each test starts ManageApplications through start, which
 * refreshes package stats and waits for the lists to load. The test then drives rows by long press
 * and tap, clicks actions by their shown text, and confirms the dialog asking a given question.
 * Afterwards it checks data directories, enabled states, toasts and the remaining rows. The shown
 * and texts helpers walk only visible views with text, in tree order, so each expected list
 * follows the screen's order, usage headers included.
 */
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.manageapplications.ui.activities.DisableAppActivity;
import com.samsung.memorysaver.manageapplications.ui.activities.ManageApplications;
import com.samsung.memorysaver.receiver.PackageChangeReceiver;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.samsung.memorysaver.utils.PackageInfoUtil.isPackageInstalled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Manage applications: downloaded, preloaded and disabled apps, on apps installed for the run. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PackageHost.class)
public class ManageApplicationsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PackageManager pm = context.getPackageManager();

    @Before
    public void phone() throws Exception {
        // One receiver a process: the one an earlier test left behind listens to that test's app.
        Field receiver = PackageChangeReceiver.class.getDeclaredField("mInstance");
        // setAccessible lets reflection write the field whatever its access, and the null target
        // works because the field is static.
        receiver.setAccessible(true);
        receiver.set(null, null);
        Phone.systemApp();
        PackageHost.userGrants();
        // Accepts the screen's agreement before each test, so the starts below reach the lists.
        User.agree(ManageApplications.class, null);
    }

    @Test
    public void downloadedAppsAreClearedAndUninstalled() throws Exception {
        // Chess and Maps are registered with false and appear in the downloaded list. Clock is
        // registered with true, stays out of that list and must survive the uninstall.
        PackageHost.install("org.example.chess", "Chess", false, 3);
        PackageHost.install("org.example.maps", "Maps", false, -1);
        PackageHost.install("org.example.clock", "Clock", true, -1);
        Activity activity = start(new Intent(context, ManageApplications.class));
        ListView list = activity.findViewById(R.id.list_all_downloaded_apps);
        // Each usage header is followed by its app's label and size. As list children, position 0
        // is "Rarely used", 1 is Maps, 2 is "Occasionally used" and 3 is Chess.
        assertEquals(List.of("Rarely used", "Maps", "410 KB", "Occasionally used", "Chess", "410 KB"),
                texts(list).subList(0, 6));

        // After the long press and one tap on Maps, the delete-data action is not shown; a second
        // tap brings it back.
        longPress(list, 1);
        press(list, 1);
        assertFalse(texts(activity.getWindow().getDecorView()).contains("Delete app data?"));
        press(list, 1);
        click(activity, "Delete app data?");
        confirm("All files, settings and accounts of this app will be deleted.");
        // The app's data directory lies under the same parent as this app's data directory.
        // Clearing it leaves it empty, and the toast reports the amount deleted.
        assertEquals(0, new File(context.getDataDir().getParentFile(), "org.example.maps/data").list().length);
        assertEquals("117 KB of app data deleted.", ShadowToast.getTextOfLatestToast());

        // A long press on Maps plus a tap on Chess selects both apps, so the dialog counts 2.
        // Clock stays installed, and the downloaded list falls back to its empty view.
        longPress(list, 1);
        press(list, 3);
        click(activity, "Uninstall");
        confirm("2 apps will be uninstalled.");
        assertFalse(isPackageInstalled(context, "org.example.chess") || isPackageInstalled(context, "org.example.maps"));
        assertTrue(isPackageInstalled(context, "org.example.clock"));
        assertEquals(List.of("No downloaded apps"), texts(((View) list.getParent()).findViewById(R.id.container_no_apps)));
        assertNoDialogShown();
    }

    @Test
    public void blockedUninstallStillEndsTheProgress() throws Exception {
        PackageHost.install("org.example.chess", "Chess", false, 3);
        PackageHost.install("org.example.maps", "Maps", false, -1);
        // An active admin blocks uninstalling Maps. After confirmation, Chess goes, Maps stays
        // listed, and no dialog is left open, which shows the progress ended despite the failure.
        ComponentName admin = new ComponentName("org.example.mdm", "org.example.mdm.Admin");
        DevicePolicyManager policy = context.getSystemService(DevicePolicyManager.class);
        shadowOf(policy).setActiveAdmin(admin);
        policy.setUninstallBlocked(admin, "org.example.maps", true);
        Activity activity = start(new Intent(context, ManageApplications.class));
        ListView list = activity.findViewById(R.id.list_all_downloaded_apps);

        longPress(list, 1);
        press(list, 3);
        click(activity, "Uninstall");
        confirm("2 apps will be uninstalled.");
        assertEquals(List.of("Rarely used", "Maps", "410 KB"), texts(list));
        assertNoDialogShown();
    }

    @Test
    public void preloadedAppsAreClearedAndDisabledFromTheHeadUpPopup() throws Exception {
        PackageHost.install("org.example.clock", "Clock", true, -1);
        PackageHost.install("org.example.notes", "Notes", true, 2);
        PackageHost.install("org.example.chess", "Chess", false, 3);
        // The show_preload_apps extra opens the pager on page 1, the preloaded list.
        Activity activity = start(new Intent(context, ManageApplications.class).putExtra("show_preload_apps", true));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.manage_apps_view_pager)).getCurrentItem());
        ListView list = activity.findViewById(R.id.list_preloaded_apps);
        assertEquals(List.of("Rarely used", "Clock", "410 KB", "Occasionally used", "Notes", "410 KB"),
                texts(list).subList(0, 6));

        // Here a long press on Notes (position 3) is enough for the delete-data action to be
        // shown, with no further tap.
        longPress(list, 3);
        click(activity, "Delete app data?");
        confirm("All files, settings and accounts of this app will be deleted.");
        assertEquals(0, new File(context.getDataDir().getParentFile(), "org.example.notes/data").list().length);
        assertEquals("117 KB of app data deleted.", ShadowToast.getTextOfLatestToast());

        // Disabling Clock sets it to disabled-by-user and removes its row, so Notes's header
        // becomes the first text.
        longPress(list, 1);
        click(activity, "Disable");
        confirm("Disabled apps stop running and are hidden until you enable them again.");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, pm.getApplicationEnabledSetting("org.example.clock"));
        assertEquals(List.of("Occasionally used", "Notes"), texts(list).subList(0, 2));
        assertNoDialogShown();
    }

    @Test
    public void disabledAppsAreEnabled() throws Exception {
        PackageHost.install("org.example.clock", "Clock", true, -1);
        PackageHost.install("org.example.notes", "Notes", true, -1);
        // Clock starts disabled; the final 0 is the flags argument.
        pm.setApplicationEnabledSetting("org.example.clock", PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        Activity manage = start(new Intent(context, ManageApplications.class));
        // The menu item only records an activity start, so the test builds DisableAppActivity from
        // the recorded intent.
        shadowOf(manage).clickMenuItem(R.id.item_disabled_apps);
        Intent next = shadowOf(manage).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(DisableAppActivity.class, next).setup().get();
        Phone.settle(1500);
        ListView list = activity.findViewById(R.id.list_all_disabled_apps);
        assertEquals(List.of("Clock", "410 KB"), texts(list));
        // The Enable action stays hidden until a row is selected.
        assertFalse(texts(activity.getWindow().getDecorView()).contains("Enable"));

        press(list, 0);
        click(activity, "Enable");
        confirm("This app will be enabled.");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getApplicationEnabledSetting("org.example.clock"));
        assertEquals(List.of("No disabled apps"), texts(((View) list.getParent()).findViewById(R.id.container_no_apps)));
        assertNoDialogShown();
    }

    private Activity start(Intent intent) throws InterruptedException {
        // Package stats are refreshed here, after the test has registered its apps, and before the
        // screen loads.
        Phone.packageStats();
        Activity activity = Robolectric.buildActivity(ManageApplications.class, intent).setup().get();
        Phone.settle(1500);
        return activity;
    }

    /** A long press on the row (the row hands it to its list), or a tap. */
    private static void longPress(ListView list, int position) {
        // getChildAt indexes the list's current child views, so positions include header rows and
        // cover only rows laid out. Idling runs what the press posts.
        list.getChildAt(position).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(ListView list, int position) {
        list.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the shown text (an action of the selection bar). */
    private static void click(Activity activity, String text) {
        // contentEquals compares against the view's CharSequence text, and findFirst().get()
        // throws when no shown view matches, which fails the test.
        shown(activity.getWindow().getDecorView()).stream().filter(view -> text.contentEquals(view.getText()))
                .findFirst().get().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the positive button of the dialog asking this, then lets the job run. */
    private static void confirm(String question) throws InterruptedException {
        // Expects the latest dialog to be an AlertDialog showing the question. Settling after the
        // positive button lets the started job finish before the caller checks results.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(question));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.settle(1500);
    }

    /**
     * Every dialog shown during the test must be closed by its end.
     */
    private static void assertNoDialogShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    private static List<String> texts(View root) {
        return shown(root).stream().map(view -> view.getText().toString()).collect(Collectors.toList());
    }

    /**
     * Recurses in tree order. A view that is not VISIBLE hides its whole subtree, because the loop
     * condition checks visibility first. Only TextViews, buttons among them, with non-empty text
     * are collected.
     */
    private static List<TextView> shown(View view) {
        List<TextView> shown = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).length() > 0) {
            shown.add((TextView) view);
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup
                && i < ((ViewGroup) view).getChildCount(); i++) {
            shown.addAll(shown(((ViewGroup) view).getChildAt(i)));
        }
        return shown;
    }
}
