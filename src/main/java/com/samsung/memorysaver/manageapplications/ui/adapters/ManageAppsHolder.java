/*
 * Adds two row views to the shared app row holder: the last-used date text and the divider line.
 * Each getter looks its view up in the holder's row view on first use, then returns the cached
 * reference on later binds.
 */
package com.samsung.memorysaver.manageapplications.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.ui.AppViewHolder;

public class ManageAppsHolder extends AppViewHolder {

    private LinearLayout mDividerLine = null;
    private TextView mAppLastUsed = null;

    public ManageAppsHolder(View view) {
        super(view);
    }

    public TextView getAppLastUsed() {
        if (mAppLastUsed == null) {
            mAppLastUsed = (TextView) getView().findViewById(R.id.app_last_used);
        }
        return mAppLastUsed;
    }

    public LinearLayout getDividerLine() {
        if (mDividerLine == null) {
            mDividerLine = (LinearLayout) getView().findViewById(R.id.applist_divider_line);
        }
        return mDividerLine;
    }
}
