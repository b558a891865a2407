/*
 * Callbacks from BounceAnimation: one when the scale-up stage ends, one when the scale-down stage
 * finishes.
 */
package com.samsung.memorysaver.dashboard.ui.visualeffect.interpolator;

public interface BounceAnimationListener {

    public void onBounceUpEnd();
    public void onBounceFinished();

}
