/*
 * Wraps a cubic Bezier path interpolator with control points (0.33, 0) and (0.3, 1), and passes
 * each input fraction straight to it.
 */
package com.samsung.memorysaver.visualeffect.interpolator;

import android.view.animation.Interpolator;

public class SineInOut70 implements Interpolator {
    Interpolator cubic = CubicUtil.toInterpolator(new float[]{0.33f, 0f, 0.3f, 1f});

    @Override
    public float getInterpolation(float input) {
        return cubic.getInterpolation(input);
    }
}
