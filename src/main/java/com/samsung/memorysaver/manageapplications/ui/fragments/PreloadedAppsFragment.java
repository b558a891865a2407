/*
 * Shows preinstalled apps in a list split into two headed groups, rarely used and occasionally
 * used. A long press starts a multi-select action mode, and after the user confirms a dialog, the
 * selected apps are sent to a presenter to be disabled or to have their user data deleted.
 * onCreateView builds the adapter and the presenter and asks for the app lists, and the presenter
 * answers through the PreloadedAppsView callbacks. The two received lists are kept in
 * mRarelyUsedAppsDb and mSometimeUsedAppsDb, and the flat mAppList of headers and apps is rebuilt
 * from them after every change. Selection state lives in the adapter, and mSelectAllButtonCallback
 * copies it into the counters, the menu and the select-all checkbox.
 */
package com.samsung.memorysaver.manageapplications.ui.fragments;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.ui.SimpleDialogFragment;
import com.samsung.memorysaver.manageapplications.presenter.SystemAppsPresenter;
import com.samsung.memorysaver.manageapplications.presenter.SystemAppsPresenterImpl;
import com.samsung.memorysaver.manageapplications.ui.activities.ManageApplications;
import com.samsung.memorysaver.manageapplications.ui.adapters.PreloadedAppsAdapter;
import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.model.SystemApps;
import com.samsung.memorysaver.pmutils.IPackageStatsObserverWrapper;
import com.samsung.memorysaver.receiver.PackageChangeReceiver;
import com.samsung.memorysaver.utils.PackageInfoUtil;
import com.samsung.memorysaver.utils.Utils;

import java.util.ArrayList;

public class PreloadedAppsFragment extends Fragment implements PreloadedAppsView,
        SimpleDialogFragment.SMDialogListener {

    private static final String TAG = "MemorySaverPreloadFrag";

    /**
     * The boolean variable to denote whether the item added in the list is header or an app.
     */
    private static final boolean IS_HEADER = true;
    /**
     * Dialog identifiers: showDialog stores them as the "itemType" argument, and onPositiveClick
     * switches on them to pick the presenter call.
     */
    private static final String DISABLE_APP = "DISABLE_APP";
    private static final String DELETE_USER_DATA = "DELETE_USER_DATA";
    /**
     * Copies of the lists from the last setPreloadedAppsList. Removals edit these copies, and
     * mAppList is then rebuilt from them.
     */
    private ArrayList<AppInfo> mRarelyUsedAppsDb;
    private ArrayList<AppInfo> mSometimeUsedAppsDb;

    /**
     * Set both by the long-click handler and by onCreateActionMode, and nulled in
     * onDestroyActionMode, so a non-null value means the mode is live.
     */
    private ActionMode mActionMode;
    private Context mContext;
    private PreloadedAppsAdapter mPreloadedAppAdapter;
    /**
     * This variable stores the app list to be shown on screen.
     */
    private ArrayList<AppInfo> mAppList;
    private View mView;
    /**
     * Refreshed only by mSelectAllButtonCallback. It decides whether the menu items are visible
     * and whether showDialog fills in any dialog text.
     */
    private int mSelectedItemsCount;
    /**
     * Set by refreshView from the adapter's getTotalAppCount and compared with the selected count
     * to decide whether the select-all box is ticked.
     */
    private int mAppCount;

    private View mMultiSelectActionBarView;
    private TextView mSelectedCountView;
    private ListView mPreloadedAppListView;
    private ProgressDialog mFloatingProgressDialog;
    private SimpleDialogFragment mSimpleDialogFragment;
    private SystemAppsPresenter mSystemAppPresenter;
    private LinearLayout mSelectAllLayout;
    /**
     * The selection from the last disable request, which onAppsDisabled uses to know which rows to
     * drop.
     */
    private ArrayList<AppInfo> mDisabledApps = new ArrayList<>();

    /**
     * This callback will be called when the selection in the list changes.
     * Updates the selected count text, refreshes the action mode menu and checks or unchecks
     * the select all checkbox depending on whether all apps are selected.
     */
    private Runnable mSelectAllButtonCallback = new Runnable() {
        @Override
        public void run() {
            // The adapter can trigger this after the activity is gone, so view and resource access
            // is skipped in that case.
            if (getActivity() != null && !getActivity().isFinishing()) {
                mSelectedItemsCount = mPreloadedAppAdapter.getSelectedItemCount();
                if (mSelectedItemsCount > 0) {
                    if (mSelectedCountView != null) {
                        mSelectedCountView.setText(String.format(mContext.getResources().
                                getString(R.string.count_selected), mSelectedItemsCount));
                    }
                } else {
                    if (mSelectedCountView != null) {
                        mSelectedCountView.setText(R.string.select_items);
                    }
                }
                // invalidate re-runs onPrepareActionMode, which shows or hides the menu items for
                // the new count.
                if (mActionMode != null)
                    mActionMode.invalidate();
                // The mAppCount > 0 guard stops an empty list from counting as fully selected:
                // with 0 apps and 0 selected, the counts match, but the box stays unticked.
                if (mAppCount > 0 && mSelectedItemsCount == mAppCount) {
                    if (mSelectAllCheckBox != null)
                        mSelectAllCheckBox.setChecked(true);

                } else {
                    if (mSelectAllCheckBox != null)
                        mSelectAllCheckBox.setChecked(false);

                }
                if (mSelectedItemsCount <= 0) {
                    hideProgressDialog();
                }
            }
        }
    };

    private CheckBox mSelectAllCheckBox;

    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onActionItemClicked(ActionMode actionMode,
                                           MenuItem item) {
            if (item.getItemId() == R.id.delete_user_data_menu) {
                showDialog(DELETE_USER_DATA);
                return true;
            }
            if (item.getItemId() == R.id.disable_app_menu) {
                showDialog(DISABLE_APP);
                return true;
            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            // The views below are new for each action mode and are released again in
            // onDestroyActionMode.
            mActionMode = actionMode;
            mMultiSelectActionBarView = View.inflate(mContext,
                    R.layout.downloaded_apps_action_bar, null);
            mSelectAllLayout = (LinearLayout) mMultiSelectActionBarView.
                    findViewById(R.id.selectAllLayout);
            mSelectAllCheckBox = (CheckBox) mMultiSelectActionBarView.findViewById(
                    R.id.cb_downloaded_select_all_apps);
            mSelectedCountView = (TextView) mMultiSelectActionBarView.
                    findViewById(R.id.downloaded_app_count_tv);
            // A tap flips the checkbox first, so isChecked() already holds the new state, and the
            // adapter selects or clears every app to match it.
            mSelectAllCheckBox.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPreloadedAppAdapter.allItemsChecked(mSelectAllCheckBox.isChecked());
                            mPreloadedAppAdapter.notifyDataSetChanged();
                        }
                    });
            // The callback is registered here as well as in the long-click handler, so it is in
            // place whenever a mode exists.
            mPreloadedAppAdapter.setSelectAllButtonCallback(mSelectAllButtonCallback);
            actionMode.setCustomView(mMultiSelectActionBarView);
            MenuInflater inflater = actionMode.getMenuInflater();
            inflater.inflate(R.menu.menu_preloaded_apps, menu);

            return true;
        }

        /**
         * Called when the user exits the action mode. Clears the selection, leaves edit mode
         * and releases the action bar views.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // The selection is cleared so the next mode starts empty. The views are nulled so
            // mSelectAllButtonCallback and onConfigurationChanged, which both null-check, skip the
            // released views.
            mPreloadedAppAdapter.clearSelectedList();
            mPreloadedAppAdapter.setEditMode(false);
            mPreloadedAppAdapter.notifyDataSetChanged();
            mSelectAllLayout = null;
            mSelectAllCheckBox = null;
            mSelectedCountView = null;
            mActionMode = null;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            MenuItem deleteUserData = menu.findItem(R.id.delete_user_data_menu);
            MenuItem disableApp = menu.findItem(R.id.disable_app_menu);
            // Delete and disable are offered only while at least one app is selected.
            if (mSelectedItemsCount > 0) {
                deleteUserData.setVisible(true);
                disableApp.setVisible(true);
            } else {
                deleteUserData.setVisible(false);
                disableApp.setVisible(false);

            }
            // This runs on every prepare, including each invalidate from the selection callback,
            // so the close button stays hidden.
            hideTickFromActionbar();
            return false;
        }
    };

    /**
     * Overridden method of PreloadedAppsView. Called when the apps are disabled. Disabled
     * apps will be removed from the list.
     */
    @Override
    public void onAppsDisabled() {
        Log.i(TAG, "onAppsDisabled");
        // Each disabled app is removed from whichever list holds it, matched through AppInfo's
        // contains and remove.
        for (AppInfo appInfo : mDisabledApps) {
            if (mRarelyUsedAppsDb.contains(appInfo)) {
                mRarelyUsedAppsDb.remove(appInfo);
            } else if (mSometimeUsedAppsDb.contains(appInfo)) {
                mSometimeUsedAppsDb.remove(appInfo);
            }
        }
        // The rebuild also sets edit mode to off and updates mAppCount through refreshView.
        createPreloadedAppsList(mRarelyUsedAppsDb, mSometimeUsedAppsDb);
    }

    @Override
    public void onUserDataDeleted(long sizeCleared) {
        Log.i(TAG, "onUserDataDeleted");
        // The cleared byte count is formatted into the toast string.
        Toast.makeText(mContext, Utils.getGbFormattedSizeString(mContext,
                sizeCleared, R.string.user_data_clear_toast_text),
                Toast.LENGTH_SHORT).show();
        // This re-binds the existing mAppList without rebuilding it, so the sizes written by
        // onAppDataDeleted/updateApp become visible.
        refreshView();
    }

    /**
     * Set when an app turns enabled. onResume then reloads the whole list from the presenter and
     * clears the flag.
     */
    private boolean isRefreshRequired;

    @Override
    public void onAppChanged(String packageName, boolean isAppEnabled) {
        Log.i(TAG, "onAppChanged app: " + packageName + " isEnabled: " + isAppEnabled);
        // An enabled app cannot just be inserted here, so a full reload is put off until onResume,
        // while a disabled app is removed right away.
        if (isAppEnabled)
            isRefreshRequired = true;
        else
            removeApp(packageName);
    }

    @Override
    public void onAppUpdated(String packageName) {
        Log.i(TAG, "onAppUpdated  app: " + packageName);
        // Only system packages that have a home-screen icon are refreshed, since other packages
        // are not meant to appear in this list.
        if (PackageInfoUtil.isSystemApp(mContext, packageName) &&
                PackageInfoUtil.hasHomeIcon(mContext, packageName)) {
            updateApp(packageName);
            refreshView();
        }
    }

    @Override
    public void onAppDataDeleted(AppInfo appInfo) {
        // This only updates the item's sizes and icon. The visible refresh happens in
        // onUserDataDeleted.
        updateApp(appInfo.getPackageName());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, the top padding of the select-all area is set to zero and
        // the bottom padding is reloaded from the dimension resource for the new configuration.
        // Start and end padding are kept.
        if (mSelectAllLayout != null) {
            mSelectAllLayout.setPadding(mSelectAllLayout.getPaddingStart(), 0,
                    mSelectAllLayout.getPaddingEnd(),
                    (int) getResources().getDimension(
                            R.dimen.action_bar_text_all_margin_bottom));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The host activity serves as the context for inflation, resources, toasts and dialogs.
        mContext = getActivity();
        setHasOptionsMenu(true);
        // New lists are made on each view creation, and the adapter is bound to this same
        // mAppList.
        mAppList = new ArrayList<>();
        mRarelyUsedAppsDb = new ArrayList<>();
        mSometimeUsedAppsDb = new ArrayList<>();
        mView = inflater.inflate(R.layout.fragment_preloaded_apps, container, false);
        mPreloadedAppListView = (ListView) mView.findViewById(R.id.list_preloaded_apps);
        mPreloadedAppListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mPreloadedAppAdapter = new PreloadedAppsAdapter(mContext, mAppList);
        mPreloadedAppAdapter.setEditMode(false);
        mPreloadedAppListView.setAdapter(mPreloadedAppAdapter);
        mPreloadedAppListView.setLongClickable(true);
        mPreloadedAppListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long press only starts editing. Once in edit mode, returning false leaves
                // single taps to the click handler.
                if (!mPreloadedAppAdapter.isEditMode()) {
                    // Start the multi-select action mode on the activity's toolbar.
                    if (getActivity() != null && getActivity() instanceof ManageApplications) {
                        // The action mode is started only when the host is ManageApplications.
                        // Otherwise edit mode is still entered, but without an action bar.
                        mActionMode = ((ManageApplications) getActivity()).mToolbar
                                .startActionMode(mActionModeCallback);
                    }
                    if (mPreloadedAppAdapter != null)
                        mPreloadedAppAdapter.setSelectAllButtonCallback(mSelectAllButtonCallback);
                    mPreloadedAppAdapter.setEditMode(true);
                    // The long-pressed row becomes the first selected item.
                    mPreloadedAppAdapter.toggleSelection(position, view);
                    mPreloadedAppAdapter.notifyDataSetChanged();

                    return true;
                }
                return false;
            }
        });
        // The presenter gets this view, the app model and the shared package-change receiver.
        // getSystemApps starts the load, and the lists return through setPreloadedAppsList.
        mSystemAppPresenter = new SystemAppsPresenterImpl(this,
                new SystemApps(mContext),
                PackageChangeReceiver.getInstance(getActivity().getApplicationContext()));
        mSystemAppPresenter.getSystemApps();
        mPreloadedAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Outside edit mode, plain taps do nothing.
                if (!mPreloadedAppAdapter.isEditMode()) {
                    return;
                }

                mPreloadedAppAdapter.toggleSelection(position, view);
                mPreloadedAppAdapter.notifyDataSetChanged();
            }

        });
        return mView;
    }

    /**
     * Hide the action mode close button from screen. This method is called from
     * onPrepareActionMode().
     */
    private void hideTickFromActionbar() {

        // The close button sits in the toolbar, not in this fragment's layout, so it is looked up
        // from the window's root view.
        if (mView.getRootView().findViewById(
                android.support.v7.appcompat.R.id.action_mode_close_button) != null)
            mView.getRootView().findViewById(
                    android.support.v7.appcompat.R.id.action_mode_close_button).setVisibility(
                    View.GONE);
    }

    @Override
    public void onDestroyView() {
        // The presenter is stopped and the dialogs are closed before the views are released, so no
        // callback or retained dialog outlives this view.
        mSystemAppPresenter.onDestroy();
        hideProgressDialog();
        if (mSimpleDialogFragment != null && mSimpleDialogFragment.isVisible())
            mSimpleDialogFragment.dismiss();
        super.onDestroyView();
    }

    /**
     * Cancel and dismiss need no work here: the action mode and its selection stay as they were.
     */
    @Override
    public void onDialogDismiss(String whichDialog) {

    }

    @Override
    public void onNegativeClick(String whichDialog) {

    }

    @Override
    public void onNeutralClick(String whichDialog) {

    }

    @Override
    public void onPositiveClick(String whichDialog) {
        // The copy is taken before the action mode is finished, because onDestroyActionMode clears
        // the adapter's selection.
        ArrayList<AppInfo> selectedApps =
                (ArrayList<AppInfo>) mPreloadedAppAdapter.getSelectedAppList().clone();
        if (mActionMode != null)
            mActionMode.finish();
        switch (whichDialog) {
            case DELETE_USER_DATA:
                mSystemAppPresenter.deleteUserData(selectedApps);
                break;
            case DISABLE_APP:
                // Kept so that onAppsDisabled can remove exactly these apps when the presenter
                // reports success.
                mDisabledApps = selectedApps;
                mSystemAppPresenter.disableSystemApps(selectedApps);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs the reload that onAppChanged put off after an app was enabled.
        if (isRefreshRequired) {
            if (mSystemAppPresenter != null) {
                mSystemAppPresenter.getSystemApps();
            }
            isRefreshRequired = false;
        }
    }

    @Override
    public void setPreloadedAppsList(ArrayList<AppInfo> rarelyUsedApps,
                                     ArrayList<AppInfo> sometimeUsedApps) {
        Log.i(TAG, "setPreloadedAppsList");
        // Order matters: the old copies are cleared, mAppList is built from the incoming lists,
        // and then clones are stored. The clones let later removals change the fragment's lists
        // without touching the caller's.
        mRarelyUsedAppsDb.clear();
        mSometimeUsedAppsDb.clear();
        createPreloadedAppsList(rarelyUsedApps, sometimeUsedApps);
        mRarelyUsedAppsDb = (ArrayList<AppInfo>) rarelyUsedApps.clone();
        mSometimeUsedAppsDb = (ArrayList<AppInfo>) sometimeUsedApps.clone();

    }

    @Override
    public void showProgressDialog() {
        // Created once and reused. It cannot be cancelled by the user, so only hideProgressDialog
        // closes it.
        if (mFloatingProgressDialog == null) {
            mFloatingProgressDialog = new ProgressDialog(mContext);
            mFloatingProgressDialog.setMessage(getString(R.string.loading_txt));
            mFloatingProgressDialog.setCancelable(false);
            mFloatingProgressDialog.show();
        } else if (!mFloatingProgressDialog.isShowing()) {
            mFloatingProgressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // This does nothing if the dialog was never created or is already hidden, so it is safe to
        // call repeatedly.
        if (mFloatingProgressDialog != null && mFloatingProgressDialog.isShowing()) {
            mFloatingProgressDialog.dismiss();
        }
    }

    /**
     * This method adds all the AppInfo objects in mAppList.
     * This method is called from setPreloadedAppsList().
     * Whenever App is removed from Container this method is called to again insert Apps
     * to the list.
     *
     * @param rarelyUsedAppsInfo app info objects which are not used recently
     * @param somtimeUsedAppsInfo app info objects which are sometime used
     */
    private void createPreloadedAppsList(ArrayList<AppInfo> rarelyUsedAppsInfo,
            ArrayList<AppInfo> somtimeUsedAppsInfo) {
        // Cleared first so a rebuild never duplicates rows.
        mAppList.clear();
        // The empty-state view shows only when both lists are null or both are empty.
        if ((rarelyUsedAppsInfo == null && somtimeUsedAppsInfo == null) ||
                (rarelyUsedAppsInfo != null && rarelyUsedAppsInfo.size() == 0 &&
                 somtimeUsedAppsInfo != null && somtimeUsedAppsInfo.size() == 0)) {
            mView.findViewById(R.id.container_no_apps).setVisibility(View.VISIBLE);
        }
        else {
            mView.findViewById(R.id.container_no_apps).setVisibility(View.GONE);
            // Example: 3 rarely used apps and 2 sometime used apps give header, 3 apps, header, 2
            // apps, which is 7 rows.
            if (rarelyUsedAppsInfo != null && rarelyUsedAppsInfo.size() > 0) {
                //add header for rarely used apps if rarely used apps are more than 0.
                AppInfo header = new AppInfo(
                        IS_HEADER, getResources().getString(
                                R.string.rarely_used_title));
                mAppList.add(header);
                mAppList.addAll(rarelyUsedAppsInfo);
            }
            if (somtimeUsedAppsInfo != null && somtimeUsedAppsInfo.size() > 0) {
                //add header for occasionally used apps if sometime used apps are more than 0.
                AppInfo header = new AppInfo(IS_HEADER, getResources().getString(
                        R.string.occasionally_used_title));
                mAppList.add(header);
                mAppList.addAll(somtimeUsedAppsInfo);
            }
        }
        // Each rebuild also drops the adapter out of edit mode and recounts mAppCount.
        refreshView();
    }

    private void refreshView() {
        // The same mAppList object is passed again after it was changed in place.
        mPreloadedAppAdapter.setList(mAppList);
        mPreloadedAppAdapter.setEditMode(false);
        mPreloadedAppAdapter.notifyDataSetChanged();
        mAppCount = mPreloadedAppAdapter.getTotalAppCount();
    }

    /**
     * This method is called, when app is disabled or package is removed.
     * @param removedApp the package name of removed app.
     */
    private void removeApp(String removedApp) {
        // The action mode is finished first so no selection can point at the removed app.
        if (mActionMode != null) {
            mActionMode.finish();
        }
        for (AppInfo packageInfo : mRarelyUsedAppsDb) {
            if (packageInfo != null && !packageInfo.isHeader()) {
                if (packageInfo.getPackageName().equals(removedApp)) {
                    Log.i(TAG, "removing rarely used application: " + packageInfo.getAppName());
                    // The list is modified inside its for-each loop, but iteration stops right
                    // after the removal with return or break, which avoids a
                    // ConcurrentModificationException. Keep it that way.
                    mRarelyUsedAppsDb.remove(packageInfo);
                    createPreloadedAppsList(mRarelyUsedAppsDb, mSometimeUsedAppsDb);
                    return;
                }
            }
        }
        // The second list is searched only when the package was not found in the first.
        for (AppInfo packageInfo : mSometimeUsedAppsDb) {
            if (packageInfo != null && !packageInfo.isHeader()) {
                if (packageInfo.getPackageName().equals(removedApp)) {
                    Log.i(TAG, "removing sometime used application: " + packageInfo.getAppName());
                    mSometimeUsedAppsDb.remove(packageInfo);
                    createPreloadedAppsList(mRarelyUsedAppsDb, mSometimeUsedAppsDb);
                    break;
                }
            }
        }
    }



    /**
     * This method populates a dialog with title, body and positive and negative buttons.
     * The action to be performed after the positive button is clicked is identified by
     * whichDialog string.
     *
     * @param whichDialog this string specifies the id of the action to be performed, either
     *                    DELETE_USER_DATA or DISABLE_APP.
     */
    private void showDialog(String whichDialog) {
        // A new dialog is created on each request and kept so onDestroyView can dismiss it.
        mSimpleDialogFragment = new SimpleDialogFragment();
        Bundle args = new Bundle();

        // With nothing selected, the arguments stay empty and the dialog gets no title, body or
        // buttons from here.
        if (mSelectedItemsCount > 0) {
            if (whichDialog.equals(DISABLE_APP)) {
                //user clicked to disable Apps
                args.putString("itemType", DISABLE_APP);
                args.putInt("positiveResId", R.string.app_disable);
                // The count is placed into the title format. For example, with 3 selected, the
                // string gets 3.
                args.putString("titleResIdStr", String.format(
                        getResources().getString(R.string.disable_multiple_app_title),
                        mSelectedItemsCount));
                args.putString("bodystr", getResources().getString(
                        R.string.disable_multiple_app_message));
            } else {
                if (whichDialog.equals(DELETE_USER_DATA)) {
                    //user clicked to delete user data
                    args.putString("itemType", DELETE_USER_DATA);
                    args.putInt("positiveResId", R.string.delete);
                    args.putString("titleResIdStr",
                            getResources().getString(R.string.delete_user_data));
                    args.putString("bodystr",
                            getResources().getString(R.string.delete_user_data_single_message));
                }
            }
            args.putInt("negativeResId", R.string.cancel);
        }
        mSimpleDialogFragment.setArguments(args);
        // Retained so the dialog survives the activity being recreated while it is open.
        mSimpleDialogFragment.setRetainInstance(true);
        FragmentManager fm = getActivity().getFragmentManager();
        // The dialog is shown only while the activity is alive. The listener is attached
        // afterwards, so confirmations reach onPositiveClick.
        if (fm != null && getActivity() != null && !getActivity().isFinishing()) {
            mSimpleDialogFragment.show(fm, null);
            mSimpleDialogFragment.setListener(this);
        }
    }

    private void updateApp(String packageName) {
        final PackageManager pm = mContext.getPackageManager();
        ApplicationInfo info = null;
        try {
            // If the package no longer exists, info stays null and nothing is updated.
            info = PackageInfoUtil.getApplicationInfo(mContext, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            // Only the first row whose package name matches is updated.
            for (AppInfo appInfo : mAppList) {
                if (packageName.equals(appInfo.getPackageName())) {
                    final AppInfo item = appInfo;
                    IPackageStatsObserverWrapper observer =
                            new IPackageStatsObserverWrapper();
                    // Sizes arrive asynchronously through the listener and are written straight
                    // into the list item. This method does not notify the adapter, so they show on
                    // the next redraw or refreshView.
                    observer.
                            setIPackageStatsObserverWrapperListener(new
                                    IPackageStatsObserverWrapper.
                                            IPackageStatsObserverWrapperListener() {
                                        @Override
                                        public void onFoundPackageSize(String packageName, long size,
                                                                       long dataSize) {
                                            item.setSize(size);
                                            item.setUserDataSize(dataSize);
                                        }
                                    });
                    observer.getPackageSizeInfo(mContext, info.packageName);
                    try {
                        // The icon is reloaded, since an updated package may have a new one.
                        item.setAppIcon(pm.getApplicationIcon(item.getPackageName()));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }
}
