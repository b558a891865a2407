/*
 * Builds an Interpolator from a cubic Bézier curve given as four numbers.
 */
package com.samsung.memorysaver.dashboard.ui.widgets;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

/**
 * The helper class for Cubic
 */
class CubicUtil {
    /**
     * Reads entries 0 to 3 as x1, y1, x2, y2 of the two control points, so the array needs at
     * least four entries.
     */
    public static Interpolator toInterpolator(float[] array) {
        return PathInterpolatorCompat.create(array[0], array[1], array[2],
                array[3]);
    }

    public CubicUtil() {}
}
