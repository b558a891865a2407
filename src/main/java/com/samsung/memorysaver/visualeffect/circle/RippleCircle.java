/*
 * Draws a colored ring that grows outward from the view's edge and then thins away; CircleLayout
 * uses it as its ripple. One AnimatorSet plays two 1000 ms animators in sequence. The first raises
 * the filled circle's radius from 1 to 1.3 times half the height, and the second raises a cut-out
 * circle through the same range. startRippleAnimation supplies the handler that receives
 * MSG_RIPPLE_END_CALLBACK when the set ends. The view is shown when the set starts and hidden
 * again when it ends.
 */
package com.samsung.memorysaver.visualeffect.circle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.View;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.visualeffect.interpolator.SineInOut90;
import com.samsung.memorysaver.visualeffect.interpolator.SineOut90;

/**
 * Color change effect
 */

class RippleCircle extends View {
    public static final String TAG = "RippleCircle";

    protected int mRingColor;

    /**
     * Ring paint.
     */
    private final Paint mRingPaint;

    /**
     * The message sent to the stored handler at the end of each round; CircleLayout.handleMessage
     * checks for it.
     */
    protected static final int MSG_RIPPLE_END_CALLBACK = 1;

    private AnimatorSet mAnimatorSet = new AnimatorSet();

    private Path mClipPath = new Path();

    private CircleConstants.CleaningType mCleaningType;

    /**
     * Both scale factors run up to this ratio, so the ring reaches 1.3 times the view's half
     * height.
     */
    private static final float RIPPLE_SCALE_MAX_RATIO = 1.3f;

    /**
     * Ring scale factor. Defines the size of the ring.
     */
    private float mRippleScaleFactor = 1f;
    /**
     * Radius factor of the cut-out; while it stays at 1 the hole matches the view's half height.
     */
    private float mClipScaleFactor = 1f;

    /**
     * Set by startRippleAnimation and cleared after the end message is sent.
     */
    private Handler mCallbackHandler = null;

    public RippleCircle(Context context, CircleType type) {
        super(context);

        mCleaningType = type.getCleaningType();
        mRingColor = context.getColor(R.color.score_state_good_color);

        mRingPaint = new Paint();
        mRingPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStrokeWidth(1.0f);

        setupAnimators();
    }

    private void setupAnimators() {
        ValueAnimator rippleAnim =
                ValueAnimator.ofFloat(1f, RIPPLE_SCALE_MAX_RATIO);
        rippleAnim.setInterpolator(new SineInOut90());
        rippleAnim.setDuration(1000);
        rippleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRippleScaleFactor = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        ValueAnimator clipAnim = ValueAnimator.ofFloat(1f, RIPPLE_SCALE_MAX_RATIO);
        clipAnim.setInterpolator(new SineOut90());
        clipAnim.setDuration(1000);
        clipAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mClipScaleFactor = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        // Sequential play gives a 2000 ms round: the ring widens during the first half and the
        // hole catches up during the second.
        mAnimatorSet.playSequentially(rippleAnim, clipAnim);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // An AnimatorSet also reaches onAnimationEnd when cancelled, so cancelAnim sends
                // the end message too.
                setVisibility(INVISIBLE);

                // The factors return to 1 so a restarted round begins from the base size.
                mRippleScaleFactor = 1f;
                mClipScaleFactor = 1f;

                mCallbackHandler.sendEmptyMessage(MSG_RIPPLE_END_CALLBACK);
                // Cleared so each round needs a new startRippleAnimation call to supply a handler.
                mCallbackHandler = null;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mRippleScaleFactor = 1f;
                mClipScaleFactor = 1f;

                setVisibility(VISIBLE);
            }
        });
    }

    public void cancelAnim() {
        mAnimatorSet.cancel();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();

        int contentWidth = canvas.getWidth();
        int contentHeight = canvas.getHeight();

        // The radius comes from the height only, which works because CircleLayout measures itself
        // square. With height 200 and a ripple factor of 1.15, the radius is 115 while the hole
        // stays at 100, a ring 15 pixels wide; at the end both are 130 and the ring is gone.
        int radiueRipple = (int) (contentHeight * mRippleScaleFactor * 0.5f);
        int radiueClip = (int) (contentHeight * mClipScaleFactor * 0.5f);

        mClipPath.addCircle(contentWidth / 2, contentHeight / 2, radiueClip, Path.Direction.CCW);

        // For the semi-circle type, a rectangle from the centre line down is cut out too, so only
        // the upper half of the ring shows. Its rectRadius margins (130 for height 200) cover the
        // ring's largest extent.
        if (mCleaningType == CircleConstants.CleaningType.CLEANING_TYPE_SEMI_CIRCLE) {
            // If the cleaning type is circular arc then add only bottom semi circle
            // half of this is invisible according to clipping
            int rectRadius = (int) (contentHeight * RIPPLE_SCALE_MAX_RATIO * 0.5f);
            mClipPath.addRect(-rectRadius, contentHeight / 2, contentWidth + rectRadius, contentHeight
                    + rectRadius, Path.Direction.CCW);
        }

        // Everything inside the path is excluded, so the filled circle shows only outside the
        // hole.
        canvas.clipOutPath(mClipPath);

        canvas.drawCircle(contentWidth / 2, contentHeight / 2, radiueRipple, mRingPaint);

        // Restoring removes the clip, so later drawing on this canvas is unaffected.
        canvas.restore();

        // addCircle appends to the path, so without this reset the shapes from earlier frames
        // would pile up in the clip.
        mClipPath.reset();
    }

    public void setRingColor(int color) {
        // A color of -1 leaves the current paint color in place.
        if (color == -1) {
            return;
        }

        mRingPaint.setColor(color);
    }

    public void startRippleAnimation(Handler callback) {
        // The handler must be non-null, because the end listener sends to it without a check.
        mCallbackHandler = callback;
        mAnimatorSet.start();
    }
}
