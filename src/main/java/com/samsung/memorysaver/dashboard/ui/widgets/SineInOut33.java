/*
 * An Interpolator that eases in and out along the cubic Bézier with control points (0.33, 0) and
 * (0.67, 1).
 */
package com.samsung.memorysaver.dashboard.ui.widgets;

import android.view.animation.Interpolator;

public class SineInOut33 implements Interpolator {
    Interpolator cubic = CubicUtil.toInterpolator(new float[] { 0.33f, 0f, 0.67f, 1f });

    @Override
    public float getInterpolation(float input) {
        return cubic.getInterpolation(input);
    }
}
