/*
 * Hosts a two-tab screen where a TabHost strip and a swipeable pager show the same page:
 * downloaded apps at index 0 and preloaded apps at index 1. onCreate builds the tabs first, then
 * gates the pager on two dialogs. A consent dialog appears until the stored consent flag is set,
 * and a usage-access dialog appears once consent exists but the usage-stats app op is not granted.
 * The tab listener and the pager listener each push the new position into the other widget and
 * bold the matching title. While an action mode runs, swiping between pages is turned off and a
 * placeholder view is shown.
 */
package com.samsung.memorysaver.manageapplications.ui.activities;

import android.app.AppOpsManager;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.ui.SimpleDialogFragment;
import com.samsung.memorysaver.manageapplications.ui.adapters.ManageAppsPagerAdapter;
import com.samsung.memorysaver.utils.SettingsUtil;
import com.samsung.memorysaver.zipunzipapps.ui.activities.ZipUnzipActivity;
import com.samsung.memorysaver.zipunzipapps.ui.widgets.CustomViewPager;
import com.samsung.theme.SmAppCompatActivity;
import com.samsung.view.RoundedCornerLinearLayout;

public class ManageApplications extends SmAppCompatActivity implements SimpleDialogFragment.SMDialogListener {

    private static final String TAG = "MemorySaverManageApplications";
    private static final int NUMBER_OF_CONTENT_TABS = 2;
    private static final int FIRST_PAGE_DEFAULT = 0;
    private static final String ALLOW_USAGE_PERMISSION = "ALLOW_USAGE_PERMISSION";
    private static final String TYPE_CONSENT = "USER_CONSENT";
    /**
     * Built by initTabHost before the pager exists; its tab indices must line up with the pager
     * page indices, since each listener copies one into the other.
     */
    private TabHost mManageAppsTabHost;
    private View mManageAppsTabView;
    /**
     * Scratch value reused for each tab in turn: it is both the indicator text and the tag of the
     * tab spec.
     */
    private String mTabTitle;
    /**
     * 0 selects the downloaded tab and 1 the preloaded tab; it sets both the initial tab and the
     * initial pager page.
     */
    private int mDefaultTab;
    public Toolbar mToolbar;
    private CustomViewPager mManageAppsViewPager;
    private ManageAppsPagerAdapter mDownloadedAppsAdapter;
    private Context mContext;
    /**
     * Holds whichever dialog showDialog built last; a second call replaces the reference.
     */
    private SimpleDialogFragment mSimpleDialogFragment;
    /**
     * Looked up only when an action mode starts, so it stays null until then and
     * onActionModeFinished skips it.
     */
    private LinearLayout mDummyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.manage_applications_activity);
        RoundedCornerLinearLayout container = (RoundedCornerLinearLayout) findViewById(R.id.manage_application_activity);
        container.setRoundedCorners(15);
        // The head-up popup's Disable button opens the preloaded apps tab.
        mDefaultTab = getIntent().getBooleanExtra("show_preload_apps", false) ? 1 : 0;
        // Tabs are built before the toolbar and pager, so mManageAppsTabHost is already set when
        // the tab-change listener is attached further down.
        initTabHost(mDefaultTab);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle(R.string.title_bar_applications);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        // The consent check runs first. Because the usage check below also requires the consent
        // flag, a first launch shows only the consent dialog and still goes on to build the pager.
        if (!SettingsUtil.isUserConsentDialogShown(mContext)) {
            showDialog(TYPE_CONSENT);
        }

        // Example: consent was given earlier but usage access is not granted, so the permission
        // dialog opens and onCreate returns here. The pager is then left with no adapter, and no
        // tab or page listener is attached.
        if (!checkUsageStatsPermission() && SettingsUtil.isUserConsentDialogShown(mContext)) {
            showDialog(ALLOW_USAGE_PERMISSION);
            return;
        }

        mManageAppsViewPager = (CustomViewPager) findViewById(R.id.manage_apps_view_pager);
        mDownloadedAppsAdapter = new ManageAppsPagerAdapter(getSupportFragmentManager());
        mManageAppsViewPager.setAdapter(mDownloadedAppsAdapter);
        // Must match the tab chosen in initTabHost; with show_preload_apps true, both start at 1.
        mManageAppsViewPager.setCurrentItem(mDefaultTab);

        // Activating the listener for tab change
        mManageAppsTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // The index is read from the tab host rather than derived from tabId, because the
                // tab tag is the localized title text.
                int position = mManageAppsTabHost.getCurrentTab();
                mManageAppsViewPager.setCurrentItem(position);
                setSelectedTabTypeFace(position);
                mManageAppsTabHost.animate();
            }
        });
        // Activating the listener for view pager change
        mManageAppsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pageNumber) {
                // Tab and pager update each other; the cycle stops because each widget ignores a
                // request for the position it already shows.
                mManageAppsTabHost.setCurrentTab(pageNumber);
                mManageAppsTabHost.animate();
                setSelectedTabTypeFace(pageNumber);
            }
        });
    }

    /**
     * Reads the usage-stats app op for this app's uid and package. MODE_DEFAULT means no per-app
     * choice is stored, so the manifest permission decides. Any other mode counts as granted only
     * when it is MODE_ALLOWED, so MODE_IGNORED or MODE_ERRORED give false.
     */
    private boolean checkUsageStatsPermission() {
        final String usageStatsPermission = "android.permission.PACKAGE_USAGE_STATS";
        final AppOpsManager opsManager = (AppOpsManager)mContext.getSystemService(Context.APP_OPS_SERVICE);
        int mode = opsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), mContext.getPackageName());
        if(mode == AppOpsManager.MODE_DEFAULT) {
            return (mContext.checkCallingOrSelfPermission(usageStatsPermission) == PackageManager.PERMISSION_GRANTED);
        }
        return (mode == AppOpsManager.MODE_ALLOWED);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_disabled_apps, menu);
        return true;
    }

    /**
     * Both branches fall through to super, so the default handling still runs. The home arrow
     * closes this screen, and the disabled-apps item opens DisableAppActivity on top of it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        if (id == R.id.item_disabled_apps) {
            startActivity(new Intent(this, DisableAppActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Init tab host
     * @param selectedTab to select default tab initially
     */
    private void initTabHost(int selectedTab) {
        mManageAppsTabHost = (TabHost) findViewById(R.id.manage_applications_tab_host);
        // setup() must run before any tab is added when the TabHost is found by id rather than
        // hosted by a TabActivity.
        mManageAppsTabHost.setup();
        // Tabs are added in the fixed order downloaded then preloaded, giving indices 0 and 1 to
        // match the pager pages and NUMBER_OF_CONTENT_TABS.
        mTabTitle = getResources().getString(R.string.tab_downloaded);
        mManageAppsTabView = createTabView(mTabTitle);
        addTab(mManageAppsTabHost.newTabSpec(mTabTitle)
                .setIndicator(mManageAppsTabView));
        mTabTitle = getResources().getString(R.string.tab_preloaded_apps);
        mManageAppsTabView = createTabView(mTabTitle);
        addTab(mManageAppsTabHost.newTabSpec(mTabTitle)
                .setIndicator(mManageAppsTabView));
        // The tab is selected before onCreate attaches the change listener, so the typeface has to
        // be set explicitly on the next line.
        mManageAppsTabHost.setCurrentTab(selectedTab);
        setSelectedTabTypeFace(selectedTab);
    }

    /**
     * To create tab view
     * @param title to set on view in tab host
     * @return view
     */
    private View createTabView(final String title) {
        View view = getLayoutInflater().inflate(
                R.layout.tab_indicator_view, null);
        TextView tv = (TextView) view.findViewById(R.id.zip_app_tab_title);
        tv.setText(title);
        return view;
    }

    /**
     * To add tab spec to tabhost
     * @param spec tab spec
     */
    private void addTab(TabHost.TabSpec spec) {
        // TabHost requires content for every spec before it is added; the visible page bodies are
        // supplied by the pager instead.
        spec.setContent(new ZipUnzipActivity.TabFactory(this));
        mManageAppsTabHost.addTab(spec);
    }

    /**
     * To set paging enabled or not
     * @param enablePage flag to dis/able paging
     */
    private void setPagingEnabled(boolean enablePage) {
        mManageAppsViewPager.setPagingEnabled(enablePage);
    }

    /**
     * To set selected tab type face
     * @param position selected tab position
     */
    private void setSelectedTabTypeFace(int position) {
        // Walks exactly two tab widgets, so the count must match the tabs added in initTabHost.
        // Example: position 1 sets tab 0 to normal and tab 1 to bold.
        for (int i = 0; i < NUMBER_OF_CONTENT_TABS; i++) {
            TextView mTitle = (TextView) mManageAppsTabHost.getTabWidget()
                    .getChildTabViewAt(i).findViewById(R.id.zip_app_tab_title);
            if (position == i) {
                mTitle.setTypeface(null, Typeface.BOLD);
            } else {
                // if this is not selected tab then change setting of previously
                // selected
                // tab textview
                mTitle.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        // While action mode is on, the pager cannot be swiped, so the page holding the selection
        // stays in place; the placeholder is shown only if the layout has it.
        mDummyView = (LinearLayout) findViewById(R.id.manage_apps_dummy_view);
        if (null != mDummyView) {
            mDummyView.setVisibility(View.VISIBLE);
        }
        this.setPagingEnabled(false);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        // Reverses onActionModeStarted: it hides the placeholder found there and lets the pager
        // swipe again.
        if (null != mDummyView) {
            mDummyView.setVisibility(View.INVISIBLE);
        }
        this.setPagingEnabled(true);
    }

    /**
     * Builds a SimpleDialogFragment from a Bundle of strings and resource ids chosen by type, and
     * registers this activity as its listener. Types other than the two constants show nothing.
     */
    private void showDialog(String type) {
        mSimpleDialogFragment = new SimpleDialogFragment();
        Bundle bundle = new Bundle();
        // itemType tags the dialog; the listener callbacks below branch on the type string they
        // receive.
        bundle.putString("itemType", type);
        if (type.equals(ALLOW_USAGE_PERMISSION)) {
            bundle.putInt("negativeResId", R.string.cancel);
            bundle.putInt("positiveResId",
                    R.string.allow_permission_pos);
            bundle.putString("titleResIdStr",
                    getResources().getString(R.string.allow_permission_title));
            // The format string takes the app name twice, so the same resource is passed for both
            // placeholders.
            String allow_permission_body = String.format(getResources()
                    .getString(R.string.allow_permission_body), getString(
                            R.string.app_name_storage_booster), getString(
                            R.string.app_name_storage_booster));
            bundle.putString(
                    "bodystr",
                    allow_permission_body
                            + "\n"
                            + getResources().getString(
                                    R.string.allow_per_body));
            mSimpleDialogFragment.setArguments(bundle);
            // Retaining the instance keeps the dialog fragment across configuration changes
            // instead of rebuilding it.
            mSimpleDialogFragment.setRetainInstance(true);
            FragmentManager fm = getFragmentManager();
            if (null != fm && null != mContext) {
                mSimpleDialogFragment.show(fm, null);
                mSimpleDialogFragment.setListener(this);
            }
        } else if (type.equals(TYPE_CONSENT)) {
            // Here the negative button is a settings action: onNegativeClick opens the usage
            // access screen rather than cancelling.
            bundle.putInt("negativeResId", R.string.dialog_settings_btn);
            bundle.putInt("positiveResId",
                    R.string.dialog_agree_btn);
            bundle.putString("titleResIdStr",
                    getResources().getString(R.string.user_consent_dialog_title));
            bundle.putString("bodystr",
                    getResources().getString(R.string.user_consent_dialog_body));
            mSimpleDialogFragment.setArguments(bundle);
            mSimpleDialogFragment.setRetainInstance(true);
            FragmentManager fm = getFragmentManager();
            if (null != fm && null != mContext) {
                mSimpleDialogFragment.show(fm, null);
                mSimpleDialogFragment.setListener(this);
                mSimpleDialogFragment.setOnBackKey();
            }
        }
    }


    @Override
    public void onPositiveClick(String mItemType) {

        if (mItemType.equals(TYPE_CONSENT)) {
            // Consent is stored before restarting, so the new instance skips the consent dialog
            // and moves on to the usage-access check.
            SettingsUtil.setUserConsentDialogShown(mContext, 1);
            final Intent intent = new Intent(this, ManageApplications.class);
            // finish then start recreates this screen with an intent carrying no extras, so
            // show_preload_apps is dropped and the new screen opens on tab 0.
            finish();
            startActivity(intent);
        } else {
            // Usage access is granted from system settings, launched with request code 1.
            // FLAG_ACTIVITY_NO_HISTORY keeps that settings screen off the back stack once the user
            // leaves it.
            startActivityForResult(new Intent(
                    Settings.ACTION_USAGE_ACCESS_SETTINGS)
                            .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY), 1);
        }
    }

    /**
     * Any dismissal the dialog reports closes the whole screen rather than leaving it behind the
     * dialog.
     */
    @Override
    public void onDialogDismiss(String mItemType) {
        finish();
    }

    @Override
    public void onNeutralClick(String mItemType) {

    }

    @Override
    public void onNegativeClick(String mItemType) {
        if (mItemType.equals(TYPE_CONSENT)) {
            // Unlike the positive path of the permission dialog, this intent carries a package URI
            // for this app, also with request code 1. A negative click on the permission dialog
            // falls through and does nothing here.
            startActivityForResult(
                    new Intent("android.settings.USAGE_ACCESS_SETTINGS", Uri.parse("package:"
                            + mContext.getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY), 1);
        }
    }
}
