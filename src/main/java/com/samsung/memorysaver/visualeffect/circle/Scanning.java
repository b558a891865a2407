/*
 * Strategy for the scanning status in CircleType, which is 1 for both animators and also 5 for
 * disappearing: it supplies appear and disappear animators.
 */
package com.samsung.memorysaver.visualeffect.circle;

import android.animation.ValueAnimator;

interface Scanning {

    ValueAnimator getAppearAnimator();

    ValueAnimator getDisappearAnimator();

}
