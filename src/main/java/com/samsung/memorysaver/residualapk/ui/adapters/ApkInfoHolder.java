/*
 * Caches the child views of one list item row, so the adapter can reuse a recycled row without
 * searching it again on each bind. Each getter looks up its child in the row view on the first
 * call and keeps it. A lookup that finds nothing leaves the field null, so the search repeats on
 * the next call.
 */
package com.samsung.memorysaver.residualapk.ui.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.memorysaver.R;

public class ApkInfoHolder {
    TextView mApkName = null;
    TextView mApkSize = null;
    TextView mApkVersion = null;
    ImageView mApkIcon = null;
    CheckBox mApkCheckBox = null;
    LinearLayout mApkDivider = null;
    View mApkView = null;

    /**
     * Every getter searches inside this view, so it must be the inflated item layout that holds
     * the check box, divider, icon and text views.
     */
    public ApkInfoHolder(View view) {
        mApkView = view;
    }

    public CheckBox getApkCheckBox() {
        if (mApkCheckBox == null) {
            mApkCheckBox = (CheckBox) mApkView.findViewById(R.id.cb_select_unused_app);
        }
        return mApkCheckBox;
    }

    public LinearLayout getApkDivider() {
        if (mApkDivider == null) {
            mApkDivider = (LinearLayout) mApkView.findViewById(R.id.applist_divider_line);
        }
        return mApkDivider;
    }

    public ImageView getApkIcon() {
        if (mApkIcon == null) {
            mApkIcon = (ImageView) mApkView.findViewById(R.id.app_icon_thumbnail);
        }
        return mApkIcon;
    }

    public TextView getApkName() {
        if (mApkName == null) {
            mApkName = (TextView) mApkView.findViewById(R.id.app_name);
        }
        return mApkName;
    }

    public TextView getApkSize() {
        if (mApkSize == null) {
            mApkSize = (TextView) mApkView.findViewById(R.id.app_size);
        }
        return mApkSize;
    }

    /**
     * The version text is placed in the view with id app_last_used.
     */
    public TextView getApkVersion() {
        if (mApkVersion == null) {
            mApkVersion = (TextView) mApkView.findViewById(R.id.app_last_used);
        }
        return mApkVersion;
    }

    public View getView() {
        return mApkView;
    }
}
