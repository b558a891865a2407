/*
 * Shows a download popup as an overlay window owned by a started service and lets the user drag
 * it, fade it, fling it or swipe it away. onStartCommand reads the download extras from the first
 * intent and builds the view and window params through showHeadUpNotification; subclasses fill the
 * view through onCreateCustomView and the other empty hooks. Dragging rewrites the shared
 * mWindowAttributes.x and pushes it through updateViewLayout. A GestureDetector fed from the same
 * touch listener starts a slide-out on a fast horizontal fling. While a slide-out or hide
 * animation runs, touches are ignored until it ends and stops the service.
 */
package com.samsung.memorysaver.headupnotification.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.headupnotification.ui.HeadUPNotificationView;
import com.samsung.memorysaver.utils.SettingsUtil;
import com.samsung.memorysaver.utils.Utils;

public class HeadUpNotificationService extends Service {
    protected static final String TAG = "MemorySaver HeadUpNotificationService";
    /**
     * Pixel distance in either axis beyond which a touch no longer counts as a tap; passing it
     * clears mDoLaunchFullScreen, so the later ACTION_UP snaps the popup back.
     */
    private static final int LAUNCH_FULL_SCREEN_THRESHOLD = 64;
    /**
     * Downward drag distance in pixels over which alpha fades from 1 to 0, for example 128 px down
     * gives alpha 0.5.
     */
    private static final int EXPAND_NOTIFICATIONS_PANEL_THRESHOLD = 256;
    /**
     * Minimum horizontal distance in pixels between fling start and end before onFling considers a
     * slide-out.
     */
    private static final int HORIZONTAL_FLING_THRESHOLD = 100;
    private static final float DEFAULT_PANEL_ALPHA = 1.0f;

    /**
     * -1 means no popup has been set up yet; only a start with this value is handled, and
     * animateForHide puts it back to -1.
     */
    private int mStartId = -1;
    private WindowManager mWindowManager;
    private HeadUPNotificationView mHeadUpNotificationView;

    private int mMinFlingVelocity;
    private GestureDetector mGestureDetector;

    protected Context mContext;
    protected boolean mCanSlideOut = true;
    protected boolean mIsPopupShowing, mDoLaunchFullScreen;
    protected boolean mIsShowAnimationRunning, mIsHideAnimationRunning;

    // status
    public long mDownloadId = 0;
    /**
     * Filled from the starting intent before showHeadUpNotification runs, so subclasses can read
     * them in onCreateCustomView; index 0 and 1 are logged as package name and version.
     */
    public String[] mDownloadPackageInfo;
    public String mDownloadOperationType;

    private WindowManager.LayoutParams mWindowAttributes;
    private Window mWindow;
    private ObjectAnimator mMoveAnimator;

    /**
     * The down position and the window x at that moment; each ACTION_MOVE measures from these, not
     * from the previous event.
     */
    private float mStartPointX;
    private float mStartPointY;
    private int mViewPointX;

    /**
     * Every event reaches the gesture detector first, so a fling is noticed even during a drag;
     * while an animation runs the event is consumed and nothing else happens.
     */
    private View.OnTouchListener mViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (mGestureDetector != null) {
                mGestureDetector.onTouchEvent(event);
            }
            if (mIsShowAnimationRunning || mIsHideAnimationRunning) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // An up that never passed the tap threshold is consumed and leaves the layout
                    // as it is; otherwise it falls through to snap back.
                    if (mDoLaunchFullScreen) {
                        return true;
                    }
                    // fall through
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // Restores full opacity and the x = 0, y = 0 position.
                    resetViewLayout();
                    break;
                case MotionEvent.ACTION_DOWN:
                    mStartPointX = event.getRawX();
                    mStartPointY = event.getRawY();
                    mViewPointX = mWindowAttributes.x;
                    // Treat the touch as a tap until movement passes LAUNCH_FULL_SCREEN_THRESHOLD.
                    mDoLaunchFullScreen = true;

                    break;
                case MotionEvent.ACTION_MOVE:
                    int tempX = (int) (event.getRawX() - mStartPointX);
                    int tempY = (int) (event.getRawY() - mStartPointY);
                    // Only x follows the finger; the vertical offset only drives the fade.
                    mWindowAttributes.x = mViewPointX + tempX;

                    if (mWindowManager == null || mHeadUpNotificationView == null) {
                        updateViewLayout();
                        break;
                    }

                    float maxX = getMaxX();
                    float alpha = DEFAULT_PANEL_ALPHA;
                    float currentX = Math.abs(mWindowAttributes.x);
                    // Horizontal case: the fraction of screen width travelled decides the result.
                    // Past 0.4 the popup slides out toward the drag side, for example 450 px on a
                    // 1080 px screen gives 0.417. Below that, alpha drops linearly, for example
                    // 324 px gives 1 - 0.3 = 0.7.
                    if (currentX > tempY && currentX > 0 && currentX < maxX) {
                        float deltaAlpha = currentX / maxX;

                        if (mCanSlideOut && deltaAlpha > 0.4f) {
                            Log.i(TAG, "moving. animateForSlideOut ");

                            animateForSlideOut(mWindowAttributes.x < 0);
                            return true;

                        } else {
                            alpha = DEFAULT_PANEL_ALPHA - deltaAlpha;

                        }

                    } else {
                        // Vertical case: a downward drag longer than the horizontal offset fades
                        // by the expand threshold, clamped at 0, for example tempY 300 gives 1 -
                        // 1.17, which becomes 0.
                        if (mCanSlideOut && tempY > currentX && tempY > 0) {
                            alpha = DEFAULT_PANEL_ALPHA - (float) tempY / EXPAND_NOTIFICATIONS_PANEL_THRESHOLD;
                            if (alpha < 0) {
                                alpha = 0;
                            }
                        }
                    }
                    mHeadUpNotificationView.setAlpha(alpha);
                    if (Math.abs(tempY) > Math.abs(tempX) && Math.abs(tempX) < EXPAND_NOTIFICATIONS_PANEL_THRESHOLD && tempY > EXPAND_NOTIFICATIONS_PANEL_THRESHOLD) {
                        Log.i("MemorySaver", "moving. ");
                    }

                    if (Math.abs(tempX) > LAUNCH_FULL_SCREEN_THRESHOLD || (Math.abs(tempY) > LAUNCH_FULL_SCREEN_THRESHOLD)) {
                        mDoLaunchFullScreen = false;
                    }

                    updateViewLayout();
                    break;
                default:
                    break;
            }

            return true;
        }
    };

    /**
     * Moves the view one screen width left or right while fading it out, then stops the service.
     * Nothing happens when slide-out is disabled or there is no view. For an "auto_update" popup,
     * the end handler turns the auto-download setting off and broadcasts a resume for mDownloadId.
     */
    private void animateForSlideOut(boolean isNegative) {
        if (!mCanSlideOut) {
            return;
        }
        Log.i(TAG, "animateForSlideOut");

        if (mHeadUpNotificationView != null) {
            mIsHideAnimationRunning = true;
            int duration = getResources().getInteger(R.integer.head_up_notification_slide_out_animation_duration);
            float translation = isNegative ? -getMaxX() : (getMaxX());
            ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(mHeadUpNotificationView, View.TRANSLATION_X, translation);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mHeadUpNotificationView, View.ALPHA, 0.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(moveAnimator).with(alphaAnimator);
            animatorSet.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f));
            animatorSet.setDuration(duration).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.i(TAG, "animateForSlideOut onAnimationEnd");
                    mIsHideAnimationRunning = false;
                    mIsPopupShowing = false;
                    stopSelf();
                    onEndAnimation();

                    if (mDownloadOperationType != null && mDownloadOperationType.equals("auto_update")) {
                        //Headup Message close auto_update
                        Log.d("MemorySaver", "HeadupNotificationView close auto_update");
                        SettingsUtil.setMemorySaverPackageAutoDownload(mContext, 0);
                        Utils.sendBroadcastDownloadResume(mContext, mDownloadId);
                    } else if (mDownloadOperationType != null && mDownloadOperationType.equals("zip")) {
                        Log.d("MemorySaver", "HeadupNotificationView close zip");
                    }

                }
            });

            animatorSet.start();
        }
    }

    /**
     * Puts the window at the top-gravity origin; mWindowAttributes must already exist.
     */
    private void setDefaultPosition() {
        getLayoutParams().x = 0;
        getLayoutParams().y = 0;
    }

    /**
     * Order matters: the params must exist before setDefaultPosition, and the subclass fills the
     * view before it is added to the window manager. The detector is created last, which is why
     * the touch listener checks it for null.
     */
    private void showHeadUpNotification() {
        mHeadUpNotificationView = new HeadUPNotificationView(this);
        mHeadUpNotificationView.setOnTouchListener(mViewTouchListener);
        mHeadUpNotificationView.setAlpha(DEFAULT_PANEL_ALPHA);

        mWindowAttributes = createLayoutParams();
        onCreateCustomView(mHeadUpNotificationView);
        setDefaultPosition();

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(mHeadUpNotificationView, mWindowAttributes);
        mIsPopupShowing = true;

        mGestureDetector = new GestureDetector(this, mGestureListener);
    }

    /**
     * A fling needs at least 100 px of horizontal travel, no less than the vertical travel, and a
     * speed above the platform minimum. The direction follows the sign of velocityX. It always
     * returns false.
     */
    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (e1 == null || e2 == null) {
                return false;
            }

            int deltaX = Math.abs((int) e1.getX() - (int) e2.getX());
            int deltaY = Math.abs((int) e1.getY() - (int) e2.getY());
            if (deltaX < HORIZONTAL_FLING_THRESHOLD || deltaX < deltaY) {
                return false;
            }

            if (Math.abs(velocityX) > mMinFlingVelocity) {
                animateForSlideOut(velocityX < 0);
            }
            return false;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        ViewConfiguration viewConfiguration = ViewConfiguration.get(this);
        // Density-scaled speed in pixels per second that a fling must exceed to slide the popup
        // out.
        mMinFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
    }

    /**
     * Hook called once after the popup is shown on the first handled start.
     */
    public void onCustomCreate() {
        //initialize service
    }

    public void onShowPopup() {

    }

    /**
     * Hook called only when the hide animation is cancelled, not for the slide-out.
     */
    public void onCancelAnimation() {

    }

    /**
     * Hook called after stopSelf is requested at the end of both the slide-out and the hide
     * animation.
     */
    public void onEndAnimation() {

    }

    // set properties of headup notification popup
    public void onCreateCustomView(ViewGroup viewGroup) {
        // set a view
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new start during a hide animation cancels it and puts the popup back in place.
        // Listeners are removed first so that cancel, which also ends the animator, does not run
        // the end handler that stops the service.
        if (mMoveAnimator != null) {
            mMoveAnimator.removeAllListeners();
            mMoveAnimator.cancel();
            if (mHeadUpNotificationView != null) {
                mHeadUpNotificationView.setTranslationY(0);
            }
            mIsHideAnimationRunning = false;
            mIsPopupShowing = true;
            mMoveAnimator = null;
        }

        // Only the first start after setup reads extras and builds the view; later starts only
        // interrupt a running hide.
        if (mStartId == -1 && intent != null) {
            mStartId = startId;

            mDownloadId = intent.getLongExtra("download_id", 0);
            mDownloadPackageInfo = intent.getStringArrayExtra("download_package_info");
            mDownloadOperationType = intent.getStringExtra("type");
            Log.i(TAG, "onStartCommand mDownloadId: " + mDownloadId + " packageName: " + mDownloadPackageInfo[0] + " version: " + mDownloadPackageInfo[1]
                    + " type: " + mDownloadOperationType);

            showHeadUpNotification();
            setHeadUpNotificationWindowFocusable();
            onCustomCreate();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Pushes the current mWindowAttributes to the window manager; an IllegalArgumentException,
     * such as for a view no longer attached, is swallowed.
     */
    public void updateViewLayout() {
        try {
            if (mWindow != null) {
                mWindow.setAttributes(mWindowAttributes);
            }

            if (mWindowManager != null && mHeadUpNotificationView != null) {
                mWindowManager.updateViewLayout(mHeadUpNotificationView, mWindowAttributes);
            }

        } catch (IllegalArgumentException e) {
            // do nothing
        }
    }

    public void resetViewLayout() {
        if (mHeadUpNotificationView != null) {
            mHeadUpNotificationView.setAlpha(DEFAULT_PANEL_ALPHA);
        }
        setDefaultPosition();
        updateViewLayout();
    }

    /**
     * Rebuilds the popup from scratch so its layout uses the new configuration; position and alpha
     * return to defaults.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        removeHeadUpNotification();
        showHeadUpNotification();
        setHeadUpNotificationWindowFocusable();
    }

    /**
     * Slides the popup up by its own height and then stops the service for the recorded start id.
     * mMoveAnimator is kept so that onStartCommand can cancel it. If the popup is not showing, the
     * service just stops.
     */
    public void animateForHide() {
        if (!mIsPopupShowing) {
            stopSelf();
            return;
        }

        if (mHeadUpNotificationView != null) {
            mIsHideAnimationRunning = true;
            int duration = getResources().getInteger(R.integer.head_up_notification_exit_animation_duration);
            float viewHeight = mHeadUpNotificationView.getHeight();
            mMoveAnimator = ObjectAnimator.ofFloat(mHeadUpNotificationView, View.TRANSLATION_Y, -viewHeight);
            mMoveAnimator.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f));
            mMoveAnimator.setDuration(duration).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    onCancelAnimation();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.d(TAG, "animateForHide - onAnimationEnd");
                    mIsHideAnimationRunning = false;
                    mIsPopupShowing = false;
                    mMoveAnimator = null;
                    stopSelfResult(mStartId);
                    mStartId = -1;
                    onEndAnimation();
                }
            });

            mMoveAnimator.start();
        }
    }

    @Override
    public void onDestroy() {
        removeHeadUpNotification();
        mIsPopupShowing = false;
        super.onDestroy();
    }

    /**
     * Detaches the view and drops the window manager, view and detector references.
     */
    public void removeHeadUpNotification() {
        if (mWindowManager != null) {
            mWindowManager.removeView(mHeadUpNotificationView);
        }
        mWindowManager = null;

        if (mHeadUpNotificationView != null) {
            mHeadUpNotificationView.setOnTouchListener(null);
            mHeadUpNotificationView.removeAllViews();
        }
        mHeadUpNotificationView = null;
        mGestureDetector = null;
    }

    public void setHeadUpNotificationWindowFocusable() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Focus clears FLAG_NOT_FOCUSABLE and sets FLAG_ALT_FOCUSABLE_IM; unfocus sets
     * FLAG_NOT_FOCUSABLE again but leaves the ALT flag as it was.
     */
    public void onFocus(boolean isFocused) {
        if (mWindowAttributes == null) {
            return;
        }
        if (isFocused) {
            mWindowAttributes.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mWindowAttributes.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        } else {
            mWindowAttributes.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        updateViewLayout();
    }

    /**
     * Builds full-width, content-height params pinned to the top. FLAG_NOT_TOUCH_MODAL passes
     * touches outside the popup to windows below. The title uses the runtime class name, so each
     * subclass gets its own.
     */
    public WindowManager.LayoutParams createLayoutParams() {
        // 2281 is a platform-specific window type without a public constant
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(2281,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_SPLIT_TOUCH | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;

        params.setTitle(getClass().getName());
        return params;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return mWindowAttributes;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Width of the default display in pixels, read on each call so it follows rotation; used as
     * the slide-out distance and as the drag ratio base.
     */
    public int getMaxX() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
