package com.samsung.memorysaver.utils;

import com.samsung.memorysaver.model.AppInfo;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Despite the name, this orders apps by last launch time, not by size; the oldest launch sorts
 * first.
 */
public class AppsSizeComparator implements Serializable, Comparator<AppInfo> {

    /**
     * Compares its two app info objects with user launched time. This will return negative/0/positive
     * value depending on comparison.
     *
     * @param lhs an {@link com.samsung.memorysaver.model.AppInfo} object.
     * @param rhs another {@link com.samsung.memorysaver.model.AppInfo} object
     * @return a negative integer, zero, or a positive integer as the first object
     * was launched before, at the same time as, or after the second one.
     */
    @Override
    public int compare(AppInfo lhs, AppInfo rhs) {
        // Long.compare avoids the overflow that subtracting two longs and casting to int could
        // cause.
        return Long.compare(lhs.getLastLaunched(), rhs.getLastLaunched());
    }
}
