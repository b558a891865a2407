/*
 * Shows the zipped apps in a list, lets the user select some of them in a contextual action mode,
 * and after a confirmation dialog hands the selection to a presenter to unzip or delete.
 * onCreateView builds the adapter over mAppList and creates the presenter, and onResume asks it
 * for the list. The presenter then calls back through setZippedAppsList, the progress dialog
 * methods and the completion callbacks, which change mAppList in place and redraw. While
 * selecting, the adapter runs ZippedAppDownloadsCallback on each change; it caches the selected
 * count, which decides the action items and the dialog text. updateHead keeps mAppCount, which
 * decides whether the options menu appears.
 */
package com.samsung.memorysaver.zipunzipapps.ui.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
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

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.ui.SimpleDialogFragment;
import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.model.ZipApps;
import com.samsung.memorysaver.utils.BigDataUtils;
import com.samsung.memorysaver.utils.Utils;
import com.samsung.memorysaver.zipunzipapps.presenter.ZippedAppPresenter;
import com.samsung.memorysaver.zipunzipapps.presenter.ZippedAppPresenterImpl;
import com.samsung.memorysaver.zipunzipapps.ui.activities.ZipUnzipActivity;
import com.samsung.memorysaver.zipunzipapps.ui.adapters.ZippedAppsAdapter;

import java.util.ArrayList;

public class ZippedAppsFragment extends Fragment implements
        ZippedAppsView, SimpleDialogFragment.SMDialogListener {
    private ProgressDialog mLoadingProgressDialog;
    private LinearLayout mContainerNoApps;
    private ListView mZippedAppListView;
    private TextView mOptText;
    private ZippedAppsAdapter mZippedAppsAdapter;
    private ArrayList<AppInfo> mAppList;
    private ZippedAppPresenter mZippedAppPresenter;
    private Context mContext;
    private View mView;
    private SimpleDialogFragment mSimpleDialogFragment;
    private ProgressDialog mProgressDialog;
    /**
     * Dialog item types: they are put in the dialog arguments and come back to onPositiveClick to
     * pick the operation.
     */
    private final String UNZIP_APP = "UNZIP_APP";
    private final String UNINSTALL_APP = "UNINSTALL_APP";
    private ActionMode mActionMode;
    private View mMultiSelectActionBarView;
    private LinearLayout mSelectAllLayout;
    private CheckBox mSelectAllCheckBox;
    private TextView mSelectedCountView;
    /**
     * mOptionSelected holds TYPE_UNZIP or TYPE_UNINSTALL while the action mode was started from
     * that options item, and 0 otherwise; onPrepareActionMode then shows only the matching action
     * item.
     */
    private int TYPE_UNZIP = 1;
    private int TYPE_UNINSTALL = 2;
    private int mOptionSelected = 0;
    /**
     * Cached from the adapter by ZippedAppDownloadsCallback; read by onPrepareActionMode and
     * showDialog.
     */
    private int mSelectedItemsCount;
    /**
     * Number of listed apps as last computed by updateHead, or 0 after an empty load; gates the
     * options menu and the select-all check.
     */
    private int mAppCount;
    /**
     * Cleared by onPositiveClick so that the next onResume skips reloading; onResume sets it back
     * to true, so only one resume is skipped.
     */
    private boolean isRefreshReq = true;
    private int mNoOfTabs;

    /**
     * Must run before rows are toggled, or the count, the action items and the select-all box do
     * not follow the selection.
     */
    private void setSelectAllRunnableCallback() {
        mZippedAppsAdapter.setSelectAllButtonCallback(ZippedAppDownloadsCallback);
    }

    /**
     * Only a single-tab activity opens straight into selection mode. mActionMode is not assigned
     * here, but onCreateActionMode stores the mode it receives.
     */
    public void startActionMode() {
        mNoOfTabs = ((ZipUnzipActivity) getActivity()).getNoOfTabs();
        if (mNoOfTabs == 1) {
            getActivity().startActionMode(mActionModeCallback);
            mZippedAppsAdapter.setEditMode(true);
            setSelectAllRunnableCallback();
            mZippedAppsAdapter.notifyDataSetChanged();
        }
    }

    /*
     *  called by the adapter when the selection changes; updates the selected count,
     *  the action mode menu and the select-all checkbox
     */
    private Runnable ZippedAppDownloadsCallback = new Runnable() {
        // Example: with mAppCount 3, selecting all 3 checks the box and deselecting one clears it;
        // with 0 apps it is never checked. invalidate() makes onPrepareActionMode recompute which
        // action items are visible.
        public void run() {
            mSelectedItemsCount = mZippedAppsAdapter.getSelectedItemCount();
            if (mSelectedItemsCount > 0) {
                if (null != mSelectedCountView) {
                    mSelectedCountView.setText(String.format(mContext.getResources().getString(R
                            .string.count_selected), mSelectedItemsCount));
                }
            } else {
                if (null != mSelectedCountView) {
                    mSelectedCountView.setText(R.string.select_items);
                }
            }
            if (null != mActionMode) {
                mActionMode.invalidate();
            }
            if (null != mSelectAllCheckBox) {
                if (mAppCount > 0 && mAppCount == mSelectedItemsCount) {
                    mSelectAllCheckBox.setChecked(true);
                } else {
                    mSelectAllCheckBox.setChecked(false);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContext = getActivity();
        mAppList = new ArrayList<>();
        mView = inflater.inflate(R.layout.fragment_zipped_apps, container, false);
        mContainerNoApps = (LinearLayout) mView.findViewById(R.id.container_no_downloaded_apps);
        mOptText = (TextView) mView.findViewById(R.id.opttext);
        mZippedAppListView = (ListView) mView.findViewById(R.id.list_zipped_apps);
        // The adapter gets the same list instance as mAppList, so later in-place changes show
        // after notifyDataSetChanged.
        mZippedAppsAdapter = new ZippedAppsAdapter(mContext, mAppList);
        mZippedAppsAdapter.setEditMode(false);
        mZippedAppListView.setAdapter(mZippedAppsAdapter);
        mZippedAppListView.setLongClickable(true);
        mZippedAppListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The presenter receives this fragment as its view, so its results come back through the
        // ZippedAppsView methods.
        mZippedAppPresenter = new ZippedAppPresenterImpl(this, ZipApps.getInstance(mContext));

        mZippedAppListView
                .setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int
                            position, long id) {
                        // A long press outside edit mode starts the action mode and selects the
                        // pressed row as the first item; in edit mode it does nothing. Returning
                        // true consumes the press.
                        if (!mZippedAppsAdapter.isEditMode()) {
                            mActionMode = getActivity()
                                    .startActionMode(mActionModeCallback);
                            mZippedAppsAdapter.setEditMode(true);
                            setSelectAllRunnableCallback();
                            mZippedAppsAdapter.toggleSelection(position, view);
                            mZippedAppsAdapter.notifyDataSetChanged();
                        }
                        return true;
                    }
                });

        mZippedAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode a tap is ignored; inside it toggles that row.
                if (mZippedAppsAdapter.isEditMode()) {
                    mZippedAppsAdapter.toggleSelection(position, view);
                    mZippedAppsAdapter.notifyDataSetChanged();
                }
            }
        });

        // In the single-tab case the list opens already in selection mode.
        startActionMode();

        return mView;
    }

    @Override
    public void onDestroy() {
        // Stops the presenter first, then dismisses both progress dialogs and any visible
        // confirmation dialog.
        mZippedAppPresenter.onDestroy();
        hideProgressDialog(R.string.unzipping);
        hideProgressDialog(R.string.loading_txt);
        if (mSimpleDialogFragment != null && mSimpleDialogFragment.isVisible()) {
            mSimpleDialogFragment.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The bottom padding comes from a dimension resource that can differ per configuration, so
        // it is reapplied; the top padding is forced to 0.
        super.onConfigurationChanged(newConfig);
        if (mSelectAllLayout != null) {
            Resources r = getResources();
            mSelectAllLayout.setPadding(mSelectAllLayout.getPaddingStart(), 0,
                    mSelectAllLayout.getPaddingEnd(),
                    (int) r.getDimension(R.dimen.action_bar_text_all_margin_bottom));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // With no zipped apps there is nothing to act on, so no menu is added.
        if (mAppCount > 0) {
            inflater.inflate(R.menu.menu_unzip_apps, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem getlist) {
        // Home closes the activity. The unzip and uninstall items start the action mode restricted
        // to that single operation; every path returns false.
        if (getlist.getItemId() == android.R.id.home) {
            getActivity().finish();
        } else if (getlist.getItemId() == R.id.item_unzip) {
            mOptionSelected = TYPE_UNZIP;
            setSelectAllRunnableCallback();
            mActionMode = getActivity().startActionMode(mActionModeCallback);
            mZippedAppsAdapter.setEditMode(true);
            mZippedAppsAdapter.notifyDataSetChanged();
        } else if (getlist.getItemId() == R.id.item_uninstall) {
            mOptionSelected = TYPE_UNINSTALL;
            setSelectAllRunnableCallback();
            mActionMode = getActivity().startActionMode(mActionModeCallback);
            mZippedAppsAdapter.setEditMode(true);
            mZippedAppsAdapter.notifyDataSetChanged();
        }
        return false;
    }

    /**
     * Drives the contextual action bar: a custom header with the count and a select-all box, plus
     * the unzip and uninstall items.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onPrepareActionMode(ActionMode arg0, Menu arg1) {
            MenuItem unzipInvisible = arg1.findItem(R.id.item_unzip);
            MenuItem uninstallInvisible = arg1.findItem(R.id.item_uninstall);
            // With nothing selected both items are hidden; otherwise mOptionSelected decides, and
            // both show when it is 0, as after a long press.
            if (mSelectedItemsCount > 0) {
                if (mOptionSelected == TYPE_UNZIP) {
                    unzipInvisible.setVisible(true);
                    uninstallInvisible.setVisible(false);
                } else if (mOptionSelected == TYPE_UNINSTALL) {
                    unzipInvisible.setVisible(false);
                    uninstallInvisible.setVisible(true);
                } else {
                    unzipInvisible.setVisible(true);
                    uninstallInvisible.setVisible(true);
                }
            } else {
                unzipInvisible.setVisible(false);
                uninstallInvisible.setVisible(false);
            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode arg0, Menu arg1) {
            // Stored here so that paths that discard the return of startActionMode can still
            // invalidate or finish the mode.
            mActionMode = arg0;
            mMultiSelectActionBarView = View.inflate(mContext, R.layout
                    .zipped_app_select_all_actionbar, null);
            mSelectAllLayout = (LinearLayout) mMultiSelectActionBarView.findViewById(R.id
                    .select_apps_layout);
            arg0.setCustomView(mMultiSelectActionBarView);
            MenuInflater menuInflater = arg0.getMenuInflater();
            // Same menu resource as the options menu, so both use the same item ids.
            menuInflater.inflate(R.menu.menu_unzip_apps, arg1);
            mSelectedCountView = (TextView) mMultiSelectActionBarView
                    .findViewById(R.id.tv_selected_app_count);
            mSelectAllCheckBox = (CheckBox) mMultiSelectActionBarView
                    .findViewById(R.id.cb_select_all_apps);
            // Selects or clears every row to match the box's new checked state.
            mSelectAllCheckBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mZippedAppsAdapter
                            .allItemsChecked(mSelectAllCheckBox.isChecked());
                    mZippedAppsAdapter.notifyDataSetChanged();
                }
            });

            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode arg0) {
            // Leaves edit mode, drops the selection and clears mOptionSelected; setting
            // mActionMode to null lets onResume reload again.
            mZippedAppsAdapter.setEditMode(false);
            mZippedAppsAdapter.clearSelectedItemList();
            mZippedAppsAdapter.notifyDataSetChanged();
            mOptionSelected = 0;
            mActionMode = null;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // These only open the confirmation dialog; the work starts in onPositiveClick.
            if (item.getItemId() == R.id.item_unzip) {
                showDialog(UNZIP_APP);
            } else if (item.getItemId() == R.id.item_uninstall) {
                showDialog(UNINSTALL_APP);
            }
            return false;
        }
    };

    @Override
    public void setZippedAppsList(ArrayList<AppInfo> zippedApps) {
        mAppList.clear();
        // For null or empty input, mAppCount is reset and the adapter and header are refreshed;
        // mAppList is already cleared, so the adapter, which was given the same list instance,
        // also sees no rows.
        if (null == zippedApps) {
            mContainerNoApps.setVisibility(View.VISIBLE);
            mAppCount = 0;
            mZippedAppsAdapter.notifyDataSetChanged();
            updateHead();
        } else if (zippedApps.size() == 0) {
            mContainerNoApps.setVisibility(View.VISIBLE);
            mAppCount = 0;
            mZippedAppsAdapter.notifyDataSetChanged();
            updateHead();
        } else {
            // A non-empty load also switches the adapter's edit mode off.
            mContainerNoApps.setVisibility(View.GONE);
            mAppList.addAll(zippedApps);
            mZippedAppsAdapter.setList(mAppList);
            mZippedAppsAdapter.setEditMode(false);
            mZippedAppsAdapter.notifyDataSetChanged();
            updateHead();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the reload while an action mode is active, so the user's selection is not
        // replaced, and once after a confirmed action. The presenter is recreated if it is null.
        if (mActionMode == null && isRefreshReq) {
            if (mZippedAppPresenter == null) {
                mZippedAppPresenter = new ZippedAppPresenterImpl(this, ZipApps
                        .getInstance(mContext));
            }
            mZippedAppPresenter.getZippedApps();
        }
        isRefreshReq = true;
    }

    /**
     * Dismissing or cancelling the dialog leaves the selection and the action mode as they were.
     */
    @Override
    public void onDialogDismiss(String itemType) {
    }

    @Override
    public void onNegativeClick(String itemType) {
    }

    @Override
    public void onNeutralClick(String itemType) {
    }

    @Override
    public void onPositiveClick(String itemType) {
        // The selection is read before anything below clears it.
        final ArrayList<AppInfo> selectedAppList = mZippedAppsAdapter.getSelectedAppList();
        switch (itemType) {
            case UNZIP_APP:
                mZippedAppPresenter.unzipSelectedApps(selectedAppList);
                // Records a usage event with a fixed code for the chosen operation.
                BigDataUtils.insertLog(mContext, "MZUO");
                break;
            case UNINSTALL_APP:
                mZippedAppPresenter.deleteSelectedApps(selectedAppList);
                BigDataUtils.insertLog(mContext, "ZAUO");
                break;
        }
        isRefreshReq = false;
        // A single-tab screen stays in selection mode: the selection is cleared and the callback
        // resets the count, action items and checkbox. Otherwise finishing the mode clears the
        // selection through onDestroyActionMode.
        if (mNoOfTabs == 1) {
            mZippedAppsAdapter.clearSelectedItemList();
            ZippedAppDownloadsCallback.run();
        } else {
            if (mActionMode != null) {
                mActionMode.finish();
            }
        }
    }

    @Override
    public void showProgressDialog(int titleResId) {
        // The three operation titles share mProgressDialog, while loading has its own dialog, so
        // both can be up at once. Other ids are ignored, and each call replaces the stored
        // reference with a new dialog.
        switch (titleResId) {
            case R.string.uninstalling:
            case R.string.unzipping:
            case R.string.unzipping_apps:
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setMessage(getResources().getString(titleResId));
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                break;
            case R.string.loading_txt:
                mLoadingProgressDialog = new ProgressDialog(mContext);
                mLoadingProgressDialog.setMessage(getResources().getString(titleResId));
                mLoadingProgressDialog.setCancelable(false);
                mLoadingProgressDialog.show();
                break;
        }
    }

    @Override
    public void hideProgressDialog(int titleResId) {
        // Uses the same grouping as showProgressDialog; the null and isShowing checks let
        // onDestroy call this when no dialog was ever shown.
        switch (titleResId) {
            case R.string.uninstalling:
            case R.string.unzipping:
            case R.string.unzipping_apps:
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                break;
            case R.string.loading_txt:
                if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
                    mLoadingProgressDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onZipAppCompleted(AppInfo info) {
        // Appends the newly zipped app and leaves edit mode, then recomputes the header totals.
        if (null != mAppList) {
            mContainerNoApps.setVisibility(View.GONE);
            mAppList.add(info);
            if (null != mZippedAppsAdapter) {
                mZippedAppsAdapter.setList(mAppList);
                mZippedAppsAdapter.setEditMode(false);
                mZippedAppsAdapter.notifyDataSetChanged();
                updateHead();
            }
        }
    }

    @Override
    public void onUnzipCompleted(String packageName) {
        if (null != mAppList) {
            // Package names are compared ignoring case and only the first match is removed. The
            // break is needed because removing from the list during a for-each loop and then
            // iterating again throws ConcurrentModificationException.
            for (AppInfo app : mAppList) {
                if (packageName.equalsIgnoreCase(app.getPackageName())) {
                    Log.d("MemorySaver", "unzipped package: " + packageName);
                    mAppList.remove(app);
                    break;
                }
            }
            updateHead();
        }
        mZippedAppsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUnzipProcessCompleted(int state) {
    }

    @Override
    public void onZipAppsDeleted(ArrayList<String> deletedList) {
        if (null != mAppList) {
            // For each reported name, at most one matching entry is removed; the break avoids
            // ConcurrentModificationException as in onUnzipCompleted.
            for (String pkg : deletedList) {
                for (AppInfo app : mAppList) {
                    if (pkg.equalsIgnoreCase(app.getPackageName())) {
                        Log.d("MemorySaver", "deleted package: " + pkg);
                        mAppList.remove(app);
                        break;
                    }
                }
            }
        }
        updateHead();
        mZippedAppsAdapter.notifyDataSetChanged();
    }

    private void showDialog(String itemType) {
        mSimpleDialogFragment = new SimpleDialogFragment();
        Bundle bundle = new Bundle();
        // Example: 1 selected uses the single-app message; 3 selected formats the multiple-app
        // message with 3. When nothing is selected the bundle stays empty, but the dialog is still
        // shown.
        if (mSelectedItemsCount > 0) {
            switch (itemType) {
                case UNZIP_APP:
                    bundle.putString("itemType", itemType);
                    bundle.putInt("positiveResId", R.string.restore_enable);
                    if (mSelectedItemsCount > 1) {
                        bundle.putString("titleResIdStr", String.format(getResources().getString
                                (R.string.unzip_multiple_app_message), mSelectedItemsCount));
                    } else {
                        bundle.putString("titleResIdStr", getResources().getString(R.string
                                .unzip_app_message));
                    }
                    break;
                case UNINSTALL_APP:
                    bundle.putString("itemType", itemType);
                    bundle.putInt("positiveResId", R.string.action_uninstall);
                    if (mSelectedItemsCount > 1) {
                        bundle.putString("titleResIdStr", String.format(getResources().getString
                                (R.string.uninstall_multiple_app_message), mSelectedItemsCount));
                    } else {
                        bundle.putString("titleResIdStr", getResources().getString(R.string
                                .uninstall_single_app_message));
                    }
                    break;
            }
            bundle.putInt("negativeResId", R.string.cancel);
        }
        mSimpleDialogFragment.setArguments(bundle);
        // Retained so the dialog instance survives a configuration change; the listener is
        // attached after show, and only while the activity is not finishing.
        mSimpleDialogFragment.setRetainInstance(true);
        FragmentManager fm = getActivity().getFragmentManager();
        if (fm != null) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                mSimpleDialogFragment.show(fm, null);
                mSimpleDialogFragment.setListener(this);
            }
        }
    }

    private void updateHead() {
        String optText = getResources().getString(R.string.apps_zipped);
        // An empty list shows the empty-state container and hides the summary line, and mAppCount
        // is left as it was.
        if (mAppList.size() == 0) {
            mContainerNoApps.setVisibility(View.VISIBLE);
            mOptText.setVisibility(View.GONE);
            Log.d("MemorySaver", "list size 0");
        } else {
            if (mContainerNoApps != null) {
                mContainerNoApps.setVisibility(View.GONE);
            }
            long totalSize = 0;
            for (AppInfo app : mAppList) {
                // Each app adds its size minus its backup size. Example: apps of 100 with backup
                // 40 and 50 with backup 10 give 60 + 40 = 100.
                totalSize = totalSize + app.getSize() - app.getBackupSize();
            }
            mAppCount = mAppList.size();
            mOptText.setText(String.format(optText, Utils.getGbFormattedSizeString(mContext,
                    totalSize, R.string.total_size_storage), mAppCount));
        }
    }
}
