package com.samsung.memorysaver.utils;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sets up the window of the zipped-apps launcher screen so what lies behind it shows blurred, like
 * a launcher folder (where the device supports blurs).
 */
public class BackgroundUtil {

    /**
     * In pixels.
     */
    private static final int BLUR_BEHIND_RADIUS = 60;

    private static BackgroundUtil mInstance;

    /**
     * The instance holds no state; every window is set up the same way.
     */
    public static synchronized BackgroundUtil getInstance() {
        if (mInstance == null) {
            mInstance = new BackgroundUtil();
        }
        return mInstance;
    }

    public void init(Window window) {
        // Blur behind a window came with Android S (API 31).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        // The radius has an effect only while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.setBlurBehindRadius(BLUR_BEHIND_RADIUS);
        // The params returned are a copy, so nothing changes until they are set back.
        window.setAttributes(params);
    }
}
