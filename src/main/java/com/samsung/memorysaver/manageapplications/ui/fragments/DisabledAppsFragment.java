/*
 * Lists disabled apps in a multi-select action mode and re-enables the checked ones after the user
 * confirms a dialog. The presenter is created with this fragment as its view and pushes results
 * back through the DisabledAppsView methods. Each reload passes through setDisabledAppsList, which
 * refills the shared mAppList and reruns mSelectAllButtonCallback. The adapter is also handed that
 * callback, and the callback syncs the count label, the select-all box and the Enable menu item
 * with the selection. Ending the action mode finishes the host activity.
 */
package com.samsung.memorysaver.manageapplications.ui.fragments;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.samsung.memorysaver.manageapplications.presenter.DisabledAppPresenter;
import com.samsung.memorysaver.manageapplications.presenter.DisabledAppPresenterImpl;
import com.samsung.memorysaver.manageapplications.ui.activities.DisableAppActivity;
import com.samsung.memorysaver.manageapplications.ui.adapters.DisabledAppsAdapter;
import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.model.DisabledApps;

import java.util.ArrayList;

public class DisabledAppsFragment extends Fragment implements DisabledAppsView, SimpleDialogFragment.SMDialogListener {
    public final String TAG = "MemorySaverDisableFrag";
    public final String ACTION_ENABLE = "ENABLE";
    private ArrayList<AppInfo> mAppList;
    private DisabledAppPresenter mDisabledAppPresenter;
    private ListView mDisabledAppListView;
    private View mView;
    private Context mContext;
    private ProgressDialog mFloatingProgressDialog;
    private DisabledAppsAdapter mDisabledAppAdapter;
    private View mMultiSelectActionBarView;
    private CheckBox mSelectAllCheckBox;
    private TextView mSelectedCountView;
    private LinearLayout mSelectAllLayout;
    private ActionMode mActionMode;
    /**
     * Cached copy of the adapter's selection count, written only by mSelectAllButtonCallback and
     * read by onPrepareActionMode and showDialog, so it is as fresh as the last callback run.
     */
    private int mSelectedItemsCount;
    private SimpleDialogFragment mSimpleDialogFragment;
    /**
     * Item count of the current list, set at the end of setDisabledAppsList and used to decide
     * whether every item is selected.
     */
    private int mAppCount;
    /**
     * Handed to the adapter and also run after each list refresh. For example, with 3 apps and 3
     * selected the label shows the formatted count and select-all is checked, while with 3 apps
     * and 2 selected it is unchecked. The mAppCount > 0 guard keeps the box unchecked for an empty
     * list, where 0 selected would otherwise equal 0 apps.
     */
    private Runnable mSelectAllButtonCallback = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                mSelectedItemsCount = mDisabledAppAdapter.getSelectedItemCount();
                if (mSelectedItemsCount > 0) {
                    if (mSelectedCountView != null) {
                        mSelectedCountView.setText(String.format(mContext.getResources().getString(R.string.count_selected), mSelectedItemsCount));
                    }

                } else {
                    if (mSelectedCountView != null) {
                        mSelectedCountView.setText(R.string.select_items);
                    }
                }
                if (mActionMode != null) {
                    // Invalidating makes onPrepareActionMode run again so the Enable item follows
                    // the new count.
                    mActionMode.invalidate();
                }

                if (mAppCount > 0 && mSelectedItemsCount == mAppCount) {
                    if (mSelectAllCheckBox != null) {
                        mSelectAllCheckBox.setChecked(true);
                    }
                } else {
                    if (mSelectAllCheckBox != null) {
                        mSelectAllCheckBox.setChecked(false);
                    }
                }
                if (mSelectedItemsCount <= 0) {
                    // With nothing selected the progress dialog is hidden.
                    hideProgressDialog();
                }

            }
        }
    };
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.item_enable_apps) {
                showDialog(ACTION_ENABLE);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The custom bar views are created here, so the select-all and count fields are
            // non-null only while the action mode lives.
            mActionMode = mode;
            mMultiSelectActionBarView = View.inflate(mContext, R.layout.downloaded_apps_action_bar, null);
            mSelectAllLayout = (LinearLayout) mMultiSelectActionBarView.findViewById(R.id.selectAllLayout);
            mSelectAllCheckBox = (CheckBox) mMultiSelectActionBarView.findViewById(R.id.cb_downloaded_select_all_apps);
            mSelectedCountView = (TextView) mMultiSelectActionBarView.findViewById(R.id.downloaded_app_count_tv);
            mSelectAllCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Applies the box's new state to every item, selecting or clearing all.
                    mDisabledAppAdapter.allItemsChecked(mSelectAllCheckBox.isChecked());
                    mDisabledAppAdapter.notifyDataSetChanged();

                }
            });
            mode.setCustomView(mMultiSelectActionBarView);
            mode.getMenuInflater().inflate(R.menu.menu_enable_apps, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Leaving the action mode, for example through its close button, also closes the
            // screen.
            if (getActivity() != null)
                getActivity().finish();
            // Nulled so the callback and enableEmptyView skip these views after the mode ends.
            mSelectAllLayout = null;
            mSelectAllCheckBox = null;
            mSelectedCountView = null;
            mActionMode = null;
            mDisabledAppAdapter.clearSelectedList();
            mDisabledAppAdapter.notifyDataSetChanged();


        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            MenuItem item = menu.findItem(R.id.item_enable_apps);
            // To hide enable menu item when items are not selected
            if (mSelectedItemsCount > 0) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }
            return false;
        }

    };

    /**
     * Shows or hides the no-apps container. When the list is empty it also disables select-all and
     * dims the custom bar to 0.4 alpha, and restores both otherwise.
     */
    private void enableEmptyView(boolean enable) {
        mView.findViewById(R.id.container_no_apps).setVisibility(enable ? View.VISIBLE : View.GONE);
        if (mMultiSelectActionBarView != null && mSelectAllCheckBox != null) {
            mSelectAllCheckBox.setEnabled(!enable);
            mMultiSelectActionBarView.setAlpha(!enable ? 1.0f : 0.4f);
        }
    }


    private void hideTickFromActionbar() {
        // Hides the action mode's close button, found through the root view since the action bar
        // lies outside this fragment's layout.
        if (mView.getRootView().findViewById(android.support.v7.appcompat.R.id.action_mode_close_button) != null)
            mView.getRootView().findViewById(android.support.v7.appcompat.R.id.action_mode_close_button).setVisibility(View.GONE);
    }

    /**
     * Builds the confirm dialog's arguments from the cached count. With 3 selected it uses the
     * plural title and formats the message with 3, and with 1 it uses the singular strings. With 0
     * selected the bundle stays empty.
     */
    private void showDialog(String bundleKey) {
        mSimpleDialogFragment = new SimpleDialogFragment();
        Bundle bundle = new Bundle();

        if (mSelectedItemsCount > 0) {
            if (bundleKey.equals(ACTION_ENABLE)) {
                bundle.putString("itemType", ACTION_ENABLE);
                bundle.putInt("positiveResId", R.string.menu_enable);
                if (mSelectedItemsCount > 1) {
                    bundle.putString("titleResIdStr", getResources().getString(R.string.enable_apps_title));
                    bundle.putString("bodystr", String.format(getResources().getString(R.string.enable_multiple_app_message), mSelectedItemsCount));
                } else {
                    bundle.putString("titleResIdStr", getResources().getString(R.string.enable_app_title));
                    bundle.putString("bodystr", getResources().getString(R.string.enable_single_app_message));
                }
            }

            bundle.putInt("negativeResId", R.string.cancel);

        }
        mSimpleDialogFragment.setArguments(bundle);
        mSimpleDialogFragment.setRetainInstance(true);
        FragmentManager fm = getActivity().getFragmentManager();
        if (fm != null && getActivity() != null && !getActivity().isFinishing()) {
            mSimpleDialogFragment.show(fm, null);
            // The listener is set after show, and it routes the button clicks to onPositiveClick
            // and the other SMDialogListener methods.
            mSimpleDialogFragment.setListener(this);
        }

    }

    @Override
    public void addApplication(AppInfo app) {
        Log.i(TAG, "addApplication");
        // The app argument is ignored and the whole list is reloaded from the presenter.
        mDisabledAppPresenter.getDisabledApps();

    }

    @Override
    public void hideProgressDialog() {
        if (mFloatingProgressDialog != null && mFloatingProgressDialog.isShowing() == true) {
            mFloatingProgressDialog.dismiss();
        }
    }

    @Override
    public void onAppsEnabled() {
        Log.i(TAG, "onAppsEnabled");
        mDisabledAppPresenter.getDisabledApps();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mSelectAllLayout != null) {
            // Resets the select-all layout to zero top padding and a dimension-based bottom
            // padding after a configuration change.
            mSelectAllLayout.setPadding(mSelectAllLayout.getPaddingStart(), 0, mSelectAllLayout.getPaddingEnd(), (int) getResources().getDimension(R.dimen.action_bar_text_all_margin_bottom));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        mContext = getActivity();
        setHasOptionsMenu(true);
        mAppList = new ArrayList<>();
        mView = inflater.inflate((R.layout.fragment_disabled_apps), container, false);

        mDisabledAppListView = (ListView) mView.findViewById(R.id.list_all_disabled_apps);
        // The list itself is kept out of accessibility focus.
        mDisabledAppListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        mDisabledAppAdapter = new DisabledAppsAdapter(mContext, mAppList);
        mDisabledAppListView.setAdapter(mDisabledAppAdapter);
        mDisabledAppListView.setLongClickable(true);

        mDisabledAppPresenter = new DisabledAppPresenterImpl(this, new DisabledApps(mContext));
        // The list arrives asynchronously or synchronously through setDisabledAppsList.
        mDisabledAppPresenter.getDisabledApps();
        // The cast needs the host to be DisableAppActivity, and the mode is started on its
        // toolbar.
        mActionMode = ((DisableAppActivity) getActivity()).mToolbar.startActionMode(mActionModeCallback);
        mDisabledAppAdapter.setSelectAllButtonCallback(mSelectAllButtonCallback);

        mDisabledAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tap toggles the row's selection and does not open the app.
                mDisabledAppAdapter.toggleSelection(position, view);
                mDisabledAppAdapter.notifyDataSetChanged();


            }

        });

        return mView;

    }

    @Override
    public void onDestroyView() {
        // The presenter is released and any visible confirm dialog is dismissed together with the
        // view.
        mDisabledAppPresenter.onDestroy();
        hideProgressDialog();
        if (mSimpleDialogFragment != null && mSimpleDialogFragment.isVisible()) {
            mSimpleDialogFragment.dismiss();
        }
        super.onDestroyView();
    }


    @Override
    public void onNegativeClick(String bundleKey) {
    }

    @Override
    public void onNeutralClick(String bundleKey) {
    }

    @Override
    public void onPositiveClick(String bundleKey) {
        // The selection is copied first, because the next step clears every check while the
        // presenter must still receive the apps chosen at confirm time. ArrayList.clone makes a
        // shallow copy.
        ArrayList<AppInfo> mSelectedList = (ArrayList<AppInfo>) mDisabledAppAdapter.getSelectedAppList().clone();
        switch (bundleKey) {
            case ACTION_ENABLE:
                mDisabledAppAdapter.allItemsChecked(false);
                mDisabledAppAdapter.notifyDataSetChanged();
                // When enabling finishes, onAppsEnabled reloads the list.
                mDisabledAppPresenter.enableApps(mSelectedList);
                break;
        }
    }

    @Override
    public void onDialogDismiss(String bundleKey) {
    }

    @Override
    public void onResume() {
        super.onResume();
        hideTickFromActionbar();
    }

    @Override
    public void removeApplication(String packageName) {
        Log.i(TAG, "removeApplication");
        mDisabledAppPresenter.getDisabledApps();
        mDisabledAppAdapter.allItemsChecked(false);
    }

    @Override
    public void setDisabledAppsList(ArrayList<AppInfo> appList) {
        Log.i(TAG, "setDisabledAppsList");
        // mAppList is cleared and refilled in place, the same object the adapter was built with. A
        // null or empty list shows the empty view and leaves mAppList empty.
        mAppList.clear();
        if (appList != null && appList.size() != 0) {
            enableEmptyView(false);
            if (appList.size() > 0)
                mAppList.addAll(appList);

        } else {
            enableEmptyView(true);
        }
        mDisabledAppAdapter.setList(mAppList);
        // This run compares the selection with the mAppCount from the previous list, because
        // mAppCount is updated only after it.
        mSelectAllButtonCallback.run();
        mDisabledAppAdapter.notifyDataSetChanged();
        mAppCount = mDisabledAppAdapter.getCount();


    }

    @Override
    public void showProgressDialog() {
        if (mFloatingProgressDialog == null) {
            // Created once on first use as a non-cancelable dialog, then reused. An existing
            // dialog is shown again only if it is hidden.
            mFloatingProgressDialog = new ProgressDialog(mContext);
            mFloatingProgressDialog.setMessage(getString(R.string.loading_txt));
            mFloatingProgressDialog.setCancelable(false);
            mFloatingProgressDialog.show();
        } else if (mFloatingProgressDialog.isShowing() == false) {
            mFloatingProgressDialog.show();
        }
    }


}
