/*
 * Turns a four-float array of cubic Bezier control points (x1, y1, x2, y2) into a path
 * interpolator running from (0,0) to (1,1).
 */
package com.samsung.memorysaver.visualeffect.interpolator;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

public class CubicUtil {
    public static Interpolator toInterpolator(float[] cubic) {
        return PathInterpolatorCompat.create(cubic[0], cubic[1], cubic[2], cubic[3]);
    }
}
