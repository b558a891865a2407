/*
 * Declares Command, a nested enum naming mount, unmount, copy, refresh, scan and failure-handling
 * commands.
 */
package com.samsung.android.app.sdcardextension.util;

public interface SdCardExtConstants {
    static enum Command {
        NONE,
        MOUNT,
        UNMOUNT,
        MOUNT_AND_COPY,
        REFRESH,
        SCAN_MEDIA_DATA,
        COPY_CANCEL,
        HNDL_GENERIC_FAIL,
        RESERVED,
        HNDL_MW_FAIL;
    }
}
