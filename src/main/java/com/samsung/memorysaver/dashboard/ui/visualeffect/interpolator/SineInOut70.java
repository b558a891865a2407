/*
 * Interpolator that delegates to a cubic Bezier curve with control points (0.33, 0) and (0.3, 1),
 * built once per instance.
 */
package com.samsung.memorysaver.dashboard.ui.visualeffect.interpolator;

import android.view.animation.Interpolator;

public class SineInOut70 implements Interpolator {

    Interpolator cubic = CubicUtil.toInterpolator(new float[] {0.33f, 0.0f, 0.3f, 1.0f});

    @Override
    public float getInterpolation(float t) {
        return cubic.getInterpolation(t);
    }

}
