/*
 * Builds a fixed 4 × 4 grid of sample rectangles for an image of a given width and height. The
 * constructor divides each side into 20 units and places 16 rectangles in row-major order. Each
 * rectangle covers about four units per side and sits inside a one-unit margin at the edges. Utils
 * builds one of these per supported aspect ratio and uses it to average colours over each region.
 */
package com.samsung.similarimages.utils;

import android.graphics.Rect;

public class ImageRect {
    /**
     * This is a helper data class to define a rectangular region in an image
     **/

    private static final int PIXEL_5 = 5;
    private static final int PIXEL_6 = 6;
    private static final int PIXEL_10 = 10;
    private static final int PIXEL_15 = 15;
    private static final int PIXEL_14 = 14;
    private static final int PIXEL_19 = 19;

    /**
     * Index = row * 4 + column. All 16 slots are filled by the constructor and nothing else writes
     * them.
     */
    public Rect[] rect = new Rect[Constants.MAX_REGION];
    public int width = 0;
    public int height = 0;

  /* Initialize the necessary rect object for an 4*4 image matrix view */
    public ImageRect(int w, int h) {
        width = w;
        height = h;

        // Integer division drops the remainder. For 640 × 360, scale = 18 and scaleWidth = 32, so
        // rect[0] spans x 32–160 and y 18–90. A side shorter than 20 pixels gives 0, and every
        // rectangle then collapses to zero size.
        int scale = h/Constants.DEFAULT_SCALE_FACTOR;
        int scaleWidth = w/Constants.DEFAULT_SCALE_FACTOR;

        /* First Row */
        rect[0] = new Rect(scaleWidth, scale, PIXEL_5 * scaleWidth, (PIXEL_5 * scale));
        // Columns span units 1–5, 6–10, 10–14 and 15–19. Rows use the same spans vertically, so
        // the second and third cells share their edge at unit 10.
        rect[1] = new Rect(PIXEL_6 * scaleWidth, scale, PIXEL_10 * scaleWidth,
                (PIXEL_5 * scale));
        rect[2] = new Rect(PIXEL_10 * scaleWidth, scale, PIXEL_14 * scaleWidth,
                (PIXEL_5 * scale));
        rect[3] = new Rect(PIXEL_15 * scaleWidth, scale, PIXEL_19 * scaleWidth,
                (PIXEL_5 * scale));

        /* Second Row */
        rect[4] = new Rect(scaleWidth, (PIXEL_6 * scale), PIXEL_5 * scaleWidth,
                (PIXEL_10 * scale));
        rect[5] = new Rect(PIXEL_6 * scaleWidth, (PIXEL_6 * scale),
                PIXEL_10 * scaleWidth, (PIXEL_10 * scale));
        rect[6] = new Rect(PIXEL_10 * scaleWidth, (PIXEL_6 * scale),
                PIXEL_14 * scaleWidth, (PIXEL_10 * scale));
        rect[7] = new Rect(PIXEL_15 * scaleWidth, (PIXEL_6 * scale),
                PIXEL_19 * scaleWidth, (PIXEL_10 * scale));

        /* Third Row */
        rect[8] = new Rect(scaleWidth, (PIXEL_10 * scale), PIXEL_5 * scaleWidth,
                (PIXEL_14 * scale));
        rect[9] = new Rect(PIXEL_6 * scaleWidth, (PIXEL_10 * scale),
                PIXEL_10 * scaleWidth, (PIXEL_14 * scale));
        rect[10] = new Rect(PIXEL_10 * scaleWidth, (PIXEL_10 * scale),
                PIXEL_14 * scaleWidth, (PIXEL_14 * scale));
        rect[11] = new Rect(PIXEL_15 * scaleWidth, (PIXEL_10 * scale),
                PIXEL_19 * scaleWidth, (PIXEL_14 * scale));

        /* Fourth Row */
        rect[12] = new Rect(scaleWidth, (PIXEL_15 * scale), PIXEL_5 * scaleWidth,
                (PIXEL_19 * scale));
        rect[13] = new Rect(PIXEL_6 * scaleWidth, (PIXEL_15 * scale),
                PIXEL_10 * scaleWidth, (PIXEL_19 * scale));
        rect[14] = new Rect(PIXEL_10 * scaleWidth, (PIXEL_15 * scale),
                PIXEL_14 * scaleWidth, (PIXEL_19 * scale));
        rect[15] = new Rect(PIXEL_15 * scaleWidth, (PIXEL_15 * scale),
                PIXEL_19 * scaleWidth, (PIXEL_19 * scale));

    }
}
