/*
 * Stand-in for the Settings search host's provider base (com.samsung.android.settings.search.provider):
 * the stock hidden android.provider.SearchIndexablesProvider answers the stock paths
 * (settings/indexables_xml_res, indexables_raw, non_indexables_key, site_map_pairs); this adds the
 * fingerprint path, a one-row cursor whose value changes when the index must be rebuilt.
 * As for the stock class, the manifest entry must be exported, grantUriPermissions and read-protected
 * by android.permission.READ_SEARCH_INDEXABLES.
 */
package com.samsung.android.settings.search.provider;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.SearchIndexablesProvider;

public abstract class SecSearchIndexablesProvider extends SearchIndexablesProvider {

    public abstract String secQueryGetFingerprint();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (("/" + SecSearchIndexablesContract.FINGERPRINT_PATH).equals(uri.getPath())) {
            MatrixCursor cursor = new MatrixCursor(SecSearchIndexablesContract.FINGERPRINT_COLUMNS);
            cursor.addRow(new Object[]{secQueryGetFingerprint()});
            return cursor;
        }
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
