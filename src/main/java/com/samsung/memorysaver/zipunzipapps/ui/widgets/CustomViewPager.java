package com.samsung.memorysaver.zipunzipapps.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off, for example while an action mode is running.
 * setCurrentItem still works when paging is off.
 */
public class CustomViewPager extends ViewPager {

    private boolean mPagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getPagingEnabled() {
        return mPagingEnabled;
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false before super runs means the pager never claims the gesture while paging
        // is off, so child views still receive it.
        return mPagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuit: with paging off the pager ignores the touch and never begins a drag.
        return mPagingEnabled && super.onTouchEvent(event);
    }
}
