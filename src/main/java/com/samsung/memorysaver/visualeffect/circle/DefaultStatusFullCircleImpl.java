/*
 * Full-ring defaults: background and progress both start at -90 degrees, which is the top in
 * Android canvas arc angles, and the background sweeps all 360 degrees.
 */
package com.samsung.memorysaver.visualeffect.circle;

class DefaultStatusFullCircleImpl implements DefaultStatus {

    public DefaultStatusFullCircleImpl() {

    }

    @Override
    public float getRingBgStartAngle() {
        return -90;
    }

    @Override
    public float getRingBgSweepAngle() {
        return 360;
    }

    @Override
    public int getRingProgressFactor() {
        // This is the same 360 as the background sweep.
        return 360;
    }

    @Override
    public float getRingStartAngle() {
        return -90;
    }

}
