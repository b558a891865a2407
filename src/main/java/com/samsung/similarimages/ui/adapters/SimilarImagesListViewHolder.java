/*
 * Holds an image row's root view and lazily finds its full-image button, thumbnail and checkbox.
 * Each view is cached after its first lookup, so rebinding a recycled holder avoids repeated
 * findViewById calls.
 */
package com.samsung.similarimages.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.samsung.memorysaver.R;

class SimilarImagesListViewHolder extends RecyclerView.ViewHolder {

    private View view = null;

    private ImageView btnFullImage = null;

    private ImageView imageview = null;

    private CheckBox selectImage = null;

    public SimilarImagesListViewHolder(View view) {
        super(view);

        this.view = view;
    }

    /**
     * The full-image button is read as an ImageView, and its click opens the image in a full view.
     */
    public ImageView getBtnFullImage() {

        if (btnFullImage == null) {

            btnFullImage = (ImageView) view.findViewById(R.id.btnFullImage);
        }

        return btnFullImage;
    }

    public ImageView getImageview() {

        if (imageview == null) {

            imageview = (ImageView) view.findViewById(R.id.item_photo_view);
        }

        return imageview;
    }

    /**
     * Returns the row's checkbox, which the adapter sets from the model on each bind.
     */
    public CheckBox getSelectImage() {

        if (selectImage == null) {

            selectImage = (CheckBox) view.findViewById(R.id.item_checkbox);
        }

        return selectImage;
    }
}
