/*
 * Strategy for the cleaned status (4 in CircleType), supplying appear, angle and disappear
 * animators plus the angle range, start angle and tail padding.
 */
package com.samsung.memorysaver.visualeffect.circle;

import android.animation.ValueAnimator;

interface Cleaned {

    ValueAnimator getAppearAnimator();

    ValueAnimator getAngleAnimator();

    ValueAnimator getDisappearAnimator();

    int getAngleRange();

    float getAppearDefaultAngle();

    int getTailPadding();

}
