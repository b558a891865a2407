/*
 * Keeps one inflated list row and serves its checkbox, icon, name and size children to the adapter
 * that fills the row. Each getter checks its field and, only while that field is null, searches
 * mView and stores the hit, so later binds of the same row reuse it.
 */
package com.samsung.memorysaver.application.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.memorysaver.R;

/**
 * Caches the common child views of one app list row; each lookup runs findViewById only on first
 * use. Row holders that show more views extend it.
 */
public class AppViewHolder {
    private View mView;
    private TextView mAppName = null;
    private TextView mAppSize = null;
    private ImageView mAppIcon = null;
    private CheckBox mAppCheckBox = null;

    /**
     * Only the row is kept here; no child is looked up until a getter asks for it.
     */
    public AppViewHolder(View view) {
        mView = view;
    }

    public CheckBox getAppCheckBox() {
        // If the row layout has no view with this id, findViewById returns null, so the field
        // stays null and every call searches again and returns null.
        if (mAppCheckBox == null) {
            mAppCheckBox = (CheckBox) mView.findViewById(R.id.cb_select_unused_app);
        }
        return mAppCheckBox;
    }

    public ImageView getAppIcon() {
        if (mAppIcon == null) {
            mAppIcon = (ImageView) mView.findViewById(R.id.app_icon_thumbnail);
        }
        return mAppIcon;
    }

    public TextView getAppName() {
        if (mAppName == null) {
            mAppName = (TextView) mView.findViewById(R.id.app_name);
        }
        return mAppName;
    }

    public TextView getAppSize() {
        if (mAppSize == null) {
            mAppSize = (TextView) mView.findViewById(R.id.app_size);
        }
        return mAppSize;
    }

    public View getView() {
        return mView;
    }
}
