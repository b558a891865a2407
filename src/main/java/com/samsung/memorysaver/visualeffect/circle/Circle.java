/*
 * Draws an animated ring showing a 0-100 score, with different looks for scanning, scan-finished,
 * pre/after-clean and cleaned-tail states. Public entry points set mViStatus, store a callback
 * Handler and start an animator. Update listeners write angles or progress into fields and call
 * invalidate, and onDraw picks what to draw from mViStatus and from which animator is running.
 * Animator values, timings and angles come from the CircleType given to the constructor. When the
 * scanning, scan-finish, pre-clean, after-clean or tail sequence ends, the stored Handler receives
 * MSG_RIPPLE_END_CALLBACK and is then cleared.
 */
package com.samsung.memorysaver.visualeffect.circle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.samsung.memorysaver.R;

import java.util.ArrayList;

class Circle extends View {
    public static final String TAG = "Circle";
    /**
     * Message code sent as an empty message to mCallbackHandler when a sequence finishes.
     */
    protected static final int MSG_RIPPLE_END_CALLBACK = 1;

    /**
     * Duration in ms of a full-score animation when setScore gets a non-positive duration; it is
     * scaled by score, e.g. score 40 gives 1650 * 40 / 100 = 660 ms.
     */
    private static final long SCORE_SCANNED_DURATION = 1650;

    /**
     * Stroke width in pixels of the background and progress rings; onDraw insets the arc bounds by
     * half of it.
     */
    protected float mRingThickness;
    protected int mRingColor;
    private final Paint mRingBgPaint;
    private final Paint mThemeBgPaint;
    private final Paint mRingPaint;
    private int mRingPadding;
    private float mRingBgStartAngle;
    private float mRingBgSweepAngle;
    private float mRingStartAngle;
    private float mScannedDisappearStartAngle;
    private int mScore;
    /**
     * Selects the drawing branch in onDraw; holds one of the CircleConstants.VI_STATUS values.
     */
    private int mViStatus;
    /**
     * Cleared when mScoreAnimator starts and set when it ends, so getScoreAnimProgress can tell a
     * run that has not finished from one that has.
     */
    private boolean mIsScoreAnimEnd;
    private ValueAnimator mScoreAnimator;
    private ValueAnimator mDeltaScoreAnimator;
    private CircleType mCircleType;
    /**
     * Receives MSG_RIPPLE_END_CALLBACK when the current sequence ends, and is nulled after sending
     * so one sequence sends one message.
     */
    private Handler mCallbackHandler;
    /**
     * Degrees that a progress of 100 maps to in setProgress; with 360, a score of 100 is a full
     * circle.
     */
    private int mProgressFactor;
    /**
     * Sweep in degrees of the coloured progress arc, drawn from mRingStartAngle.
     */
    private float mProgress;

    private AnimatorSet mScanningAnimator;
    private ValueAnimator mScanningAppearAnimator;
    private ValueAnimator mScanningDisappearAnimator;
    private AnimatorSet mScanFinishAnimator;
    private ValueAnimator mScannedAppearAnimator;
    private ValueAnimator mScannedDisappearAnimator;
    private ValueAnimator mCircleColorFillAnimator;
    private ValueAnimator mCircleColorDisappearAnimator;
    private AnimatorSet mPreCleanAnimator;
    /**
     * Raw value of whichever scanning, scanned or colour-disappear animator last updated; onDraw
     * uses it as degrees.
     */
    private float mScanSweepAngle;
    private AnimatorSet mTailAnimator;
    private ValueAnimator mTailAppearAnimator;
    private ValueAnimator mTailDisappearAnimator;
    private ValueAnimator mTailStartAngleAnimator;
    /**
     * Sweep of the tail arc: the animated fraction times mAngleRange.
     */
    private float mTailSweepAngle;
    /**
     * Outward offset of the tail arc bounds from the ring bounds, so the tail is drawn outside the
     * ring.
     */
    protected float mTailPadding;
    private float mTailDefaultAngle;
    /**
     * Animated offset added to mTailDefaultAngle to rotate the tail's start.
     */
    private float mTailAniStartAngle;
    private int mAngleRange;

    /**
     * Arc bounds that are reset on each onDraw rather than allocated there.
     */
    protected final RectF mArcElements;
    protected final RectF mTailArcElements;

    public Circle(Context context, CircleType circleType) {
        super(context);
        // Defaults; setInitValues below replaces the factor and angle values with ones from the
        // CircleType.
        mProgressFactor = 360;
        mViStatus = 0;
        mIsScoreAnimEnd = false;
        mRingBgStartAngle = 0;
        mRingBgSweepAngle = 360;
        mRingStartAngle = -90;
        mScannedDisappearStartAngle = -90;
        mScore = 0;
        mCallbackHandler = null;
        mCircleType = circleType;

        mRingPadding = 0;

        mRingThickness = context.getResources()
                .getDimensionPixelSize(R.dimen.circle_ring_thickness);

        int circleBgRingThickness = context.getResources()
                .getDimensionPixelSize(R.dimen.circle_ring_bg_thickness);

        mRingColor = context.getColor(R.color.score_state_good_color);

        mThemeBgPaint = new Paint();
        mThemeBgPaint.setStyle(Paint.Style.STROKE);
        mThemeBgPaint.setAntiAlias(true);
        mThemeBgPaint.setStrokeCap(Paint.Cap.SQUARE);
        mThemeBgPaint.setColor(context.getColor(R.color.white));
        // Without an active theme package setting, the white theme ring is made fully transparent,
        // so it is drawn but not visible.
        boolean isThemeEnabled = isOpenThemeApplied(context);
        if (!isThemeEnabled) {
            mThemeBgPaint.setAlpha(0);
        }
        mThemeBgPaint.setStrokeWidth(circleBgRingThickness);

        mRingBgPaint = new Paint();
        mRingBgPaint.setStyle(Paint.Style.STROKE);
        mRingBgPaint.setAntiAlias(true);
        mRingBgPaint.setColor(context.getColor(R.color.circle_bg_paint_color));
        mRingBgPaint.setStrokeWidth(mRingThickness);

        mRingPaint = new Paint();
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setAlpha(255);
        mRingPaint.setStrokeWidth(mRingThickness);

        mArcElements = new RectF();
        mTailArcElements = new RectF();
        // The shared listener fields are instance initializers, which run before this constructor
        // body, so they are non-null when the setup methods attach them.
        setInitValues();
        setupScoreAnimators();
        setupScanAnimators();
        setupRefreshAnimators();
        setupTailAnimators();
    }

    private boolean isOpenThemeApplied(Context context) {
        String themePackagecheck = Settings.System.getString(context.getContentResolver(),
                "current_sec_active_themepackage");
        // Any non-null value of the system setting counts as a theme being applied.
        return themePackagecheck != null;
    }

    private void setInitValues() {
        mProgressFactor = mCircleType.getRingProgressFactor();
        mRingBgStartAngle = mCircleType.getRingBgStartAngle();
        mRingBgSweepAngle = mCircleType.getRingBgSweepAngle();
        mRingStartAngle = mCircleType.getRingStartAngle();
        mScannedDisappearStartAngle = mCircleType
                .getDisappearStartAngle(CircleConstants.VI_STATUS_SCANNED);

        mTailDefaultAngle = mCircleType
                .getAppearDefaultAngle(CircleConstants.VI_STATUS_CLEANED);
        mTailPadding = mCircleType.getTailPadding(CircleConstants.VI_STATUS_CLEANED);
        mAngleRange = mCircleType.getAngleRange(CircleConstants.VI_STATUS_CLEANED);
    }

    private void setProgress(float progress) {
        // Turns a 0-100 value into degrees, e.g. factor 360 and progress 25 give 90.
        mProgress = (progress * mProgressFactor) / 100.0f;
        invalidate();
    }

    /**
     * Builds the pre-clean sequence: a colour fill up to 100, followed by the CircleType's
     * disappear animator when it provides one.
     */
    private void setupRefreshAnimators() {
        ArrayList<Animator> animators = new ArrayList<>();
        mCircleColorFillAnimator = ValueAnimator.ofFloat(0f, 1.0f);

        mCircleColorFillAnimator
                .setInterpolator(new PathInterpolator(0.8f, 0f, 0.2f, 1f));

        mCircleColorFillAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animationProgress = (float) animation.getAnimatedValue();
                // The fill animator's values are score units, not fractions, because
                // showPreCleanCircle sets them to the old score and 100.
                setProgress(animationProgress);
            }
        });
        animators.add(mCircleColorFillAnimator);
        mCircleColorDisappearAnimator = mCircleType
                .getDisappearAnimator(CircleConstants.VI_STATUS_PRE_AFTER_CLEAN);
        if (mCircleColorDisappearAnimator != null) {
            // Shares mScanUpdateListener, so onDraw reads this animator's value from
            // mScanSweepAngle.
            mCircleColorDisappearAnimator.addUpdateListener(mScanUpdateListener);
            animators.add(mCircleColorDisappearAnimator);
        }
        mPreCleanAnimator = new AnimatorSet();
        mPreCleanAnimator.playSequentially(animators);

    }

    /**
     * Builds two sequences, scanning and scanned, each made of an appear step then a disappear
     * step; a step the CircleType does not provide is left out.
     */
    private void setupScanAnimators() {
        ArrayList<Animator> animators = new ArrayList<>();

        mScanningAppearAnimator = mCircleType
                .getAppearAnimator(CircleConstants.VI_STATUS_SCANNING);
        if (mScanningAppearAnimator != null) {
            mScanningAppearAnimator.addUpdateListener(mScanUpdateListener);
            animators.add(mScanningAppearAnimator);
        }
        mScanningDisappearAnimator = mCircleType
                .getDisappearAnimator(CircleConstants.VI_STATUS_SCANNING);
        if (mScanningDisappearAnimator != null) {
            mScanningDisappearAnimator.addUpdateListener(mScanUpdateListener);
            animators.add(mScanningDisappearAnimator);
        }

        mScanningAnimator = new AnimatorSet();
        mScanningAnimator.playSequentially(animators);

        // The scanning set reports its end here, and it also does so after a cancel because
        // Animator.cancel is followed by onAnimationEnd. The scanned set gets its end listener in
        // startScanFinishAnimation instead.
        mScanningAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCallbackHandler != null) {
                    mCallbackHandler.sendEmptyMessage(MSG_RIPPLE_END_CALLBACK);
                }
                mCallbackHandler = null;
            }
        });

        // The list is cleared and reused; playSequentially has already built its chain from the
        // earlier entries.
        animators.clear();

        mScannedAppearAnimator = mCircleType
                .getAppearAnimator(CircleConstants.VI_STATUS_SCANNED);
        if (mScannedAppearAnimator != null) {
            mScannedAppearAnimator.addUpdateListener(mScanUpdateListener);
            animators.add(mScannedAppearAnimator);
        }
        mScannedDisappearAnimator = mCircleType
                .getDisappearAnimator(CircleConstants.VI_STATUS_SCANNED);
        if (mScannedDisappearAnimator != null) {
            mScannedDisappearAnimator.addUpdateListener(mScanUpdateListener);
            animators.add(mScannedDisappearAnimator);
        }

        mScanFinishAnimator = new AnimatorSet();
        mScanFinishAnimator.playSequentially(animators);
    }

    private void setupScoreAnimators() {

        // Runs from 0 to 1, and the update multiplies by mScore on each frame, so mScore must be
        // set before start.
        mScoreAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        mScoreAnimator.setInterpolator(new PathInterpolator(0.01f, 0f, 0.1f, 1f));

        mScoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animationProgress = (float) animation.getAnimatedValue();
                // E.g. fraction 0.5 and mScore 80 give setProgress(40), which is 144 degrees with
                // factor 360.
                setProgress(animationProgress * mScore);
            }
        });

        mScoreAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsScoreAnimEnd = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mIsScoreAnimEnd = false;
            }
        });

        // Gets absolute score values from setFloatValues in setDeltaScore, so its update passes
        // the value straight to setProgress.
        mDeltaScoreAnimator = ValueAnimator.ofFloat(0f, 1.0f);

        mDeltaScoreAnimator.setInterpolator(new PathInterpolator(0.8f, 0f, 0.2f, 1f));

        mDeltaScoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animationProgress = (float) animation.getAnimatedValue();
                setProgress(animationProgress);
            }
        });

        // Chains runs while the score keeps changing: a run that ends short of mScore starts a new
        // run from where it stopped.
        mDeltaScoreAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationStart(Animator animation) {
                mCanceled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancel is followed by an end callback; this flag stops a restart after
                // cancelAnim.
                if (mCanceled) {
                    return;
                }
                float curProgress = (float) mDeltaScoreAnimator.getAnimatedValue();

                // setDeltaScore only updates mScore while this animator runs; e.g. a run from 20
                // to 50 during which mScore becomes 70 ends at 50, then restarts from 50 to 70.
                if (curProgress != mScore) {
                    // Posting delays the restart until after this end callback has returned,
                    // instead of starting from inside it.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mDeltaScoreAnimator.setFloatValues(curProgress, mScore);
                            mDeltaScoreAnimator.start();
                        }
                    });
                }
            }
        });
    }

    /**
     * The start-angle animator plays alongside the appear animator, and the appear end starts the
     * disappear animator, which is therefore outside the AnimatorSet.
     */
    private void setupTailAnimators() {
        mTailStartAngleAnimator = mCircleType.getAngleAnimator(CircleConstants.VI_STATUS_CLEANED);
        if (mTailStartAngleAnimator != null) {
            mTailStartAngleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mTailAniStartAngle = (float) animation.getAnimatedValue();
                }
            });
        }
        mTailAppearAnimator = mCircleType.getAppearAnimator(CircleConstants.VI_STATUS_CLEANED);
        if (mTailAppearAnimator != null) {
            mTailAppearAnimator.addUpdateListener(mCleanedAngleUpdateListener);
            mTailAppearAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mTailDisappearAnimator.start();
                }
            });
        }
        mTailDisappearAnimator = mCircleType
                .getDisappearAnimator(CircleConstants.VI_STATUS_CLEANED);
        if (mTailDisappearAnimator != null) {
            mTailDisappearAnimator.addUpdateListener(mCleanedAngleUpdateListener);
        }
        // mTailAnimator is built only when all three animators exist.
        if (mTailStartAngleAnimator != null && mTailAppearAnimator != null
                && mTailDisappearAnimator != null) {
            mTailAnimator = new AnimatorSet();
            mTailAnimator.playTogether(mTailStartAngleAnimator, mTailAppearAnimator);
        }
    }

    private ValueAnimator.AnimatorUpdateListener mCleanedAngleUpdateListener = new ValueAnimator
            .AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // E.g. fraction 0.5 with mAngleRange 120 gives a 60-degree tail.
            mTailSweepAngle = (float) animation.getAnimatedValue() * mAngleRange;
            invalidate();
        }
    };

    private ValueAnimator.AnimatorUpdateListener mScanUpdateListener = new ValueAnimator
            .AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            mScanSweepAngle = (float) animation.getAnimatedValue();
            invalidate();
        }
    };

    /**
     * Returns to plain score drawing. The cancelled scanning set still sends its end message,
     * while the scan-finish and delta listeners return early on cancel.
     */
    public void cancelAnim() {
        mViStatus = CircleConstants.VI_STATUS_NONE;
        mScanningAnimator.cancel();
        mScanFinishAnimator.cancel();
        mDeltaScoreAnimator.cancel();
        invalidate();
    }

    /**
     * Returns the animated fraction while the score animator is started, 1 once it has ended, and
     * -1 when it has not ended since its last start or has never run.
     */
    public float getScoreAnimProgress() {
        if (mScoreAnimator.isStarted()) {
            return (float) mScoreAnimator.getAnimatedValue();
        } else if (!mIsScoreAnimEnd) {
            return -1f;
        } else {
            return 1f;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();

        // The stroke is centred on the arc path, so insetting by half the thickness keeps it on
        // the canvas; e.g. thickness 10 on a 200 px canvas with no padding gives bounds 5 to 195.
        final float thicknessOffset = mRingThickness / 2;
        final float left = thicknessOffset + mRingPadding;
        final float top = thicknessOffset + mRingPadding;
        final float right = width - (mRingPadding) - thicknessOffset;
        final float bottom = height - (mRingPadding) - thicknessOffset;
        mArcElements.set(left, top, right, bottom);

        switch (mViStatus) {
            case CircleConstants.VI_STATUS_SCANNING:
                // Appear grows a background arc clockwise from 12 o'clock (-90). Disappear shrinks
                // it by moving its start, e.g. a value of 90 draws from 0 degrees with a sweep of
                // 270. When neither animator runs, nothing is drawn.
                if (mScanningAppearAnimator.isRunning()) {
                    canvas.drawArc(mArcElements, -90, mScanSweepAngle,
                            false, mRingBgPaint);

                } else if (mScanningDisappearAnimator.isRunning()) {
                    canvas.drawArc(mArcElements, -90 + mScanSweepAngle,
                            360 - mScanSweepAngle, false, mRingBgPaint);

                }
                break;

            case CircleConstants.VI_STATUS_SCANNED:
                if (mScannedAppearAnimator.isRunning()) {
                    canvas.drawArc(mArcElements, -90, mScanSweepAngle, false,
                            mRingBgPaint);

                } else if (mScannedDisappearAnimator.isRunning()) {
                    // Unlike scanning, the scanned disappear starts from the CircleType's angle
                    // instead of a fixed -90.
                    canvas.drawArc(mArcElements, mScannedDisappearStartAngle + mScanSweepAngle,
                            360 - mScanSweepAngle, false, mRingBgPaint);

                }
                break;
            case CircleConstants.VI_STATUS_CLEANED:
                // Widens the bounds by mTailPadding on every side so the tail orbits outside the
                // ring.
                final float tailLeft = left - mTailPadding;
                final float tailTop = top - mTailPadding;
                final float tailRight = right + mTailPadding;
                final float tailBottom = bottom + mTailPadding;
                mTailArcElements.set(tailLeft, tailTop, tailRight, tailBottom);

                // The tail is drawn first, so the rings drawn after it paint over any overlap.
                canvas.drawArc(mTailArcElements, mTailAniStartAngle + mTailDefaultAngle,
                        mTailSweepAngle, false, mRingPaint);

                // The theme ring is drawn under the background ring at the same angles, so it
                // shows only where its own stroke is wider.
                canvas.drawArc(mArcElements, mRingBgStartAngle, mRingBgSweepAngle, false,
                        mThemeBgPaint);
                canvas.drawArc(mArcElements, mRingBgStartAngle, mRingBgSweepAngle, false,
                        mRingBgPaint);
                canvas.drawArc(mArcElements, mRingStartAngle, mProgress, false, mRingPaint);
                break;
            case CircleConstants.VI_STATUS_PRE_AFTER_CLEAN:
                canvas.drawArc(mArcElements, mRingBgStartAngle, mRingBgSweepAngle, false,
                        mThemeBgPaint);
                canvas.drawArc(mArcElements, mRingBgStartAngle, mRingBgSweepAngle, false,
                        mRingBgPaint);
                // Fill draws the growing progress arc; disappear removes the coloured ring by
                // moving its start clockwise from 12 o'clock.
                if (mCircleColorFillAnimator.isRunning()) {
                    canvas.drawArc(mArcElements, mRingStartAngle, mProgress, false, mRingPaint);
                } else if (mCircleColorDisappearAnimator.isRunning()) {
                    canvas.drawArc(mArcElements, -90 + mScanSweepAngle, 360 - mScanSweepAngle,
                            false, mRingPaint);

                }
                break;
            case CircleConstants.VI_STATUS_NONE:
            default:
                canvas.drawArc(mArcElements, mRingBgStartAngle, mRingBgSweepAngle, false,
                        mThemeBgPaint);
                canvas.drawArc(mArcElements, mRingBgStartAngle, mRingBgSweepAngle, false,
                        mRingBgPaint);
                canvas.drawArc(mArcElements, mRingStartAngle, mProgress, false, mRingPaint);
                break;
        }
    }

    /**
     * Scores outside 0-100 become 0. The animation starts from the previous mScore, not from the
     * drawn progress. While either score animator runs, only mScore and the status change, the
     * colour is ignored, and the delta end listener moves on to the new target.
     */
    public void setDeltaScore(int score, int color, int duration) {
        int progress = score;
        if (score < 0 || score > 100) {
            progress = 0;
        }

        mViStatus = CircleConstants.VI_STATUS_NONE;
        float curProgress = mScore;
        mScore = progress;

        if (!mDeltaScoreAnimator.isRunning() && !mScoreAnimator.isRunning()) {
            if (color != -1) {
                mRingPaint.setColor(color);
            }

            mDeltaScoreAnimator.setFloatValues(curProgress, mScore);
            mDeltaScoreAnimator.setDuration(duration).start();
        }
    }

    public void setRingColor(int color) {
        if (color != -1) {
            mRingPaint.setColor(color);
        }
    }

    /**
     * Scores outside 0-100 become 0. With animation, the ring sweeps from 0 up to mScore; without
     * it, the progress jumps straight to the score.
     */
    public void setScore(int score, int color, boolean animation, int duration) {
        int progress = score;
        if (score < 0 || score > 100) {
            progress = 0;
        }

        mViStatus = CircleConstants.VI_STATUS_NONE;
        mScore = progress;
        setRingColor(color);

        if (animation) {
            if (duration > 0) {
                mScoreAnimator.setDuration(duration).start();
            } else {
                // Long arithmetic; a score of 0 gives a zero duration.
                mScoreAnimator.setDuration(SCORE_SCANNED_DURATION * mScore
                        / 100L).start();
            }
        } else {
            setProgress(mScore);
        }
    }

    /**
     * Plays only the colour-disappear animator, without the fill. At its end the score resets to 0
     * with the given colour and the handler is notified. The listener removes itself so repeated
     * calls don't stack listeners, and while the animator runs a call only changes the status.
     */
    public void showAfterCleanCircle(Handler handler, int color) {
        mViStatus = CircleConstants.VI_STATUS_PRE_AFTER_CLEAN;
        if (!mCircleColorDisappearAnimator.isRunning()) {
            mCallbackHandler = handler;
            mCircleColorDisappearAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mViStatus = CircleConstants.VI_STATUS_NONE;
                    mCircleColorDisappearAnimator.removeListener(this);
                    setScore(0, color, false, 0);
                    if (mCallbackHandler != null) {
                        mCallbackHandler.sendEmptyMessage(MSG_RIPPLE_END_CALLBACK);
                    }
                    mCallbackHandler = null;
                }
            });
            mCircleColorDisappearAnimator.start();
        }
    }

    public void showPreCleanCircle(Handler handler, int duration, int color) {
        mViStatus = CircleConstants.VI_STATUS_PRE_AFTER_CLEAN;
        float curProgress = mScore;
        // mScore is zeroed here, so the end listener's setScore(mScore, ...) shows an empty ring
        // unless mScore changes in the meantime.
        mScore = 0;

        if (!mPreCleanAnimator.isRunning()) {
            mCallbackHandler = handler;
            setRingColor(color);
            // Values are score units, e.g. an old score of 60 fills from 216 to 360 degrees with
            // factor 360.
            mCircleColorFillAnimator.setFloatValues(curProgress, 100.0f);

            mCircleColorFillAnimator.setDuration(duration);
            mPreCleanAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mViStatus = CircleConstants.VI_STATUS_NONE;
                    mPreCleanAnimator.removeListener(this);
                    setScore(mScore, color, false, 0);
                    if (mCallbackHandler != null) {
                        mCallbackHandler.sendEmptyMessage(MSG_RIPPLE_END_CALLBACK);
                    }
                    mCallbackHandler = null;
                }
            });
            mPreCleanAnimator.start();
        }
    }

    public void showTailAnimation(Handler handler) {
        mViStatus = CircleConstants.VI_STATUS_CLEANED;
        // Both are checked because the disappear step runs outside mTailAnimator. The listener
        // goes on the disappear animator because it is the last step.
        if (!mTailAnimator.isRunning() && !mTailDisappearAnimator.isRunning()) {
            mCallbackHandler = handler;
            mTailDisappearAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mViStatus = CircleConstants.VI_STATUS_NONE;
                    mTailDisappearAnimator.removeListener(this);
                    if (mCallbackHandler != null) {
                        mCallbackHandler.sendEmptyMessage(MSG_RIPPLE_END_CALLBACK);
                    }
                    mCallbackHandler = null;
                }
            });
            mTailAnimator.start();
        }
    }

    public void startScanAnim(Handler handler) {
        mViStatus = CircleConstants.VI_STATUS_SCANNING;
        // The Handler is replaced even if scanning is already running; the set's end listener
        // sends to whichever handler is stored then.
        mCallbackHandler = handler;
        mScanningAnimator.start();
    }

    public void startScanFinishAnimation(Handler handler, final int score, final int colorCode) {
        mViStatus = CircleConstants.VI_STATUS_SCANNED;
        setRingColor(colorCode);
        mScore = score;
        mCallbackHandler = handler;

        // Added on each call and removed at the end. A cancelled run leaves the status, the score
        // and the stored handler as they were.
        mScanFinishAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mScanFinishAnimator.removeListener(this);
                if (mCanceled) {
                    return;
                }
                mViStatus = CircleConstants.VI_STATUS_NONE;
                // A duration of -1 makes setScore scale SCORE_SCANNED_DURATION by the score;
                // setScore also maps an out-of-range score to 0.
                setScore(score, colorCode, true, -1);
                if (mCallbackHandler != null) {
                    mCallbackHandler.sendEmptyMessage(MSG_RIPPLE_END_CALLBACK);
                }
                mCallbackHandler = null;
            }
        });
        mScanFinishAnimator.start();
    }
}
