/*
 * Drives the install-to-SD-card multi-select screen under Robolectric and checks that selection
 * stays consistent. Three apps are registered with the shadow package manager, and the screen is
 * found through its intent action and started. Row taps and the select-all box must then keep the
 * action bar's count, the select-all box, every row model and every row checkbox in agreement. The
 * selected helper both counts the selected models and asserts each row's checkbox, so every count
 * check also checks the views.
 */
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.installtosdcard.model.InstallToSDCardDataModel;
import com.samsung.memorysaver.utils.Constants;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Install to SD card: picking apps on the multi-select screen, opened by its action. */
@RunWith(RobolectricTestRunner.class)
public class InstallToSdCardSelectTest {
    /**
     * The Robolectric application: its package manager receives the installed apps and resolves
     * the screen's action.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheAppsAndHandsOnWhatIsSelected() throws Exception {
        Phone.systemApp();
        install("org.example.notes", "Notes");
        install("org.example.maps", "Maps");
        install("org.example.chess", "Chess");
        Phone.packageStats();
        // setPackage keeps resolution inside the app's own package. The class name found for the
        // action is loaded by reflection because the test knows only the action.
        Intent intent = new Intent(Constants.ACTION_INSTALL_TO_SD_CARD_MULTI_SELECT_ACTIVITY).setPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>)
                Class.forName(app.getPackageManager().resolveActivity(intent, 0).activityInfo.name), intent);
        Activity screen = controller.setup().get();
        ListView list = screen.findViewById(R.id.sd_card_app_list);
        // The list fills after setup returns. The loop polls up to 100 times, settling between
        // checks, and stops once all three apps are listed; the assertion below fails if they
        // never arrive.
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 3; i++) {
            Phone.settle(50);
        }
        assertEquals(3, list.getAdapter().getCount());
        View bar = screen.getActionBar().getCustomView();
        TextView count = bar.findViewById(R.id.tvSelectCount);
        CheckBox all = bar.findViewById(R.id.cbSelectAll);

        // A click on row 1's view selects one of three apps, so the bar reads "1 selected" and
        // select-all stays unchecked.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("1 selected", count.getText().toString());
        assertFalse(all.isChecked());
        assertEquals(1, selected(list));

        // The first click on select-all selects all three rows. The second click, below, clears
        // every row, and the bar falls back to "Select items".
        all.performClick();
        assertEquals("3 selected", count.getText().toString());
        assertEquals(3, selected(list));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        all.performClick();
        assertEquals("Select items", count.getText().toString());
        assertEquals(0, selected(list));
        // Ends the activity's lifecycle so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    /**
     * Builds a fresh view for each row and asserts that its checkbox matches the model's
     * isSelected. A count therefore passes only when models and views agree; with no rows it
     * returns 0.
     */
    private static int selected(ListView list) {
        int selected = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            selected += ((InstallToSDCardDataModel) list.getAdapter().getItem(i)).isSelected() ? 1 : 0;
            assertEquals(((InstallToSDCardDataModel) list.getAdapter().getItem(i)).isSelected(),
                    ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.cb_select_itsd_app)).isChecked());
        }
        return selected;
    }

    /**
     * Registers a package with install location auto on the default storage volume. Exactly these
     * three packages are the three rows the test expects.
     */
    private void install(String name, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.installLocation = PackageInfo.INSTALL_LOCATION_AUTO;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
