/*
 * Scanned strategy for a full ring: a new 1000 ms appear animator from 0 to 360 degrees, a start
 * angle of -90, and no disappear animator.
 */
package com.samsung.memorysaver.visualeffect.circle;

import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

class ScannedFullCircleImpl implements Scanned {

    public ScannedFullCircleImpl() {

    }

    @Override
    public float getDisappearStartAngle() {
        return -90.0f;
    }

    @Override
    public ValueAnimator getAppearAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setInterpolator(new PathInterpolator(0.9f, 0f, 0.83f, 0.93f));
        animator.setDuration(1000);

        return animator;
    }

    @Override
    public ValueAnimator getDisappearAnimator() {
        // Returning null here makes CircleType.getDisappearAnimator return null for status 2.
        return null;
    }

}
