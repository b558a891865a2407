/*
 * Callbacks through which a presenter drives the similar-images screen: progress dialog show,
 * update and hide, the image list, and deletion completion.
 */
package com.samsung.similarimages.ui.activities;

import com.samsung.similarimages.model.SimilarImageDataModel;

import java.util.ArrayList;

public interface SimilarImagesView {
    void showProgressDialog(int progressVal);
    void hideProgressDialog();
    void setSimilarImagesList(ArrayList<SimilarImageDataModel> imageList);
    void setProgressToDialog(int progress);
    void refreshViewDeletionCompleted();
}
