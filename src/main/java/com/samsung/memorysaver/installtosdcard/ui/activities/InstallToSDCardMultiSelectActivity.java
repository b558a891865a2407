/*
 * Lists apps with checkboxes and a select-all control in the action bar, acting as the view for
 * the install-to-card presenter. onCreate builds the action bar, the list and its adapter, then
 * creates the presenter, which registers for package events and starts the app scan. The scan
 * result arrives in onGetAppListPresenterCompleted and fills the adapter. The adapter reports
 * selection counts to update the header text, and it signals when select-all work ends so the
 * shared progress dialog is hidden. onDestroy hands teardown to the presenter, while per-app add,
 * remove, refresh and status callbacks do nothing here.
 */
package com.samsung.memorysaver.installtosdcard.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.installtosdcard.model.InstallToSDCardApps;
import com.samsung.memorysaver.installtosdcard.model.InstallToSDCardDataModel;
import com.samsung.memorysaver.installtosdcard.presenter.InstallToSDCardPresenter;
import com.samsung.memorysaver.installtosdcard.presenter.InstallToSDCardPresenterImpl;
import com.samsung.memorysaver.installtosdcard.ui.adapters.InstallToSDCardMultiSelectAdapter;
import com.samsung.memorysaver.receiver.PackageChangeReceiver;

import java.util.ArrayList;

    public class InstallToSDCardMultiSelectActivity extends Activity implements InstallToSDCard,
        InstallToSDCardMultiSelectAdapter.SelectedAppListener,
        InstallToSDCardMultiSelectAdapter.OnSelectAllHideProgress {

    private final String TAG = "InstallToSDCardMultiSelectActivity";

    private ListView mListView;
    private InstallToSDCardMultiSelectAdapter mInstallToSDCardMultiSelectAdapter;
    private Context mContext;
    /**
     * One dialog reused for every progress request; created lazily on first show.
     */
    private ProgressDialog mProgressDialog;
    private TextView mNoFiles, mTvSelectAll, mSelectAllText;
    private LinearLayout mLayoutCheckboxAll;
    private CheckBox mSelectAllCheckBox = null;

    private InstallToSDCardPresenter mInstallToSDCardPresenter;
    /**
     * Replaced wholesale by the scan result, and may become null if the model delivers null.
     */
    private ArrayList<InstallToSDCardDataModel> mAppList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        mContext = this;
        mAppList = new ArrayList<InstallToSDCardDataModel>();
        initActionBar();
        // The adapter gets this activity both as the selection-count listener and as the
        // select-all-done listener.
        mInstallToSDCardMultiSelectAdapter = new InstallToSDCardMultiSelectAdapter(mContext,
                this, this);
        setContentView(R.layout.install_to_sd_card_multi_select_layout);
        mNoFiles = (TextView) findViewById(R.id.no_apps);
        mListView = (ListView) findViewById(R.id.sd_card_app_list);
        mListView.setAdapter(mInstallToSDCardMultiSelectAdapter);

        // Created last so the list and adapter exist before scan results can come back;
        // construction also registers for package events.
        mInstallToSDCardPresenter = new InstallToSDCardPresenterImpl(this,
                InstallToSDCardApps.getInstance(mContext),
                PackageChangeReceiver.getInstance(getApplicationContext()));
        mInstallToSDCardPresenter.getAppListToInstallInSDCard();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        if (null != mInstallToSDCardPresenter) {
            // Unregisters the package receiver and releases the model; without this the presenter
            // keeps receiving events for a destroyed activity.
            mInstallToSDCardPresenter.onDestroy();
        }
    }

    private void initActionBar() {
        Log.d(TAG, "initActionBar()");
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.similar_images_custom_action_bar);
        actionBar.setElevation(0);

        View customView = actionBar.getCustomView();
        mLayoutCheckboxAll = (LinearLayout) customView.findViewById(R.id.selectAllLayout);
        mSelectAllCheckBox = (CheckBox) customView.findViewById(R.id.cbSelectAll);
        mTvSelectAll = (TextView) customView.findViewById(R.id.tvAll);
        mSelectAllText = (TextView) customView.findViewById(R.id.tvSelectCount);
        mSelectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until the adapter reports onSelectAllCompleted.
                showProgressDialog(R.string.loading_txt);
                // isChecked already reflects the click, so a tick selects all and an untick clears
                // all.
                mInstallToSDCardMultiSelectAdapter.selectOrDeselectAllItems(mSelectAllCheckBox
                        .isChecked());
            }
        });

        // The custom view's parent is cast to a Toolbar; zero insets let the custom layout span
        // the full bar width.
        Toolbar toolbar = (Toolbar) customView.getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    @Override
    public void onGetAppListPresenterCompleted(
            ArrayList<InstallToSDCardDataModel> applicationArrayList) {
        Log.d(TAG, "onGetAppListPresenterCompleted()");
        mAppList = applicationArrayList;
        // Only a null list shows the empty message; an empty non-null list hides it and gives the
        // adapter zero rows.
        if (null == mAppList) {
            mNoFiles.setVisibility(View.VISIBLE);
        } else {
            mNoFiles.setVisibility(View.GONE);
            mInstallToSDCardMultiSelectAdapter.setAppList(mAppList);
        }
    }

    @Override
    public void selectedAppListenerCompleted(int selectedCount, int totalCount) {
        Log.d(TAG, "selectedAppListenerCompleted selected app count : : " + selectedCount
                + " total : " + totalCount);
        // Example: 5 of 5 checks select-all and shows the count 5; 3 of 5 unchecks it and shows 3;
        // 0 of 5 shows the select-items prompt; 0 of 0 counts as all selected and shows 0.
        if (selectedCount == totalCount) {
            mSelectAllCheckBox.setChecked(true);
            mSelectAllText.setText(String.format(mContext.getResources().getString(
                    R.string.count_selected), selectedCount));
        } else {
            mSelectAllCheckBox.setChecked(false);
            if (selectedCount == 0) {
                mSelectAllText.setText(R.string.select_items);
            } else {
                mSelectAllText.setText(String.format(mContext.getResources().getString(
                        R.string.count_selected), selectedCount));
            }
        }
    }

    public void showProgressDialog(int progressBarText) {
        Log.d(TAG, "showProgressDialog()");
        // The message is applied only when the dialog is first created; later calls reshow the
        // same dialog with its first message.
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(getString(progressBarText));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        } else if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgressDialog(int progressBarText) {
        Log.d(TAG, "hideProgressDialog()");
        // The text argument is not used, and any showing dialog is dismissed, so of the
        // presenter's several hide calls only the first has an effect.
        if (null != mProgressDialog) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void addApplication(InstallToSDCardDataModel applications) {
    }

    @Override
    public void removeApplication(String packageName) {
    }

    @Override
    public void notifyChanges() {
    }

    @Override
    public void showToastOnStatus(Bundle bundle) {

    }

    /**
     * Closes the dialog opened by the select-all click.
     */
    @Override
    public void onSelectAllCompleted() {
        hideProgressDialog(R.string.loading_txt);
    }
}
