/*
 * Stand-in for the phone's framework addition com.samsung.android.desktopmode.SemDesktopModeState:
 * the desktop-mode state read from SemDesktopModeManager; callers read "enabled", where 3 is
 * enabling and 4 enabled; any other value is off.
 */
package com.samsung.android.desktopmode;

public class SemDesktopModeState {
    public static final int DISABLED = 0;

    public final int enabled;

    public SemDesktopModeState(int enabled) {
        this.enabled = enabled;
    }
}
