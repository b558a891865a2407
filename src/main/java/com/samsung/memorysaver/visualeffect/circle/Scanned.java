/*
 * Strategy for the scanned status (2 in CircleType): appear and disappear animators, and the angle
 * a disappearing ring starts from.
 */
package com.samsung.memorysaver.visualeffect.circle;

import android.animation.ValueAnimator;

interface Scanned {

    float getDisappearStartAngle();

    ValueAnimator getAppearAnimator();

    ValueAnimator getDisappearAnimator();
}
