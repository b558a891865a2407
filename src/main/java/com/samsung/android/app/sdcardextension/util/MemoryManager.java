/*
 * Holds a transferred count and a total, and reports progress as a percentage.
 */
package com.samsung.android.app.sdcardextension.util;

public class MemoryManager {
    private long mTransferred = 0l;
    private long mTotal = 0l;

    public double getProgress() {
        // For example, 250 of 1000 gives 25.0; with a total of 0 this gives NaN or Infinity rather
        // than throwing.
        return (1.0 * mTransferred) / mTotal * 100;
    }

    public long getTotal() {
        return mTotal;
    }

    public long getTransferred() {
        return mTransferred;
    }

    public void setTotal(long total) {
        mTotal = total;
    }

    public void setTransferred(long mTransferred) {
        this.mTransferred = mTransferred;
    }
}
