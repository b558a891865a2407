/*
 * String result codes for a download URI lookup and an update check; for the update check, 1 means
 * not necessary and 2 means available.
 */
package com.samsung.android.app.sdcardextension.util;

public class StubCodes {

    public static final String STUB_DOWNLOAD_URI_AVAILABLE  = "1";
    public static final String STUB_DOWNLOAD_URI_NOT_AVAILABLE  = "0";

    public static final String STUB_UPDATE_CHECK_NO_MATCHING_APPLICATION    = "0";
    public static final String STUB_UPDATE_CHECK_UPDATE_AVAILABLE       = "2";
    public static final String STUB_UPDATE_CHECK_UPDATE_NOT_NECESSARY   = "1";

}
