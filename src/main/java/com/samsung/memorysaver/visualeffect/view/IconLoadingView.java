/*
 * Shows a looping sequence of images, one image per cycle. Each image scales from 0.8 to full size
 * while fading in over 650 ms, then fades out over 500 ms. When the window becomes visible,
 * MSG_START is posted through mHandler; handleMessage, if the view and its window are visible,
 * advances to the next image and starts mAnimatorSet. The end listener of mAnimatorSet posts
 * MSG_START again unless the run was cancelled. Hiding the window posts MSG_STOP, which cancels
 * the fade animators. setImageList supplies the resource ids; without a non-empty list the image
 * is left unchanged and only the animation runs.
 */
package com.samsung.memorysaver.visualeffect.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import com.samsung.android.util.SemLog;
import com.samsung.common.OnHandlerMessage;
import com.samsung.common.WeakReferenceHandler;

import java.util.ArrayList;

public class IconLoadingView extends ImageView implements OnHandlerMessage {

    private static final String TAG = "IconLoadingView";

    private static final int MSG_START = 1001;
    private static final int MSG_STOP = 1002;

    /**
     * Outer set that plays mFadeInAnimators and then mFadeOutAnimators, taking 650 + 500 = 1150 ms
     * per image.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    private ArrayList<Integer> mImageResourceIds;
    private AnimatorSet mFadeInAnimators = new AnimatorSet();
    private AnimatorSet mFadeOutAnimators = new AnimatorSet();

    private long mFadeInDuration;
    private long mFadeOutDuration;
    private float mStartOpacity;
    private float mEndOpacity;

    /**
     * Index of the image currently on screen. setImageList sets it to the list size so that the
     * first advance wraps it to 0.
     */
    private int mCurrentLoadingStep = 0;
    private int mLoadingStepTotal = 1;

    private WeakReferenceHandler mHandler = new WeakReferenceHandler(this);

    public IconLoadingView(Context context) {
        // init() sets up the animators with their durations and opacities in this
        // constructor.
        super(context);
        init();
    }

    public IconLoadingView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public IconLoadingView(Context context, AttributeSet attr, int defStyle) {
        // Like the one-argument constructor, this sets up the animators.
        super(context, attr, defStyle);
        init();
    }

    /**
     * Pre-increments the step and wraps it to 0 once it reaches mLoadingStepTotal. With three ids
     * and the step at 3, it becomes 4, wraps to 0, and the first image is shown. A null or empty
     * list leaves the current image untouched.
     */
    private void setNextLoadingImage() {
        if (mImageResourceIds != null && mImageResourceIds.size() > 0) {
            if (++mCurrentLoadingStep >= mLoadingStepTotal) {
                mCurrentLoadingStep = 0;
            }

            setImageResource(mImageResourceIds.get(mCurrentLoadingStep));
        }
    }

    private void stopAnimation() {
        mFadeOutAnimators.cancel();
        mFadeInAnimators.cancel();
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message is checked against both view and window visibility. A MSG_START that the
        // end listener queues after the window was hidden therefore cancels the fades instead of
        // starting a new cycle.
        if (getVisibility() == View.VISIBLE
                && getWindowVisibility() == View.VISIBLE) {
            switch (msg.what) {
                case MSG_START:
                    setNextLoadingImage();
                    mAnimatorSet.start();
                    break;
                // MSG_STOP and any unknown code end up here.
                default:
                    SemLog.w(TAG, "Stop blink animation " + msg.what);
                    stopAnimation();
                    break;
            }
        } else {
            SemLog.w(TAG, "View is not visible. stop blink animation");
            stopAnimation();
        }
    }

    /**
     * Sets the durations in ms and the alpha range before setAnimators reads them, so these
     * assignments must come first.
     */
    public void init() {
        mFadeInDuration = 650;
        mFadeOutDuration = 500;
        mStartOpacity = 0.0f;
        mEndOpacity = 1.0f;

        setAnimators();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        SemLog.i(TAG, "onWindowVisibilityChanged : " + visibility);
        if (visibility == View.VISIBLE) {
            mHandler.sendEmptyMessage(MSG_START);
        } else {
            mHandler.sendEmptyMessage(MSG_STOP);
        }
    }

    public void setAnimators() {
        // The fade-in grows the scale from 0.8 to 1 on both axes while alpha rises from
        // mStartOpacity to mEndOpacity; all three share one interpolator and one duration.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.80f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.80f, 1.0f);
        ObjectAnimator fadeInAlphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, mStartOpacity, mEndOpacity);

        mFadeInAnimators.playTogether(scaleXAnimator, scaleYAnimator, fadeInAlphaAnimator);
        mFadeInAnimators.setInterpolator(new PathInterpolator(0.33f, 0f, 0.2f, 1f));
        mFadeInAnimators.setDuration(mFadeInDuration);

        ObjectAnimator fadeOutAlphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, mEndOpacity, mStartOpacity);

        mFadeOutAnimators.playTogether(fadeOutAlphaAnimator);
        mFadeOutAnimators.setInterpolator(new PathInterpolator(0.8f, 0f, 0.67f, 1f));
        mFadeOutAnimators.setDuration(mFadeOutDuration);

        // playSequentially starts the fade-out only after the fade-in has finished.
        mAnimatorSet.playSequentially(mFadeInAnimators, mFadeOutAnimators);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            // Set on cancel so that the end callback, which Animator delivers after a cancel, does
            // not post another MSG_START. It is cleared afterwards so that the next run can loop
            // again.
            private boolean isCanceled = false;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isCanceled) {
                    mHandler.sendEmptyMessage(MSG_START);
                }
                isCanceled = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Resets scale and alpha to the fade-in start values at the start of every run, so
                // the new image does not appear at full size or opacity before the first frame.
                setScaleX(0.80f);
                setScaleY(0.80f);
                setAlpha(0.0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isCanceled = true;
            }
        });
    }

    /**
     * A null list is ignored and the previous list is kept. The caller's list object is stored,
     * but its size is captured now, so resizing the list later does not update mLoadingStepTotal.
     */
    public void setImageList(ArrayList<Integer> ids) {
        if (ids != null) {
            mImageResourceIds = ids;
            mLoadingStepTotal = mImageResourceIds.size();
            mCurrentLoadingStep = mLoadingStepTotal;
        }
    }
}
