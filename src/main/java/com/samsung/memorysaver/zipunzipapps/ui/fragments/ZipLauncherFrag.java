package com.samsung.memorysaver.zipunzipapps.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.ui.SimpleDialogFragment;
import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.utils.BigDataUtils;
import com.samsung.memorysaver.utils.SaLogging;
import com.samsung.memorysaver.zipunzipapps.ui.activities.ZipLauncherActivity;
import com.samsung.memorysaver.zipunzipapps.ui.adapters.ZipLauncherGridAdapter;
import com.samsung.memorysaver.zipunzipapps.ui.view.QuickOptionPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * This class creates a fragment for Zip & Unzip app launcher page; Each page implements a gridview showing the
 * corresponding zip or unzip apps.
 */

public class ZipLauncherFrag extends Fragment implements SimpleDialogFragment.SMDialogListener,
        QuickOptionPopup.OnQuickPopupItemSelected, ZipLauncherGridAdapter.OnItemSelectedListener {

    private int mPageIndex;
    private boolean mIsEditMode;
    private ZipLauncherFrag mZipFrag;
    private Context mContext;
    private int mGridX;              // num of rows
    private int mGridY;              // num of columns
    private String TAG = "MemorySaverZipLaunFrag";
    private GridView mGridView;
    private AppInfo mSelectedApp;   // is used as a local variable for storing the app needed to perform
                                    // some action on
    private List<AppInfo> mTempItems = new ArrayList<>();
    private LinearLayout mRootView;
    private QuickOptionPopup mQuickOptionPopup;
    private SimpleDialogFragment mSimpleDialogFragment;
    private ZipLauncherGridAdapter mZipLauncherGridAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mPageIndex = args.getInt("pageIndex");
            mIsEditMode = args.getBoolean("isEditMode");
        }
        // This keeps a reference to the fragment so that the anonymous long-click listener can
        // register it with the popup.
        mZipFrag = this;
        mContext = getActivity();

        Log.v(TAG, "OnCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.main_layout_launcher, container, false);

        mRootView = (LinearLayout) rootView.findViewById(R.id.root_layout);

        // setList must run before the view is created: the page capacity is mGridX * mGridY, fixed
        // here, and stays zero when both are still 0, e.g. 3 rows by 4 columns gives 12 slots.
        if (mZipLauncherGridAdapter == null) {
            Log.v(TAG, "onCreateView not null");
            mZipLauncherGridAdapter = new ZipLauncherGridAdapter(mContext, mTempItems, mPageIndex,
                    mGridX * mGridY);
            // Setting the OnItemSelectedLisner for the adapter to call back when selection is made by the user
            mZipLauncherGridAdapter.setListener(this);
        }
        // setting the mode of the Adapter so that appropriate action can be taken while the user interacts with
        // the grid items
        mZipLauncherGridAdapter.setEditMode(mIsEditMode);
        mGridView = (GridView) mRootView.findViewById(R.id.gridView);

        mGridView.setNumColumns(mGridY);  // setting the number of columns

        // setting the adapter on the grid view so that the apps are displayed with the view
        mGridView.setAdapter(mZipLauncherGridAdapter);

        Log.v(TAG, "onCreateView");

        // Setting on item long click listener for the gridview
        // This call back is invoked when the user long presses on the item
        // if mode is edit this event is ignored
        // else the user has long pressed on an item so we should display options to the user.
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode, returning false leaves the long press unconsumed, so the adapter's
                // own selection handling applies.
                if (!mIsEditMode) {
                    mSelectedApp = (AppInfo) mZipLauncherGridAdapter.getItem(position);
                    Log.d("MemorySaver", "onItemLongClick - app Selected: " + mSelectedApp.getAppName());
                    // The context is cast to ZipLauncherActivity, so this fragment only works
                    // inside that activity.
                    mQuickOptionPopup = QuickOptionPopup.getInstance(view, position, (ZipLauncherActivity) mContext
                            , mGridView);
                    mQuickOptionPopup.show();
                    mQuickOptionPopup.startBounceAnimation(view);
                    // The listener is set after show(), so selections from the popup come back to
                    // this fragment's takeAction.
                    mQuickOptionPopup.setListener(mZipFrag);
                    return true;
                } else {
                    return false;
                }
            }
        });

        return rootView;
    }

    /**
     * Called when the user selects a particular app and action to be performed on the app
     *
     * @param action - option or selection made by the user
     */
    @Override
    public void takeAction(String action) {
        // Both recognised actions open the matching confirmation dialog, and any other action
        // string is ignored. A null action would throw here.
        if (action.equals("UNZIP_APP")) {
            displayDialog(action);
        } else if (action.equals("UNINSTALL_APP")) {
            displayDialog(action);
        }
    }

    @Override
    public void updateUnzipUninstall() {

        // mListener is only set through setListener; calling this before then throws a
        // NullPointerException.
        mListener.updateUnzipUninstall();
    }


    @Override
    public void onDialogDismiss(String type) {

    }

    public void clearSelectedItemList() {

        if (mZipLauncherGridAdapter != null) {
            mZipLauncherGridAdapter.clearSelectedItemList();
        }
    }

    // Called to inform that edit mode is enabled
    public void enableEditMode() {

        mIsEditMode = true;
        // Setting editmode for the adapter so that appropriate action is taken when the user takes an action
        // on the grid view items
        if (mZipLauncherGridAdapter != null) {
            mZipLauncherGridAdapter.setEditMode(true);
            mZipLauncherGridAdapter.notifyDataSetChanged();
            Log.v(TAG, "enableEditMode");
        }
    }

    // Called to inform that edit mode is disabled
    public void disableEditMode() {

        mIsEditMode = false;

        //Disabling editmode indication
        if (mZipLauncherGridAdapter != null) {
            mZipLauncherGridAdapter.setEditMode(false);
            mZipLauncherGridAdapter.notifyDataSetChanged();
            Log.v(TAG, "disableEditMode");
        }
    }

    /**
     * Toggles the selection of the item at the given position without notifying the listener
     */
    public void doSelectWhenOneApp(int position) {

        if (mZipLauncherGridAdapter != null) {
            //calls the adapter representing the fragment to toggle selection
            Log.v(TAG, "doSelectWhenOneApp");
            mZipLauncherGridAdapter.toggleSelection(position);
        }
    }

    /**
     * Selects the first app of the page internally
     */
    public void autoSelectOneApp() {

        Log.v(TAG, "autoSelectOneApp");
        //performs the select operation internally by calling doselectWhenOneApp function
        // within it
        doSelectWhenOneApp(0);
    }

    // Interface to be implemented by the containing activity
    public interface OnZipLauncherFragListener {

        void takeAction(String action, ArrayList<AppInfo> selectedItems);

        void updateUnzipUninstall();

        void enableEditMode();
    }

    private OnZipLauncherFragListener mListener;

    /**
     * Helper function used to set a reference to the OnZipLauncherFraglistener listener
     */
    public
    void setListener(Context context) {

        // The context must implement OnZipLauncherFragListener, or this cast throws
        // ClassCastException.
        mListener = (OnZipLauncherFragListener) context;
    }

    public void sortApps() {

        if (mZipLauncherGridAdapter != null) {
            mZipLauncherGridAdapter.notifyDataSetChanged();
            Log.v(TAG, "sortApps");
        }
    }

    public void setList(List<AppInfo> appList, int x, int y) {

        mTempItems = appList;
        mGridX = x;
        mGridY = y;
        Log.v(TAG, "setList");
    }

    /**
     * Called when the user selects an app and an action is selected for that app
     *
     * @param action - the action e.g. delete/uninstall/unzip to be
     *               performed on the @param selectedApp
     */
    @Override
    public void displayDialog(String action, AppInfo selectedApp) {

        // The dialog is shown before mSelectedApp is assigned; this holds because the button
        // callbacks that read mSelectedApp only fire after a user click.
        displayDialog(action);
        mSelectedApp = selectedApp;
    }

    /**
     * Toggles the selection of the item at the given position and enables edit mode
     *
     * @param itemPosition - the position item in list selected by the user
     */

    @Override
    public void doSelect(int itemPosition) {

        if (mZipLauncherGridAdapter != null) {
            mZipLauncherGridAdapter.toggleSelection(itemPosition);
            // Selecting an item through the adapter also asks the activity to switch every page
            // into edit mode.
            mListener.enableEditMode();
        }
    }

    /**
     * This call back indicates when uninstall option is selected for an app
     */
    @Override
    public void onNeutralClick(String itemType) {

        // Uninstall is confirmed for the single app that was long-pressed, wrapped in a
        // one-element list.
        SaLogging.insertEventLog("104", "1028");
        BigDataUtils.insertLog(mContext, "ZUNI");

        ArrayList<AppInfo> selectedAppList = new ArrayList<>();
        selectedAppList.add(mSelectedApp);
        mListener.takeAction("UNINSTALL_APP", selectedAppList);
    }


    @Override
    public void onPositiveClick(String itemType) {

        SaLogging.insertEventLog("104", "1027");
        BigDataUtils.insertLog(mContext, "ZUNZ");

        ArrayList<AppInfo> selectedAppList = new ArrayList<>();
        selectedAppList.add(mSelectedApp);
        // itemType comes from the dialog arguments, so for UNZIP_UNINSTALL_APP the positive button
        // still reports UNZIP_APP.
        mListener.takeAction(itemType, selectedAppList);
    }

    @Override
    public void onNegativeClick(String itemType) {

        // Cancelling only logs the event, and the selection is left unchanged.
        SaLogging.insertEventLog("104", "1026");
        BigDataUtils.insertLog(mContext, "ZCAN");
    }

    public void displayDialog(String action) {

        mSimpleDialogFragment = new SimpleDialogFragment();
        Bundle args = new Bundle();
        // The itemType stored here is passed back to the button callbacks. An unrecognised action
        // leaves the arguments empty.
        if (action.equals("UNINSTALL_APP")) {
            args.putString("itemType", "UNINSTALL_APP");
            args.putInt("negativeResId", R.string.cancel);
            args.putInt("positiveResId", R.string.uninstall);
            args.putString("bodystr", getActivity().getResources().getString(R.string.uninstall_single_app_message));

        } else if (action.equals("UNZIP_APP")) {
            args.putString("itemType", "UNZIP_APP");
            args.putInt("negativeResId", R.string.cancel);
            args.putInt("positiveResId", R.string.restore_enable);
            args.putString("bodystr", getActivity().getResources().getString(R.string.unzip_app_message));
        } else if (action.equals("UNZIP_UNINSTALL_APP")) {
            args.putString("itemType", "UNZIP_APP");
            args.putInt("negativeResId", R.string.cancel);
            args.putInt("positiveResId", R.string.restore_enable);
            args.putInt("neutralResId", R.string.action_uninstall);
            args.putString("bodystr", getResources().getString(R.string.unzip_app_msg));
        }
        mSimpleDialogFragment.setArguments(args);
        // The dialog is retained so that it survives configuration changes together with its
        // listener.
        mSimpleDialogFragment.setRetainInstance(true);
        mSimpleDialogFragment.setListener(this);

        // The platform FragmentManager is used here, not the support one this fragment belongs to.
        if (getActivity().getFragmentManager() != null)
            mSimpleDialogFragment.show(getActivity().getFragmentManager(), null);
    }


    @Override
    public void onPause() {

        super.onPause();
        // The popup is dismissed and dropped on pause so that it cannot stay attached to a view
        // that is going away.
        if (mQuickOptionPopup != null) {
            mQuickOptionPopup.dismiss();
            mQuickOptionPopup = null;
        }

        // Unlike the other methods, this does not check the adapter for null, so onPause before
        // onCreateView would throw.
        Dialog mqueueDialog = mZipLauncherGridAdapter.dialog;
        if (mqueueDialog != null && mqueueDialog.isShowing()) {
            mZipLauncherGridAdapter.dialog.dismiss();
        }
    }

    /**
     * Returns the current count of apps selected by the user
     */
    public int getSelectedItemCount() {

        // This returns 0 when the adapter does not exist yet.
        int selectedItems = 0;
        if (mZipLauncherGridAdapter != null) {
            selectedItems = mZipLauncherGridAdapter.getSelectedItemCount();
        }
        return selectedItems;
    }

    /**
     * Returns the list of apps that have been selected by the user
     */
    public
    ArrayList<AppInfo> getSelectedItemList() {

        // This returns null, not an empty list, when the adapter has not been created yet.
        ArrayList<AppInfo> selectedItems = null;
        if (mZipLauncherGridAdapter != null) {
            selectedItems = mZipLauncherGridAdapter.getSelectedItemList();
        }
        return selectedItems;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The adapter is dereferenced without a null check, the same as in onPause.
        Dialog mQueueDialog = mZipLauncherGridAdapter.dialog;
        if (mQueueDialog != null && mQueueDialog.isShowing()) {
            mZipLauncherGridAdapter.dialog.dismiss();
        }
        Log.v(TAG, "ondestroy");
    }
}
