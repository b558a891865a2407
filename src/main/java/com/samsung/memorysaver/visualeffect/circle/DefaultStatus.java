/*
 * Fixed angles and a factor for the ring at rest, read through CircleType's default getters.
 */
package com.samsung.memorysaver.visualeffect.circle;

interface DefaultStatus {

    float getRingBgStartAngle();

    float getRingBgSweepAngle();

    int getRingProgressFactor();

    float getRingStartAngle();

}
