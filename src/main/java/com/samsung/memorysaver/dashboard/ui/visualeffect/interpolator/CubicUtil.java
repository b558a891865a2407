/*
 * Builds a cubic Bezier Interpolator from an array whose first four values are x1, y1, x2 and y2
 * in that order; shorter arrays throw ArrayIndexOutOfBoundsException.
 */
package com.samsung.memorysaver.dashboard.ui.visualeffect.interpolator;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

public class CubicUtil {

    public static Interpolator toInterpolator( float[] data ) {

        return PathInterpolatorCompat.create(data[0], data[1], data[2], data[3]);

    }

}
