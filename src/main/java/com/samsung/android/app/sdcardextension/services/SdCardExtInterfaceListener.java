/*
 * Receives command results, carrying the command, progress, total, state, package name and an
 * untyped value.
 */
package com.samsung.android.app.sdcardextension.services;

import com.samsung.android.app.sdcardextension.util.SdCardExtConstants;

public interface SdCardExtInterfaceListener {
    void onUpdate(SdCardExtConstants.Command command, int progress, Object value, int total, int state, String pkgName);
}
