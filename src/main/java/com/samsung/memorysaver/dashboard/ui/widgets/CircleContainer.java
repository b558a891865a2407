/*
 * A square FrameLayout that stacks a tinted ripple ImageView under a Circle child and drives score
 * and colour changes on that Circle. setCircle must run before anything else, because it creates
 * the ripple view, the first AnimatorSet and the Circle. A round is started by doAutoRippleAnim or
 * doCustomRippleAnim. Its end comes either from the ripple animation's end or through mHandler
 * when that handler is given to the Circle's scan animation. Either way it arrives as
 * MSG_RIPPLE_END_CALLBACK, which calls the CircleListener. mColorState records the last colour
 * state passed to any setter or round.
 */
package com.samsung.memorysaver.dashboard.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.memorysaver.R;

public class CircleContainer extends FrameLayout {
	private static final int SCANNING_SCALE_UP_DURATION = 1000;
	private static final int SCANNING_SCALE_DOWN_DURATION = 667;
	/**
	 * Peak scale of the ripple: it grows from 1.0 to 1.3 times its size and then shrinks back.
	 */
	private final float COLOR_RIPPLE_RATIO = 1.3f;
	/**
	 * The current ripple animation, replaced by each startRippleAnim. While it is running, both
	 * round-starting methods return without doing anything.
	 */
	private AnimatorSet animatorSet;
	CircleListener mCircleListener;
	private Circle mCircle;
	private Context mContext;
	public static final String TRANSITION_NAME = "circle_container_transition_name";

	ImageView mColorRipple;
	public static final int AUTO_MID = 50;
	/**
	 * True while the current round was started by doAutoRippleAnim. The end handler only resets
	 * the score for such rounds.
	 */
	private boolean mIsAutoState = false;
	private int mColorState = StateColorManager.STATE_GOOD;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MSG_RIPPLE_END_CALLBACK) {
				// Skipped when no listener is set or the view is detached, so a round that ends
				// after removal does nothing.
				if (mCircleListener != null && isAttachedToWindow()) {
					if (mIsAutoState) {
						float scoreAnimProgress = mCircle.getScoreAnimProgress();
						// A progress of exactly 1, or one below zero, makes an auto round settle
						// at a full score of 100 in the good colour. Any progress in between is
						// left as it is.
						if (scoreAnimProgress == 1f || scoreAnimProgress < 0)
							setScore(100, StateColorManager.STATE_GOOD, false);
					}
					mCircleListener.onRoundEnd();
				}
			}
		}
	};

	public static final int MSG_RIPPLE_END_CALLBACK = 1;

	public interface CircleListener {
		void onRoundEnd();
	}

	public CircleContainer(Context context) {
		super(context);
		init(context);
	}

	public CircleContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CircleContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public CircleContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setTransitionName(TRANSITION_NAME);
	}

	private void setRippleTint(int colorState, ImageView colorRipple) {

		if (colorRipple != null && colorRipple.getDrawable() != null) {
			// The ripple's tag, set in setCircle, chooses the VIEWTYPE row. getColor returns -1
			// when there is no entry for that row and state, and the tint is then left unchanged.
			@ColorInt int color = StateColorManager.getColor(mContext, (StateColorManager.VIEWTYPE) colorRipple.getTag(), colorState);
			if (color != -1)
				colorRipple.getDrawable().setTint(color);
		}
	}

	/**
	 * Plays the ripple in two phases: 1000 ms growing from scale 1.0 to 1.3 while fading in, then
	 * 667 ms shrinking back to 1.0 while fading out, about 1.67 s in all.
	 */
	private void startRippleAnim(int colorState) {
		setRippleTint(colorState, mColorRipple);
		PathInterpolator colorRippleInterpolator1 = new PathInterpolator(0.5f, 0, 0.1f, 1f);
		PathInterpolator colorRippleInterpolator2 = new PathInterpolator(0.6f, 0, 0.1f, 1f);

		ObjectAnimator colorRippleAnim1X = ObjectAnimator.ofFloat(mColorRipple, View.SCALE_X, 1.0f, COLOR_RIPPLE_RATIO);
		ObjectAnimator colorRippleAnim1Y = ObjectAnimator.ofFloat(mColorRipple, View.SCALE_Y, 1.0f, COLOR_RIPPLE_RATIO);
		ObjectAnimator colorRippleAnim1A = ObjectAnimator.ofFloat(mColorRipple, View.ALPHA, 0, 1f);
		AnimatorSet animatorSet1 = new AnimatorSet();
		animatorSet1.playTogether(colorRippleAnim1X, colorRippleAnim1Y, colorRippleAnim1A);
		animatorSet1.setInterpolator(colorRippleInterpolator1);
		animatorSet1.setDuration(SCANNING_SCALE_UP_DURATION);

		ObjectAnimator colorRippleAnim2X = ObjectAnimator.ofFloat(mColorRipple, View.SCALE_X, COLOR_RIPPLE_RATIO, 1f);
		ObjectAnimator colorRippleAnim2Y = ObjectAnimator.ofFloat(mColorRipple, View.SCALE_Y, COLOR_RIPPLE_RATIO, 1f);
		ObjectAnimator colorRippleAnim2A = ObjectAnimator.ofFloat(mColorRipple, View.ALPHA, 1f, 0f);
		AnimatorSet animatorSet2 = new AnimatorSet();
		animatorSet2.playTogether(colorRippleAnim2X, colorRippleAnim2Y, colorRippleAnim2A);
		animatorSet2.setInterpolator(colorRippleInterpolator2);
		animatorSet2.setDuration(SCANNING_SCALE_DOWN_DURATION);

		// A fresh AnimatorSet is made on every round. Listeners are removed at the end
		// or on cancel so they do not pile up across rounds.
		animatorSet = new AnimatorSet();
		animatorSet.playSequentially(animatorSet1, animatorSet2);

		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animator) {
				// Resets scale and alpha to the first phase's start values before the view is
				// shown, so no frame is drawn with values left over from a cancelled round.
				mColorRipple.setScaleX(1.0f);
				mColorRipple.setScaleY(1.0f);
				mColorRipple.setAlpha(0.0f);
				mColorRipple.setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				animatorSet.removeAllListeners();
				mColorRipple.setVisibility(INVISIBLE);
				// Posting the end as a message runs the listener on mHandler's looper after this
				// animation callback has returned.
				mHandler.sendEmptyMessage(MSG_RIPPLE_END_CALLBACK);
			}
		});

		animatorSet.start();
	}

	/**
	 * Listeners are removed before cancelling because AnimatorSet.cancel also calls
	 * onAnimationEnd, which would otherwise post the end message and reach the listener. Needs
	 * setCircle to have run.
	 */
	public void cancelAnimations() {
		animatorSet.removeAllListeners();
		animatorSet.cancel();
		mColorRipple.setVisibility(INVISIBLE);
		mCircle.cancelAnim();
	}

	public void doAutoRippleAnim(int toColorState) {
		if (animatorSet.isRunning())
			return;

		mIsAutoState = true;
		mColorState = toColorState;
		// Once the Circle's score animation is at least half done, the colour is forced to good. A
		// progress of 0.5 gives 50 and switches; 0.49 gives 49 and keeps toColorState.
		if ((int) (100 * mCircle.getScoreAnimProgress()) >= 50) {
			mColorState = StateColorManager.STATE_GOOD;
		}
		startRippleAnim(mColorState);
		setCircleColor(mColorState);
	}

	/**
	 * The flags choose what plays. With both set, the ripple's end reports the round. With scoring
	 * only, the Circle receives mHandler. With neither, nothing starts and no end is reported from
	 * here.
	 */
	public void doCustomRippleAnim(int state, boolean isScoring, boolean isRippling) {
		if (animatorSet.isRunning())
			return;

		mIsAutoState = false;
		mColorState = state;
		if (isRippling) {
			startRippleAnim(state);
		}
		if (isScoring) {
			// Without a ripple, the scan animation itself reports the round end
			Handler finishHandler = null;
			if (!isRippling) {
				finishHandler = mHandler;
			}
			mCircle.startScanAnim(finishHandler);
		}
	}

	public int getCircleColorState() {
		return mColorState;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// A zero width collapses both sides to zero, which also keeps the division below from
		// dividing by zero.
		if (widthSize == 0) {
			widthSize = heightSize = 0;
		} else {
			// Integer division only tells whether height is at least width, and the larger side is
			// cut to the smaller. 400 wide by 600 high gives 600/400 = 1 and becomes 400x400; 600
			// wide by 400 high gives 0 and also becomes 400x400.
			int whFactor = heightSize / widthSize;
			if (whFactor >= 1) {
				heightSize = widthSize;
			} else {
				widthSize = heightSize;
			}
		}

		// Visible children are measured against the squared size, not the incoming specs.
		// wrap_content gets AT_MOST the side, match_parent gets EXACTLY the side, and a fixed size
		// is used as given.
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			LayoutParams lp = (LayoutParams) v.getLayoutParams();
			if (v.getVisibility() != GONE) {
				int childWidthSpec;
				if (lp.width == LayoutParams.WRAP_CONTENT)
					childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
				else if (lp.width == LayoutParams.MATCH_PARENT)
					childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
				else
					childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);

				int childHeightSpec;
				if (lp.height == LayoutParams.WRAP_CONTENT)
					childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
				else if (lp.height == LayoutParams.MATCH_PARENT)
					childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
				else
					childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
				v.measure(childWidthSpec, childHeightSpec);
			}
		}
		setMeasuredDimension(widthSize, heightSize);
	}

	public void removeCircleListener() {
		mCircleListener = null;
	}

	/**
	 * The ripple is added first so that the Circle, added after it, draws on top. The ripple is
	 * tagged RIPPLE for setRippleTint and starts hidden. An empty AnimatorSet is created so that
	 * isRunning checks work before any round. The Circle gets half the width minus the stroke: 300
	 * and 10 give 140.
	 */
	public void setCircle(int viewWidth, int strokeWidth) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;

		mColorRipple = new ImageView(mContext);
		mColorRipple.setImageDrawable(getResources().getDrawable(R.drawable.circle_ripple_drawable, null));
		mColorRipple.getDrawable().setTint(StateColorManager.getColor(mContext, StateColorManager.VIEWTYPE.RIPPLE, StateColorManager.STATE_GOOD));
		mColorRipple.setTag(StateColorManager.VIEWTYPE.RIPPLE);
		addView(mColorRipple, params);
		mColorRipple.setVisibility(INVISIBLE);

		animatorSet = new AnimatorSet();

		mCircle = new Circle(mContext, (viewWidth / 2) - strokeWidth);
		addView(mCircle);
	}


	/**
	 * Like setScore and setDeltaScore, this silently does nothing until setCircle has created the
	 * Circle.
	 */
	public void setCircleColor(int eventState) {
		if (mCircle == null) {
			return;
		}
		mColorState = eventState;
		@ColorInt int color = StateColorManager.getColor(mContext, StateColorManager.VIEWTYPE.CIRCLE_PROGRESS, eventState);
		mCircle.setRingColor(color);
	}

	public void setCircleListener(CircleListener listener) {
		mCircleListener = listener;
	}

	public void setDeltaScore(int score, int toColorState, int overrideDuration) {
		if (mCircle == null) {
			return;
		}
		mColorState = toColorState;
		@ColorInt int color = StateColorManager.getColor(mContext, StateColorManager.VIEWTYPE.CIRCLE_PROGRESS, toColorState);
		mCircle.setDeltaScore(score, color, overrideDuration);
	}

	public void setScore(int score, int eventState, boolean isRepeatable){
		// Passes -1 as overrideDuration.
		setScore(score, eventState, isRepeatable, -1);
	}

	public void setScore(int score, int toColorState, boolean isRepeatable, int overrideDuration) {
		if (mCircle == null) {
			return;
		}
		mColorState = toColorState;
		@ColorInt int color = StateColorManager.getColor(mContext, StateColorManager.VIEWTYPE.CIRCLE_PROGRESS, toColorState);
		mCircle.setScore(score, color, isRepeatable, overrideDuration);
	}

}
