/*
 * Supplies the settings search index with one raw-data row that points at the storage booster
 * activity. It returns empty cursors for non-indexable keys and site-map pairs, and no XML
 * resources. The fingerprint joins the app's version code and the default locale, so it changes
 * whenever either one changes.
 */
package com.samsung.memorysaver.provider;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.annotation.NonNull;
import android.util.Log;

import com.samsung.android.settings.search.provider.SecSearchIndexablesContract;
import com.samsung.android.settings.search.provider.SecSearchIndexablesProvider;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.dashboard.ui.activities.StorageBoosterActivity;
import com.samsung.memorysaver.utils.AppManagerUtils;

import java.util.Locale;

public class SettingsSearchProvider extends SecSearchIndexablesProvider {
    private static final String TAG = "MsSettingSearchProvider";

    public SettingsSearchProvider() {
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    @NonNull
    public String secQueryGetFingerprint() {
        String version = String.valueOf(AppManagerUtils.getVersionCodeByPackageName(getContext(), getContext().getPackageName()));
        String lang = Locale.getDefault().toString();
        Log.i(TAG, "version : " + version + ", lang : " + lang);
        StringBuilder buff = new StringBuilder();
        // No separator is added between the two parts: version code 1200 and locale en_US give
        // "1200en_US".
        buff.append(version).append(lang);
        return buff.toString();
    }

    @Override
    public Cursor queryXmlResources(final String[] projection) {
        // No XML resource entries are contributed, and null is returned here instead of an empty
        // cursor.
        return null;
    }

    @Override
    public Cursor queryRawData(final String[] projection) {
        MatrixCursor cursor = new MatrixCursor(SecSearchIndexablesContract.INDEXABLES_RAW_COLUMNS);

        // The array is sized to the contract's raw column count, and any slot not assigned below
        // stays null in the row.
        Object[] ref = new Object[SecSearchIndexablesContract.INDEXABLES_RAW_COLUMNS.length];

        String title = getContext().getString(R.string.title_storage);
        String intentTargetData = StorageBoosterActivity.class.getName();
        String appName = getContext().getString(R.string.app_name_storage_booster);
        // Slots are filled by position in INDEXABLES_RAW_COLUMNS, so these indices must match that
        // contract's column order. The app name goes into two slots and the activity class name
        // into two others.
        ref[1] = appName;
        ref[5] = appName;
        ref[9] = "samsung.intent.action.SZIP_AUTO_SCLEAN";
        ref[12] = "title_storage_booster";
        ref[10] = "com.samsung.memorysaver";
        ref[11] = intentTargetData;
        ref[6] = title;
        ref[7] = intentTargetData;
        // Exactly one searchable row is contributed.
        cursor.addRow(ref);
        return cursor;
    }

    @Override
    public Cursor queryNonIndexableKeys(final String[] projection) {
        // An empty cursor with the contract's columns means no keys are excluded from indexing.
        // The site-map cursor below is likewise empty.
        MatrixCursor cursor = new MatrixCursor(SecSearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS);
        return cursor;
    }

    @Override
    public Cursor querySiteMapPairs() {
        MatrixCursor cursor = new MatrixCursor(SecSearchIndexablesContract.SITE_MAP_COLUMNS);
        return cursor;
    }
}
