/*
 * Runs the residual-APK loader and the deletion task on behalf of callers and relays their
 * results. scanResidualApk and getResidualApkSize both start the same kind of loader, and both end
 * in onResidualApkListLoaded. That method sends the two lists to the scan listener and the total
 * size to the size listener, to whichever are set. Listeners are never cleared, so once both are
 * set, every later load notifies both.
 */
package com.samsung.memorysaver.model;

import android.content.Context;

import com.samsung.memorysaver.tasks.asynctasks.DeleteResidualApkTask;
import com.samsung.memorysaver.tasks.asynctasks.ResidualApkListLoader;

import java.util.ArrayList;

public class ResidualApkFiles implements ResidualApkListLoader.OnResidualApkListLoaderListener,
        DeleteResidualApkTask.OnResidualApkDeletionTaskListener {

    public interface OnResidualApkDeletionListener {
        void onResidualApkDeleted(boolean success);
    }

    public interface OnResidualApkFileScanListener {
        void onResidualApkFileScanCompleted(ArrayList<ResidualApkInfo> installedResidualApk,
                                            ArrayList<ResidualApkInfo> otherResidualApk);
    }

    /**
     * A single method receives only the summed byte size, not the lists.
     */
    public interface onResidualApkSizeCalculationListener {
        void onResidualApkSizeCalculated(long size);
    }

    private Context mContext;

    private OnResidualApkFileScanListener mResidualApkFileScanListener;

    private ResidualApkListLoader mResidualApkListLoader;

    private onResidualApkSizeCalculationListener mResidualApkSizeCalculationListener;

    private DeleteResidualApkTask mDeleteResidualApkTask;

    private OnResidualApkDeletionListener mResidualApkDeletionListener;

    public ResidualApkFiles(Context context) {
        mContext = context;
    }

    public void deleteResidualApkFiles(OnResidualApkDeletionListener listener,
                                       ArrayList<ResidualApkInfo> residualApkList) {
        mResidualApkDeletionListener = listener;
        mDeleteResidualApkTask = new DeleteResidualApkTask(mContext, this);
        mDeleteResidualApkTask.execute(residualApkList);
    }

    /**
     * Starts a new loader and overwrites mResidualApkListLoader, so any earlier loader is no
     * longer reachable from this object.
     */
    public void getResidualApkSize(onResidualApkSizeCalculationListener listener) {
        mResidualApkSizeCalculationListener = listener;
        mResidualApkListLoader = new ResidualApkListLoader(mContext, this);
        mResidualApkListLoader.execute();
    }

    @Override
    public void onResidualApkDeleted(boolean success) {
        // There is no null check: this relies on deleteResidualApkFiles having stored a listener
        // before the task reports back.
        mResidualApkDeletionListener.onResidualApkDeleted(success);
    }

    /**
     * Each listener is checked on its own; for example, after only getResidualApkSize was called,
     * the lists are dropped and only totalResidualApkSize is delivered.
     */
    @Override
    public void onResidualApkListLoaded(ArrayList<ResidualApkInfo> installedResidualApk,
                                        ArrayList<ResidualApkInfo> otherResidualApk,
                                        long totalResidualApkSize) {
        if (null != mResidualApkFileScanListener) {
            mResidualApkFileScanListener.onResidualApkFileScanCompleted(
                    installedResidualApk,
                    otherResidualApk);
        }

        if (null != mResidualApkSizeCalculationListener) {
            mResidualApkSizeCalculationListener
                    .onResidualApkSizeCalculated(totalResidualApkSize);
        }
    }

    public void scanResidualApk(OnResidualApkFileScanListener listener) {
        mResidualApkFileScanListener = listener;
        mResidualApkListLoader = new ResidualApkListLoader(mContext, this);
        mResidualApkListLoader.execute();
    }

}
