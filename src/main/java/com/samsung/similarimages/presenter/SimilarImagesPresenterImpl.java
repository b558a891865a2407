/*
 * Sits between the similar-images view and the data model. Each request first shows a progress
 * dialog, then starts the matching model task with this presenter as the listener. Model callbacks
 * then update the view: the loaded list, per-item delete progress, and the end of deletion.
 * onDestroy drops the view reference before cancelling model tasks, and every callback checks the
 * view for null, so results that arrive after destruction are silently ignored.
 */
package com.samsung.similarimages.presenter;

import com.samsung.memorysaver.R;
import com.samsung.similarimages.model.SimilarImageDataModel;
import com.samsung.similarimages.model.SimilarImagesData;
import com.samsung.similarimages.ui.activities.SimilarImagesView;

import java.util.ArrayList;

public class SimilarImagesPresenterImpl implements SimilarImagesPresenter, SimilarImagesData.OnSimilarImagesInfoListener, SimilarImagesData.OnDeleteSimilarImagesItemListener {
    private static final String TAG = "SimilarImagesPresenter";
    private SimilarImagesView mSimilarImagesView;
    private SimilarImagesData mSimilarImagesData;

    public SimilarImagesPresenterImpl(SimilarImagesView similarImagesView, SimilarImagesData model) {
        mSimilarImagesView = similarImagesView;
        mSimilarImagesData = model;
    }

    @Override
    public void getSimilarImagesList() {
        if (mSimilarImagesView != null) {
            // The dialog stays up here, since onSimilarImagesInfoScanCompleted does not hide it,
            // so the view must close it itself when it receives the list.
            mSimilarImagesView.showProgressDialog(R.string.loading_txt);
        }

        if (mSimilarImagesData != null) {
            mSimilarImagesData.getSimilarImagesInfo(this);
        }
    }

    @Override
    public void deleteSelectedImages(ArrayList<SimilarImageDataModel> imageList) {
        if (mSimilarImagesView != null) {
            mSimilarImagesView.showProgressDialog(R.string.delete_duplicate_files_title);
        }

        if (mSimilarImagesData != null) {
            mSimilarImagesData.deleteItems(this, imageList);
        }

    }

    @Override
    public void cancelDeleteTask() {
        // Unlike the other methods, this does not check the model for null.
        mSimilarImagesData.onCancelDeleteTask();
    }

    @Override
    public void onDestroy() {
        // Cleared first so any callback racing with cancellation finds no view to update.
        mSimilarImagesView = null;
        if (mSimilarImagesData != null) {
            mSimilarImagesData.onDestroy();
        }
    }

    @Override
    public void onSimilarImagesInfoScanCompleted(ArrayList<SimilarImageDataModel> similarImageList) {
        if (mSimilarImagesView != null) {
            mSimilarImagesView.setSimilarImagesList(similarImageList);
        }
    }

    @Override
    public void onDeleteSimilarImagesCompleted() {
        if (mSimilarImagesView != null) {
            mSimilarImagesView.hideProgressDialog();
            mSimilarImagesView.refreshViewDeletionCompleted();
        }
    }

    @Override
    public void onDeleteItemCompleted(int deletedIndex) {
        if (mSimilarImagesView != null) {
            // The index from the delete task is passed straight through as the dialog's progress
            // value.
            mSimilarImagesView.setProgressToDialog(deletedIndex);
        }
    }
}
