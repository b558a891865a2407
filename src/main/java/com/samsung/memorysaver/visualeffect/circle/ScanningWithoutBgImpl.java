/*
 * Scanning strategy whose appear and disappear animators both run from 0 to 360 in 1000 ms and
 * differ only in their curves; each call builds a new animator.
 */
package com.samsung.memorysaver.visualeffect.circle;

import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

class ScanningWithoutBgImpl implements Scanning {

    public ScanningWithoutBgImpl() {

    }

    @Override
    public ValueAnimator getAppearAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setInterpolator(new PathInterpolator(
                0.8f, 0f, 0.83f, 0.8f));
        animator.setDuration(1000);

        return animator;
    }

    @Override
    public ValueAnimator getDisappearAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
        // A first control point of 0.17, 0.29 makes this curve rise early, unlike the appear
        // curve, which starts at 0.8, 0.
        animator.setInterpolator(new PathInterpolator(
                0.17f, 0.29f, 0.5f, 1.0f));
        animator.setDuration(1000);

        return animator;
    }

}
