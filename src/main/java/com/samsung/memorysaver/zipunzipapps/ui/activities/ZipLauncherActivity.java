/*
 * Shows the zipped apps that a presenter supplies as pages of a ViewPager grid, with a row of dots
 * marking the current page, and lets the user select apps in an edit mode to unzip or uninstall
 * them after a confirmation dialog. The presenter delivers the first list through
 * setZippedAppsList and later changes through onZipAppCompleted, onUnzipCompleted and
 * onZipAppsDeleted. Each of these rebuilds the adapter from mWidgetItems, re-sorts it, resets the
 * pager and recreates the dots. Dialog answers return through the SimpleDialogFragment listener
 * methods, keyed by the itemType string put in the dialog bundle. The static isRefreshReq flag,
 * set whenever the list changes, makes onResume leave edit mode and reload the list.
 */
package com.samsung.memorysaver.zipunzipapps.ui.activities;

import android.Manifest;
import android.app.ActionBar;
import android.app.AppOpsManager;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.ui.SimpleDialogFragment;
import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.model.ZipApps;
import com.samsung.memorysaver.receiver.ConnectivityReceiver;
import com.samsung.memorysaver.service.SingleTapOptimizationService;
import com.samsung.memorysaver.utils.AppManagerUtils;
import com.samsung.memorysaver.utils.BackgroundUtil;
import com.samsung.memorysaver.utils.BigDataUtils;
import com.samsung.memorysaver.utils.SaLogging;
import com.samsung.memorysaver.utils.SettingsUtil;
import com.samsung.memorysaver.utils.Utils;
import com.samsung.memorysaver.zipunzipapps.presenter.ZippedAppPresenter;
import com.samsung.memorysaver.zipunzipapps.presenter.ZippedAppPresenterImpl;
import com.samsung.memorysaver.zipunzipapps.ui.adapters.PagerAdapter;
import com.samsung.memorysaver.zipunzipapps.ui.fragments.ZipLauncherFrag;
import com.samsung.memorysaver.zipunzipapps.ui.fragments.ZippedAppsView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Activity showing the zipped apps in a paged grid.
 */
public class ZipLauncherActivity extends FragmentActivity implements ZippedAppsView, View.OnClickListener,
        SimpleDialogFragment.SMDialogListener, ZipLauncherFrag.OnZipLauncherFragListener {
    /**
     * Sort codes held in SORT_TYPE; sortApps recognises only these two values.
     */
    private static final int SORT_TYPE_NAME = 1;
    private static final int SORT_TYPE_SIZE = 2;
    private static final String ALLOW_USAGE_PERMISSION = "ALLOW_USAGE_PERMISSION";
    private static final String TYPE_CONSENT = "USER_CONSENT";
    /**
     * Static, so it is shared by every instance; updateUnzipUninstall writes it and displayDialog
     * reads it to decide whether a confirmation is shown at all.
     */
    private static int mTotalSelectCount = 0;
    private ImageView[] pageIndicatorImageView;
    private LinearLayout pageIndicatorContainer;
    private ImageView mUnzipImage;
    private ImageView mUninstallImage;
    private SimpleDialogFragment mSimpleDialogFragment;
    private ProgressDialog mProgressDialog;
    private ZippedAppPresenter mZippedAppPresenter;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private LinearLayout editAppsButton;
    private LinearLayout addAppsButton;
    private LinearLayout uninstallButton;
    private LinearLayout unzipButton;
    private TextView tv;
    private LinearLayout mUnzipClick;
    private LinearLayout mUninstallClick;
    private LinearLayout mAddAppsClick;
    private LinearLayout mEditAppsClick;
    private LinearLayout mContainerNoApps;
    /**
     * Counts per-package unzip callbacks; onUnzipProcessCompleted resets it to 0 at the end of a
     * batch.
     */
    private int mUnzippedApp;
    /**
     * Size of the last uninstall selection, recorded before the presenter is asked to delete, so
     * onZipAppsDeleted can choose the singular or plural toast.
     */
    private int mUninstallApp;
    private Context mContext;
    private ActionBar actionBar;
    private ConnectivityReceiver mConnectivityReceiver;
    private ProgressDialog mLoadingProgressDialog;
    /**
     * Public and static, so any code can set it; onResume consumes it by reloading the list and
     * clearing it.
     */
    public static boolean isRefreshReq = false;
    private final String TAG = "MemorySaverZipLauncher";
    /**
     * Starts as name order; only the options menu changes it, and every later rebuild re-sorts
     * with the current value.
     */
    private int SORT_TYPE = SORT_TYPE_NAME;
    /**
     * Master list of zipped apps shown by the pager; the adapter is always set up from this list,
     * and its size drives the empty view, the edit button and the options menu.
     */
    public List<AppInfo> mWidgetItems = new ArrayList<>();
    public boolean mIsEditMode = false;
    /**
     * Columns and rows per page handed to PagerAdapter.setup, so one page holds up to 4 x 4 = 16
     * apps.
     */
    public int mGridX = 4;
    public int mGridY = 4;

    /**
     * Marks only the dot at the given page as selected and every other dot as default; dots are
     * looked up by adapter page, so the array must have been sized from the same adapter count.
     */
    private void changePageIndicator(int page) {
        Log.v(TAG, "changePageIndicator");
        for (int index = 0; index < mPagerAdapter.getCount(); index++) {
            ImageView imageView = pageIndicatorImageView[index];
            // Slots not yet filled by initialisePageIndicator are skipped rather than
            // dereferenced.
            if (imageView != null) {
                if (index == page) {
                    imageView.setImageDrawable(mContext.getDrawable(R.drawable.selected_dot));
                } else {
                    imageView.setImageDrawable(mContext.getDrawable(R.drawable.default_dot));
                }
            }
        }
    }

    /**
     * Reads the usage-stats app op for this app's own uid and package without throwing.
     */
    private boolean checkUsageStatsPermission() {
        AppOpsManager appOps = (AppOpsManager) mContext.getSystemService(APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), mContext.getPackageName());
        // MODE_DEFAULT means the op defers to the ordinary permission, so the PACKAGE_USAGE_STATS
        // grant decides; any other mode counts only when it is MODE_ALLOWED.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            int granted = mContext.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS);
            return (granted == PackageManager.PERMISSION_GRANTED);
        } else {
            return (mode == AppOpsManager.MODE_ALLOWED);
        }
    }

    /**
     * Shows a dashboard button as available or greyed out; a disabled view is drawn at 40% opacity
     * and also stops taking clicks and focus, so onClick is not reached for it.
     */
    private void enableDashboardListItem(View view, boolean enable) {
        if (enable) {
            view.setAlpha(1f);
            view.setEnabled(true);
            view.setClickable(true);
            view.setFocusable(true);
        } else {
            view.setAlpha(0.40f);
            view.setEnabled(false);
            view.setClickable(false);
            view.setFocusable(false);
        }
    }

    private void initActionBar() {
        Log.d(TAG, "initActionBar()");
        actionBar = getActionBar();
        actionBar.setTitle(getString(R.string.menu_zipped).toUpperCase());
        actionBar.setElevation(0);
        // Alpha is 00 in this ARGB string, so the action bar is fully transparent and the layout
        // behind it shows through.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        actionBar.show();
    }

    /**
     * Rebuilds one dot per adapter page inside pageIndicatorContainer; callers must first allocate
     * pageIndicatorImageView with at least getCount entries, or the loop runs past the array.
     */
    private void initialisePageIndicator() {
        Log.v(TAG, "initialisePageIndicator");
        final LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize
                (R.dimen.page_indicator_height), getResources().getDimensionPixelSize(R.dimen.page_indicator_height));

        // Each dot sits in a wrapper as wide as the dot plus the gap, which spaces the dots out;
        // with a height of 8px and a gap of 6px each wrapper is 14px wide holding an 8px dot.
        int indicatorMarginTotal = getResources().getDimensionPixelSize(R.dimen.page_indicator_height) + getResources()
                .getDimensionPixelSize(R.dimen.page_indicator_gap);

        final LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(indicatorMarginTotal, getResources()
                .getDimensionPixelSize(R.dimen.page_indicator_height));

        // Both the layout direction and the gravity are set on the one params object that every
        // wrapper shares.
        containerParams.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
        containerParams.gravity = Gravity.CENTER_HORIZONTAL;

        // Old dots are removed first, so repeated rebuilds after list changes do not pile up extra
        // dots.
        pageIndicatorContainer.removeAllViews();

        for (int index = 0; index < mPagerAdapter.getCount(); index++) {
            pageIndicatorImageView[index] = new ImageView(this);
            pageIndicatorImageView[index].setLayoutParams(indicatorParams);
            // All dots start unselected; the selected one is set later from the pager's scroll
            // callback.
            pageIndicatorImageView[index].setImageDrawable(mContext.getDrawable(R.drawable.default_dot));

            final LinearLayout container = new LinearLayout(this);
            container.setGravity(Gravity.CENTER);
            container.setLayoutParams(containerParams);
            container.addView(pageIndicatorImageView[index]);
            pageIndicatorContainer.addView(container);
        }
    }

    /**
     * Builds and shows either the usage-access prompt or the user-consent prompt; the bundle keys
     * are the ones SimpleDialogFragment reads, and itemType comes back unchanged in the click and
     * dismiss callbacks.
     */
    private void showDialog(String type) {
        mSimpleDialogFragment = new SimpleDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("itemType", type);
        if (type.equals(ALLOW_USAGE_PERMISSION)) {
            bundle.putInt("negativeResId", R.string.cancel);
            bundle.putInt("positiveResId", R.string.allow_permission_pos);
            bundle.putString("titleResIdStr", getResources().getString(R.string.allow_permission_title));
            // The body format takes the app name for both placeholders, followed by a second
            // paragraph on a new line.
            bundle.putString("bodystr", String.format(getResources().getString(R.string
                    .allow_permission_body), getString(R.string.app_name_storage_booster), getString(R.string
                    .app_name_storage_booster)) + "\n" + getResources().getString(R.string.allow_per_body));
            mSimpleDialogFragment.setArguments(bundle);
            FragmentManager fragmentManager = getFragmentManager();
            // With no fragment manager or context the dialog is built but never shown, and no
            // listener is attached.
            if (fragmentManager == null || mContext == null) {
                return;
            }
            mSimpleDialogFragment.show(fragmentManager, null);
            // The listener is attached after show, so the callbacks route back to this activity
            // for the shown dialog.
            mSimpleDialogFragment.setListener(this);
        } else if (type.equals(TYPE_CONSENT)) {
            bundle.putInt("negativeResId", R.string.dialog_settings_btn);
            bundle.putInt("positiveResId", R.string.dialog_agree_btn);
            bundle.putString("titleResIdStr", getResources().getString(R.string.user_consent_dialog_title));
            bundle.putString("bodystr", getResources().getString(R.string.user_consent_dialog_body));
            mSimpleDialogFragment.setArguments(bundle);
            // Unlike the usage-access prompt, the consent dialog is kept across configuration
            // changes.
            mSimpleDialogFragment.setRetainInstance(true);

            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager == null || mContext == null) {
                return;
            }
            mSimpleDialogFragment.show(fragmentManager, null);
            mSimpleDialogFragment.setListener(this);
        }
    }

    /**
     * Shows the uninstall or unzip confirmation for the current selection; nothing is shown when
     * mTotalSelectCount is 0, which enterEditMode and selection changes keep current through
     * updateUnzipUninstall.
     */
    public void displayDialog(String type) {
        mSimpleDialogFragment = new SimpleDialogFragment();
        Bundle bundle = new Bundle();
        if (mTotalSelectCount > 0) {
            if (type.equals("UNINSTALL_APP")) {
                bundle.putString("itemType", "UNINSTALL_APP");
                bundle.putInt("negativeResId", R.string.cancel);
                bundle.putInt("positiveResId", R.string.action_uninstall);
                // The plural text is formatted with the count, so 3 selected apps put 3 into the
                // multiple-app message; exactly 1 uses a fixed single-app message.
                if (mTotalSelectCount > 1) {
                    bundle.putString("bodystr", String.format(getResources().getString(R.string
                            .uninstall_multiple_app_message), mTotalSelectCount));
                } else {
                    bundle.putString("bodystr", getResources().getString(R.string.uninstall_single_app_message));
                }

            } else if (type.equals("UNZIP_APP")) {
                bundle.putString("itemType", "UNZIP_APP");
                bundle.putInt("negativeResId", R.string.cancel);
                bundle.putInt("positiveResId", R.string.restore_enable);
                if (mTotalSelectCount > 1) {
                    bundle.putString("bodystr", String.format(getResources().getString(R.string
                            .unzip_multiple_app_message), mTotalSelectCount));
                } else {
                    bundle.putString("bodystr", getResources().getString(R.string.unzip_app_message));
                }

            }
            mSimpleDialogFragment.setArguments(bundle);
            mSimpleDialogFragment.setListener(this);
            mSimpleDialogFragment.setRetainInstance(true);

            // Skips showing when no fragment manager is available, leaving the filled icon set by
            // onClick until another callback resets it.
            if (getFragmentManager() == null) {
                return;
            }
            mSimpleDialogFragment.show(getFragmentManager(), null);
        }
    }

    /**
     * Adapter or fragment callback that switches this screen into edit mode.
     */
    @Override
    public void enableEditMode() {
        enterEditMode();
    }

    /**
     * Refreshes the unzip and uninstall buttons before showing them, so they appear greyed out
     * until something is selected, then swaps the bottom bar and hides the action bar.
     */
    public void enterEditMode() {
        mIsEditMode = true;
        updateUnzipUninstall();
        mPagerAdapter.enableEditMode();
        addAppsButton.setVisibility(View.GONE);
        editAppsButton.setVisibility(View.GONE);
        uninstallButton.setVisibility(View.VISIBLE);
        unzipButton.setVisibility(View.VISIBLE);
        actionBar.hide();
        // With exactly one zipped app, that app is selected at once, so the actions are usable
        // without tapping it.
        if (mWidgetItems.size() == 1) {
            Log.v(TAG, "autoSelectOneApp");
            mPagerAdapter.autoSelectOneApp();
        }
    }

    /**
     * Selections are cleared only when leaving a real edit mode; the buttons and action bar are
     * restored in either case, so onResume can call this even outside edit mode.
     */
    public void exitEditMode() {
        if (mIsEditMode) {
            mPagerAdapter.resetSelectedItems();
            mPagerAdapter.clearSelectedItemList();
        }
        mIsEditMode = false;
        mPagerAdapter.disableEditMode();
        addAppsButton.setVisibility(View.VISIBLE);
        editAppsButton.setVisibility(View.VISIBLE);
        uninstallButton.setVisibility(View.GONE);
        unzipButton.setVisibility(View.GONE);
        actionBar.show();
    }

    /**
     * Asks the adapter rather than keeping a separate count, so the value reflects the current
     * selection.
     */
    public int getSelectCount() {
        return mPagerAdapter.getSelectedItemCount();
    }

    /**
     * The three operation messages share mProgressDialog and the loading message uses
     * mLoadingProgressDialog, so a resId picks which dialog is closed; other ids do nothing.
     */
    @Override
    public void hideProgressDialog(int resId) {
        if ((resId == R.string.unzipping) || (resId == R.string.uninstalling) || (resId == R.string.unzipping_apps)) {
            if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } else if (resId == R.string.loading_txt) {
            if ((mLoadingProgressDialog != null) && mLoadingProgressDialog.isShowing()) {
                mLoadingProgressDialog.dismiss();
            }
        }
    }

    /**
     * In edit mode Back only leaves edit mode and keeps the activity open.
     */
    @Override
    public void onBackPressed() {
        if (mIsEditMode) {
            // The flag is cleared before exitEditMode, so its own reset branch is skipped; the
            // selection reset is done here instead.
            mIsEditMode = false;
            mPagerAdapter.resetSelectedItems();
            mPagerAdapter.clearSelectedItemList();
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Opening the add-apps screen passes through gates in order: a running optimization
        // service shows a wait toast, then the consent dialog if consent was never recorded, then
        // the usage-access dialog if that access is missing.
        if (view.getId() == R.id.addAppsClick) {
            if (AppManagerUtils.isServiceRunning(mContext, SingleTapOptimizationService.class)) {
                Toast.makeText(mContext, com.samsung.memorysaver.R.string.wait, Toast.LENGTH_LONG).show();
            } else if (!SettingsUtil.isUserConsentDialogShown(mContext)) {
                showDialog(TYPE_CONSENT);
            } else if (!checkUsageStatsPermission()) {
                showDialog(ALLOW_USAGE_PERMISSION);
            } else {
                SaLogging.insertEventLog("104", "1020");
                Intent intent = new Intent(this, ZipUnzipActivity.class);
                // Asks ZipUnzipActivity to open with its unused tab.
                intent.putExtra("show_unused_tab", true);
                startActivity(intent);
            }
        } else if (view.getId() == R.id.editAppsClick) {
            SaLogging.insertEventLog("104", "1021");
            enterEditMode();
        } else if (view.getId() == R.id.unzipClick) {
            // The filled icon marks the pending action; onDialogDismiss, onNegativeClick and
            // onPositiveClick put back the outline icon.
            mUnzipImage.setImageResource(R.drawable.unziped_fill);
            displayDialog("UNZIP_APP");
        } else if (view.getId() == R.id.uninstallClick) {
            mUninstallImage.setImageResource(R.drawable.uninstall_fill);
            displayDialog("UNINSTALL_APP");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "Ziplauncheroncreate entered");
        SaLogging.insertEventLog("103", "1019");
        super.onCreate(savedInstanceState);
        // The application context is kept for drawables, system services and the receiver, so the
        // receiver registered here must be unregistered from the same context in onDestroy.
        mContext = getApplicationContext();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_zip_launcher);
        final FrameLayout view = findViewById(R.id.root_layout);
        // A non-zero value of this system setting turns the root layout and both system bars
        // black; a missing setting reads as 0 and leaves the theme colours.
        if (Settings.System.getInt(getApplicationContext().getContentResolver(), "minimal_battery_use", 0) != 0) {
            view.setBackgroundColor(Color.BLACK);
            getWindow().setNavigationBarColor(Color.BLACK);
            getWindow().setStatusBarColor(Color.BLACK);
        }
        tv = findViewById(R.id.title);
        unzipButton = findViewById(R.id.unzipapp);
        uninstallButton = findViewById(R.id.uninstall);
        addAppsButton = findViewById(R.id.add_apps);
        editAppsButton = findViewById(R.id.edit_apps);
        pageIndicatorContainer = findViewById(R.id.page_indicator_container);
        mUnzipImage = findViewById(R.id.unzipImage);
        mUninstallImage = findViewById(R.id.uninstallImage);
        mUnzipClick = findViewById(R.id.unzipClick);
        mUninstallClick = findViewById(R.id.uninstallClick);
        mAddAppsClick = findViewById(R.id.addAppsClick);
        mEditAppsClick = findViewById(R.id.editAppsClick);
        mContainerNoApps = findViewById(R.id.container_no_zipped_apps);
        // The adapter and presenter exist before the first load is requested, because the
        // presenter reports back through this activity's ZippedAppsView methods.
        mPagerAdapter = new PagerAdapter(this, getSupportFragmentManager());
        mZippedAppPresenter = new ZippedAppPresenterImpl(this, ZipApps.getInstance(mContext));
        isRefreshReq = false;
        mZippedAppPresenter.getZippedApps();
        mPager = findViewById(R.id.pager);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // highlight the page that covers more than half of the screen
                if (positionOffset > 0.5) {
                    // Dragging from page 0 toward page 1 with an offset of 0.6 lights dot 1; at
                    // 0.4 dot 0 stays lit.
                    changePageIndicator(position + 1);
                } else {
                    changePageIndicator(position);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        initActionBar();

        mUnzipClick.setOnClickListener(this);
        mUninstallClick.setOnClickListener(this);
        mAddAppsClick.setOnClickListener(this);
        mEditAppsClick.setOnClickListener(this);

        mConnectivityReceiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Listens for connectivity-change broadcasts for as long as this activity lives; onDestroy
        // unregisters it.
        mContext.registerReceiver(mConnectivityReceiver, intentFilter);
        // Utils.appTitleNameCheck runs on its own thread, so onCreate returns without waiting for
        // it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Utils.appTitleNameCheck(mContext);
            }
        }).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.v(TAG, "onCreateOptionsMenu");
        // Sort options are offered only when there are at least two apps; returning false shows no
        // menu. List callbacks call invalidateOptionsMenu when the count crosses between one and
        // two.
        if (mWidgetItems.size() > 1) {

            getMenuInflater().inflate(R.menu.menu_zipped_apps_more, menu);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told first, then every progress dialog this screen may have opened is
        // closed by its message id.
        mZippedAppPresenter.onDestroy();
        hideProgressDialog(R.string.unzipping);
        hideProgressDialog(R.string.unzipping_apps);
        hideProgressDialog(R.string.loading_txt);

        // A confirmation still on screen is dismissed so it does not outlive the activity.
        if ((mSimpleDialogFragment != null) && mSimpleDialogFragment.isVisible()) {
            mSimpleDialogFragment.dismiss();
        }
        if (mConnectivityReceiver != null) {
            mContext.unregisterReceiver(mConnectivityReceiver);
        }
        Log.v(TAG, "Ziplauncherondestroy entered");
    }

    /**
     * Any dismissal restores both outline icons and logs a cancel event for the two action types;
     * dismissing the consent prompt without an answer closes this screen.
     */
    @Override
    public void onDialogDismiss(String itemType) {
        mUninstallImage.setImageResource(R.drawable.uninstall_outline);
        mUnzipImage.setImageResource(R.drawable.unziped_outline);
        if (itemType.equals("UNINSTALL_APP")) {
            BigDataUtils.insertLog(this, "MUIC");
        } else if (itemType.equals("UNZIP_APP")) {
            BigDataUtils.insertLog(this, "MUZC");
        } else if (itemType.equals(TYPE_CONSENT)) {
            finish();
        }
    }

    /**
     * For the consent dialog the negative button opens the system usage-access settings aimed at
     * this package; FLAG_ACTIVITY_NO_HISTORY keeps that settings screen out of the back stack, and
     * request code 1 is used.
     */
    @Override
    public void onNegativeClick(String type) {
        mUninstallImage.setImageResource(R.drawable.uninstall_outline);
        mUnzipImage.setImageResource(R.drawable.unziped_outline);
        if (type.equals("UNINSTALL_APP")) {
            BigDataUtils.insertLog(this, "MUIC");
        } else if (type.equals("UNZIP_APP")) {
            BigDataUtils.insertLog(this, "MUZC");
        } else if (type.equals(TYPE_CONSENT)) {
            startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse("package:" + mContext
                    .getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY), 1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both sort items set the order, sort mWidgetItems in place, then let the adapter re-sort
        // its own pages.
        if (item.getItemId() == R.id.sort_by_name) {
            SaLogging.insertEventLog("104", "1024");
            SORT_TYPE = SORT_TYPE_NAME;
            sortApps();
            mPagerAdapter.sortApps();
            return true;
        } else if (item.getItemId() == R.id.sort_by_size) {
            SaLogging.insertEventLog("104", "1025");
            SORT_TYPE = SORT_TYPE_SIZE;
            sortApps();
            mPagerAdapter.sortApps();
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onPositiveClick(String type) {
        // The selection is read from the adapter before exitEditMode clears it, so the presenter
        // gets the apps that were chosen.
        ArrayList<AppInfo> list = mPagerAdapter.getSelectedItemList();
        Log.v(TAG, "onPositiveClick selectedListSize" + list.size());
        if (type.equals("UNINSTALL_APP")) {
            // Stored before deletion starts so the later onZipAppsDeleted toast reports this
            // count.
            mUninstallApp = list.size();
            mZippedAppPresenter.deleteSelectedApps(list);
            mUninstallImage.setImageResource(R.drawable.uninstall_outline);
            BigDataUtils.insertLog(this, "MUIO");
            exitEditMode();
        } else if (type.equals("UNZIP_APP")) {
            mZippedAppPresenter.unzipSelectedApps(list);
            mUnzipImage.setImageResource(R.drawable.unziped_outline);
            BigDataUtils.insertLog(this, "MUZO");
            exitEditMode();
        } else if (type.equals(TYPE_CONSENT)) {
            // Consent is recorded first, then the activity restarts itself so the next add-apps
            // tap goes on to the usage-access check.
            SettingsUtil.setUserConsentDialogShown(mContext, 1);
            Intent launcherIntent = new Intent(this, ZipLauncherActivity.class);
            finish();
            startActivity(launcherIntent);
        } else {
            // Reached for the usage-access prompt or any other type; it opens the general
            // usage-access settings list without a package URI.
            startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    , 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG, "onResume entered");
        // Set by the list callbacks whenever apps were added or removed, so returning to this
        // screen rebuilds from the presenter and drops any edit-mode selection.
        if (isRefreshReq) {
            exitEditMode();
            mZippedAppPresenter.getZippedApps();
            isRefreshReq = false;
        }
        BackgroundUtil.getInstance().init(getWindow());
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                .cancelAll();
    }

    /**
     * Called once per unzipped package; the first case-insensitive package match is removed, and a
     * package not in the list leaves it unchanged but still triggers a rebuild.
     */
    @Override
    public void onUnzipCompleted(String packageName) {
        if (null == mWidgetItems) {
            return;
        }
        mUnzippedApp++;
        for (AppInfo info : mWidgetItems) {
            if (packageName.equalsIgnoreCase(info.getPackageName())) {
                Log.d("MemorySaver", "unzipped package: " + packageName);
                mWidgetItems.remove(info);
                isRefreshReq = true;
                // Breaking right after the removal ends the for-each loop before its iterator
                // advances over the changed list, which would otherwise throw
                // ConcurrentModificationException.
                break;
            }
        }
        mPagerAdapter.setup(mIsEditMode, mGridX, mGridY, mWidgetItems);
        // A fresh indicator array sized to the new page count must exist before
        // initialisePageIndicator fills it.
        pageIndicatorImageView = new ImageView[mPagerAdapter.getCount()];
        sortApps();
        mPager.setAdapter(mPagerAdapter);
        Log.v(TAG, "onUnzipCompleted()");
        initialisePageIndicator();
        // An empty list greys out the edit button and shows the no-apps view; a single remaining
        // app hides the sort menu through invalidateOptionsMenu.
        if (mWidgetItems.size() == 0) {
            enableDashboardListItem(mEditAppsClick, false);
            mContainerNoApps.setVisibility(View.VISIBLE);
        } else if (mWidgetItems.size() == 1) {
            invalidateOptionsMenu();
        }
    }

    /**
     * End-of-batch summary: more than one app gives a formatted toast with the count, e.g. 4 gives
     * the plural message with 4; exactly one gives the single message; 0 shows nothing. The
     * per-package counter is then reset.
     */
    @Override
    public void onUnzipProcessCompleted(int size) {
        String msg = "";
        if (size > 1) {
            msg = String.format(getResources().getString(R.string.notification_unzip), size);
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        } else if (size == 1) {
            msg = getResources().getString(R.string.notification_single_unzip);
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
        mUnzippedApp = 0;

    }

    /**
     * Called once for each newly zipped app; any selection is dropped first because the pages are
     * about to be rebuilt.
     */
    @Override
    public void onZipAppCompleted(AppInfo apps) {
        if (null == mWidgetItems) {
            return;
        }
        if (mIsEditMode) {
            mPagerAdapter.resetSelectedItems();
            mPagerAdapter.clearSelectedItemList();
            updateUnzipUninstall();
        }
        // The app is appended and sortApps below puts it in place under the current order.
        mWidgetItems.add(apps);
        isRefreshReq = true;
        // The rebuild is skipped if the adapter or pager does not exist yet; the list and flag are
        // still updated.
        if (mPagerAdapter != null && mPager != null) {
            mPagerAdapter.setup(mIsEditMode, mGridX, mGridY, mWidgetItems);
            pageIndicatorImageView = new ImageView[mPagerAdapter.getCount()];
            sortApps();
            mPager.setAdapter(mPagerAdapter);
            Log.v(TAG, "onZipAppCompleted()");
            initialisePageIndicator();
        }
        // Going from zero to one app enables the edit button and hides the no-apps view; reaching
        // two makes the sort menu available.
        if (mWidgetItems.size() == 1) {
            enableDashboardListItem(mEditAppsClick, true);
            mContainerNoApps.setVisibility(View.GONE);
        } else if (mWidgetItems.size() == 2) {
            invalidateOptionsMenu();
        }
    }

    /**
     * Removes each deleted package from mWidgetItems, case-insensitively and at most one entry per
     * name, then rebuilds the pages, shows an uninstall toast and updates the empty-state
     * controls.
     */
    @Override
    public void onZipAppsDeleted(ArrayList<String> packageNames) {
        if (null == mWidgetItems) {
            return;
        }
        // Each inner loop breaks after its removal, so the list is never changed under a running
        // iterator; unknown package names are ignored.
        for (String packageName : packageNames) {
            for (AppInfo info : mWidgetItems) {

                if (packageName.equalsIgnoreCase(info.getPackageName())) {
                    Log.d("MemorySaver", "deleted package: " + packageName);
                    mWidgetItems.remove(info);
                    isRefreshReq = true;
                    break;
                }
            }
        }
        mPagerAdapter.setup(mIsEditMode, mGridX, mGridY, mWidgetItems);
        pageIndicatorImageView = new ImageView[mPagerAdapter.getCount()];
        sortApps();
        mPager.setAdapter(mPagerAdapter);
        Log.v(TAG, "onZipAppsDeleted()");
        initialisePageIndicator();
        String msg = "";
        // The count comes from the size of the selection recorded in onPositiveClick or takeAction,
        // not from how many entries were actually removed here.
        if (mUninstallApp > 1) {
            msg = String.format(getResources().getString(R.string.notification_uninstall), mUninstallApp);
        } else {
            msg = getResources().getString(R.string.notification_single_uninstall);
        }
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

        // The same empty and single-app handling as onUnzipCompleted.
        if (mWidgetItems.size() == 0) {
            enableDashboardListItem(mEditAppsClick, false);
            mContainerNoApps.setVisibility(View.VISIBLE);
        } else if (mWidgetItems.size() == 1) {
            invalidateOptionsMenu();
        }
    }

    /**
     * Replaces the whole list with the presenter's result; the list is cleared first so repeated
     * loads never duplicate entries.
     */
    @Override
    public void setZippedAppsList(ArrayList<AppInfo> appList) {
        mWidgetItems.clear();
        // A null result is handled like an empty one: the edit button is greyed out and the
        // no-apps view is shown, with the pager left as it was.
        if (appList == null) {
            enableDashboardListItem(mEditAppsClick, false);
            mContainerNoApps.setVisibility(View.VISIBLE);
        } else {
            if (appList.size() == 0) {
                enableDashboardListItem(mEditAppsClick, false);
                mContainerNoApps.setVisibility(View.VISIBLE);
            } else {
                Log.v(TAG, "setZippedAppsList");
                mContainerNoApps.setVisibility(View.GONE);
                mWidgetItems.addAll(appList);
                // Order matters here: setup, then sort, then refresh the menu for the new count,
                // then size the indicator array to the adapter's page count before the pager and
                // dots are rebuilt.
                mPagerAdapter.setup(mIsEditMode, mGridX, mGridY, mWidgetItems);
                sortApps();
                invalidateOptionsMenu();
                Log.v(TAG, "setZippedAppsList size:" + appList.size());
                pageIndicatorImageView = new ImageView[mPagerAdapter.getCount()];
                mPager.setAdapter(mPagerAdapter);
                Log.v(TAG, "setZippedAppsList()");
                initialisePageIndicator();
                enableDashboardListItem(mEditAppsClick, true);
            }
        }
    }

    /**
     * Every call creates a new non-cancelable dialog and overwrites the stored reference; the
     * unzip and uninstall messages use a DayNight-themed wrapper, while the loading message uses
     * this activity's own theme.
     */
    @Override
    public void showProgressDialog(int resId) {
        if ((resId == R.string.uninstalling) || (resId == R.string.unzipping) || (resId == R.string.unzipping_apps)) {
            ContextThemeWrapper themeWrapper = new ContextThemeWrapper(this, R
                    .style.Theme_AppCompat_DayNight);
            mProgressDialog = new ProgressDialog(themeWrapper);
            mProgressDialog.setMessage(getResources().getString(resId));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        } else if (resId == R.string.loading_txt) {
            mLoadingProgressDialog = new ProgressDialog(this);
            mLoadingProgressDialog.setMessage(getResources().getString(resId));
            mLoadingProgressDialog.setCancelable(false);
            mLoadingProgressDialog.show();
        }
    }

    /**
     * Sorts mWidgetItems in place by the current SORT_TYPE; any value other than the two known
     * codes leaves the order unchanged.
     */
    public void sortApps() {
        if (SORT_TYPE == SORT_TYPE_SIZE) {
            Collections.sort(mWidgetItems, new AppSizeComparator());
        } else if (SORT_TYPE == SORT_TYPE_NAME) {
            Collections.sort(mWidgetItems, new AppNameComparator());
        }
    }

    /**
     * Starts the same presenter work as onPositiveClick, but with a list supplied by the caller
     * and without the icon reset, logging or leaving edit mode.
     */
    @Override
    public void takeAction(String type, ArrayList<AppInfo> list) {
        if (type.equals("UNINSTALL_APP")) {
            mUninstallApp = list.size();
            mZippedAppPresenter.deleteSelectedApps(list);
        } else if (type.equals("UNZIP_APP")) {
            mZippedAppPresenter.unzipSelectedApps(list);
        }
    }

    /**
     * Copies the adapter's selection count into the static field and enables both action buttons
     * only for a count above 0.
     */
    @Override
    public void updateUnzipUninstall() {
        mTotalSelectCount = getSelectCount();
        Log.v(TAG, "selected apps:" + mTotalSelectCount);
        if (mTotalSelectCount > 0) {
            enableDashboardListItem(mUnzipClick, true);
            enableDashboardListItem(mUninstallClick, true);
        } else {
            enableDashboardListItem(mUnzipClick, false);
            enableDashboardListItem(mUninstallClick, false);
        }
    }

    /**
     * The dialogs built here define no neutral button, so there is nothing to handle.
     */
    @Override
    public void onNeutralClick(String type) {
    }

    /**
     * Case-insensitive alphabetical order by app name; Serializable so the comparator itself can
     * be serialized.
     */
    public static class AppNameComparator implements Serializable, Comparator<AppInfo> {
        @Override
        public int compare(AppInfo lhs, AppInfo rhs) {
            return lhs.getAppName().compareToIgnoreCase(rhs.getAppName());
        }
    }

    /**
     * Orders apps by backup size, largest first.
     */
    public static class AppSizeComparator implements Serializable, Comparator<AppInfo> {
        @Override
        public int compare(AppInfo lhs, AppInfo rhs) {
            // The arguments are swapped to sort in descending order: lhs 50 and rhs 20 give
            // Long.compare(20, 50) = -1, so the 50 entry comes first; Long.compare also avoids the
            // overflow that subtracting two longs can cause.
            return Long.compare(rhs.getBackupSize(), lhs.getBackupSize());
        }
    }
}
