/*
 * Stand-in for the phone's framework addition com.samsung.android.feature.SemFloatingFeature: the
 * device's feature list. A stock device declares none of these features, so every one reads as off
 * (false) or empty ("").
 */
package com.samsung.android.feature;

public class SemFloatingFeature {
    private static final SemFloatingFeature sInstance = new SemFloatingFeature();

    private SemFloatingFeature() {
    }

    public static SemFloatingFeature getInstance() {
        return sInstance;
    }

    public boolean getBoolean(String tag) {
        return false;
    }

    public String getString(String tag) {
        return "";
    }
}
