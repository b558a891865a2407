/*
 * Stand-in for the maker's view library (com.samsung.view): the rounded-corner clipping shared by
 * RoundedCornerLinearLayout, RoundedCornerRelativeLayout and RoundedCornerScrollView.
 */
package com.samsung.view;

import android.graphics.Outline;
import android.graphics.Path;
import android.view.View;
import android.view.ViewOutlineProvider;

final class RoundedCorners {
    /** Corner bits of setRoundedCorners(int); 15 rounds all four. */
    static final int TOP_LEFT = 1;
    static final int TOP_RIGHT = 2;
    static final int BOTTOM_LEFT = 4;
    static final int BOTTOM_RIGHT = 8;
    static final int ALL = TOP_LEFT | TOP_RIGHT | BOTTOM_LEFT | BOTTOM_RIGHT;

    private static final float RADIUS_DP = 26f;

    private RoundedCorners() {
    }

    /** Clips the view to an outline whose corners named in the mask are rounded. */
    static void apply(View view, final int corners) {
        final float r = RADIUS_DP * view.getResources().getDisplayMetrics().density;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                int w = v.getWidth();
                int h = v.getHeight();
                if ((corners & ALL) == ALL) {
                    outline.setRoundRect(0, 0, w, h, r);
                } else {
                    Path path = new Path();
                    path.addRoundRect(0, 0, w, h, new float[]{
                            radius(corners, TOP_LEFT, r), radius(corners, TOP_LEFT, r),
                            radius(corners, TOP_RIGHT, r), radius(corners, TOP_RIGHT, r),
                            radius(corners, BOTTOM_RIGHT, r), radius(corners, BOTTOM_RIGHT, r),
                            radius(corners, BOTTOM_LEFT, r), radius(corners, BOTTOM_LEFT, r)},
                            Path.Direction.CW);
                    outline.setPath(path);
                }
            }
        });
        view.setClipToOutline(corners != 0);
        view.invalidateOutline();
    }

    private static float radius(int corners, int corner, float r) {
        return (corners & corner) != 0 ? r : 0f;
    }
}
