package com.sec.android.diagmonagent.log.provider.utils;

import android.content.Context;
import android.net.Uri;

/**
 * Where the diagnostics agent's provider is and whether this device has it.
 */
public class DiagMonUtil {
    private static final String SDK_VERSION = "1.0";
    /**
     * Both URI and checkDMA are built from this authority, so they always name the same provider.
     */
    private static final String AUTHORITY = "com.sec.android.diagmonagent.log.provider";

    public static final String TAG = "DIAGMON_SDK";
    /** The agent's provider; reports go to it through ContentResolver.call. */
    public static final Uri URI = Uri.parse("content://" + AUTHORITY);

    /** checkDMA result: the agent's provider is not on the device. */
    public static final int DMA_NOT_INSTALLED = 0;
    /** checkDMA result: the agent's provider is there and takes reports. */
    public static final int DMA_SUPPORTED = 2;

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Whether the authority resolves is the only test; any provider found under it counts as
     * supported.
     */
    public static int checkDMA(Context context) {
        if (context.getPackageManager().resolveContentProvider(AUTHORITY, 0) == null) {
            return DMA_NOT_INSTALLED;
        }
        return DMA_SUPPORTED;
    }
}
