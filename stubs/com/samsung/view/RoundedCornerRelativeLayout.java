/*
 * Stand-in for the maker's view library (com.samsung.view): a RelativeLayout whose corners are clipped
 * round (setRoundedCorners(15) rounds all four).
 */
package com.samsung.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundedCornerRelativeLayout extends RelativeLayout {

    public RoundedCornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param corners corner mask: top-left 1, top-right 2, bottom-left 4, bottom-right 8 */
    public void setRoundedCorners(int corners) {
        RoundedCorners.apply(this, corners);
    }
}
