/*
 * Checks what a search-index reader gets from the app. The private query helper finds the index
 * provider through the PROVIDER_INTERFACE action and reads it by its authority. The raw-data path
 * must return exactly one row with fixed title, screen title and key, and an intent that resolves
 * to StorageBoosterActivity. The fingerprint path must return the text "1" followed by the default
 * locale, so a change of locale changes the fingerprint.
 */
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchIndexablesContract;
import com.samsung.android.settings.search.provider.SecSearchIndexablesContract;
import com.samsung.memorysaver.dashboard.ui.activities.StorageBoosterActivity;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings search: the dashboard's entry in the Settings index, as the Settings app reads it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSearchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the first provider the package manager lists for the index action; an empty list makes
     * get(0) throw IndexOutOfBoundsException rather than fail an assertion.
     */
    private Cursor query(String path) {
        // The Settings app finds the provider by its action and reads it by its authority.
        String authority = app.getPackageManager()
                .queryIntentContentProviders(new Intent(SearchIndexablesContract.PROVIDER_INTERFACE), 0)
                .get(0).providerInfo.authority;
        return app.getContentResolver().query(Uri.parse("content://" + authority + "/" + path), null, null, null, null);
    }

    @Test
    public void settingsSearchFindsTheDashboardUnderStorageAndTheFingerprintFollowsVersionAndLanguage() {
        try (Cursor row = query(SearchIndexablesContract.INDEXABLES_RAW_PATH)) {
            // A second indexed row would fail here, before any column is read.
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("Storage booster", row.getString(row.getColumnIndex(SearchIndexablesContract.RawData.COLUMN_TITLE)));
            assertEquals("Storage", row.getString(row.getColumnIndex(SearchIndexablesContract.RawData.COLUMN_SCREEN_TITLE)));
            assertEquals("title_storage_booster", row.getString(row.getColumnIndex(SearchIndexablesContract.RawData.COLUMN_KEY)));
            // Rebuilds the launch intent from three columns, the action plus an explicit package
            // and class, as a reader opening the result would.
            Intent open = new Intent(row.getString(row.getColumnIndex(SearchIndexablesContract.RawData.COLUMN_INTENT_ACTION)))
                    .setClassName(row.getString(row.getColumnIndex(SearchIndexablesContract.RawData.COLUMN_INTENT_TARGET_PACKAGE)),
                            row.getString(row.getColumnIndex(SearchIndexablesContract.RawData.COLUMN_INTENT_TARGET_CLASS)));
            // resolveActivity returns null when nothing matches, so a wrong target shows up as a
            // NullPointerException rather than a name mismatch.
            assertEquals(StorageBoosterActivity.class.getName(),
                    app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        }
        try (Cursor fingerprint = query(SecSearchIndexablesContract.FINGERPRINT_PATH)) {
            fingerprint.moveToFirst();
            // Column 0 is read without a name lookup; with an en_US default locale the expected
            // value is "1en_US".
            assertEquals("1" + Locale.getDefault(), fingerprint.getString(0));
        }
    }
}
