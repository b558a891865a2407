/*
 * Pulses a text view's opacity in an endless loop while the view and its window are visible. Two
 * value animators take turns: when one delivers its final value it posts a delayed message to the
 * handler, and the handler starts the other. Each cycle therefore runs start-to-end opacity, a
 * pause, end-to-start opacity, and another pause. Every handler message first checks visibility
 * and cancels both animators if the view is hidden, which ends the chain. Window visibility
 * changes either start the loop or send the stop message.
 */
package com.samsung.memorysaver.dashboard.ui.widgets;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.samsung.memorysaver.R;

/**
 * This view uses alpha animation for "blink View". It constructs 2 animations including dark and bright
 * and executes infinitely.
 */
@SuppressLint("AppCompatCustomView")
public class BlinkingView extends TextView {
    private static final String TAG = "BlinkingView";
    private static final int MSG_DARKEN = 1000;
    private static final int MSG_BRIGHTEN = 1001;
    private static final int MSG_STOP = 1002;

    private ValueAnimator mDarkenAnimator;
    private ValueAnimator mBrightenAnimator;

    private float mStartOpacity;
    private float mEndOpacity;
    private float mAlpha;
    private long mStartDelayOfDark;
    private long mStartDelayOfBright;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getVisibility() != VISIBLE || getWindowVisibility() != VISIBLE) {
                stopAnimation();
                return;
            }

            switch (msg.what) {
                case MSG_DARKEN:
                    mDarkenAnimator.start();
                    break;
                case MSG_BRIGHTEN:
                    mBrightenAnimator.start();
                    break;
                // MSG_STOP and any unknown message code land here.
                default:
                    stopAnimation();
                    break;
            }
        }
    };

    public BlinkingView(Context context) {
        super(context);
        init(context, null);
    }

    public BlinkingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BlinkingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Reads timings and opacities from the BlinkingView styleable, with built-in fallbacks. With
     * the defaults, one full cycle takes 333 ms rising, a 500 ms wait, 167 ms falling and a 717 ms
     * wait, for 1717 ms in all.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BlinkingView);

        long durationOfDark = (long) a.getInteger(R.styleable.BlinkingView_darkDuration,
                333);
        long durationOfBright = (long) a.getInteger(R.styleable.BlinkingView_brightDuration,
                167);
        mStartDelayOfDark = (long) a.getInteger(R.styleable.BlinkingView_startDelayOfDark,
                717);
        mStartDelayOfBright = (long) a.getInteger(R.styleable.BlinkingView_startDelayOfBright,
                500);

        mStartOpacity = a.getFloat(R.styleable.BlinkingView_startOpacity,
                (float) 0.3);
        mEndOpacity = a.getFloat(R.styleable.BlinkingView_endOpacity,
                (float) 0.94);

        mDarkenAnimator = ValueAnimator.ofFloat(mStartOpacity, mEndOpacity);
        mDarkenAnimator.setInterpolator(new SineInOut33());
        mDarkenAnimator.setDuration(durationOfDark);
        mDarkenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mAlpha = (Float) valueAnimator.getAnimatedValue();
                invalidate();
                // The next phase is scheduled only when an update delivers exactly mEndOpacity,
                // which relies on the last frame of a finished run producing that value. A
                // cancelled run stops without reaching its end value, so cancelling breaks the
                // loop.
                if (mAlpha == mEndOpacity) {
                    mHandler.sendEmptyMessageDelayed(MSG_BRIGHTEN, mStartDelayOfBright);
                }
            }
        });

        mBrightenAnimator = ValueAnimator.ofFloat(mEndOpacity, mStartOpacity);
        mBrightenAnimator.setInterpolator(new SineInOut33());
        mBrightenAnimator.setDuration(durationOfBright);
        mBrightenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mAlpha = (Float) valueAnimator.getAnimatedValue();
                invalidate();
                if (mAlpha == mStartOpacity) {
                    mHandler.sendEmptyMessageDelayed(MSG_DARKEN, mStartDelayOfDark);
                }
            }
        });

        a.recycle();
    }

    private void stopAnimation() {
        mDarkenAnimator.cancel();
        mBrightenAnimator.cancel();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Applies the latest animated value as the view's alpha before drawing. mAlpha is 0 until
        // the first animation update arrives.
        setAlpha(mAlpha);
        super.onDraw(canvas);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // Starts the cycle at once with the start-to-end phase; no delay comes before the
            // first run.
            mHandler.sendEmptyMessage(MSG_DARKEN);
        } else {
            mHandler.sendEmptyMessage(MSG_STOP);
        }
    }
}
