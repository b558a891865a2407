/*
 * Draws a circular score gauge made of a filled disc, a full background ring, and a coloured arc
 * whose sweep is the score out of 100 scaled to degrees. setScore runs an animator from zero up to
 * the score, while setDeltaScore runs another from the previous score to the new one. Both paths
 * feed setProgress, which stores the sweep and redraws. startScanAnim switches drawing to two
 * opposite rotating quarter arcs and notifies the caller's handler when the sweep ends. The score
 * setters and cancelAnim leave scanning mode.
 */
package com.samsung.memorysaver.dashboard.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.samsung.memorysaver.R;

public class Circle extends View {
    public static final String TAG = "Circle";
    protected float mRingThickness;
    protected int mRingColor;
    private final Paint mCircleBgPaint;
    private final Paint mRingBgPaint;
    private final Paint mRingPaint;
    /**
     * Makes the background disc radius 103% of half the width, so the disc reaches slightly past
     * the ring's outer edge.
     */
    private final float TOP_RIPPLE_RATIO = 1.03f;
    protected final RectF mArcElements;
    /**
     * Degrees for a score of 100; a score of 50 gives a 180 degree sweep.
     */
    private static final int PROGRESS_FACTOR = 360;

    private float mProgress;
    private float mScanStartAngle;
    private ValueAnimator mScanAnimator;
    private static final long SCANNING_DURATION = 1667;
    private boolean mIsScanning = false;
    private ValueAnimator mScoreAnimator;
    private ValueAnimator mDeltaScoreAnimator;
    private boolean mIsScoreAnimEnd = false;
    private int mScore = 0;
    private Handler mCallbackHandler = null;

    private int mRingPadding = 0;

    public Circle(Context context, int param) {
        super(context);

        mRingThickness = context.getResources().getDimensionPixelSize(R.dimen.circle_ring_thickness);
        mRingColor = context.getColor(R.color.score_state_good_color);
        // circle fill background
        mCircleBgPaint = new Paint();
        mCircleBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mCircleBgPaint.setAntiAlias(true);
        mCircleBgPaint.setColor(context.getColor(R.color.white));

        // circle ring background
        mRingBgPaint = new Paint();
        mRingBgPaint.setStyle(Paint.Style.STROKE);
        mRingBgPaint.setAntiAlias(true);
        mRingBgPaint.setColor(context.getColor(R.color.score_state_initial_color_circle));
        mRingBgPaint.setStrokeWidth(mRingThickness);

        // circle ring - scoring progress
        mRingPaint = new Paint();
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setAntiAlias(true);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setAlpha(255);
        mRingPaint.setStrokeWidth(mRingThickness);

        mArcElements = new RectF();
        setupAnimators();
    }

    /**
     * Takes a value in score units from 0 to 100, not a fraction; for example, 75 becomes a 270
     * degree sweep.
     */
    private void setProgress(float progress) {
        mProgress = progress * PROGRESS_FACTOR / 100f;
        invalidate();
    }

    private void setupAnimators() {
        mScoreAnimator = ValueAnimator.ofFloat(0f, 1f);
        mScoreAnimator.setInterpolator(new SineInOut60());
        // The animated value is a 0 to 1 fraction multiplied by mScore as read on each frame, so a
        // score changed mid-run is picked up by the later frames.
        mScoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                setProgress(progress * mScore);
            }
        });

        mScoreAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsScoreAnimEnd = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsScoreAnimEnd = true;
            }
        });

        // Its float values are set on each call to the old and new scores, so the animated value
        // is already a score and goes to setProgress unscaled.
        mDeltaScoreAnimator = ValueAnimator.ofFloat(0f, 1f);
        mDeltaScoreAnimator.setInterpolator(new PathInterpolator(0.8f, 0f, 0.2f, 1f));
        mDeltaScoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                setProgress(progress);
            }
        });

        mDeltaScoreAnimator.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                // If mScore changed during this run, a follow-up run is posted from where this one
                // stopped to the latest score. mScore can change this way because setDeltaScore
                // only stores the score while an animator is running. Example: a 50 to 80 run is
                // going when 90 arrives, so it ends at 80 and then restarts from 80 to 90.
                // Cancelling an animator also fires end listeners, so this can run after
                // cancelAnim too.
                final float curProgress = (Float) mDeltaScoreAnimator.getAnimatedValue();
                if(curProgress != mScore) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            mDeltaScoreAnimator.setFloatValues(curProgress, mScore);
                            mDeltaScoreAnimator.start();
                        }
                    });
                }
            }
        });

        // Rotates the scan arcs through half a turn. Because the two arcs are 180 degrees apart,
        // the pattern looks the same at both ends.
        mScanAnimator = ValueAnimator.ofFloat(0f, 180f);
        mScanAnimator.setInterpolator(new PathInterpolator(0.7f, 0f, 0f, 1f));
        mScanAnimator.setDuration(SCANNING_DURATION);
        mScanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScanStartAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        mScanAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The handler receives message code 1 once per startScanAnim and is then cleared.
                // Cancelling also fires end listeners, so cancelAnim triggers this notification as
                // well.
                if (mCallbackHandler != null) {
                    mCallbackHandler.sendEmptyMessage(1);
                }
                mCallbackHandler = null;
            }
        });
    }

    public void cancelAnim() {
        mIsScanning = false;
        mScanAnimator.cancel();
        mDeltaScoreAnimator.cancel();
        invalidate();
    }

    /**
     * Returns the 0 to 1 fraction while the score animator is started, 1 once a run has ended, and
     * -1 if none has ended since the last start or ever.
     */
    public float getScoreAnimProgress() {
        if (mScoreAnimator.isStarted()) {
            return (Float) mScoreAnimator.getAnimatedValue();
        } else {
            return mIsScoreAnimEnd ? 1 : -1;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int viewWidth = canvas.getWidth();
        int viewHeight = canvas.getHeight();
        float thickness = this.mRingThickness / 2f;
        // Insets the arc bounds by half the stroke width plus the padding. The stroke is centred
        // on the path, so this keeps it inside the view.
        mArcElements.set(thickness + mRingPadding, thickness + mRingPadding,
                viewWidth - mRingPadding - thickness,
                viewHeight - mRingPadding - thickness);
        canvas.drawCircle(viewWidth / 2f, viewHeight / 2f,
                viewWidth * TOP_RIPPLE_RATIO / 2f,
                mCircleBgPaint);
        // draw background arc
        canvas.drawArc(mArcElements, 0, 360f, false, mRingBgPaint);
        // In scanning mode, draws two 90 degree arcs that start 180 degrees apart, both offset by
        // the scan angle. Otherwise, draws one arc that starts at 12 o'clock and sweeps clockwise
        // by the progress angle.
        if (mIsScanning) {
            canvas.drawArc(mArcElements,
                    mScanStartAngle + -90f, 90f, false, mRingPaint);
            canvas.drawArc(mArcElements,
                    mScanStartAngle + 90f, 90f, false, mRingPaint);
        } else {
            canvas.drawArc(mArcElements, -90f, mProgress, false, mRingPaint);
        }
    }

    /**
     * Out-of-range scores fall back to 0. The animation starts from the previously stored score,
     * not the drawn progress, and only when neither animator is running. Otherwise only mScore
     * changes, and the colour argument is ignored for that call. A retColor of -1 keeps the
     * current colour.
     */
    public void setDeltaScore(int score, int retColor, int duration) {
        if (score < 0 || score > 100) {
            score = 0;
        }
        mIsScanning = false;

        final float curProgress = mScore;
        mScore = score;

        if(!mDeltaScoreAnimator.isRunning() && !mScoreAnimator.isRunning()) {
            if(retColor != -1)
                mRingPaint.setColor(retColor);

            mDeltaScoreAnimator.setFloatValues(curProgress, mScore);
            mDeltaScoreAnimator.setDuration(duration).start();
        }
    }

    public void setRingColor(int retColor) {
        if(retColor != -1)
            mRingPaint.setColor(retColor);
    }

    /**
     * With animation, the arc grows from 0 to the score. Without a positive duration, the time
     * scales with the score: 60 gives 60 * 1667 / 100 = 1000 ms, and 0 gives an instant run.
     * Without animation, the arc jumps straight to the score.
     */
    public void setScore(int score, int retColor, boolean animation, int duration) {
        if (score < 0 || score > 100) {
            score = 0;
        }
        mIsScanning = false;
        mScore = score;
        if(retColor != -1)
            mRingPaint.setColor(retColor);

        if (animation) {
            if (duration > 0)
                mScoreAnimator.setDuration(duration).start();
            else
                mScoreAnimator.setDuration(mScore * SCANNING_DURATION / 100).start();
        } else {
            setProgress(mScore);
        }
    }

    /**
     * Sets scanning mode before starting so the next frames draw the rotating arcs. A handler
     * passed here replaces any earlier one that has not yet been notified.
     */
    public void startScanAnim(Handler callback) {
        mIsScanning = true;
        mCallbackHandler = callback;
        mScanAnimator.start();
    }
}
