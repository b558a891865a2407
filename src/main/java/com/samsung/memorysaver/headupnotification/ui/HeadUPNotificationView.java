/*
 * Builds a heads-up popup whose buttons act on one pending download. The owning service calls
 * setHeadUPNotificationView, which stores the service, the download id, the package info and the
 * operation type, then runs init. init looks up the child views, so the layout must already be
 * inflated. The operation type picks which buttons show and which summary text appears. Each
 * button's listener asks the service to hide the popup, acts on the download by its id, and ends
 * with Utils.killProcessByPID.
 */
package com.samsung.memorysaver.headupnotification.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.headupnotification.service.SecNotificationPopupService;
import com.samsung.memorysaver.manageapplications.ui.activities.ManageApplications;
import com.samsung.memorysaver.utils.BigDataUtils;
import com.samsung.memorysaver.utils.SettingsUtil;
import com.samsung.memorysaver.utils.Utils;

public class HeadUPNotificationView extends RelativeLayout {
    protected static final String TAG = "MemorySaver SecCallPopupContainer";
    Context mContext;
    private Button mDisableButton = null;
    /**
     * Id of the download the buttons act on; stays 0 until setHeadUPNotificationView supplies it.
     */
    private long mDownloadId = 0;
    private String[] mDownloadPackageInfo;
    private String mDownloadOperationType;
    private Button mIgnoreButton = null;
    private RelativeLayout mRootView = null;
    private SecNotificationPopupService mSecNotificationPopupService;
    private Button mSettingButton = null;
    private TextView mSummertTv = null;
    private Button mUnzipButton;

    public HeadUPNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HeadUPNotificationView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Must run before any button is clicked, because the listeners read the service, mContext and
     * mDownloadId set here. mContext is replaced by the service, so later activity launches start
     * from the service context rather than the one the view was built with.
     */
    public void setHeadUPNotificationView(SecNotificationPopupService mSecNotificationPopupService, long ItemId, String[] downloadPackageInfo, String mDownloadOperationType) {
        this.mSecNotificationPopupService = mSecNotificationPopupService;
        mContext = mSecNotificationPopupService;
        mDownloadId = ItemId;
        mDownloadPackageInfo = downloadPackageInfo;
        this.mDownloadOperationType = mDownloadOperationType;
        init();
    }

    /**
     * The lookups are used without null checks, so the layout must contain every one of these ids
     * for the calls below to work. When mDownloadOperationType is null, the lookups still run but
     * no text, visibility or listener is set.
     */
    public void init() {
        mRootView = (RelativeLayout) findViewById(R.id.noti_popup);
        mIgnoreButton = (Button) findViewById(R.id.action_ignore);
        mSettingButton = (Button) findViewById(R.id.action_playstore_settings);
        mDisableButton = (Button) findViewById(R.id.action_disable);
        mUnzipButton = (Button) findViewById(R.id.action_unzip);
        mSummertTv = (TextView) findViewById(R.id.summery);
        if (mDownloadOperationType != null) {
            if (mDownloadOperationType.equals("auto_update")) {
                Log.d(TAG, "init auto_update");
                // The values 0 and 8 are View.VISIBLE and View.GONE, so auto_update shows ignore,
                // settings and disable and hides unzip.
                mIgnoreButton.setVisibility(0);
                mSettingButton.setVisibility(0);
                mDisableButton.setVisibility(0);
                mUnzipButton.setVisibility(8);
                mSummertTv.setText(R.string.wifi_notification_summary);
            } else if (mDownloadOperationType.equals("zip")) {
                Log.d(TAG, "init zip");
                // For zip, all four buttons, unzip included, are GONE, leaving only the summary
                // text. Any other non-null type keeps the visibility as inflated.
                mIgnoreButton.setVisibility(8);
                mSettingButton.setVisibility(8);
                mDisableButton.setVisibility(8);
                mUnzipButton.setVisibility(8);
                mSummertTv.setText(R.string.zip_notification_summary);
            }
            // Listeners are attached for every non-null type, whether or not the button is
            // visible. Ignore, settings and disable share one tail: hide the popup, set
            // auto-download to 0, broadcast a resume for mDownloadId, log a BigData event whose
            // second code differs per button, then call killProcessByPID.
            mIgnoreButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d(HeadUPNotificationView.TAG, "init mIgnoreButton clicked");
                    mSecNotificationPopupService.animateForHide();
                    SettingsUtil.setMemorySaverPackageAutoDownload(mContext, 0);
                    com.samsung.memorysaver.utils.Utils.sendBroadcastDownloadResume(mContext, mDownloadId);
                    BigDataUtils.insertLog(mContext, "DAUN", "CANC");
                    Utils.killProcessByPID(mContext);
                }
            });
            mSettingButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d(HeadUPNotificationView.TAG, "init mSettingButton clicked");
                    // Opens the Play Store settings screen by explicit class name. The new-task
                    // flag is needed because mContext is the service, and starting an activity
                    // from a non-Activity context without it throws.
                    Intent intent = new Intent("com.google.android.finsky.activities.SettingsActivity");
                    intent.setClassName("com.android.vending", "com.google.android.finsky.activities.SettingsActivity");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    mSecNotificationPopupService.animateForHide();
                    SettingsUtil.setMemorySaverPackageAutoDownload(mContext, 0);
                    com.samsung.memorysaver.utils.Utils.sendBroadcastDownloadResume(mContext, mDownloadId);
                    BigDataUtils.insertLog(mContext, "DAUN", "DSUP");
                    Utils.killProcessByPID(mContext);
                }
            });
            mDisableButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d(HeadUPNotificationView.TAG, "init mDisableButton clicked");
                    // Opens ManageApplications with show_preload_apps set to true, again launched
                    // from the service context.
                    Intent AppListActivityIntent = new Intent(mContext, ManageApplications.class);
                    AppListActivityIntent.setFlags(268435456);
                    AppListActivityIntent.putExtra("show_preload_apps", true);
                    mContext.startActivity(AppListActivityIntent);
                    mSecNotificationPopupService.animateForHide();
                    SettingsUtil.setMemorySaverPackageAutoDownload(mContext, 0);
                    com.samsung.memorysaver.utils.Utils.sendBroadcastDownloadResume(mContext, mDownloadId);
                    BigDataUtils.insertLog(mContext, "DAUN", "DSAP");
                    Utils.killProcessByPID(mContext);
                }
            });
            // Unlike the others, unzip passes mDownloadPackageInfo to the unzip service and
            // broadcasts a cancel rather than a resume for mDownloadId. It neither changes the
            // auto-download setting nor logs.
            mUnzipButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("MemorySaver", "init mUnzipButton clicked");
                    mSecNotificationPopupService.animateForHide();
                    com.samsung.memorysaver.utils.Utils.startUnzipService(mContext, mDownloadPackageInfo);
                    com.samsung.memorysaver.utils.Utils.sendBroadcastDownloadCancel(mContext, mDownloadId);
                    Utils.killProcessByPID(mContext);
                }
            });
        }
    }
}
