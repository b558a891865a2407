/*
 * Shows the installed apps that can be moved between phone storage and the memory card, with one
 * switch that moves every listed app at once and one that sets whether new installs go to the
 * card. On each resume the presenter reloads the list and reports back through
 * onGetAppListPresenterCompleted; later changes arrive through addApplication, removeApplication,
 * notifyChanges and the progress dialog calls. mAppList, runningAppsinService and
 * isAllAppsSwitchWork are shared across these callbacks and the switch listeners. Turning either
 * switch on before the EULA is accepted opens a dialog, and its result comes back through
 * onPositiveClick, onNegativeClick or onDialogDismiss. Ejecting the card closes the screen.
 */
package com.samsung.memorysaver.installtosdcard.ui.activities;

import a.LogHelper;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.application.ui.SimpleDialogFragment;
import com.samsung.memorysaver.installtosdcard.model.InstallToSDCardApps;
import com.samsung.memorysaver.installtosdcard.model.InstallToSDCardDataModel;
import com.samsung.memorysaver.installtosdcard.presenter.InstallToSDCardPresenter;
import com.samsung.memorysaver.installtosdcard.presenter.InstallToSDCardPresenterImpl;
import com.samsung.memorysaver.installtosdcard.ui.adapters.InstallToSDCardListAdapter;
import com.samsung.memorysaver.notification.MemorySaverNotificationAction;
import com.samsung.memorysaver.notification.MemorySaverNotificationManagerFactory;
import com.samsung.memorysaver.pmutils.IPackageStatsObserverWrapper;
import com.samsung.memorysaver.receiver.MemoryCardActionReceiver;
import com.samsung.memorysaver.receiver.PackageChangeReceiver;
import com.samsung.memorysaver.service.MemorySaverService;
import com.samsung.memorysaver.sharedpreferences.SharedPreferenceManager;
import com.samsung.memorysaver.utils.AppManagerUtils;
import com.samsung.memorysaver.utils.SaLogging;
import com.samsung.memorysaver.utils.SettingsUtil;
import com.samsung.theme.SmAppCompatActivity;
import com.samsung.view.RoundedCornerRelativeLayout;
import com.samsung.view.RoundedCornerScrollView;
import com.samsung.view.ToggleSwitch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class InstallToSDCardActivity extends SmAppCompatActivity implements InstallToSDCard,
        InstallToSDCardListAdapter.InstalltoSDCardActivityListener, MemoryCardActionReceiver.OnMemoryCardActionListener,
        SimpleDialogFragment.SMDialogListener {

    private final String TAG = "InstallToSDCardActivity";
    /**
     * Tags passed to the EULA dialog as "itemType" and handed back in the dialog callbacks, so
     * each callback knows which switch to act on or revert.
     */
    private final String ACTION_UPCOMING = "UPCOMING_SWITCH";
    private final String ACTION_ALL = "ALLAPPS_SWITCH";
    private Context mContext;
    private ArrayList<InstallToSDCardDataModel> mAppList;
    private ListView mListView;
    private InstallToSDCardListAdapter mInstallToSDCardListAdapter;
    private InstallToSDCardPresenter mInstallToSDCardPresenter;
    private ProgressDialog mMovingProgressBar;
    private ProgressDialog mLoadingProgressDialog;
    private ProgressDialog mMovingProgressDialog;
    private View allAppsView;
    private View upComingAppsView;
    private TextView existingAppsDetail;
    private ToggleSwitch mAllAppsMove;
    private ToggleSwitch upComingApps;
    private SharedPreferenceManager mSharedPreferenceManager;
    /**
     * Packages last handed to the service by startingService; addApplication and removeApplication
     * ignore these names, and notifyChanges queries their sizes again.
     */
    private ArrayList<String> runningAppsinService = new ArrayList<String>();
    /**
     * Set to false only while checkAllAppsSwitchState sets the all-apps switch itself, so the
     * switch listener does not treat that change as a user request to move every app.
     */
    private boolean isAllAppsSwitchWork = true;
    private SimpleDialogFragment mSimpleDialogFragment = null;

    /**
     * Makes the ListView tall enough to show every row at once: row count times the height of the
     * first laid-out row, or the list_item_multi_line_height dimension when no row exists yet. For
     * example, 12 apps with a 180 px first row give 2160 px. This assumes every row has the same
     * height.
     */
    private void calculateListViewFullHeight(ListView listView, InstallToSDCardListAdapter adapter) {
        int rowHeight = (int) getResources().getDimension(R.dimen.list_item_multi_line_height);
        int tempHeight = 0;
        if (listView.getChildCount() > 0) {
            tempHeight = listView.getChildAt(0).getHeight();
        } else {
            tempHeight = rowHeight;
        }
        int totalHeight = adapter.getCount() * tempHeight;
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, totalHeight);
        listView.setLayoutParams(params);
    }

    /**
     * Clears the saved "all apps move" flag that onGetAppListPresenterCompleted reads while the
     * service is installing; it runs at the start of every hideProgressDialog call.
     */
    private void checkAllAppsSwitchPrefSet() {
        if (mSharedPreferenceManager.getBoolean("key_all_app_move_set", false)) {
            mSharedPreferenceManager.putBoolean("key_all_app_move_set", false);
        }
    }

    /**
     * Checks the all-apps switch only when no supported app is still in phone storage and at least
     * one app is supported. Unsupported apps are counted but never block the check. For example,
     * [A supported on card, B unsupported] gives count 1 of 2, so the switch is checked. If all
     * apps are unsupported, or the list is empty (0 == 0), it is unchecked. A package the
     * PackageManager cannot find counts as not on the card.
     */
    private void checkAllAppsSwitchState() {
        ArrayList<InstallToSDCardDataModel> listModel = mInstallToSDCardListAdapter.getAppListModel();
        PackageManager pm = mContext.getPackageManager();
        ApplicationInfo info = null;
        int oncardPackCnt = 0;
        boolean isThereNotOnsdPack = false;
        for (int i = 0; i < listModel.size(); i++) {
            boolean isonSdcard = false;
            try {
                info = pm.getApplicationInfo(listModel.get(i).getAppPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                info = null;
            }
            if (info != null) {
                isonSdcard = AppManagerUtils.isSDCardPackage(info);
            }
            // A supported app that is not on the card settles the result, so the loop stops at the
            // first one.
            if (listModel.get(i).getUnSupported() || isonSdcard) {
                if (listModel.get(i).getUnSupported()) {
                    oncardPackCnt++;
                }
            } else {
                isThereNotOnsdPack = true;
                break;
            }
        }
        // Lowers the flag around setChecked so the listener skips installAllToCard for this
        // programmatic change.
        isAllAppsSwitchWork = false;
        if (!isThereNotOnsdPack && oncardPackCnt != listModel.size()) {
            mAllAppsMove.setChecked(true);
        } else {
            mAllAppsMove.setChecked(false);
        }
        isAllAppsSwitchWork = true;
    }

    /**
     * When the screen opens while the service is still installing, this shows the bulk-move dialog
     * again. Its wording comes from the direction that startingService stored under
     * "is_moving_app_to_sd_card".
     */
    private void checkAndShowDialogServiceRunning() {
        if (AppManagerUtils.isServiceRunning(mContext, MemorySaverService.class)
                && MemorySaverService.getMemorySaverServiceAction().equals(MemorySaverService.MemorySaverServiceAction.INSTALLING)) {
            if (mInstallToSDCardListAdapter != null) {
                if (mSharedPreferenceManager.getBoolean("is_moving_app_to_sd_card", false)) {
                    showProgressDialog(R.string.installing_apps_to_card_dialog_text);
                } else {
                    showProgressDialog(R.string.installing_apps_to_phone_dialog_text);
                }
            }
        }
    }

    /**
     * Enables the all-apps row if at least one listed app is supported. Otherwise, including for
     * an empty list, it dims the row and text to 0.4 alpha and unchecks and disables the switch.
     */
    private void checkEnableDisableAllAppsSwitch() {
        Log.v(TAG, "checkEnableDisableAllAppsSwitch");
        ArrayList<InstallToSDCardDataModel> listModel = mInstallToSDCardListAdapter.getAppListModel();
        for (int i = 0; i < listModel.size(); i++) {
            if (!listModel.get(i).getUnSupported()) {
                allAppsView.setEnabled(true);
                allAppsView.setAlpha(1f);
                mAllAppsMove.setEnabled(true);
                mAllAppsMove.setClickable(true);
                existingAppsDetail.setAlpha(1f);
                return;
            }
        }
        allAppsView.setEnabled(false);
        allAppsView.setAlpha(0.4f);
        mAllAppsMove.setChecked(false);
        mAllAppsMove.setEnabled(false);
        mAllAppsMove.setClickable(false);
        existingAppsDetail.setAlpha(0.4f);
    }

    /**
     * Builds the EULA dialog. The switch tag travels in "itemType" so the dialog callbacks can
     * tell which switch triggered it. Nothing is shown once mContext has been cleared in
     * onDestroy.
     */
    private void showDialog(String actionSwitch) {
        mSimpleDialogFragment = new SimpleDialogFragment();

        Bundle args = new Bundle();
        args.putInt("negativeResId", R.string.cancel);
        args.putInt("positiveResId", R.string.confirm_eula);
        args.putString("titleResIdStr", getResources().getString(R.string.memorysaver_eula_message_title));
        args.putString("itemType", actionSwitch);
        args.putString("bodystr", getResources().getString(R.string.install_to_sd_card_eula_detail));
        mSimpleDialogFragment.setArguments(args);

        FragmentManager fm = getFragmentManager();
        if (fm != null && mContext != null) {
            mSimpleDialogFragment.show(fm, null);
            mSimpleDialogFragment.setListener(this);
            mSimpleDialogFragment.setOnBackKeyInstallSDCard();
        }
    }

    /**
     * Sorts largest app size first. Collections.sort is stable, so equal sizes keep their order:
     * sizes 5, 20, 20, 1 become 20, 20, 5, 1.
     */
    private void sortListWithSize(ArrayList<InstallToSDCardDataModel> apps) {
        // Sets a JVM system property, which applies to the whole process and not just this sort.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(apps, new Comparator<InstallToSDCardDataModel>() {
            @Override
            public int compare(final InstallToSDCardDataModel file1, final InstallToSDCardDataModel file2) {
                if (file1.getAppSize() == file2.getAppSize()) {
                    return 0;
                }
                return file1.getAppSize() > file2.getAppSize() ? -1 : 1;
            }
        });
    }

    /**
     * Adds a newly reported app unless the service is moving it or an equal model is already
     * listed. The list is then rebuilt as supported apps, then unsupported apps, each sorted by
     * size descending. The switch state is checked again even when the app was a duplicate.
     */
    @Override
    public void addApplication(InstallToSDCardDataModel model) {
        if (runningAppsinService.contains(model.getAppPackageName())) {
            return;
        }

        Log.d(TAG, "Add application : " + model.getAppPackageName());
        if (!mAppList.contains(model)) {
            mAppList.add(model);
            ArrayList<InstallToSDCardDataModel> supportedAppList = new ArrayList<InstallToSDCardDataModel>();
            ArrayList<InstallToSDCardDataModel> unsupportedAppList = new ArrayList<InstallToSDCardDataModel>();
            for (InstallToSDCardDataModel item : mAppList) {
                if (item.getUnSupported()) {
                    unsupportedAppList.add(item);
                } else {
                    supportedAppList.add(item);
                }
            }
            sortListWithSize(unsupportedAppList);
            sortListWithSize(supportedAppList);

            // A fresh list is built and handed to the adapter, replacing the reference both sides
            // held.
            mAppList = new ArrayList<InstallToSDCardDataModel>();
            for(InstallToSDCardDataModel item : supportedAppList) {
                mAppList.add(item);
            }
            for(InstallToSDCardDataModel item : unsupportedAppList) {
                mAppList.add(item);
            }
            mInstallToSDCardListAdapter.setAppListModel(mAppList);
        }
        checkEnableDisableAllAppsSwitch();
        checkAllAppsSwitchState();
    }

    /**
     * Each of the three dialog slots is tied to a group of string ids. A slot is dismissed only if
     * it is showing, then nulled so showProgressDialog creates a new one. onResume reloads the
     * list only while mLoadingProgressDialog is null.
     */
    @Override
    public void hideProgressDialog(int txt_id) {
        checkAllAppsSwitchPrefSet();
        if (txt_id == R.string.loading_txt) {
            if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
                mLoadingProgressDialog.dismiss();
                mLoadingProgressDialog = null;
            }
        } else if (txt_id == R.string.installing_apps_to_card_dialog_text || txt_id == R.string.installing_apps_to_phone_dialog_text) {
            if (mMovingProgressBar != null && mMovingProgressBar.isShowing()) {
                mMovingProgressBar.dismiss();
                mMovingProgressBar = null;
            }
        } else if (txt_id == R.string.installing_app_to_card_dialog_text || txt_id == R.string.installing_app_to_phone_dialog_text || txt_id == R.string.moving_apps) {
            if (mMovingProgressDialog != null && mMovingProgressDialog.isShowing()) {
                mMovingProgressDialog.dismiss();
                mMovingProgressDialog = null;
            }
        }
    }

    /**
     * Rechecks the all-apps switch, then asks for the current size of each package the service was
     * given. The list redraws once right away and again for each size that is reported.
     */
    @Override
    public void notifyChanges() {
        checkAllAppsSwitchState();

        IPackageStatsObserverWrapper mStatsObserver = new IPackageStatsObserverWrapper();
        Iterator<String> iter = runningAppsinService.iterator();
        while (iter.hasNext()) {
            String packageName = iter.next();

            // Sets an entry's size to code plus data bytes for every list entry whose package name
            // matches the reported one.
            mStatsObserver.setIPackageStatsObserverWrapperListener(new IPackageStatsObserverWrapper.IPackageStatsObserverWrapperListener() {
                @Override
                public void onFoundPackageSize(String packageName, long codeSize, long dataSize) {
                    for (int i = 0; i < mAppList.size(); i++) {
                        if (packageName.equals(mAppList.get(i).getAppPackageName())) {
                            mAppList.get(i).setAppSize(codeSize + dataSize);
                            mInstallToSDCardListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            mStatsObserver.getPackageSizeInfo(mContext, packageName);
        }

        mInstallToSDCardListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged()");
    }

    /**
     * The order matters here. The adapter must exist before it is bound to the list. The
     * shared-preference manager must be set before checkAndShowDialogServiceRunning reads it. The
     * presenter is created only after the views it reports to are in place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "OnCreate()");
        mContext = this;
        mAppList = new ArrayList<InstallToSDCardDataModel>();
        mInstallToSDCardListAdapter = new InstallToSDCardListAdapter(mContext, this);
        setContentView(R.layout.install_to_sd_card_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // set rounded corners on the scroll view and the detail layout
        RoundedCornerScrollView roundedScrollView = (RoundedCornerScrollView) findViewById(R.id.scrollView);
        // Applies a 15 px corner radius to both the scroll view and the card detail layout.
        roundedScrollView.setRoundedCorners(15);
        RoundedCornerRelativeLayout sdcardRelativeLayout = (RoundedCornerRelativeLayout) findViewById(R.id.sd_card_detail_activity);
        sdcardRelativeLayout.setRoundedCorners(15);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.install_sdcard_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        allAppsView = findViewById(R.id.all_apps_layout);
        upComingAppsView = findViewById(R.id.upcoming_detail_layout);
        mListView = (ListView) findViewById(R.id.sd_card_app_list);
        existingAppsDetail = (TextView) findViewById(R.id.existing_apps_detail);

        mListView.setAdapter(mInstallToSDCardListAdapter);
        mSharedPreferenceManager = MemorySaver.getInstance().getSharedPref();
        checkAndShowDialogServiceRunning();

        mInstallToSDCardPresenter = new InstallToSDCardPresenterImpl(this, InstallToSDCardApps.getInstance(mContext), PackageChangeReceiver.getInstance(getApplicationContext()));

        mAllAppsMove = (ToggleSwitch) findViewById(R.id.all_apps_switch);
        upComingApps = (ToggleSwitch) findViewById(R.id.upcoming_apps_switch);
        // The upcoming switch gets its stored value before its listener is attached, so this first
        // setChecked neither logs an event nor writes the setting.
        upComingApps.setChecked(SettingsUtil.isInstallToSdCardEnabled(mContext));

        // Turning the switch on before the EULA is accepted only opens the dialog; onPositiveClick
        // starts the move later. Once the EULA is accepted, each change calls installAllToCard
        // with the new state. That call is skipped when checkAllAppsSwitchState made the change or
        // the service is already installing. Turning the switch off without an accepted EULA does
        // nothing.
        mAllAppsMove.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                SaLogging.insertEventLog("501", "1214");
                if (arg1) {
                    if (!SettingsUtil.isInstallToSDCardEulaShow(mContext)) {
                        Log.d(TAG, "isInstalltosdcard allApps switch Intent with EULA->");
                        showDialog(InstallToSDCardActivity.this.ACTION_ALL);
                    }

                }


                if (SettingsUtil.isInstallToSDCardEulaShow(mContext)) {
                    Log.d(TAG, "entered isInstalltosdcard allApps switch Intent with EULA->");
                    if (isAllAppsSwitchWork) {
                        if (!(AppManagerUtils.isServiceRunning(mContext, MemorySaverService.class)
                                && MemorySaverService.getMemorySaverServiceAction().equals(MemorySaverService.MemorySaverServiceAction.INSTALLING))) {
                            if (mInstallToSDCardListAdapter != null) {
                                mInstallToSDCardListAdapter.installAllToCard(arg1);
                            }
                        }
                    }
                    // Restores the flag after every accepted-EULA change, including one that
                    // checkAllAppsSwitchState made.
                    isAllAppsSwitchWork = true;
                }
            }
        });

        // Tapping anywhere on the row flips the switch, which then runs through the listener
        // above.
        allAppsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mAllAppsMove.setChecked(!mAllAppsMove.isChecked());
            }
        });

        // Writes the install-to-card setting only after the EULA is accepted and only when the new
        // value differs from the stored one. Before acceptance, turning it on just opens the
        // dialog.
        upComingApps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                SaLogging.insertEventLog("501", "1213");

                if (arg1) {
                    if (!SettingsUtil.isInstallToSDCardEulaShow(mContext)) {
                        Log.d(TAG, "isInstalltosdcard result upcoming switch Intent with EULA->");
                        showDialog(InstallToSDCardActivity.this.ACTION_UPCOMING);
                    }
                }

                if (SettingsUtil.isInstallToSDCardEulaShow(mContext)) {
                    Log.d(TAG, " entered isInstalltosdcard result upcoming switch Intent with EULA->");
                    if (arg1 != SettingsUtil.isInstallToSdCardEnabled(mContext)) {
                        Log.d(TAG, " Upcoming apps setting value : " + arg1);
                        SettingsUtil.setInstallToSdCardEnabled(mContext, arg1);
                    }
                }
            }
        });

        upComingAppsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                upComingApps.setChecked(!upComingApps.isChecked());
            }
        });

        // Registers for card events so an ejected card closes the screen; onDestroy removes the
        // registration.
        MemoryCardActionReceiver.addMemoryCardActionListener(this);

        // if sd card is inserted, hide notification for inserting it.
        MemorySaverNotificationManagerFactory.getInstance(
                MemorySaverNotificationAction.INSTALL_SD_CARD_LOW_DEVICE_STORAGE, mContext)
                .hideNotification();

        MemorySaverNotificationManagerFactory.getInstance(
                MemorySaverNotificationAction.MEMORY_CARD_ACTION_INSERTED, mContext)
                .hideNotification();
    }

    /**
     * Dismisses any progress dialog still showing and stops card events and presenter work. It
     * then clears mContext, which keeps showDialog from showing a dialog afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        hideProgressDialog(R.string.loading_txt);
        hideProgressDialog(R.string.installing_app_to_phone_dialog_text);
        hideProgressDialog(R.string.installing_app_to_card_dialog_text);
        hideProgressDialog(R.string.installing_apps_to_phone_dialog_text);
        hideProgressDialog(R.string.installing_apps_to_card_dialog_text);
        hideProgressDialog(R.string.moving_apps);
        MemoryCardActionReceiver.removeMemoryCardActionListener(this);
        mInstallToSDCardPresenter.onDestroy();
        mContext = null;
    }

    /**
     * Closing the EULA dialog without accepting unchecks the switch that opened it. The EULA is
     * still not accepted, so the listener does nothing further.
     */
    @Override
    public void onDialogDismiss(String actionSwitch) {
        Log.v(TAG, "onDialogDismiss" + actionSwitch);
        if (actionSwitch.equals(ACTION_UPCOMING)) {
            upComingApps.setChecked(false);
        }else if (actionSwitch.equals(ACTION_ALL)) {
            mAllAppsMove.setChecked(false);
        }
    }

    /**
     * Keeps the presenter's list as mAppList and gives the same list to the adapter. If the
     * service is installing, the all-apps switch is restored from the saved state instead of being
     * worked out from packages that are only partly moved; the listener's service check stops this
     * from starting another move. Otherwise the state is computed first and the enable check runs
     * after it, which may uncheck the switch again.
     */
    @Override
    public void onGetAppListPresenterCompleted(ArrayList<InstallToSDCardDataModel> list) {
        Log.v(TAG, "onGetAppListPresenterCompleted");

        mAppList = list;
        mInstallToSDCardListAdapter.setAppListModel(list);

        if (AppManagerUtils.isServiceRunning(mContext, MemorySaverService.class)
                && MemorySaverService.getMemorySaverServiceAction().equals(MemorySaverService.MemorySaverServiceAction.INSTALLING)) {

            if (mSharedPreferenceManager.getBoolean("key_all_app_move_set", false)) {
                mAllAppsMove.setChecked(mSharedPreferenceManager.getBoolean("key_all_app_move_state", false));
            }

        } else {
            checkAllAppsSwitchState();
            checkEnableDisableAllAppsSwitch();
        }
    }

    @Override
    public void onMemoryCardEjected() {
        finish();
    }

    @Override
    public void onMemoryCardMounted() { }

    /**
     * Declining the EULA reverts the switch the same way onDialogDismiss does.
     */
    @Override
    public void onNegativeClick(String actionSwitch) {
        Log.v(TAG, "onNegativeClick" + actionSwitch);
        if (actionSwitch.equals(ACTION_UPCOMING))
            upComingApps.setChecked(false);
        else if (actionSwitch.equals(ACTION_ALL))
            mAllAppsMove.setChecked(false);
    }

    @Override
    public void onNeutralClick(String actionSwitch) { }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Records EULA acceptance first, so later switch changes take the accepted path. The upcoming
     * switch is already checked, so only the setting is written. For the all-apps switch the bulk
     * move starts under the same guards the listener uses.
     */
    @Override
    public void onPositiveClick(String actionSwitch) {
        Log.v(TAG, "onPositiveClick" + actionSwitch);
        SettingsUtil.setInstallToSDCardEulaShow(mContext);
        if (actionSwitch.equals(ACTION_UPCOMING)) {
            SettingsUtil.setInstallToSdCardEnabled(mContext, true);
        } else if (actionSwitch.equals(ACTION_ALL)) {
            if (isAllAppsSwitchWork) {
                if (!(AppManagerUtils.isServiceRunning(mContext, MemorySaverService.class)
                        && MemorySaverService.getMemorySaverServiceAction().equals(MemorySaverService.MemorySaverServiceAction.INSTALLING))) {
                    if (mInstallToSDCardListAdapter != null)
                        mInstallToSDCardListAdapter.installAllToCard(true);
                }

            }
        }
    }

    /**
     * Reloads the app list on every resume unless a loading dialog object still exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mInstallToSDCardPresenter != null && mLoadingProgressDialog == null) {
            mInstallToSDCardPresenter.getAppListToInstallInSDCard();
        }
    }

    /**
     * Removes the first entry whose package name matches, unless the service is moving that
     * package. Both switch checks then run again, even when no entry matched.
     */
    @Override
    public void removeApplication(String appPkgName) {
        if (runningAppsinService.contains(appPkgName)) {
            return;
        }

        LogHelper.log("remove application, : ", appPkgName, TAG);
        InstallToSDCardDataModel appInfoRemove = null;
        Iterator<InstallToSDCardDataModel> i = this.mAppList.iterator();
        while (i.hasNext()) {
            InstallToSDCardDataModel item = i.next();
            if (item.getAppPackageName().equals(appPkgName)) {
                appInfoRemove = item;
                break;
            }
        }
        if (appInfoRemove != null) {
            this.mAppList.remove(appInfoRemove);
            mInstallToSDCardListAdapter.setAppListModel(mAppList);
        }

        checkEnableDisableAllAppsSwitch();
        checkAllAppsSwitchState();
    }

    /**
     * Called so the list is resized to its current row count.
     */
    @Override
    public void setHeightListView() {
        calculateListViewFullHeight(mListView, mInstallToSDCardListAdapter);
    }

    /**
     * Keeps one non-cancelable dialog per slot: loading, bulk move and single move. A request for
     * a slot that is already showing is ignored, and an id outside these groups shows nothing.
     */
    @Override
    public void showProgressDialog(int txt_id) {
        if (txt_id == R.string.loading_txt) {
            if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
                return;
            }
            mLoadingProgressDialog = new ProgressDialog(mContext);
            mLoadingProgressDialog.setMessage(getString(txt_id));
            mLoadingProgressDialog.setCancelable(false);
            mLoadingProgressDialog.show();
        } else if (txt_id == R.string.installing_apps_to_card_dialog_text || txt_id == R.string.installing_apps_to_phone_dialog_text) {
            if (mMovingProgressBar != null && mMovingProgressBar.isShowing()) {
                return;
            }
            mMovingProgressBar = new ProgressDialog(mContext);
            mMovingProgressBar.setMessage(getString(txt_id));
            mMovingProgressBar.setCancelable(false);
            mMovingProgressBar.show();
        } else if (txt_id == R.string.installing_app_to_card_dialog_text || txt_id == R.string.installing_app_to_phone_dialog_text || txt_id == R.string.moving_apps) {
            if (mMovingProgressDialog != null && mMovingProgressDialog.isShowing()) {
                return;
            }

            mMovingProgressDialog = new ProgressDialog(mContext);
            mMovingProgressDialog.setMessage(getString(txt_id));
            mMovingProgressDialog.setCancelable(false);
            mMovingProgressDialog.show();
        }
    }

    @Override
    public void showToastOnStatus(Bundle bundle) {
        // A missing count key reads as 0 from the Bundle, so no toast is shown.
        int failcount = bundle.getInt("install_to_sd_card_fail_package_count");
        String appname = bundle.getString("install_to_sd_card_failed_package_name");
        boolean isonSdcard = bundle.getBoolean("install_to_sd_card_moving_sd_card");

        Log.d(TAG, "in "+"showtotastonstatus"+" ,,, failcount : " + failcount + " appname : " + appname + " issdcard : " + isonSdcard);
        if (failcount == 0)
            return;
        // The message depends on the direction of the move and on whether exactly one app or more
        // than one failed.
        if (isonSdcard) {
            if (failcount == 1)
                Toast.makeText(mContext, R.string.one_app_fail_install_to_sd_card, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(mContext, R.string.many_app_fail_install_to_sd_card, Toast.LENGTH_SHORT).show();
        } else {
            if (failcount == 1)
                Toast.makeText(mContext, R.string.one_app_fail_install_to_phone, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(mContext, R.string.many_app_fail_install_to_phone, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Stores the list even when it is empty, which replaces the set of ignored packages. It also
     * saves the direction so checkAndShowDialogServiceRunning can pick the right text if the
     * screen is recreated. The presenter is asked to move packages only when the list is not
     * empty.
     */
    @Override
    public void startingService(ArrayList<String> applicationList, boolean arg1) {

        runningAppsinService = applicationList;
        mSharedPreferenceManager.putBoolean("is_moving_app_to_sd_card", arg1);
        if (applicationList.size() > 0) {
            mInstallToSDCardPresenter.movePackageListToSDCard(applicationList, arg1);
        }
    }

}
