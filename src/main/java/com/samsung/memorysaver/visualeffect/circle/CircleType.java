/*
 * Abstract strategy holder for a circle. The constructor calls five setters that subclasses
 * implement to fill the protected strategy fields, and the getters forward to those fields.
 * Getters that take a status dispatch on an int: 1 goes to scanning, 5 also goes to scanning but
 * only for disappearing, 2 goes to scanned and 4 to cleaned. Any status a getter does not handle
 * yields a null animator, an angle of -90, or a range and padding of 0.
 */
package com.samsung.memorysaver.visualeffect.circle;

import android.animation.ValueAnimator;

/**
 * Hierarchy structure of Circle sequences
 *
 */
public abstract class CircleType {

    protected CircleConstants.CleaningType mCleaningType;
    protected DefaultStatus mDefaultStatus;
    protected Scanning mScanning;
    protected Scanned mScanned;
    protected Cleaned mCleaned;

    public CircleType() {
        // This runs inside the superclass constructor, before subclass field initializers, so the
        // setters can rely only on what they build themselves.
        setDefaultStatusStrategy();
        setScanningStrategy();
        setScannedStrategy();
        setCleaningStrategy();
        setCleanedStrategy();
    }

    public abstract void setDefaultStatusStrategy();

    public abstract void setScanningStrategy();

    public abstract void setScannedStrategy();

    public abstract void setCleaningStrategy();

    public abstract void setCleanedStrategy();

    /**
     * Get default item
     */
    public CircleConstants.CleaningType getCleaningType() {
        // Returns null unless a subclass has assigned mCleaningType; RippleCircle compares the
        // value against the semi-circle type.
        return mCleaningType;
    }

    public float getRingBgStartAngle() {
        // Each default getter throws a NullPointerException if the subclass left mDefaultStatus
        // null.
        return mDefaultStatus.getRingBgStartAngle();
    }

    public float getRingBgSweepAngle() {
        return mDefaultStatus.getRingBgSweepAngle();
    }

    public int getRingProgressFactor() {
        return mDefaultStatus.getRingProgressFactor();
    }

    public float getRingStartAngle() {
        return mDefaultStatus.getRingStartAngle();
    }

    /**
     * Get scanned item
     */
    public ValueAnimator getDisappearAnimator(int status) {
        // Status 5 shares the scanning disappear animator with status 1. Status 3 and any other
        // value return null, as does status 2 when mScanned is ScannedFullCircleImpl.
        if ((status == 1) || (status == 5)) {
            return mScanning.getDisappearAnimator();
        } else if (status == 2) {
            return mScanned.getDisappearAnimator();
        } else if (status == 4) {
            return mCleaned.getDisappearAnimator();
        }

        return null;
    }

    public float getDisappearStartAngle(int status) {
        // Only status 2 has its own angle; every other status falls back to -90.
        if (status == 2) {
            return mScanned.getDisappearStartAngle();
        }

        return -90.0f;
    }

    /**
     * Get cleaned item
     */
    public float getAppearDefaultAngle(int status) {
        if (status == 4) {
            return mCleaned.getAppearDefaultAngle();
        }

        return -90.0f;
    }

    public int getAngleRange(int status) {
        // Only the cleaned strategy defines a range, for example 360 for CleanedFullCircleImpl;
        // other statuses get 0.
        if (status == 4) {
            return mCleaned.getAngleRange();
        }

        return 0;
    }

    public ValueAnimator getAppearAnimator(int status) {
        // Unlike getDisappearAnimator, this has no branch for status 5, so that status returns
        // null.
        if (status == 1) {
            return mScanning.getAppearAnimator();
        } else if (status == 2) {
            return mScanned.getAppearAnimator();
        } else if (status == 4) {
            return mCleaned.getAppearAnimator();
        }

        return null;
    }

    public ValueAnimator getAngleAnimator(int status) {
        if (status == 4) {
            return mCleaned.getAngleAnimator();
        }

        return null;
    }

    public int getTailPadding(int status) {
        if (status == 4) {
            return mCleaned.getTailPadding();
        }

        return 0;
    }

}
