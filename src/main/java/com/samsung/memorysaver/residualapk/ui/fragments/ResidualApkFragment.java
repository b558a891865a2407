/*
 * Lists leftover APK files in two sections, one for installed apps and one for apps that are not
 * installed, and lets the user select and delete them after a confirmation dialog. onCreateView
 * builds a custom select-all action bar and the list adapter, then creates the presenter with this
 * fragment as its view and asks it for files. Results come back through setResidualApkList, which
 * rebuilds the shared mApkList with header rows. The adapter runs selectAllButtonCallback to keep
 * the count text, delete button and select-all box in step with the selection. Deletion runs
 * showDialog, then onPositiveClick, then the presenter, then onResidualApksDeleted, which reloads
 * the list and shows a toast.
 */
package com.samsung.memorysaver.residualapk.ui.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import com.samsung.memorysaver.model.ResidualApkFiles;
import com.samsung.memorysaver.model.ResidualApkInfo;
import com.samsung.memorysaver.receiver.MediaScannerBroadcastReceiver;
import com.samsung.memorysaver.residualapk.presenter.ResidualApkPresenter;
import com.samsung.memorysaver.residualapk.presenter.ResidualApkPresenterImpl;
import com.samsung.memorysaver.residualapk.ui.activities.ResidualApkView;
import com.samsung.memorysaver.residualapk.ui.adapters.ResidualApkAdapter;
import com.samsung.memorysaver.utils.SaLogging;
import com.samsung.memorysaver.utils.Utils;
import com.samsung.view.RoundedCornerRelativeLayout;

import java.util.ArrayList;

public class ResidualApkFragment extends Fragment implements ResidualApkView, SimpleDialogFragment.SMDialogListener{

    private final String TAG = "MemorySaverResidApkFrag";
    /**
     * Passed to the ResidualApkInfo constructor to mark a row as a section header rather than a
     * file.
     */
    private final boolean IS_HEADER = true;
    /**
     * Used both as the dialog's itemType argument and as the case label in onPositiveClick, so the
     * two must stay equal.
     */
    private final String ACTION_DELETE = "DELETE";

    private Context mContext;
    private View mView;
    private ResidualApkPresenter mResidualApkPresenter;
    private ArrayList<ResidualApkInfo> mApkList;
    private ResidualApkAdapter mResidualApkAdapter;
    private ListView mResidualApkListView;
    private SimpleDialogFragment mSimpleDialogFragment;
    private View mMultiSelectActionBarView;
    private CheckBox mSelectAllCheckBox;
    private RelativeLayout mSelectAllLayout;
    private TextView mSelectedCountView;
    private Button mBtnDeleteOption;
    /**
     * File count from the adapter's getTotalAppCount, compared with the selected count to decide
     * whether select-all shows as checked.
     */
    private int mApkCount;
    /**
     * Size of the last batch sent for deletion, used to pick the plural form of the result toast.
     */
    private int mApkDeleted;
    private ProgressDialog mFloatingProgressDialog;
    /** Set when this fragment deleted the files itself, so the next media scan result is skipped */
    private boolean mDeletedBySelf;
    /**
     * Refreshed only by selectAllButtonCallback; showDialog reads it to choose the message and
     * whether to add buttons.
     */
    private int mSelectedItemsCount;

    /**
     * Syncs the action bar with the adapter's selection. With 3 files and 3 selected, the count
     * text is filled from count_selected, delete is visible and select-all is checked. With 0
     * selected, the text resets to select_items and delete is hidden.
     */
    private Runnable selectAllButtonCallback = new Runnable() {
        @Override
        public void run() {
            // The adapter may run this when no live activity remains, so it returns early then.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            mSelectedItemsCount = mResidualApkAdapter.getSelectedItemCount();
            if (mSelectedItemsCount > 0) {
                if (mSelectedCountView != null) {
                    mSelectedCountView.setText(String.format(mContext.getResources()
                                    .getString(R.string.count_selected), mSelectedItemsCount));
                }
                mBtnDeleteOption.setVisibility(View.VISIBLE);
            } else {
                if (mSelectedCountView != null) {
                    mSelectedCountView.setText(R.string.select_items);
                }
                mBtnDeleteOption.setVisibility(View.GONE);
            }
            if (mSelectAllCheckBox != null) {
                // The mApkCount > 0 test keeps the box unchecked for an empty list, where 0 files
                // and 0 selected would otherwise match.
                if (mApkCount > 0 && mApkCount == mSelectedItemsCount) {
                    mSelectAllCheckBox.setChecked(true);
                } else {
                    mSelectAllCheckBox.setChecked(false);
                }
            }
        }
    };


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContext = getActivity();
        mView = inflater.inflate(R.layout.fragment_residual_apk, container, false);
        RoundedCornerRelativeLayout residualApkFragContainer =
                (RoundedCornerRelativeLayout) mView.findViewById(R.id.list_all_residual_apks_container);
        // Corner radius for the list container, 15.
        int radius = 15;
        residualApkFragContainer.setRoundedCorners(radius);
        Toolbar toolbar = (Toolbar) mView.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        // A custom view replaces the title and holds the select-all box, count text and delete
        // button.
        actionBar.setCustomView(R.layout.unused_app_select_all_actionbar);
        actionBar.setElevation(0.0f);
        View customView = actionBar.getCustomView();
        mSelectAllLayout = (RelativeLayout) customView.findViewById(R.id.selectAllLayout);
        mSelectAllCheckBox = (CheckBox) customView.findViewById(R.id.cbSelectAll);
        mSelectedCountView = (TextView) customView.findViewById(R.id.tvSelectCount);
        mSelectedCountView.setText(R.string.select_items);
        mSelectedCountView.setAlpha(1.0f);
        mBtnDeleteOption = (Button)customView.findViewById(R.id.item_delete_apk);
        // Re-registers the selection callback, then opens the delete confirmation.
        mBtnDeleteOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSelectAllCallback();
                // With a single file, that file is forced to selected so the delete acts on it.
                if (mApkCount == 1) {
                    mResidualApkAdapter.allItemsChecked(true);
                }
                mResidualApkAdapter.notifyDataSetChanged();
                showDialog(ACTION_DELETE);
            }
        });
        if (Utils.isButtonBackground(mContext)) {
        } else {
            mBtnDeleteOption.setBackgroundResource(R.drawable.action_button_background);
        }
        // Applies the box's new checked state to every item in the adapter.
        mSelectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaLogging.insertEventLog("102", "1016");
                mResidualApkAdapter.allItemsChecked(mSelectAllCheckBox.isChecked());
                mResidualApkAdapter.notifyDataSetChanged();
            }
        });
        // Zero insets let the custom view fill the whole toolbar width.
        if (customView.getParent() instanceof Toolbar) {
            ((Toolbar) customView.getParent()).setContentInsetsAbsolute(0,0);
        }
        // This list object is handed to the adapter and later refilled in place by
        // createResidualApkList.
        mApkList = new ArrayList<ResidualApkInfo>();
        mResidualApkListView = (ListView) mView.findViewById(R.id.list_all_residual_apks);
        mResidualApkListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mResidualApkAdapter = new ResidualApkAdapter(mContext);
        mResidualApkAdapter.setList(mApkList);
        mResidualApkListView.setAdapter(mResidualApkAdapter);
        mResidualApkAdapter.setSelectAllButtonCallback(selectAllButtonCallback);
        mResidualApkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mResidualApkAdapter.toggleSelection(position, view);
                mResidualApkAdapter.notifyDataSetChanged();
            }
        });
        // The presenter starts the load at once; the rows arrive via setResidualApkList.
        mResidualApkPresenter = new ResidualApkPresenterImpl(this, new ResidualApkFiles(mContext),
                new MediaScannerBroadcastReceiver(mContext));
        mResidualApkPresenter.getResidualApkFiles();
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Stops the presenter and closes any progress or confirmation dialog before the view goes
        // away, so none outlive it.
        mResidualApkPresenter.destroy();
        hideProgressDialog();
        if (mSimpleDialogFragment != null && mSimpleDialogFragment.isVisible()) {
            mSimpleDialogFragment.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDialogDismiss(String itemType) {
    }

    @Override
    public void onMediaScanCompleted() {
        // One-shot flag: the first scan after this fragment's own delete is skipped, because
        // onResidualApksDeleted has already reloaded.
        if (mDeletedBySelf) {
            mDeletedBySelf = false;
            return;
        }
        if (mResidualApkPresenter != null) {
            // Clears the selection before reloading so stale choices are not carried onto the new
            // rows.
            mResidualApkAdapter.allItemsChecked(false);
            mResidualApkPresenter.getResidualApkFiles();
        }
    }

    @Override
    public void onNegativeClick(String itemType) {
        SaLogging.insertEventLog("106", "1033");

    }

    @Override
    public void onNeutralClick(String itemType) {
    }

    @Override
    public void onPositiveClick(String itemType) {
        SaLogging.insertEventLog("106", "1034");
        // A shallow clone is taken before allItemsChecked(false), so the batch handed to the
        // presenter is a separate list object from the adapter's selection list.
        @SuppressWarnings("unchecked")
        ArrayList<ResidualApkInfo> apkList = (ArrayList<ResidualApkInfo>) mResidualApkAdapter
                .getSelectedAppList().clone();
        switch(itemType) {
            case ACTION_DELETE:
                mResidualApkAdapter.allItemsChecked(false);
                mResidualApkAdapter.notifyDataSetChanged();
                mResidualApkPresenter.deleteResidualApkFiles(apkList);
                // Remembered for the plural toast when the presenter reports the result.
                mApkDeleted = apkList.size();
            break;
        }
    }

    @Override
    public void onResidualApksDeleted(boolean failed) {
        // Set before reloading so the media scan that follows this delete does not trigger a
        // second reload.
        mDeletedBySelf = true;
        if (mResidualApkPresenter != null) {
            mResidualApkPresenter.getResidualApkFiles();
        }
        final String message;
        if (failed) {
            message = getResources().getString(R.string.cache_delete_failed);
        } else {
            // Example: mApkDeleted of 3 selects the plural form and fills the count with 3.
            message = mContext.getResources().getQuantityString(R.plurals.notification_apk_delete, mApkDeleted,
                    mApkDeleted);
        }
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void setResidualApkList(ArrayList<ResidualApkInfo> installedApkList,
            ArrayList<ResidualApkInfo> uninstalledApkList) {
        createResidualApkList(installedApkList, uninstalledApkList);
    }

    @Override
    public void showProgressDialog() {
        // Created once and reused; later calls only re-show it if hidden.
        if (mFloatingProgressDialog == null) {
            mFloatingProgressDialog = new ProgressDialog(mContext);
            mFloatingProgressDialog.setMessage(getString(R.string.loading_txt));
            mFloatingProgressDialog.setCancelable(false);
            mFloatingProgressDialog.show();
        } else {
            if (!mFloatingProgressDialog.isShowing()) {
                mFloatingProgressDialog.show();
            }
        }
    }

    @Override
    public void hideProgressDialog() {
        if (mFloatingProgressDialog != null && mFloatingProgressDialog.isShowing()) {
            mFloatingProgressDialog.dismiss();
        }
    }

    /**
     * Used to process the received media scanner data and generate the residual apk list
     * @param installedApkList residual apk's of installed apps
     * @param uninstalledApkList residual apk's of apps that are not installed
     */
    private void createResidualApkList(ArrayList<ResidualApkInfo> installedApkList,
            ArrayList<ResidualApkInfo> uninstalledApkList) {
        // Cleared in place because the adapter shares this list.
        mApkList.clear();
        if ((installedApkList != null && installedApkList.size() > 0)
                || (uninstalledApkList != null && uninstalledApkList.size() > 0)) {
            enableEmptyView(false);
        } else {
            enableEmptyView(true);
        }
        // Final layout is the installed header and its files, then the uninstalled header and its
        // files. A section with no files gets no header, so 2 installed and 1 uninstalled give 5
        // rows.
        if (installedApkList != null && installedApkList.size() > 0) {
            ResidualApkInfo installedHeader = new ResidualApkInfo(IS_HEADER,
                    getResources().getString(R.string.installed_apk_header));
            mApkList.add(installedHeader);
            mApkList.addAll(installedApkList);
        }
        if (uninstalledApkList != null && uninstalledApkList.size() > 0) {
            ResidualApkInfo unInstalledHeader = new ResidualApkInfo(IS_HEADER,
                    getResources().getString(R.string.uninstalled_apk_header));
            mApkList.add(unInstalledHeader);
            mApkList.addAll(uninstalledApkList);
        }
        // When neither section has files, the activity is closed instead of showing an empty list.
        if (mApkList.size() == 0) {
            getActivity().finish();
            return;
        }
        // Two rows means one header plus one file, as with a single uninstalled file, so the file
        // at index 1 is preselected.
        if (2 == mApkList.size()) {
            final int only = 1;
            mApkList.get(only).setSelected(true);
            mResidualApkAdapter.addToSelectedList(mApkList.get(only));
        }
        mResidualApkAdapter.setList(mApkList);
        mResidualApkAdapter.notifyDataSetChanged();
        // Taken after setList so the count reflects the rebuilt rows.
        mApkCount = mResidualApkAdapter.getTotalAppCount();
        // Run directly so the action bar reflects the preselection and new count.
        selectAllButtonCallback.run();
    }

    private void enableEmptyView(boolean show) {
        // Shows the no-apps container when show is true and hides it otherwise.
        View emptyContainer = mView.findViewById(R.id.container_no_apps);
        emptyContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        if (mMultiSelectActionBarView != null) {
            if (mSelectAllCheckBox != null) {
                mSelectAllCheckBox.setEnabled(!show);
                // The action bar is dimmed to 0.4 alpha while empty, and shown at full alpha
                // otherwise.
                mMultiSelectActionBarView.setAlpha(!show ? 1.0f : 0.4f);
            }
        }
    }

    private void initSelectAllCallback() {
        mResidualApkAdapter.setSelectAllButtonCallback(selectAllButtonCallback);
    }

    /**
     * Arguments are filled only when something is selected; with nothing selected the dialog gets
     * an empty bundle.
     */
    private void showDialog(String type) {
        mSimpleDialogFragment = new SimpleDialogFragment();
        Bundle args = new Bundle();
        if (mSelectedItemsCount > 0) {
            switch(type) {
                case ACTION_DELETE:
                    args.putString("itemType",ACTION_DELETE);
                    args.putInt("positiveResId", R.string.delete);
                    // More than one selection uses the multi-file message formatted with the
                    // count; exactly one uses the single-file message.
                    if (mSelectedItemsCount > 1) {
                        args.putString("bodystr", String.format(getResources()
                                .getString(R.string.delete_multiple_apk_msg), mSelectedItemsCount));
                    } else {
                        args.putString("bodystr", getResources()
                                .getString(R.string.delete_single_apk_msg));
                    }
                    break;
            }
            args.putInt("negativeResId", R.string.cancel);
        }

        mSimpleDialogFragment.setArguments(args);
        // Retaining the instance keeps the dialog across configuration changes.
        mSimpleDialogFragment.setRetainInstance(true);
        FragmentManager fragmentManager = getFragmentManager();
        // Shown only while a fragment manager and context exist and the activity is not finishing;
        // the listener is attached right after showing.
        if (fragmentManager != null && mContext != null && !getActivity().isFinishing()) {
            mSimpleDialogFragment.show(fragmentManager, null);
            mSimpleDialogFragment.setListener(this);
        }
    }
}
