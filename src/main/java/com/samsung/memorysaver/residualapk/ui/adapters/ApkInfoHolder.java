package com.samsung.memorysaver.residualapk.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.ui.AppViewHolder;

/**
 * Adds the version line and the divider to the common app row views; each lookup runs
 * findViewById only on first use.
 */
public class ApkInfoHolder extends AppViewHolder {
    TextView mApkVersion = null;
    LinearLayout mApkDivider = null;

    public ApkInfoHolder(View view) {
        super(view);
    }

    public LinearLayout getApkDivider() {
        if (mApkDivider == null) {
            mApkDivider = (LinearLayout) getView().findViewById(R.id.applist_divider_line);
        }
        return mApkDivider;
    }

    public TextView getApkVersion() {
        if (mApkVersion == null) {
            // The version text sits in the view with the app_last_used id.
            mApkVersion = (TextView) getView().findViewById(R.id.app_last_used);
        }
        return mApkVersion;
    }
}
