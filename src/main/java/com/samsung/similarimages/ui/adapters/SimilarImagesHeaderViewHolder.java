/*
 * Holds a header row's root view and looks up its checkbox and count label the first time each is
 * asked for. Each view is then cached, so later binds of a recycled holder skip findViewById.
 */
package com.samsung.similarimages.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.memorysaver.R;

class SimilarImagesHeaderViewHolder extends RecyclerView.ViewHolder {

    private View view = null;

    private CheckBox groupCheckbox = null;

    private TextView groupImageCount = null;

    public SimilarImagesHeaderViewHolder(View view) {

        super(view);
        this.view = view;
    }

    /**
     * A lookup runs only while the cached field is null, so the first call does the work and later
     * calls return the same view.
     */
    public CheckBox getGroupCheckbox() {

        if (groupCheckbox == null) {

            groupCheckbox = (CheckBox) view.findViewById(R.id.group_checkbox);
        }

        return groupCheckbox;
    }

    public TextView getGroupImageCount() {

        if (groupImageCount == null) {

            groupImageCount = (TextView) view.findViewById(R.id.group_image_count);
        }

        return groupImageCount;
    }
}
