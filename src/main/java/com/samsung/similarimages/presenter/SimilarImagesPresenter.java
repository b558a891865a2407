/*
 * Operations a view calls to load similar images, delete a selection, cancel deletion and release
 * resources.
 */
package com.samsung.similarimages.presenter;

import com.samsung.similarimages.model.SimilarImageDataModel;

import java.util.ArrayList;

public interface SimilarImagesPresenter {
    void getSimilarImagesList();
    void deleteSelectedImages(ArrayList<SimilarImageDataModel> imageList);
    void cancelDeleteTask();
    void onDestroy();
}
