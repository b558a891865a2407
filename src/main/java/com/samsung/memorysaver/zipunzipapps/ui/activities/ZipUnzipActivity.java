/*
 * Hosts the app list screens as a tab strip and a paging view kept in step, with an Unused tab
 * always present and a Zipped tab added only when the launch intent asks for it. onCreate builds
 * the tabs first. It then shows a consent dialog if consent was never recorded, and a usage-access
 * dialog if the app lacks usage stats access. The pager and its fragments are set up only once
 * access is granted, so the pager field can stay null. Dialog button callbacks open the usage
 * access settings, restart the activity or finish it. Unless launched from the storage booster, a
 * shared preference flag and an IS session are turned on in onCreate and off in onDestroy.
 */
package com.samsung.memorysaver.zipunzipapps.ui.activities;

import a.LogHelper;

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
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.application.ui.SimpleDialogFragment;
import com.samsung.memorysaver.notification.MemorySaverNotificationAction;
import com.samsung.memorysaver.notification.MemorySaverNotificationManagerFactory;
import com.samsung.memorysaver.sharedpreferences.SharedPreferenceManager;
import com.samsung.memorysaver.utils.ISUtils;
import com.samsung.memorysaver.utils.SettingsUtil;
import com.samsung.memorysaver.zipunzipapps.ui.adapters.ZipAppPagerAdapter;
import com.samsung.memorysaver.zipunzipapps.ui.fragments.UnusedAppsFragment;
import com.samsung.memorysaver.zipunzipapps.ui.fragments.ZippedAppsFragment;
import com.samsung.memorysaver.zipunzipapps.ui.widgets.CustomViewPager;

import java.util.ArrayList;

/**
 * Implements the dialog listener so the consent and usage dialogs report their button presses back
 * here, identified by a type string.
 */
public class ZipUnzipActivity extends AppCompatActivity implements
        SimpleDialogFragment.SMDialogListener {

    private static final String LOG_TAG = "ZipUnzipActivity";

    private static final int FIRST_PAGE_DEFAULT = 0;

    /**
     * Dialog type tags passed to showDialog and compared in each listener callback to pick the
     * action.
     */
    private final String TYPE_USAGE = "USAGE_PERMISSION";
    private final String TYPE_CONSENT = "USER_CONSENT";

    private LinearLayout mDummyView;
    private ZipAppPagerAdapter mZipAppPagerAdapter;
    private CustomViewPager mZipAppViewPager;
    private TabHost mZipAppTabHost;
    /**
     * Set to this in onCreate and cleared in onDestroy; showDialog only shows a dialog while it is
     * non-null.
     */
    private Context mContext;
    private SharedPreferenceManager mSharedPreferenceManager;

    // No of tabs
    private int mNoOfTabs;
    /**
     * True when the launch intent carries from_storage_booster; such launches skip the preference
     * flag and the IS session in both onCreate and onDestroy.
     */
    private boolean fromSB;
    private SimpleDialogFragment mSimpleDialogFragment;

    /**
     * Asks AppOpsManager for the usage stats op of this uid and package. MODE_DEFAULT means the op
     * has no explicit setting, so the result falls back to whether the PACKAGE_USAGE_STATS
     * permission is held. Any other mode counts as granted only when it is MODE_ALLOWED, so
     * MODE_IGNORED or MODE_ERRORED give false.
     */
    private boolean checkUsageStatsPermission()

    {
        boolean granted;
        AppOpsManager appOps = (AppOpsManager) mContext
                .getSystemService(Context.APP_OPS_SERVICE);

        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), mContext.getPackageName());

        if (mode == AppOpsManager.MODE_DEFAULT) {
            granted = (mContext.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS)
                    == PackageManager.PERMISSION_GRANTED);
        } else {
            granted = (mode == AppOpsManager.MODE_ALLOWED);
        }
        return granted;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        boolean unused = getIntent().getBooleanExtra(
                "show_unused_tab", false);
        boolean zipped = getIntent().getBooleanExtra(
                "show_zipped_tab", false);

        fromSB = getIntent().getBooleanExtra("from_storage_booster", false);

        Log.d(LOG_TAG, " Entered OnCreate");

        /* update the TitleBar with App Name */
        if (mNoOfTabs == 2) {
            setTitle(R.string.notification_positive_button_app_zip);
        }
        setContentView(R.layout.tab_zip_unzip);
        // The Unused tab is always requested, so mNoOfTabs ends as 1 without the zipped extra and
        // 2 with it.
        initTabHost(0, true, zipped);

        // Both this dialog and the usage dialog below can be shown in the same onCreate when
        // neither consent nor access exists.
        if (!SettingsUtil.isUserConsentDialogShown(mContext)) {
            showDialog(TYPE_CONSENT);
        }

        // Without access the pager is never created, so mZipAppViewPager stays null and the tab
        // listener and paging helpers must null-check it.
        if (!(checkUsageStatsPermission())) {
            showDialog(TYPE_USAGE);
        } else {
            /** Initializing the Fragment Pager and the Fragment Adapter */
            mZipAppViewPager = (CustomViewPager) findViewById(R.id.zip_unzip_view_pager);
            // The adapter uses the platform fragment manager, the same one showDialog uses for the
            // dialogs.
            mZipAppPagerAdapter = new ZipAppPagerAdapter(
                    getFragmentManager());

            /** Adding the Fragments */
            addFragments(true, zipped);

            /** Adapter for the ViewPager */
            mZipAppViewPager.setAdapter(mZipAppPagerAdapter);

            mZipAppViewPager
                    .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageScrolled(int i, float v, int i1) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Swiping the pager moves the tab host to the same index and bolds its
                            // title, mirroring the tab listener in initTabHost.
                            mZipAppTabHost.setCurrentTab(position);
                            mZipAppTabHost.animate();
                            setSelectedTabTypeFace(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {
                        }
                    });
            /* Hides the unused apps notification. */
            MemorySaverNotificationManagerFactory
                    .getInstance(MemorySaverNotificationAction.UNUSED_APPS,
                            this)
                    .hideNotification();
        }


        if (!fromSB) {
            mSharedPreferenceManager = MemorySaver.getInstance()
                    .getSharedPref();
            mSharedPreferenceManager.putBoolean("zip_launcher_activity_on", true);
            Log.i(LOG_TAG, "ZIP_LAUNCHER_ACTIVITY_ON: " + mSharedPreferenceManager.getBoolean("zip_launcher_activity_on", false));
            ISUtils.startISSession(mContext);
        }

    }

    /**
     * Adds pages in the same order initTabHost adds tab titles, Unused before Zipped, so a pager
     * index and a tab index refer to the same screen.
     */
    private void addFragments(boolean unused, boolean zipped) {
        if (unused) {
            mZipAppPagerAdapter.addFragment(new UnusedAppsFragment(),
                    "Download");
        }
        if (zipped) {
            mZipAppPagerAdapter.addFragment(new ZippedAppsFragment(), "Zipped");
        }
    }

    /**
     * With one title the tab strip is hidden and no tabs are added, leaving only the pager. With
     * two, each title gets an indicator view and placeholder content, and pos is selected and
     * bolded.
     */
    private void initTabHost(int pos, boolean unused, boolean zipped) {
        mZipAppTabHost = (TabHost) findViewById(R.id.zip_app_tab_host);
        mZipAppTabHost.setup();
        ArrayList<String> tabTitle = new ArrayList<String>();

        // Only add unused tab if enabled.
        if (unused) {
            tabTitle.add(getString(R.string.tab_downloaded));
        }
        // Only add Zipped
        if (zipped) {
            tabTitle.add(getString(R.string.menu_zipped));
        }

        /* Set the no of tabs and further decide different layout requirements */
        mNoOfTabs = tabTitle.size();

        if (mNoOfTabs == 1) {
            mZipAppTabHost.setVisibility(View.GONE);

        } else {
            for (String title : tabTitle) {
                View tabView = createTabView(title);
                addTab(mZipAppTabHost.newTabSpec(title)
                        .setIndicator(tabView));
            }

            mZipAppTabHost
                    .setOnTabChangedListener(new TabHost.OnTabChangeListener() {

                        @Override
                        public void onTabChanged(String tabId) {
                            // The pager may be null here when usage access was missing, in which
                            // case only the tab styling changes.
                            int position = mZipAppTabHost
                                    .getCurrentTab();
                            // keep the pager in sync with the selected tab
                            if (mZipAppViewPager != null)
                                mZipAppViewPager.setCurrentItem(position);
                            setSelectedTabTypeFace(position);
                            mZipAppTabHost.animate();
                        }
                    });

            mZipAppTabHost.setCurrentTab(pos);

            setSelectedTabTypeFace(pos);
        }
    }

    /**
     * TabHost requires content for every tab spec, so this supplies an empty zero-sized view; the
     * visible pages come from the pager instead.
     */
    public static class TabFactory implements TabHost.TabContentFactory {

        private final Context mContext;

        public TabFactory(Context context) {
            mContext = context;
        }

        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }

    }

    private void addTab(TabHost.TabSpec tab) {
        tab.setContent(new TabFactory(this));
        mZipAppTabHost.addTab(tab);
    }

    /**
     * Walks the first mNoOfTabs tab views, setting bold on the one at selectedPos and normal on
     * the rest. For example, with two tabs and selectedPos 1, tab 0 becomes normal and tab 1 bold.
     */
    private void setSelectedTabTypeFace(int selectedPos) {
        /* Set the bold Typeface for the selected tab */

        for (int i = 0; i < mNoOfTabs; i++) {

            LogHelper.logValue("pos: ", selectedPos, LOG_TAG);
            TextView tabTextView = (TextView) mZipAppTabHost.getTabWidget()
                    .getChildTabViewAt(i).findViewById(R.id.zip_app_tab_title);

            if (selectedPos == i) {
                LogHelper.logValue("bold: ", i, LOG_TAG);
                tabTextView.setTypeface(null, Typeface.BOLD);
            } else {
                LogHelper.logValue("normal: ", i, LOG_TAG);
                tabTextView.setTypeface(null, Typeface.NORMAL);
            }

        }
    }

    private View createTabView(String title) {

        // Inflated without a parent because the view is handed to the tab spec as its indicator.
        View tabView = getLayoutInflater().inflate(R.layout.tab_indicator_view,
                null);
        TextView tabTextView = (TextView) tabView
                .findViewById(R.id.zip_app_tab_title);
        tabTextView.setText(title);
        return tabView;
    }

    /**
     * Returns 1 or 2 after onCreate has run, and 0 before initTabHost sets it.
     */
    public int getNoOfTabs() {
        return this.mNoOfTabs;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(LOG_TAG, "onDestroy");
        // Mirrors the onCreate branch; mSharedPreferenceManager is only assigned when fromSB is
        // false, which is the only case that reads it here.
        if (!fromSB) {
            mSharedPreferenceManager.putBoolean("zip_launcher_activity_on", false);
            Log.i(LOG_TAG, "ZIP_LAUNCHER_ACTIVITY_ON: " + mSharedPreferenceManager.getBoolean("zip_launcher_activity_on", true));
            ISUtils.stopISSession(mContext);
        }
        // Clearing the context makes any later showDialog call skip showing its dialog.
        mContext = null;

    }

    /**
     * Paging is disabled only while an action mode runs, so on the single-tab screen a back press
     * during selection finishes the activity. Both the down and up events of the back key match
     * the key code, and the event is still passed to super afterwards.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        /* With paging disabled and only one tab, finish when back is pressed. */
        if (mZipAppViewPager != null && !mZipAppViewPager.getPagingEnabled() && mNoOfTabs == 1) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void setPagingEnabled(boolean enabled) {
        if (mZipAppViewPager != null)
            mZipAppViewPager.setPagingEnabled(enabled);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);

        // Selection mode shows the dummy view and locks the pager on its current page; the found
        // view is cached for onActionModeFinished.
        mDummyView = (LinearLayout) findViewById(R.id.dummy_view);
        if (mDummyView != null)
            mDummyView.setVisibility(View.VISIBLE);
        setPagingEnabled(false);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        // Uses the view cached when the action mode started rather than looking it up again.
        if (mDummyView != null)
            mDummyView.setVisibility(View.INVISIBLE);
        setPagingEnabled(true);

    }

    /**
     * Builds the dialog arguments from the type: button labels, title and body text, plus the type
     * itself under itemType. A type matching neither tag creates the fragment but never shows it.
     */
    public void showDialog(String type) {
        mSimpleDialogFragment = new SimpleDialogFragment();
        Bundle bundle = new Bundle();

        bundle.putString("itemType", type);
        if (type.equals(TYPE_USAGE)) {
            bundle.putInt("negativeResId", R.string.cancel);
            bundle.putInt("positiveResId",
                    R.string.allow_permission_pos);
            bundle.putString("titleResIdStr", getResources().getString(
                    R.string.allow_permission_title));
            // Passes the storage booster app name as both format arguments, then appends a newline
            // and a second paragraph.
            bundle.putString(
                    "bodystr",
                    String.format(
                            getResources().getString(
                                    R.string.allow_permission_body),
                            getString(R.string.app_name_storage_booster),
                            getString(R.string.app_name_storage_booster))
                            + "\n"
                            + getResources().getString(
                            R.string.allow_per_body));

            mSimpleDialogFragment.setArguments(bundle);
            mSimpleDialogFragment.setRetainInstance(true);
            FragmentManager uF_getManager = getFragmentManager();
            // The listener and back-key handling are set after show; nothing is shown when there
            // is no fragment manager or the activity was destroyed.
            if (uF_getManager != null && mContext != null) {
                mSimpleDialogFragment.show(uF_getManager, null);
                mSimpleDialogFragment.setListener(this);
                mSimpleDialogFragment.setOnBackKey();
            }
        } else if (type.equals(TYPE_CONSENT)) {
            // For consent the negative button is labelled as a settings button and the positive
            // one as agree.
            bundle.putInt("negativeResId", R.string.dialog_settings_btn);
            bundle.putInt("positiveResId", R.string.dialog_agree_btn);
            bundle.putString("titleResIdStr", getResources().getString(
                    R.string.user_consent_dialog_title));
            bundle.putString("bodystr",
                    getResources().getString(R.string.user_consent_dialog_body));
            mSimpleDialogFragment.setArguments(bundle);
            mSimpleDialogFragment.setRetainInstance(true);
            FragmentManager uF_getManager = getFragmentManager();
            if (uF_getManager != null && mContext != null) {
                mSimpleDialogFragment.show(uF_getManager, null);
                mSimpleDialogFragment.setListener(this);
                mSimpleDialogFragment.setOnBackKey();
            }
        }

    }

    @Override
    public void onPositiveClick(String type) {
        if (type.equals(TYPE_USAGE)) {
            // Opens the usage access settings with request code 1; NO_HISTORY keeps that screen
            // out of the back stack once the user leaves it.
            startActivityForResult(
                    new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                            .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY),
                    1);
        } else if (type.equals(TYPE_CONSENT)) {
            // Records consent with value 1, then restarts the activity with a bare intent. The new
            // instance therefore sees no show_zipped_tab or from_storage_booster extras and shows
            // only the Unused tab.
            SettingsUtil.setUserConsentDialogShown(mContext, 1);
            startActivity(new Intent(this,
                    ZipUnzipActivity.class));
            finish();
        }

    }

    @Override
    public void onDialogDismiss(String type) {
        // Dismissing either dialog ends the activity, since the screen cannot proceed without
        // consent or access.
        if (type.equals(TYPE_USAGE)) {
            finish();
        }
        if (type.equals(TYPE_CONSENT)) {
            finish();
        }

    }

    @Override
    public void onNegativeClick(String type) {
        // The negative button of the consent dialog opens the usage access settings with this
        // package's URI; the negative button of the usage dialog does nothing here.
        if (type.equals(TYPE_CONSENT)) {
            startActivityForResult(
                    new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse("package:" + mContext.getPackageName()))
                            .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY),
                    1);
        }

    }

    /**
     * Neither dialog handles a neutral button.
     */
    @Override
    public void onNeutralClick(String type) {

    }

}
