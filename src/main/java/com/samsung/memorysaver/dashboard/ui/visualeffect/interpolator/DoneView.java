/*
 * Draws a check mark as two stroked line segments whose geometry is given as percentages of the
 * view's size and converted to pixels on each draw. The drawn length of each segment comes from
 * four delta fields. onMeasure sets them to the full mark or to zero, depending on initialDraw.
 * playAnimation zeroes them and runs a 333 ms ValueAnimator whose updates grow the first segment
 * and then the second, invalidating each time. The animator's end or cancel sets initialDraw back
 * to true, so a later measure pass shows the complete mark.
 */
package com.samsung.memorysaver.dashboard.ui.visualeffect.interpolator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.memorysaver.R;

public class DoneView extends View {
    /**
     * Geometry as percent of size: the mark starts 31.7% across and 47.7% down, goes 14.8% right
     * and down, then 23.3% right and 24% up; a negative Y means upward in canvas coordinates.
     */
    final float RELATIVE_STARTX = 31.7f;
    final float RELATIVE_STARTY = 47.7f;

    final float RELATIVE_X1 = 14.8f;
    final float RELATIVE_Y1 = 14.8f;

    final float RELATIVE_X2 = 23.3f;
    final float RELATIVE_Y2 = -24.0f;
    final float RELATIVE_Y2_ABSOLUTE = 24.0f;

    /**
     * Pixel values recomputed from the RELATIVE_ fields by onDraw; before the first draw they hold
     * the values for a 100-pixel square, and the animator reads whatever the last draw left here.
     */
    float STARTX = 31.7f;
    float STARTY = 47.7f;

    float X1 = 14.8f;
    float Y1 = 14.8f;

    float X2 = 23.3f;
    float Y2 = 24.0f;
    /**
     * Unsigned height of the second segment, used to measure total vertical travel, while Y2 keeps
     * the upward sign.
     */
    float Y2_ABSOLUTE = 24.0f;

    float STROKE;
    Paint mPaint;
    Path mPath;

    ValueAnimator mAnimator;

    float x1delta;
    float y1delta;

    float x2delta;
    float y2delta;

    float posX;
    float posY;

    boolean initialDraw;

    private void transformToAbsoluteCoordinate(int w, int h) {
        STARTX = (RELATIVE_STARTX * w) / 100.0f;
        STARTY = (RELATIVE_STARTY * h) / 100.0f;

        X1 = (RELATIVE_X1 * w) / 100.0f;
        Y1 = (RELATIVE_Y1 * h) / 100.0f;

        X2 = (RELATIVE_X2 * w) / 100.0f;
        Y2 = (RELATIVE_Y2 * h) / 100.0f;

        Y2_ABSOLUTE = (RELATIVE_Y2_ABSOLUTE * h) / 100.0f;
    }

    /**
     * Every constructor sets up mPaint, mPath and mAnimator through init.
     */
    public DoneView(Context context) {
        super(context);
        init(context, null);
    }

    public DoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DoneView);
        // With no attribute set, the stroke is 1 pixel and the colour is black.
        STROKE = ta.getDimension(R.styleable.DoneView_strokeWidth, 1);

        mPaint = new Paint();
        mPaint.setColor(ta.getColor(R.styleable.DoneView_checkColor, Color.BLACK));
        mPaint.setStrokeWidth(STROKE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setAntiAlias(true);

        mPath = new Path();

        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setInterpolator(new SineInOut70());
        mAnimator.setDuration(333);

        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example at 100x100 and ratio 0.5: posX is 0.5 times 38.1, so 19.05, past X1 of
                // 14.8, so the first segment is full and the second is 4.25 wide; posY is 19.4,
                // giving y2delta of -4.6.
                float ratio = (Float) animation.getAnimatedValue();

                posX = ratio * (X1 + X2);
                posY = ratio * (Y1 + Y2_ABSOLUTE);

                // Once progress passes a segment's length, the first segment stays full and the
                // rest goes to the second; x and y switch at slightly different ratios, about
                // 0.388 and 0.381.
                if (posX < X1) {
                    x1delta = posX;
                } else {
                    x2delta = posX - X1;
                    x1delta = X1;
                }

                if (posY < Y1) {
                    y1delta = posY;
                } else {
                    y2delta = -(posY - Y1);
                    y1delta = Y1;
                }

                invalidate();
            }

        });
        mAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                initialDraw = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                initialDraw = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                initialDraw = true;
            }

        });
        // Read after the listeners are attached; it defaults to true, so the full mark shows
        // unless the layout sets it to false.
        initialDraw = ta.getBoolean(R.styleable.DoneView_initialDraw, true);
        ta.recycle();
    }

    public DoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void drawImmediately() {
        // requestLayout makes onMeasure run again, which fills the deltas with the full-mark sizes
        // while initialDraw is true.
        initialDraw = true;
        requestLayout();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Converting on every draw keeps the mark scaled to the current canvas size.
        transformToAbsoluteCoordinate(canvas.getWidth(), canvas.getHeight());

        mPath.reset();
        mPath.moveTo(STARTX, STARTY);
        mPath.rLineTo(x1delta, y1delta);
        // The second segment is added only once the animation has grown into it.
        if (x2delta > 0) {
            mPath.rLineTo(x2delta, y2delta);
        }

        mPaint.setStrokeWidth(STROKE);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Sizes come from the measured width and height; with initialDraw false the deltas are
        // zeroed, leaving the mark for playAnimation to grow.
        if (initialDraw) {
            x1delta = (RELATIVE_X1 * getMeasuredWidth()) / 100.0f;
            y1delta = (RELATIVE_Y1 * getMeasuredHeight()) / 100.0f;

            x2delta = (RELATIVE_X2 * getMeasuredWidth()) / 100.0f;
            y2delta = (RELATIVE_Y2 * getMeasuredHeight()) / 100.0f;
        } else {
            x1delta = 0;
            y1delta = 0;

            x2delta = 0;
            y2delta = 0;
        }
    }

    public void playAnimation() {
        // Calls made while the animation is running are ignored rather than restarting it.
        if (mAnimator.isRunning()) return;

        initialDraw = false;
        x1delta = 0;
        y1delta = 0;

        x2delta = 0;
        y2delta = 0;

        mAnimator.start();
    }

    public void setPaintColor(int color) {
        if (mPaint != null) {
            // The new colour shows on the next draw, since this method does not invalidate.
            mPaint.setColor(color);
        }
    }
}
