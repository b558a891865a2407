package com.samsung.memorysaver.zipunzipapps.ui.adapters;

import android.view.View;
import android.widget.TextView;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.ui.AppViewHolder;

/**
 * Row holder that adds a last-used label to the base app row.
 */
public class ZippedAppViewHolder extends AppViewHolder {
    private TextView mAppLastUsed;

    public ZippedAppViewHolder(View view) {
        super(view);
    }

    /**
     * This method used to get the TextView and used to set App last used message.
     *
     * @return TextView
     */
    public TextView getAppLastUsed() {
        // The view is looked up on first use and cached for later calls.
        if (mAppLastUsed == null) {
            mAppLastUsed = (TextView) this.getView().findViewById(R.id.app_last_played);
        }
        return mAppLastUsed;
    }
}
