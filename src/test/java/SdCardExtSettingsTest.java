/*
 * Walks the first use of the card-extension settings. The disclaimer is accepted, which stores
 * iss_disclaimer as 1 and starts the settings screen. Usage access is set to ignored beforehand,
 * so the screen first asks for it and its positive button opens the system usage-access settings.
 * The screen's fragment then lists the all-apps switch and only the supported apps that are
 * installed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import com.samsung.android.app.sdcardextension.activity.SdCardEulaActivity;
import com.samsung.android.app.sdcardextension.activity.SdCardExtSettingsActivity;
import com.samsung.memorysaver.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen, after the disclaimer and the usage-access dialog, lists the installed supported apps. */
@RunWith(RobolectricTestRunner.class)
public class SdCardExtSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        SdExtHost.finish();
    }

    @Test
    public void disclaimerThenUsageAccessThenInstalledSupportedApps() throws Exception {
        SdExtHost.install();
        SdExtHost.installApp("com.whatsapp", "WhatsApp");
        SdExtHost.installApp("com.facebook.orca", "Messenger");
        User.agree(SdCardExtSettingsActivity.class, null);
        // The usage-stats app op is set to MODE_IGNORED for this app so the settings screen has to
        // request usage access.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);

        SdCardEulaActivity eula = Robolectric.buildActivity(SdCardEulaActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so the work posted by the button click runs before the setting and
        // the started activity are read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "iss_disclaimer"));
        Intent next = shadowOf(eula).getNextStartedActivity();
        assertEquals(SdCardExtSettingsActivity.class.getName(), next.getComponent().getClassName());

        SdCardExtSettingsActivity activity = Robolectric.buildActivity(SdCardExtSettingsActivity.class, next)
                .setup().get();
        AlertDialog usage = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.allow_permission_title), shadowOf(usage).getTitle());
        usage.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.sd_card_ext_fragment);
        // The app's preference is enabled only some time after the screen is shown, so the test
        // waits up to 2 s for it.
        assertTrue(SdExtHost.waitFor(() -> fragment.findPreference("com.whatsapp").isEnabled(), 2000));
        PreferenceScreen screen = fragment.getPreferenceScreen();
        // Four preferences are expected, three of them checked by key below.
        assertEquals(4, screen.getPreferenceCount());
        assertEquals(app.getString(R.string.all_apps), screen.findPreference("sw_pref_all_apps").getTitle());
        assertEquals("WhatsApp", screen.findPreference("com.whatsapp").getTitle());
        assertEquals("Messenger", screen.findPreference("com.facebook.orca").getTitle());
        assertTrue(screen.findPreference("sw_pref_all_apps").isEnabled());
        // A supported package that is not installed gets no preference.
        assertNull(screen.findPreference("com.hike.chat.stickers"));
    }
}
