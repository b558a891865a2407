/*
 * Stand-in for the Settings search host's contract (com.samsung.android.settings.search.provider):
 * the stock hidden android.provider.SearchIndexablesContract (paths and column arrays, inherited
 * here) plus the path of the index fingerprint.
 */
package com.samsung.android.settings.search.provider;

import android.provider.SearchIndexablesContract;

public class SecSearchIndexablesContract extends SearchIndexablesContract {
    /** Path answered with one row holding SecSearchIndexablesProvider.secQueryGetFingerprint(). */
    public static final String FINGERPRINT_PATH = "settings/fingerprint";
    public static final String[] FINGERPRINT_COLUMNS = {"fingerprint"};
}
