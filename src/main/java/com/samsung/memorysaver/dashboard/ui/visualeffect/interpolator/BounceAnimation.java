/*
 * Plays a two-stage scale bounce on a view: it scales up to mScaleMid, then down to mScaleTo, with
 * separate durations and interpolators for each stage. startAnimation chooses between property
 * animators and view animations. Extra animations added beforehand through addAnimToAnimSet run
 * together with the scale-up stage of the matching kind. An optional BounceAnimationListener hears
 * when the up stage ends and when the whole bounce finishes, after which the listener is dropped.
 */
package com.samsung.memorysaver.dashboard.ui.visualeffect.interpolator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;

public class BounceAnimation {

    /**
     * Default stage length in milliseconds, used by the four-argument constructor for both
     * scale-up and scale-down.
     */
    private static final int SCALE_UP_DURATION = 233;
    private static final int SCALE_DOWN_DURATION = 233;

    View mView;
    float mScaleFrom;
    float mScaleMid;
    float mScaleTo;
    int mUpDuration;
    int mDownDuration;
    Interpolator mUpInterpolator;
    Interpolator mDownInterpolator;

    BounceAnimationListener mListener;

    /**
     * Created with shareInterpolator true, so the interpolator set on it in startAnimation applies
     * to every child animation.
     */
    AnimationSet mAnimationSet = new AnimationSet(true);

    /**
     * Animators gathered here start together with the scale-up stage when the object-animator path
     * is used.
     */
    ArrayList<Animator> mAnimators = new ArrayList<Animator>();

    public BounceAnimation(View view, float scaleFrom, float scaleMid, float scaleTo) {
        this(view, scaleFrom, scaleMid, scaleTo, SCALE_UP_DURATION, SCALE_DOWN_DURATION);
    }

    public BounceAnimation(View view, float scaleFrom, float scaleMid, float scaleTo, int upDuration, int downDuration) {
        // The default interpolators are cubic Bezier curves; the up curve has the same control
        // points as SineInOut90.
        this(view, scaleFrom, scaleMid, scaleTo, upDuration, downDuration, new PathInterpolator(0.33f, 0.0f, 0.1f, 1.0f), new PathInterpolator(0.2f, 0.0f, 0.3f, 1.0f));
    }

    public BounceAnimation(View view, float scaleFrom, float scaleMid, float scaleTo, int upDuration, int downDuration, Interpolator upInterpolator, Interpolator downInterpolator) {
        mView = view;
        mScaleFrom = scaleFrom;
        mScaleMid = scaleMid;
        mScaleTo = scaleTo;
        mUpDuration = upDuration;
        mDownDuration = downDuration;
        mUpInterpolator = upInterpolator;
        mDownInterpolator = downInterpolator;
    }

    /**
     * Animator instances feed the object-animator path and Animation instances the view-animation
     * path; any other object is ignored, and additions must come before startAnimation to take
     * part.
     */
    public void addAnimToAnimSet(Object ani) {
        if (ani instanceof Animator)
            mAnimators.add((Animator) ani);
        else if (ani instanceof Animation) {
            mAnimationSet.addAnimation((Animation) ani);
        }
    }

    public int getBounceDownDuration() {
        return mDownDuration;
    }

    public Interpolator getBounceDownInterpolator() {
        return mDownInterpolator;
    }

    public int getBounceUpDuration() {
        return mUpDuration;
    }

    public Interpolator getBounceUpInterpolator() {
        return mUpInterpolator;
    }

    public void setBounceListener(BounceAnimationListener listener) {
        mListener = listener;
    }

    /**
     * Defaults to the view-animation path.
     */
    public void startAnimation() {
        startAnimation(false);
    }

    public void startAnimation(boolean useObjectAnimator) {

        if (useObjectAnimator) {
            // Given only one value, each holder animates from the view's current scale, so
            // mScaleFrom does not shape this path.
            PropertyValuesHolder holderUpX = PropertyValuesHolder.ofFloat(View.SCALE_X, mScaleMid);
            PropertyValuesHolder holderUpY = PropertyValuesHolder.ofFloat(View.SCALE_Y, mScaleMid);

            Animator scaleUp = ObjectAnimator.ofPropertyValuesHolder(mView, holderUpX, holderUpY);

            PropertyValuesHolder holderDownX = PropertyValuesHolder.ofFloat(View.SCALE_X, mScaleTo);
            PropertyValuesHolder holderDownY = PropertyValuesHolder.ofFloat(View.SCALE_Y, mScaleTo);

            final ObjectAnimator scaleDownAnim = ObjectAnimator.ofPropertyValuesHolder(mView, holderDownX, holderDownY);
            scaleDownAnim.setDuration(mDownDuration);
            scaleDownAnim.setInterpolator(mDownInterpolator);

            // Chaining through onAnimationEnd makes the down stage start only after the up stage
            // ends, with onBounceUpEnd fired in between.
            scaleUp.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {

                    if (mListener != null) {
                        mListener.onBounceUpEnd();
                    }

                    scaleDownAnim.start();

                }

            });
            scaleDownAnim.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {

                    if (mListener != null) {
                        mListener.onBounceFinished();
                        // Clearing the listener makes onBounceFinished fire once per
                        // setBounceListener call; a later bounce needs the listener set again.
                        mListener = null;
                    }
                }
            });


            mAnimators.add(scaleUp);

            // setDuration on the set applies mUpDuration to every animator in it, overriding any
            // durations the added animators had.
            AnimatorSet mainAnim = new AnimatorSet();
            mainAnim.playTogether(mAnimators);
            mainAnim.setTarget(mView);
            mainAnim.setDuration(mUpDuration);


            mainAnim.start();

        } else {
            // Pivot values of 0.5 relative to self scale the view about its centre, and fillAfter
            // keeps the final scale after the stage ends.
            final ScaleAnimation scaleUp = new ScaleAnimation(
                    mScaleFrom, mScaleMid, mScaleFrom, mScaleMid,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            scaleUp.setInterpolator(mUpInterpolator);
            scaleUp.setDuration(mUpDuration);
            scaleUp.setFillAfter(true);

            final ScaleAnimation scaleDownAnim = new ScaleAnimation(
                    mScaleMid, mScaleTo, mScaleMid, mScaleTo,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleDownAnim.setInterpolator(mDownInterpolator);
            scaleDownAnim.setDuration(mDownDuration);
            scaleDownAnim.setFillAfter(true);

            scaleUp.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    if (mListener != null) {
                        mListener.onBounceUpEnd();
                    }

                    // Starting the down stage directly on the view replaces the set as the view's
                    // animation; it begins at mScaleMid, which is where scale-up ended.
                    mView.startAnimation(scaleDownAnim);

                }

            });
            scaleDownAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    if (mListener != null) {
                        mListener.onBounceFinished();
                        mListener = null;
                    }
                }
            });


            mAnimationSet.addAnimation(scaleUp);
            // The set takes the up stage's duration and interpolator, and these override those of
            // any animations added through addAnimToAnimSet.
            mAnimationSet.setDuration(scaleUp.getDuration());
            mAnimationSet.setInterpolator(scaleUp.getInterpolator());
            mAnimationSet.setFillAfter(true);

            mView.startAnimation(mAnimationSet);
        }
    }

}
