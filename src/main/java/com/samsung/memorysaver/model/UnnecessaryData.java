/*
 * Starts a CacheSizeCalculationTask and passes its total back to the caller through
 * OnScanUnnecessaryDataListener. onCacheSizeCalculated forwards the total only while a listener is
 * set. stopScanningUnnecessaryData cancels the task and clears that listener.
 */
package com.samsung.memorysaver.model;

import android.content.Context;

import com.samsung.memorysaver.tasks.asynctasks.CacheSizeCalculationTask;

public class UnnecessaryData implements CacheSizeCalculationTask.OnCacheSizeCalculationListener {

    private Context mContext;
    private OnScanUnnecessaryDataListener mScanUnnecessaryDataListener;
    private CacheSizeCalculationTask mCacheSizeCalculationTask;

    public UnnecessaryData(Context context) {
        mContext = context;
    }

    public interface OnScanUnnecessaryDataListener {
        void onScanUnnecessaryDataCompleted(long totalSize);
    }

    public void scanUnnecessaryData(OnScanUnnecessaryDataListener scanUnnecessaryDataListener) {
        mScanUnnecessaryDataListener = scanUnnecessaryDataListener;
        mCacheSizeCalculationTask = new CacheSizeCalculationTask(mContext, this);
        mCacheSizeCalculationTask.execute();
    }

    public void stopScanningUnnecessaryData(){
        if(mCacheSizeCalculationTask != null){
            mCacheSizeCalculationTask.cancel(true);
            // The listener is cleared only when a task exists. Once it is cleared, a total that
            // still arrives is dropped by the null check in onCacheSizeCalculated.
            mScanUnnecessaryDataListener = null;
        }
    }

    @Override
    public void onCacheSizeCalculated(long totalSize) {
        if(mScanUnnecessaryDataListener != null){
            mScanUnnecessaryDataListener.onScanUnnecessaryDataCompleted(totalSize);
        }
    }
}
