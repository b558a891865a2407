/*
 * Configures a circle whose scanned, cleaned and default phases use full-circle implementations
 * and whose scanning phase uses the no-background one; each override fills one strategy field
 * inherited from CircleType.
 */
package com.samsung.memorysaver.visualeffect.circle;

/**
 * Circle type using the full circle strategies and a scanning effect without background.
 */

class BasicCircle extends CircleType {
    public BasicCircle() {}

    @Override
    public void setScanningStrategy () {
        mScanning = new ScanningWithoutBgImpl();
    }

    @Override
    public void setScannedStrategy () {
        mScanned = new ScannedFullCircleImpl();
    }

    @Override
    public void setCleaningStrategy () {
        // Unlike the other phases, cleaning is chosen by a type constant rather than an
        // implementation object.
        mCleaningType = CircleConstants.CleaningType.CLEANING_TYPE_FULL_CIRCLE;
    }

    @Override
    public void setCleanedStrategy () {
        mCleaned = new CleanedFullCircleImpl();
    }

    @Override
    public void setDefaultStatusStrategy() {
        mDefaultStatus = new DefaultStatusFullCircleImpl();
    }
}
