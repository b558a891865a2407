/*
 * Starts the loading, deleting and size tasks for similar images and passes each task's result
 * back to a caller-supplied listener. Each start method first stores its listener in a field, then
 * builds a new task with this object as the task's callback and runs it. The task later calls one
 * of the overridden completion methods, which forwards to the stored listener. Starting the same
 * kind of task again replaces both the listener and the task reference, so only the latest caller
 * gets results and only the latest task can be cancelled.
 */
package com.samsung.similarimages.model;

import android.content.Context;

import com.samsung.similarimages.tasks.SimilarImagesDeleteTask;
import com.samsung.similarimages.tasks.SimilarImagesSizeTask;
import com.samsung.similarimages.tasks.SimilarImagesTaskLoader;

import java.util.ArrayList;

public class SimilarImagesData implements SimilarImagesTaskLoader.OnSimilarImagesTaskListener, SimilarImagesDeleteTask.OnDeleteImagesTaskListener, SimilarImagesSizeTask.OnSimilarImagesSizeTaskListener {
    private SimilarImagesTaskLoader mSimilarImagesTaskLoader;
    private SimilarImagesSizeTask similarImagesSizeTask;
    private OnSimilarImagesInfoListener mOnSimilarImagesInfoListener;
    private Context mContext;
    private SimilarImagesDeleteTask similarImagesDeleteTask;
    private OnDeleteSimilarImagesItemListener mOnDeleteSimilarImagesItemListener;
    private OnSimilarImagesSizeListener mOnSimilarImagesSizeListener;

    public SimilarImagesData(Context context) {
        mContext = context;
    }

    /**
     * The listener is stored before execute() so the completion callback always finds it, even if
     * the task finishes quickly.
     */
    public void getSimilarImagesInfo(OnSimilarImagesInfoListener onSimilarImagesInfoListener) {
        mOnSimilarImagesInfoListener = onSimilarImagesInfoListener;
        mSimilarImagesTaskLoader = new SimilarImagesTaskLoader(mContext,this);
        mSimilarImagesTaskLoader.execute();
    }

    /**
     * The list is handed to the delete task, which reports progress per index through
     * onDeleteItemCompleted and then completion through onDeleteImagesTaskCompleted.
     */
    public void deleteItems(OnDeleteSimilarImagesItemListener onDeleteSimilarImagesItemListener, ArrayList<SimilarImageDataModel> imageList) {
        mOnDeleteSimilarImagesItemListener = onDeleteSimilarImagesItemListener;
        similarImagesDeleteTask = new SimilarImagesDeleteTask(mContext, this, imageList);
        similarImagesDeleteTask.execute();
    }

    public void getSimilarImagesSize(OnSimilarImagesSizeListener onSimilarImagesSizeListener) {
        mOnSimilarImagesSizeListener = onSimilarImagesSizeListener;
        similarImagesSizeTask = new SimilarImagesSizeTask(mContext, this);
        similarImagesSizeTask.execute();
    }

    /**
     * Does nothing if deleteItems was never called; otherwise cancels only the latest delete task.
     */
    public void onCancelDeleteTask() {
        if (similarImagesDeleteTask != null) {
            similarImagesDeleteTask.cancel(true);
        }
    }

    /**
     * Cancels the loader and delete task if they were started; the size task is not touched here.
     */
    public void onDestroy() {
        if (mSimilarImagesTaskLoader != null) {
            mSimilarImagesTaskLoader.cancel(true);
        }

        if (similarImagesDeleteTask != null) {
            similarImagesDeleteTask.cancel(true);
        }
    }

    public interface OnSimilarImagesInfoListener {
        void onSimilarImagesInfoScanCompleted(ArrayList<SimilarImageDataModel> similarImageList);
    }

    public interface OnSimilarImagesSizeListener {
        void onSimilarImagesSizeCompleted(long totalSize);
    }

    public interface OnDeleteSimilarImagesItemListener {
        void onDeleteSimilarImagesCompleted();
        void onDeleteItemCompleted(int index);
    }

    @Override
    public void onSimilarImagesTaskCompleted(ArrayList<SimilarImageDataModel> similarImageList) {
        // Guarded so a load that finishes with no listener set is ignored.
        if (mOnSimilarImagesInfoListener != null) {
            mOnSimilarImagesInfoListener.onSimilarImagesInfoScanCompleted(similarImageList);
        }
    }

    @Override
    public void onDeleteImagesTaskCompleted() {
        // Not null-checked, so deleteItems must have run before the task calls back.
        mOnDeleteSimilarImagesItemListener.onDeleteSimilarImagesCompleted();
    }

    @Override
    public void onDeleteItemCompleted(int deletedIndex) {
        mOnDeleteSimilarImagesItemListener.onDeleteItemCompleted(deletedIndex);
    }

    @Override
    public void onSimilarImagesSizeTaskCompleted(long totalSize) {
        // Relies on getSimilarImagesSize having set the listener before its task completes.
        mOnSimilarImagesSizeListener.onSimilarImagesSizeCompleted(totalSize);
    }
}
