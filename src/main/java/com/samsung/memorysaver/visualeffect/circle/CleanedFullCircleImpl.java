/*
 * Full-circle cleaned strategy. Every getter either builds a new animator or returns a fixed
 * number, so a caller can add listeners to one animator without affecting later ones.
 */
package com.samsung.memorysaver.visualeffect.circle;

import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

import com.samsung.memorysaver.dashboard.ui.visualeffect.interpolator.SineInOut80;
import com.samsung.memorysaver.visualeffect.interpolator.SineInOut90;

public class CleanedFullCircleImpl implements Cleaned {

    public CleanedFullCircleImpl() {

    }

    @Override
    public ValueAnimator getAngleAnimator() {
        // The end value follows getAngleRange, so with 360 this sweeps one full turn in 1650 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, getAngleRange());
        animator.setInterpolator(new SineInOut90());
        animator.setDuration(1650);

        return animator;
    }

    @Override
    public ValueAnimator getAppearAnimator() {
        // Rises from 0 to 0.03 in 450 ms; getDisappearAnimator runs the same span back down in
        // 1250 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 0.03f);
        animator.setInterpolator(new PathInterpolator(0.8f, 0.0f, 0.1f, 1.0f));
        animator.setDuration(450);

        return animator;
    }

    @Override
    public ValueAnimator getDisappearAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.03f, 0.0f);
        animator.setInterpolator(new SineInOut80());
        animator.setDuration(1250);

        return animator;
    }

    @Override
    public float getAppearDefaultAngle() {
        // -90 matches the start angle used by DefaultStatusFullCircleImpl.
        return -90;
    }

    @Override
    public int getAngleRange() {
        return 360;
    }

    @Override
    public int getTailPadding() {
        return 50;
    }



}
