/*
 * Makes a text view pulse its alpha between two opacities in an endless loop while both the view
 * and its window are visible. Two value animators write the current alpha into mAlpha, and onDraw
 * applies it. When an animator's update reports its final opacity, its listener posts a delayed
 * message for the other animator, and the handler starts that animator only if the view is still
 * visible. Window visibility changes either start the loop with an immediate darken message or
 * stop it with a stop message. With the default attributes, one full cycle lasts 333 + 500 + 167 +
 * 717 = 1717 ms.
 */
package com.samsung.memorysaver.visualeffect.text;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.util.SemLog;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.visualeffect.interpolator.SineInOut33;

public class BlinkingView extends TextView {
    private static final String TAG = "BlinkingView";

    /**
     * Message codes for mHandler. Any code other than MSG_DARKEN or MSG_BRIGHTEN, MSG_STOP
     * included, cancels both animators.
     */
    private static final int MSG_DARKEN = 1000;
    private static final int MSG_BRIGHTEN = 1001;
    private static final int MSG_STOP = 1002;

    private ValueAnimator mDarkenAnimator;
    private ValueAnimator mBrightenAnimator;

    private long mStartDelayOfDark;
    private float mStartOpacity;
    private float mEndOpacity;
    private long mStartDelayOfBright;

    /**
     * Alpha applied on each draw. It stays 0 until the first animator update writes a value.
     */
    private float mAlpha;

    /**
     * Reads the durations and delays in ms and the two opacities from the BlinkingView styleable,
     * using the literal defaults for any attribute that is absent. It then builds both animators,
     * and recycles the TypedArray only after every read.
     */
    private void init(final Context context, AttributeSet attr) {
        TypedArray styledAttr = context.obtainStyledAttributes(attr, R.styleable.BlinkingView);

        long darkDuration = styledAttr.getInteger(R.styleable.BlinkingView_darkDuration, 333);
        long brightDuration = styledAttr.getInteger(R.styleable.BlinkingView_brightDuration, 167);
        mStartDelayOfDark = styledAttr.getInteger(R.styleable.BlinkingView_startDelayOfDark, 717);
        mStartDelayOfBright = styledAttr.getInteger(R.styleable.BlinkingView_startDelayOfBright, 500);
        mStartOpacity = styledAttr.getFloat(R.styleable.BlinkingView_startOpacity, 0.3f);
        mEndOpacity = styledAttr.getFloat(R.styleable.BlinkingView_endOpacity, 0.94f);

        mDarkenAnimator = ValueAnimator.ofFloat(mStartOpacity, mEndOpacity);
        mDarkenAnimator.setInterpolator(new SineInOut33());
        mDarkenAnimator.setDuration(darkDuration);
        mDarkenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAlpha = (Float) animation.getAnimatedValue();
                invalidate();

                // Hands off to the brighten step mStartDelayOfBright ms later (500 by default),
                // but only when an update reports exactly mEndOpacity.
                if (mAlpha == mEndOpacity) {
                    mHandler.sendEmptyMessageDelayed(MSG_BRIGHTEN, mStartDelayOfBright);
                }
            }
        });

        mBrightenAnimator = ValueAnimator.ofFloat(mEndOpacity, mStartOpacity);
        mBrightenAnimator.setInterpolator(new SineInOut33());
        mBrightenAnimator.setDuration(brightDuration);
        mBrightenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAlpha = (Float) animation.getAnimatedValue();
                invalidate();

                // Mirror of the darken listener: reaching mStartOpacity queues the darken step
                // after mStartDelayOfDark ms (717 by default), which closes the loop.
                if (mAlpha == mStartOpacity) {
                    mHandler.sendEmptyMessageDelayed(MSG_DARKEN, mStartDelayOfDark);
                }
            }
        });

        styledAttr.recycle();
    }

    /**
     * The field initializer runs before any constructor body, so mHandler already exists when init
     * installs listeners that post to it. It is bound to the looper of the thread that constructs
     * the view.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both the view's own visibility and its window's are checked when a message is
            // delivered. A delayed message that arrives after the view was hidden therefore
            // cancels the animators instead of starting one.
            if (getVisibility() == View.VISIBLE
                    && getWindowVisibility() == View.VISIBLE) {
                switch (msg.what) {
                    case MSG_DARKEN:
                        mDarkenAnimator.start();
                        break;
                    case MSG_BRIGHTEN:
                        mBrightenAnimator.start();
                        break;
                    default:
                        SemLog.w(TAG,
                                "Stop blink animation " + msg.what);
                        stopAnimation();
                        break;
                }
            } else {
                SemLog.w(TAG, "View is not visible. stop blink animation");
                stopAnimation();
            }
        }
    };

    /**
     * Only the animators are stopped. Delayed messages already queued still arrive and pass
     * through the visibility check in handleMessage.
     */
    private void stopAnimation() {
        mDarkenAnimator.cancel();
        mBrightenAnimator.cancel();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Re-applies the latest animated value as the view's alpha before the text is drawn.
        setAlpha(mAlpha);
        super.onDraw(canvas);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            mHandler.sendEmptyMessage(MSG_DARKEN);
        } else {
            mHandler.sendEmptyMessage(MSG_STOP);
        }
    }

    public BlinkingView(Context context) {
        super(context);
        // With a null attribute set, init uses every default value.
        init(context, null);
    }

    public BlinkingView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }

    public BlinkingView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context, attr);
    }
}
