/*
 * Shows the user's downloaded apps in two sections, rarely used and occasionally used, lets them
 * pick apps, and asks the presenter to zip the picked apps after a confirmation dialog. The
 * presenter supplies the lists and later reports added, removed or updated packages and zip
 * progress through the UnusedApps callbacks. Each change rebuilds mAppList, a flat list of header
 * rows and app rows that the adapter shares, from the two source lists. mSelectAllButtonCallback
 * then syncs the action bar's count text, zip button and select-all checkbox with the adapter's
 * selection. onCreateView must run before any callback, because it creates the lists, the adapter
 * and the action-bar views they use.
 */
package com.samsung.memorysaver.zipunzipapps.ui.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.ui.SimpleDialogFragment;
import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.model.UnusedDownloadedApps;
import com.samsung.memorysaver.model.ZipApps;
import com.samsung.memorysaver.pmutils.IPackageStatsObserverWrapper;
import com.samsung.memorysaver.receiver.PackageChangeReceiver;
import com.samsung.memorysaver.service.MemorySaverService;
import com.samsung.memorysaver.utils.BigDataUtils;
import com.samsung.memorysaver.utils.PackageInfoUtil;
import com.samsung.memorysaver.utils.SaLogging;
import com.samsung.memorysaver.utils.Utils;
import com.samsung.memorysaver.zipunzipapps.presenter.DownloadAppPresenter;
import com.samsung.memorysaver.zipunzipapps.presenter.DownloadAppPresenterImpl;
import com.samsung.memorysaver.zipunzipapps.ui.activities.ZipUnzipActivity;
import com.samsung.memorysaver.zipunzipapps.ui.adapters.UnusedAppsAdapter;
import com.samsung.view.RoundedCornerRelativeLayout;

import java.util.ArrayList;

public class UnusedAppsFragment extends Fragment implements
        UnusedApps, SimpleDialogFragment.SMDialogListener {
    private final String TAG = "MemorySaverUnusedFrag";
    /**
     * Saved-state bundle flag; when true, onCreateView restores the lists from the presenter
     * instead of waiting for fresh data.
     */
    private static final String KEY_STATE_SAVED = "key_state_saved";
    /**
     * Passed to the AppInfo constructor to build a section header row rather than an app row.
     */
    private static final boolean IS_HEADER = true;
    private Context mContext;
    private TextView mTvSelectAll;
    private RelativeLayout mSelectAllLayout;
    private CheckBox mSelectAllCheckBox;
    private TextView mSelectedCountView;
    private Button mBtnDeleteOption;
    private View mMultiSelectActionBarView;
    private DownloadAppPresenter mDownloadAppPresenter;
    private ProgressDialog mProgressDialog;
    private ProgressDialog mLoadingProgressDialog;
    /**
     * Incremented by onZipCompleted for each zipped app and reset to 0 when the whole zip process
     * reports completion.
     */
    private int mZippedApp;
    /**
     * Tab count read from ZipUnzipActivity in startActionMode. With exactly one tab, the list
     * stays in selection mode, the title changes when nothing is left, and the selection is
     * cleared after a zip starts.
     */
    private int mNoOfTabs;
    /**
     * Cached by mSelectAllButtonCallback from the adapter; showDialog uses it to choose the
     * dialog's plural title.
     */
    private int mSelectedItemsCount;

    //To track the contents in list being shown.
    private UnusedAppsAdapter mUnusedAppsAdapter;
    private View mView;
    /**
     * Flattened rows shown by the adapter: a header followed by its apps, for each non-empty
     * section.
     */
    private ArrayList<AppInfo> mAppList;
    /**
     * Source lists for the two sections. setUnusedAppsList replaces them with the caller's lists,
     * and addApplication or removeApplication edit them in place before a rebuild.
     */
    private ArrayList<AppInfo> mRarelyUsedAppsDb;
    private ArrayList<AppInfo> mSometimesUsedAppsDb;
    private ArrayList<AppInfo> mSelectedAppList; // This list holds the selected apps
    /**
     * App count reported by the adapter, refreshed after every rebuild. It drives the select-all
     * check state and the single-app auto-check on the zip button.
     */
    private int mAppCount;
    private SimpleDialogFragment mSimpleDialogFragment;
    private boolean isRefreshReq = true;

    public UnusedAppsFragment() {
    }

    /**
     * Rebuilds mAppList from the two sections. With both sections empty, it shows the empty-state
     * container and greys out the selection controls. Otherwise each non-empty section adds a
     * header followed by its apps. For example, 3 rarely used apps and 0 occasional ones give
     * [header, a, b, c], a size of 4.
     */
    private void createUnusedAppsList(ArrayList<AppInfo> rarelyUsedApps,
            ArrayList<AppInfo> sometimesUsedApps) {

        if (rarelyUsedApps.size() == 0 && sometimesUsedApps.size() == 0) {
            mView.findViewById(R.id.container_no_downloaded_apps)
                    .setVisibility(View.VISIBLE);
            if (mNoOfTabs == 1) {
                getActivity().setTitle(
                        getString(R.string.add_apps_text).toUpperCase());
            }
            mAppList.clear();
            mUnusedAppsAdapter.setList(mAppList);
            mUnusedAppsAdapter.notifyDataSetChanged();
            setListItemVisible(false);
        } else {
            mView.findViewById(R.id.container_no_downloaded_apps)
                    .setVisibility(View.GONE);
            // Selection flags live on the AppInfo objects, so the selected rows are collected
            // before mAppList is cleared, or they could not be carried over.
            ArrayList<AppInfo> selectedList = new ArrayList<AppInfo>();

            for (AppInfo app : mAppList) {
                if (app.isSelected()) {
                    selectedList.add(app);
                }
            }

            mAppList.clear();
            if (rarelyUsedApps.size() > 0) {
                AppInfo appInfo = new AppInfo(IS_HEADER, getResources()
                        .getString(R.string.rarely_used_title));
                mAppList.add(appInfo);
                mAppList.addAll(rarelyUsedApps);
            }

            if (sometimesUsedApps.size() > 0) {
                AppInfo appInfo = new AppInfo(IS_HEADER, getResources()
                        .getString(R.string.occasionally_used_title));
                mAppList.add(appInfo);
                mAppList.addAll(sometimesUsedApps);
            }

            /*
             * If there is only one app in the list (one header plus one app),
             * it is selected so that the selected count becomes 1.
             */
            if (mAppList.size() == 2) {
                // A size of 2 means exactly one header and one app. Any old selection is dropped
                // so that this app is the only one selected. refreshView then also runs the
                // callback, so the count shows 1.
                mSelectedAppList.clear();
                mUnusedAppsAdapter.clearSelectedItemList();
                mAppList.get(1).setSelected(true);
                mUnusedAppsAdapter.addAppToSelectedList(mAppList.get(1));
                // Keeps the app in mSelectedAppList only once.
                if (!mSelectedAppList.contains(mAppList.get(1))) {
                    mSelectedAppList.add(mAppList.get(1));
                }
                refreshView();
            } else {
                mUnusedAppsAdapter.setList(mAppList);

                // Restores the earlier selection only when the fragment's own selected list is
                // empty, so a non-empty mSelectedAppList takes precedence.
                if (mSelectedAppList != null && mSelectedAppList.size() == 0
                        && selectedList.size() > 0) {
                    mSelectedAppList.addAll(selectedList);
                }
                mUnusedAppsAdapter.setSelectedFilesList(mSelectedAppList);
                mUnusedAppsAdapter.notifyDataSetChanged();
            }

            setListItemVisible(true);
        }
        // Runs in both branches, so mAppCount always matches the list just built, including 0 when
        // it is empty.
        mAppCount = mUnusedAppsAdapter.getTotalAppCount();
    }

    /**
     * Registers the runnable with the adapter. Each path that turns on edit mode calls this so
     * selection changes update the action bar.
     */
    private void initSelectAllCallback() {
        mUnusedAppsAdapter.setSelectAllButtonCallback(mSelectAllButtonCallback);
    }

    /**
     * Pushes both lists to the adapter, recounts the apps and syncs the action bar. It is used
     * after a restore, an update and the single-app auto-selection.
     */
    private void refreshView() {
        mUnusedAppsAdapter.setList(mAppList);
        mUnusedAppsAdapter.setSelectedFilesList(mSelectedAppList);
        mUnusedAppsAdapter.notifyDataSetChanged();
        mAppCount = mUnusedAppsAdapter.getTotalAppCount();
        mSelectAllButtonCallback.run();
    }

    /**
     * Replaces the rarely and sometimes used app lists and rebuilds the shown list.
     *
     * @param rarelyUsedApps
     *            - Rarely used apps
     * @param sometimesUsedApps
     *            - Occasionally used apps
     */
    @Override
    public void setUnusedAppsList(ArrayList<AppInfo> rarelyUsedApps,
            ArrayList<AppInfo> sometimesUsedApps) {
        // The old lists are emptied, and then the fields take the caller's own lists, so later add
        // and remove calls change those list objects.
        mRarelyUsedAppsDb.clear();
        mSometimesUsedAppsDb.clear();

        mRarelyUsedAppsDb = rarelyUsedApps;
        mSometimesUsedAppsDb = sometimesUsedApps;
        createUnusedAppsList(rarelyUsedApps, sometimesUsedApps);
    }

    @Override
    public void addApplication(AppInfo appInfo) {
        Log.i(TAG, "addApplication app: " + appInfo.getPackageName());

        // Added packages always go into the rarely used section before the shown list is rebuilt.
        mRarelyUsedAppsDb.add(appInfo);
        createUnusedAppsList(mRarelyUsedAppsDb, mSometimesUsedAppsDb);
        // The count and checkbox are refreshed only in edit mode, where the selection controls are
        // in use.
        if (mUnusedAppsAdapter.isEditMode()) {
            mSelectAllButtonCallback.run();
        }
    }

    @Override
    public void couldNotZip(String appName) {
        // Formats the failing app's name into the zip_failure text.
        Toast.makeText(mContext,
                String.format(getResources().getString(R.string.zip_failure), appName),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideProgressDialog(int idResource) {
        if (idResource == R.string.zipping || idResource == R.string.zipping_apps) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } else if (idResource == R.string.loading_txt) {
            if (mLoadingProgressDialog != null &&
                    mLoadingProgressDialog.isShowing()) {
                mLoadingProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mSelectAllLayout != null) {
            // Keeps the start and end padding, sets the top to 0 and the bottom from a dimension
            // resource, so the select-all row is laid out again after a configuration change.
            mSelectAllLayout.setPadding(mSelectAllLayout.getPaddingStart(), 0,
                    mSelectAllLayout.getPaddingEnd(), (int) getResources()
                            .getDimension(
                                    R.dimen.action_bar_text_all_margin_bottom));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // The fragment instance survives activity recreation, but onCreateView still creates new
        // lists. The shown data therefore comes back from the presenter's saved state, not from
        // these fields.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContext = getActivity();
        // The lists are created here, so presenter callbacks that arrive before the view exists
        // would find null fields.
        mAppList = new ArrayList<AppInfo>();
        mSelectedAppList = new ArrayList<AppInfo>();
        mRarelyUsedAppsDb = new ArrayList<AppInfo>();
        mSometimesUsedAppsDb = new ArrayList<AppInfo>();
        mView = inflater.inflate(R.layout.fragment_unused_apps, container,
                false);
        RoundedCornerRelativeLayout parentLayout =
                (RoundedCornerRelativeLayout) mView.findViewById(R.id.unused_downloaded_app_list);
        parentLayout.setRoundedCorners(15);

        // The fragment's toolbar becomes the support action bar, and its custom view supplies the
        // select-all checkbox, the count text and the zip button.
        Toolbar toolbar = (Toolbar) mView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity())
                .setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity())
                .getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.unused_app_select_all_actionbar);
        actionBar.setElevation(0);
        View customView = actionBar.getCustomView();

        mSelectAllLayout = (RelativeLayout) customView
                .findViewById(R.id.selectAllLayout);

        mSelectAllCheckBox = (CheckBox) customView.findViewById(R.id.cbSelectAll);
        mTvSelectAll = (TextView) customView.findViewById(R.id.tvAll);
        mSelectedCountView = (TextView) customView.findViewById(R.id.tvSelectCount);
        mSelectedCountView.setText(R.string.select_items);
        mSelectedCountView.setAlpha(1);

        // The button with id item_zip enters edit mode and opens the confirmation dialog. When
        // there is exactly one app, it is checked first so the dialog has something to confirm.
        mBtnDeleteOption = (Button) customView
                .findViewById(R.id.item_zip);
        mBtnDeleteOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initSelectAllCallback();
                mUnusedAppsAdapter.setEditMode(true);
                if (mAppCount == 1) {
                    mUnusedAppsAdapter.allItemsChecked(true);
                }
                mUnusedAppsAdapter.notifyDataSetChanged();
                showDialog();
            }
        });
        // Only when Utils.isButtonBackground is false does the button get the
        // action_button_background drawable; otherwise its background is left as is.
        if (Utils.isButtonBackground(mContext)) {
        } else {
            mBtnDeleteOption.setBackgroundResource(R.drawable.action_button_background);
        }

        mSelectAllCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SaLogging.insertEventLog("102", "1016");
                // Checks or unchecks every app to match the checkbox's new state.
                mUnusedAppsAdapter.allItemsChecked(mSelectAllCheckBox
                        .isChecked());
                mUnusedAppsAdapter.notifyDataSetChanged();
            }
        });

        // Clears the toolbar's content insets so the custom view can use the full width.
        if (customView.getParent() instanceof Toolbar) {
            ((Toolbar) customView.getParent()).setContentInsetsAbsolute(0, 0);
        }

        ListView applicationList = (ListView) mView.findViewById(R.id.list_downloaded_apps);
        mUnusedAppsAdapter = new UnusedAppsAdapter(mContext, mAppList);
        mUnusedAppsAdapter.setEditMode(false);
        applicationList.setAdapter(mUnusedAppsAdapter);
        applicationList.setLongClickable(true);
        applicationList
                .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The presenter singleton gets this fragment as its view, plus the model and the
        // package-change receiver it works with.
        mDownloadAppPresenter = DownloadAppPresenterImpl.getInstance(this,
                new UnusedDownloadedApps(mContext), ZipApps.
                        getInstance(mContext), PackageChangeReceiver.
                        getInstance(getActivity().getApplicationContext()));

         /* Check MemorySaverService state.
         * If Zipping start, show the ProgressDialog. */
        if (Utils.isMemorySaverServiceRunning(mContext)) {
            if (MemorySaverService.MemorySaverServiceAction.ZIPPING
                    == MemorySaverService.getMemorySaverServiceAction()) {
                showProgressDialog(R.string.zipping_apps);
            }
        }

        mDownloadAppPresenter.getDownloadableAppInfo(false);
        applicationList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> listView, final View v,
                    final int position, long arg3) {
                // A long press only enters edit mode and toggles the pressed row. In edit mode it
                // does nothing but still returns true, so the event is consumed.
                if (!mUnusedAppsAdapter.isEditMode()) {
                    mUnusedAppsAdapter.setEditMode(true);
                    initSelectAllCallback();
                    mUnusedAppsAdapter.toggleSelection(position, v);
                    mUnusedAppsAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });

        applicationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listView, View v, int position, long arg3) {
                // Taps toggle a row only in edit mode; otherwise they are ignored.
                if (mUnusedAppsAdapter.isEditMode()) {
                    mUnusedAppsAdapter.toggleSelection(position, v);
                    mUnusedAppsAdapter.notifyDataSetChanged();
                }
            }
        });

        // On restore, the lists saved through the presenter in onSaveInstanceState are reused. On
        // a fresh start, the controls stay disabled until data arrives.
        if (savedInstanceState != null
                && savedInstanceState.getBoolean(KEY_STATE_SAVED)) {
            mSelectedAppList = mDownloadAppPresenter.getSelectedAppsSavedState();
            mAppList = mDownloadAppPresenter.getTotalAppsSavedState();
            refreshView();
        } else {
            setListItemVisible(false);
        }
        // Must follow the adapter's creation because it may switch the adapter into edit mode.
        startActionMode();
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Nulling the selected list makes the null check in createUnusedAppsList skip the restore
        // after the view is gone. Each dialog is dismissed so it does not outlive the view.
        mSelectedAppList = null;
        mDownloadAppPresenter.onDestroy();
        hideProgressDialog(R.string.zipping);
        hideProgressDialog(R.string.zipping_apps);
        hideProgressDialog(R.string.loading_txt);
        if (mSimpleDialogFragment != null && mSimpleDialogFragment.isVisible()) {
            mSimpleDialogFragment.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onNegativeClick(String tag) {
        // Cancel only logs events; the selection is kept.
        SaLogging.insertEventLog("102", "1017");
        BigDataUtils.insertLog(mContext, "MSZC");
        Log.v(TAG, "cancel clicked");
    }

    @Override
    public void onNeutralClick(String tag) {
    }

    @Override
    public void onDialogDismiss(String tag) {
    }

    @Override
    public void onPositiveClick(String tag) {
        SaLogging.insertEventLog("102", "1018");
        BigDataUtils.insertLog(mContext, "MSZO");
        ArrayList<AppInfo> selectedAppList = mUnusedAppsAdapter
                .getSelectedAppList();
        mDownloadAppPresenter.zipSelectedApps(selectedAppList);
        if (mNoOfTabs == 1) {
            /*
             * Deselect every app in the list and clear the selection state.
             */
            for (AppInfo appInfo : mAppList) {
                if (appInfo.isSelected()) {
                    appInfo.setSelected(false);
                }
            }
            mSelectedAppList.clear();
            mUnusedAppsAdapter.clearSelectedItemList();
            mSelectAllButtonCallback.run();
            mUnusedAppsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Recomputes the selection UI from the adapter. A count above 0 shows the formatted count and
     * the zip button; 0 restores the placeholder text and hides the button. Select-all is checked
     * only when every app is selected: 3 of 3 checks it, while 0 of 0 stays unchecked because of
     * the greater-than-zero test.
     */
    private Runnable mSelectAllButtonCallback = new Runnable() {

        @Override
        public void run() {
            mSelectedItemsCount = mUnusedAppsAdapter.getSelectedItemCount();
            Log.v(TAG, "mSelectedItemsCount:" + mSelectedItemsCount);
            if (mSelectedItemsCount > 0) {
                if (mSelectedCountView != null) {
                    mSelectedCountView.setText(String.format(mContext
                            .getResources().getString(R.string.count_selected),
                            mSelectedItemsCount));
                }

                mBtnDeleteOption.setVisibility(View.VISIBLE);
            } else {
                if (mSelectedCountView != null) {
                    mSelectedCountView.setText(R.string.select_items);
                }
                mBtnDeleteOption.setVisibility(View.GONE);

            }
            if (mSelectAllCheckBox != null) {
                Log.v(TAG, "entered mApp:" + mAppCount);
                if (mAppCount > 0 && mAppCount == mSelectedItemsCount) {
                    mSelectAllCheckBox.setChecked(true);
                } else {
                    mSelectAllCheckBox.setChecked(false);
                }
            }
        }

    };

private void showDialog() {
    // The dialog arguments are filled only when something is selected, with a plural title built
    // from mSelectedItemsCount. The dialog is shown only while the activity is not finishing, and
    // this fragment is then set as its listener.
    mSimpleDialogFragment = new SimpleDialogFragment();
    Bundle b = new Bundle();
    if (mSelectedItemsCount > 0) {
        b.putInt("negativeResId", R.string.cancel);
        b.putInt("positiveResId", R.string.action_zip);
        b.putString("titleResIdStr", mContext.getResources().getQuantityString(
                R.plurals.zip_app_title_new, mSelectedItemsCount,
                mSelectedItemsCount));
        b.putString("bodystr", getResources().getString(
                R.string.zip_multiple_app_message));
    }

    mSimpleDialogFragment.setArguments(b);
    mSimpleDialogFragment.setRetainInstance(true);

    FragmentManager fm = getActivity().getFragmentManager();
    if (fm != null && getActivity() != null
            && !getActivity().isFinishing()) {
        mSimpleDialogFragment.show(fm, null);
        mSimpleDialogFragment.setListener(this);
    }
}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The bundle holds only a flag, and the adapter's selection and the shown list are handed
        // to the presenter to be restored in onCreateView.
        super.onSaveInstanceState(outState);
        mDownloadAppPresenter.saveState(
                mUnusedAppsAdapter.getSelectedAppList(), mAppList);
        outState.putBoolean(KEY_STATE_SAVED, true);
    }

    @Override
    public void onZipAppProcessCompleted(int totalZipApps) {
        // Shows a plural toast with the number of zipped apps. When no rarely used apps are left,
        // the host activity is finished, which assumes the host is a ZipUnzipActivity.
        String quantityString = getResources().getQuantityString(
                R.plurals.notification_zip, totalZipApps, totalZipApps);
        Toast.makeText(mContext, quantityString, Toast.LENGTH_SHORT).show();
        mZippedApp = 0;

        if (mRarelyUsedAppsDb.size() == 0) {
            ((ZipUnzipActivity) mContext).finish();
        }

    }

    @Override
    public void onZipCompleted() {
        mZippedApp++;
    }

    @Override
    public void removeApplication(String packageName) {
        Log.i(TAG, "removeApplication app: " + packageName);

        for (AppInfo appInfo : mRarelyUsedAppsDb) {
            if (!appInfo.isHeader()
                    && appInfo.getPackageName().equals(packageName)) {
                mRarelyUsedAppsDb.remove(appInfo);
                createUnusedAppsList(mRarelyUsedAppsDb, mSometimesUsedAppsDb);
                if (mUnusedAppsAdapter.isEditMode()) {
                    mSelectAllButtonCallback.run();
                }
                return;
            }
        }

        for (AppInfo appInfo : mSometimesUsedAppsDb) {
            if (!appInfo.isHeader()
                    && appInfo.getPackageName().equals(packageName)) {
                mSometimesUsedAppsDb.remove(appInfo);
                createUnusedAppsList(mRarelyUsedAppsDb, mSometimesUsedAppsDb);
                if (mUnusedAppsAdapter.isEditMode()) {
                    mSelectAllButtonCallback.run();
                }
                return;
            }
        }
    }

    /**
     * Disabling unchecks select-all, dims the controls to alpha 0.4 and hides the zip button.
     * Enabling leaves the button's visibility to mSelectAllButtonCallback.
     */
    public void setListItemVisible(boolean setVisibility) {
        if (setVisibility) {
            mSelectAllCheckBox.setEnabled(true);
            mSelectAllCheckBox.setAlpha(1);
            mTvSelectAll.setAlpha(1);
            mSelectedCountView.setAlpha(1);
            mSelectAllLayout.setEnabled(true);
        } else {
            mSelectAllCheckBox.setEnabled(false);
            mSelectAllCheckBox.setChecked(false);
            mSelectAllCheckBox.setAlpha(0.4f);
            mTvSelectAll.setAlpha(0.4f);
            mSelectedCountView.setAlpha(0.4f);
            mBtnDeleteOption.setVisibility(View.INVISIBLE);
            mSelectAllLayout.setEnabled(false);
        }
    }

    @Override
    public void showProgressDialog(int idResource) {
        if (idResource == R.string.zipping_apps || idResource == R.string.zipping) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(getResources().getString(idResource));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        } else if (idResource == R.string.loading_txt) {
            mLoadingProgressDialog = new ProgressDialog(mContext);
            mLoadingProgressDialog.setMessage(getResources().getString(idResource));
            mLoadingProgressDialog.setCancelable(false);
            mLoadingProgressDialog.show();
        }
    }

    /**
     * With a single tab, the list starts in edit mode with the selection callback registered, so
     * apps can be picked without a long press.
     */
    public void startActionMode() {
        mNoOfTabs = ((ZipUnzipActivity) getActivity()).getNoOfTabs();
        if (mNoOfTabs == 1) {
            mUnusedAppsAdapter.setEditMode(true);
            initSelectAllCallback();
            mUnusedAppsAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void updateApplication(String packageName) {
        Log.i(TAG, "updateApplication app: " + packageName);

        updateApp(packageName);
        refreshView();
    }

    /**
     * If the package can't be found, the list is left unchanged. Otherwise the first matching row
     * in mAppList gets a newly loaded icon. Its size fields are set by the observer listener when
     * the package size is reported, not directly by this method.
     */
    private void updateApp(String packageName) {
        PackageManager packageManager = mContext.getPackageManager();
        ApplicationInfo info = null;
        try {
            info = PackageInfoUtil.getApplicationInfo(mContext, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            for (AppInfo app : mAppList) {
                if (packageName.equals(app.getPackageName())) {
                    final AppInfo item = app;
                    IPackageStatsObserverWrapper packageStatsObserverWrapper = new IPackageStatsObserverWrapper();
                    packageStatsObserverWrapper.setIPackageStatsObserverWrapperListener(
                            new IPackageStatsObserverWrapper.IPackageStatsObserverWrapperListener() {
                                @Override
                                public void onFoundPackageSize(String pkg, long size, long codeSize) {
                                    item.setSize(size);
                                    item.setUserDataSize(codeSize);
                                }
                            });
                    packageStatsObserverWrapper.getPackageSizeInfo(mContext, info.packageName);
                    try {
                        app.setAppIcon(packageManager.getApplicationIcon(app.getPackageName()));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }
}
