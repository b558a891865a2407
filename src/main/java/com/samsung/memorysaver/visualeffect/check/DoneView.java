package com.samsung.memorysaver.visualeffect.check;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.visualeffect.interpolator.SineInOut70;

/**
 * Draw a check mark by three points ( V shape ). It can draw initially or to animate by itself.
 */
public class DoneView extends View{

    Paint mPaint;
    Path mPath;
    ValueAnimator mAnimator;

    float posX;
    float posY;
    float x2delta;
    float y2delta;
    float x3delta;
    float y3delta;

    // Default coordinates ( percent of view size )
    final float DEFAULT_X1 = 31.7f;
    final float DEFAULT_Y1 = 47.7f;
    final float DEFAULT_X2 = 46.5f;
    final float DEFAULT_Y2 = 62.5f;
    final float DEFAULT_X3 = 69.8f;
    final float DEFAULT_Y3 = 38.5f;

    // Parameter list
    int            COLOR;
    float        STROKE;
    boolean        initialDraw;
    boolean        needRoundCap;

    float        RELATIVE_X1;
    float        X1;
    float        RELATIVE_Y1;
    float        Y1;
    float        RELATIVE_X2;
    float        X2;
    float        RELATIVE_Y2;
    float        Y2;
    float        RELATIVE_X3;
    float        X3;
    float        RELATIVE_Y3;
    float        Y3;
    /**
     * Negated vertical offset from the second to the third anchor, used by the animation.
     */
    float        RELATIVE_Y3_ABSOLUTE;
    float        Y3_ABSOLUTE;

    public DoneView(Context context) {
        this(context, null);
    }

    public DoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This constructor reads the attributes and calls init; the other two delegate to it.
     */
    public DoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DoneView, defStyleAttr, 0);
        STROKE = a.getDimension(R.styleable.DoneView_strokeWidth, 1f);
        initialDraw = a.getBoolean(R.styleable.DoneView_initialDraw, true);
        needRoundCap = a.getBoolean(R.styleable.DoneView_needRoundCap, false);
        COLOR = a.getColor(R.styleable.DoneView_checkColor, 0xFF000000);

        X1 = RELATIVE_X1 = a.getFloat(R.styleable.DoneView_anchor_1_x, DEFAULT_X1);
        Y1 = RELATIVE_Y1 = a.getFloat(R.styleable.DoneView_anchor_1_y, DEFAULT_Y1);
        float X2 = a.getFloat(R.styleable.DoneView_anchor_2_x, DEFAULT_X2);
        float Y2 = a.getFloat(R.styleable.DoneView_anchor_2_y, DEFAULT_Y2);
        float X3 = a.getFloat(R.styleable.DoneView_anchor_3_x, DEFAULT_X3);
        float Y3 = a.getFloat(R.styleable.DoneView_anchor_3_y, DEFAULT_Y3);

        // Anchors two and three are kept as offsets from the previous anchor, so onDraw can use
        // rLineTo; with the defaults the second anchor becomes (46.5 - 31.7, 62.5 - 47.7) = (14.8,
        // 14.8).
        this.X2 = RELATIVE_X2 = X2 - RELATIVE_X1;
        this.Y2 = RELATIVE_Y2 = Y2 - RELATIVE_Y1;
        this.X3 = RELATIVE_X3 = X3 - X2;
        RELATIVE_Y3 = Y3 - Y2;

        // The third anchor's vertical offset is stored negated; with the defaults the offset 38.5
        // - 62.5 = -24 becomes 24, so Y3_ABSOLUTE is a positive distance added to Y2 in the
        // animation.
        Y3 = -RELATIVE_Y3;
        this.Y3 = Y3;
        RELATIVE_Y3_ABSOLUTE = Y3;
        Y3_ABSOLUTE = Y3;

        init();
        a.recycle();
    }

    private void init () {
        mPaint = new Paint();
        mPaint.setColor(COLOR);
        mPaint.setStrokeWidth(STROKE);
        mPaint.setStyle(Paint.Style.STROKE);
        if (needRoundCap) {
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }
        mPaint.setAntiAlias(true);

        mPath = new Path();

        mAnimator = ValueAnimator.ofFloat(0f,1f);
        mAnimator.setInterpolator(new SineInOut70());
        mAnimator.setDuration(333);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                // Progress runs along the summed horizontal and vertical distances; the first leg
                // fills until posX reaches X2, then the rest goes to the second leg.
                posX = (X2+X3) * value;
                posY = (Y2+Y3_ABSOLUTE) * value;

                if (posX < X2) {
                    x2delta = posX;
                } else {
                    x2delta = X2;
                    x3delta = posX - X2;
                }

                if (posY < Y2 ) {
                    y2delta = posY;
                } else {
                    y2delta = Y2;
                    // The remaining vertical distance is negated again so the second leg goes back
                    // up, restoring the sign of the third anchor's offset.
                    y3delta = -(posY - Y2);
                }

                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // A canceled or finished animation switches back to full drawing, so the check
                // mark is complete on the next redraw.
                initialDraw = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                initialDraw = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                initialDraw = true;
            }
        });
    }

    private void transformToAbsoluteCoordinate (int w, int h) {
        // Relative values are percents of the view size; a 200 px width with X1 = 31.7 gives 63.4
        // px.
        X1 = (w * RELATIVE_X1) / 100f;
        Y1 = (h * RELATIVE_Y1) / 100f;
        X2 = (w * RELATIVE_X2) / 100f;
        Y2 = (h * RELATIVE_Y2) / 100f;
        X3 = (w * RELATIVE_X3) / 100f;
        Y3 = (h * RELATIVE_Y3) / 100f;
        Y3_ABSOLUTE = (h * RELATIVE_Y3_ABSOLUTE) / 100f;
    }

    /**
     * This method use to help the caller to draw the view immediately.
     * The caller can call this method to avoid the wait time after the view be laid out.
     */
    public void drawImmediately () {
        initialDraw = true;
        requestLayout();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = canvas.getWidth();
        int h = canvas.getHeight();

        // Calculate actual coordinates
        transformToAbsoluteCoordinate(w, h);

        if (initialDraw) {
            // When not animating, both legs are drawn full length from the current canvas size.
            x2delta = (w * RELATIVE_X2) / 100f;
            y2delta = (h * RELATIVE_Y2) / 100f;
            x3delta = (w * RELATIVE_X3) / 100f;
            y3delta = (h * RELATIVE_Y3) / 100f;
        }

        // Move to the first original point
        mPath.reset();
        mPath.moveTo(X1,Y1);
        // Draw path
        mPath.rLineTo(x2delta,y2delta);
        // The second leg is drawn only once it has positive horizontal length, so it does not
        // appear before the first leg is finished.
        if (x3delta > 0) {
            mPath.rLineTo(x3delta,y3delta);
        }

        mPaint.setStrokeWidth(STROKE);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Should calculate the delta while the view be measured.
        if (initialDraw) {
            x2delta = (getMeasuredWidth() * RELATIVE_X2) / 100f;
            y2delta = (getMeasuredHeight() * RELATIVE_Y2) / 100f;
            x3delta = (getMeasuredWidth() * RELATIVE_X3) / 100f;
            y3delta = (getMeasuredHeight() * RELATIVE_Y3) / 100f;
        } else {
            x2delta = 0;
            y2delta = 0;
            x3delta = 0;
            y3delta = 0;
        }
    }

    /**
     * This method use to start animation from the first anchor to the last
     */
    public void playAnimation () {
        // A second call while running is ignored, so the animation does not restart from zero.
        if (mAnimator.isRunning()) {
            // return if the mAnimator is running.
            return;
        }

        initialDraw = false;
        x2delta = 0;
        y2delta = 0;
        x3delta = 0;
        y3delta = 0;

        mAnimator.start();
    }

    /**
     * set the color of the paint
     *
     * @param color like Color.WHITE
     */
    public void setPaintColor(int color) {
        // Guards against a paint that has not been created yet.
        if (mPaint != null) {
            mPaint.setColor(color);
        }
    }
}
