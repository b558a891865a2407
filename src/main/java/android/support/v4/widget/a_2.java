package android.support.v4.widget;

import android.graphics.Canvas;
import android.graphics.Path;
import android.telephony.TelephonyManager;

/**
 * Framework calls of newer API levels, kept apart from their callers.
 */
public final class a_2 {
    private a_2() {
    }

    /** SIM state of slot 0. */
    public static int a(TelephonyManager telephonyManager) {
        return telephonyManager.getSimState(0);
    }

    /** SIM state of slot 1. */
    public static int v(TelephonyManager telephonyManager) {
        return telephonyManager.getSimState(1);
    }

    /** Clips the path out of the canvas: drawing then shows only outside it. */
    public static boolean m(Canvas canvas, Path path) {
        return canvas.clipOutPath(path);
    }
}
