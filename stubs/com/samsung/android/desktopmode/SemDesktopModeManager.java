/*
 * Stand-in for the phone's framework addition com.samsung.android.desktopmode.SemDesktopModeManager:
 * the desktop-mode service ("desktopmode"). A stock device has no such service, so
 * getSystemService("desktopmode") gives null; should one be made, it reports desktop mode off.
 */
package com.samsung.android.desktopmode;

public class SemDesktopModeManager {

    public SemDesktopModeState getDesktopModeState() {
        return new SemDesktopModeState(SemDesktopModeState.DISABLED);
    }
}
