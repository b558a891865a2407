/*
 * Square FrameLayout that stacks a RippleCircle behind a Circle and drives both from one color
 * state and score. setCircle builds the two children and must run before the animation methods,
 * which use them without null checks. Score and color calls turn a color state into a color
 * through StateColorManager and pass it to the Circle. Ripple calls color the RippleCircle and
 * start it with mHandler. handleMessage turns the ripple's end message into an onRoundEnd
 * callback, and first snaps the score to 100 when the round was started in auto mode.
 */
package com.samsung.memorysaver.visualeffect.circle;

import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.common.OnHandlerMessage;
import com.samsung.common.WeakReferenceHandler;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.dashboard.ui.widgets.StateColorManager;
import com.samsung.memorysaver.dashboard.ui.widgets.StateColorManager.VIEWTYPE;

public class CircleLayout extends FrameLayout implements OnHandlerMessage {

    private static final int SCANNING_SCALE_DOWN_DURATION = 667;
    private static final int SCANNING_SCALE_UP_DURATION = 1000;
    public static final int AUTO_MID = 50;

    private Context mContext;
    private AnimatorSet animatorSet;
    /**
     * Set to true only by doAutoRippleAnim. The custom ripple, scan, scan-finish and pre-clean
     * entry points clear it, and handleMessage reads it to decide whether to force the full score.
     */
    private boolean mIsAutoState = false;

    private Circle mCircle;
    RippleCircle mColorRipple;
    private CircleType mCircleType;
    CircleListener mCircleListener;
    /**
     * Last color state handed in. It starts at 1 and is overwritten by the ripple, scan-finish,
     * circle color and score calls.
     */
    private int mColorState = 1;

    // rippleAnimation
    private final float COLOR_RIPPLE_RATIO = 1.3f;
    private final String TRANSITION_NAME_INNER_CIRCLE = "tr_name_inner_circle";

    /**
     * Built from this layout and passed to the children; the ripple's end message is handled in
     * handleMessage.
     */
    private final WeakReferenceHandler mHandler = new WeakReferenceHandler(this);

    /**
     * Notified each time a ripple round has ended.
     */
    public interface CircleListener {
        void onRoundEnd();
    }

    public CircleLayout(Context context) {
        super(context);
        init(context);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CircleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    private void setRippleTint(int colorState, ImageView ripple) {
        if (ripple == null || ripple.getDrawable() == null) {
            return;
        }

        int rippleColor = StateColorManager.getColor(mContext, (VIEWTYPE) ripple.getTag(), colorState);
        if (rippleColor != -1) {
            ripple.getDrawable().setTint(rippleColor);
        }
    }

    private void startRippleAnim(int colorState) {
        int rippleColor = StateColorManager.getColor(mContext, VIEWTYPE.RIPPLE, colorState);

        // setRingColor ignores a color of -1, so in that case the ring keeps its previous color.
        mColorRipple.setRingColor(rippleColor);
        // The ripple sends MSG_RIPPLE_END_CALLBACK to mHandler when the round ends, which leads to
        // handleMessage.
        mColorRipple.startRippleAnimation(mHandler);
    }

    /**
     * Needs setCircle first. Cancelling the ripple still ends its AnimatorSet, which sends the end
     * message and can trigger onRoundEnd.
     */
    public void cancelAnimations() {
        animatorSet.cancel();
        animatorSet.removeAllListeners();

        mCircle.cancelAnim();
        mColorRipple.cancelAnim();
    }

    public void doAutoRippleAnim(int colorState) {
        // While the layout's animatorSet runs, the call changes nothing, not even the stored
        // state.
        if (animatorSet.isRunning()) {
            return;
        }

        mIsAutoState = true;

        mColorState = colorState;
        // The cast truncates progress to a whole percent. Progress 0.62 gives 62, which is at
        // least AUTO_MID (50), so state 1 replaces the requested one; 0.499 gives 49, which keeps
        // it.
        if (((int) (mCircle.getScoreAnimProgress() * 100)) >= AUTO_MID) {
            mColorState = 1;
        }

        startRippleAnim(mColorState);
        setCircleColor(mColorState);
    }

    public void doCustomRippleAnim(int colorState, boolean isAnim) {
        if (animatorSet.isRunning()) {
            return;
        }

        mIsAutoState = false;

        mColorState = colorState;

        // With isAnim false only the state is recorded; neither the ripple nor the circle color
        // changes here.
        if (isAnim) {
            startRippleAnim(mColorState);
        }
    }

    /**
     * Runs the ring scanning animation
     */
    public void doScanAnimation() {
        mIsAutoState = false;

        mCircle.startScanAnim(mHandler);
    }

    /**
     * Runs the ring scan completion animation
     */
    public void doScanFinishAnimation(int finalScore, int colorState) {
        mIsAutoState = false;

        mColorState = colorState;
        int colorResId = StateColorManager.getColor(mContext, VIEWTYPE.CIRCLE_PROGRESS, mColorState);
        mCircle.startScanFinishAnimation(mHandler, finalScore, colorResId);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == RippleCircle.MSG_RIPPLE_END_CALLBACK) {
            // Nothing happens when no listener is set or the view is detached, so a ripple that
            // ends after removal fires no callback.
            if (mCircleListener != null && isAttachedToWindow()) {
                if (mIsAutoState) {
                    float currentProgress = mCircle.getScoreAnimProgress();
                    // In auto mode, progress of exactly 1 or below 0 snaps the score to 100 in
                    // state 1 without animation, before the listener runs.
                    if (currentProgress == 1 || currentProgress < 0) {
                        setScore(100, 1, false);
                    }
                }
                mCircleListener.onRoundEnd();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A width of 0 is caught here so the division below never divides by zero.
        if (width == 0) {
            size = 0;
        } else {
            // Integer division picks the smaller side. Width 400 and height 600 give 1, so size is
            // 400; width 600 and height 400 give 0, so size is again 400.
            int size2 = height / width;
            if (size2 >= 1) {
                size2 = width;
            } else {
                size2 = height;
            }
            size = size2;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int measuredWidth;
            int measuredHeight;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // GONE children are skipped. Others get the square size as an upper bound for
            // WRAP_CONTENT, exactly for MATCH_PARENT, and their own pixel size otherwise.
            if (!(child.getVisibility() == GONE)) {
                if (lp.width == LayoutParams.WRAP_CONTENT) {
                    measuredWidth = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
                } else if (lp.width == LayoutParams.MATCH_PARENT) {
                    measuredWidth = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
                } else {
                    measuredWidth = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                }
                if (lp.height == LayoutParams.WRAP_CONTENT) {
                    measuredHeight = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
                } else if (lp.height == LayoutParams.MATCH_PARENT) {
                    measuredHeight = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
                } else {
                    measuredHeight = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                }
                child.measure(measuredWidth, measuredHeight);
            }
        }
        // The layout itself is always square, which RippleCircle relies on when it takes its
        // radius from the height alone.
        setMeasuredDimension(size, size);
    }

    /**
     * Removes the currently attached listener.
     */
    public void removeCircleListener() {
        mCircleListener = null;
    }

    public void setCircle() {
        setCircle(new BasicCircle());
    }

    /**
     * Each call adds two more children, so it is meant to run once per layout. The ripple is added
     * first so the Circle is drawn over it, and both share one centred MATCH_PARENT params object.
     */
    public void setCircle(CircleType type) {
        mCircleType = type;

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;

        // color ripple
        mColorRipple = new RippleCircle(mContext, mCircleType);
        mColorRipple.setTag(VIEWTYPE.RIPPLE);

        addView(mColorRipple, lp);
        // The ripple stays hidden until its animation starts; the start listener makes it visible.
        mColorRipple.setVisibility(INVISIBLE);

        // Created here so cancelAnimations and the ripple methods can use it without null checks.
        animatorSet = new AnimatorSet();

        // base
        mCircle = new Circle(mContext, mCircleType);
        mCircle.setTransitionName(TRANSITION_NAME_INNER_CIRCLE);
        mCircle.setId(R.id.id_inner_circle);

        addView(mCircle, lp);
    }

    public void setCircleColor(int color) {
        // Does nothing before setCircle; otherwise it records the state and recolors the ring.
        if (mCircle == null) {
            return;
        }

        mColorState = color;

        int circleColor = StateColorManager.getColor(mContext, VIEWTYPE.CIRCLE_PROGRESS, color);
        mCircle.setRingColor(circleColor);
    }

    public void setCircleListener(CircleListener circleListener) {
        mCircleListener = circleListener;
    }

    public void setDeltaScore(int score, int color, int duration) {
        // Uses the same state-to-color path as setScore, but hands score and duration to
        // Circle.setDeltaScore.
        if (mCircle == null) {
            return;
        }

        mColorState = color;

        int resColor = StateColorManager.getColor(mContext, VIEWTYPE.CIRCLE_PROGRESS, mColorState);
        mCircle.setDeltaScore(score, resColor, duration);
    }

    public void setScore(int score, int color, boolean isAnimation) {
        // The duration of -1 is passed through unchanged to Circle.setScore.
        setScore(score, color, isAnimation, -1);
    }

    public void setScore(int score, int color, boolean isAnimation, int duration) {
        if (mCircle == null) {
            return;
        }

        mColorState = color;
        int resColor = StateColorManager.getColor(mContext, VIEWTYPE.CIRCLE_PROGRESS, color);
        mCircle.setScore(score, resColor, isAnimation, duration);
    }

    public void showAfterCleanCircle(int color) {
        if (mCircle == null) {
            return;
        }

        // Unlike the other color methods, this one does not store the state in mColorState.
        int resColor = StateColorManager.getColor(mContext, VIEWTYPE.CIRCLE_PROGRESS, color);
        mCircle.showAfterCleanCircle(mHandler, resColor);
    }

    public void showPreCleanCircle(int score, int colorState) {
        // Auto mode is cleared even when no circle exists yet, because this runs before the null
        // check.
        mIsAutoState = false;

        if (mCircle == null) {
            return;
        }

        int resColor = StateColorManager.getColor(mContext, VIEWTYPE.CIRCLE_PROGRESS, colorState);
        mCircle.showPreCleanCircle(mHandler, score, resColor);
    }

    public void showTailAnimation() {
        if (mCircle == null) {
            return;
        }

        mCircle.showTailAnimation(mHandler);
    }

}
