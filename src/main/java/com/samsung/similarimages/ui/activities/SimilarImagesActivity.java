/*
 * Shows groups of similar images in a grid and lets the user delete the extra copies. On creation
 * it starts SimilarImageIntentService, registers a local receiver for
 * "similar_image_task_completed" that asks the presenter for the list, and builds the adapter and
 * presenter, handing the presenter this activity as its SimilarImagesView. setSimilarImagesList
 * groups the images by group id, flattens them into header-plus-members rows, preselects every
 * image but the first in each group, and updates the action-bar count, size and select-all
 * checkbox. A MediaStore observer is registered only while the activity is paused, and a recorded
 * change triggers a rescan on resume.
 */
package com.samsung.similarimages.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.sharedpreferences.SharedPreferenceManager;
import com.samsung.memorysaver.utils.ISUtils;
import com.samsung.memorysaver.utils.SaLogging;
import com.samsung.similarimages.model.SimilarImageDataModel;
import com.samsung.similarimages.model.SimilarImagesData;
import com.samsung.similarimages.notification.SimilarImageNotification;
import com.samsung.similarimages.presenter.SimilarImagesPresenter;
import com.samsung.similarimages.presenter.SimilarImagesPresenterImpl;
import com.samsung.similarimages.service.SimilarImageIntentService;
import com.samsung.similarimages.tasks.SelectDeselectAllTask;
import com.samsung.similarimages.ui.adapters.SimilarImagesAdapter;
import com.samsung.similarimages.utils.Utils;
import com.samsung.theme.SmAppCompatActivity;
import com.samsung.view.RoundedCornerLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SimilarImagesActivity extends SmAppCompatActivity implements SimilarImagesView, SelectDeselectAllTask.SelectAllTaskListener, SimilarImagesAdapter.ItemSelectedListener {

    private static final String TAG = "SimilarImagesActivity";
    private SimilarImagesPresenter mSimilarImagesPresenter;
    private SimilarImagesAdapter mSimilarImagesAdapter;
    private TextView mNoDuplicate;
    private TextView mSelectAllText;
    private CheckBox mSelectAllCheckBox = null;

    private Context mContext;
    private ProgressDialog mProgressDialog;
    private RecyclerView mRecyclerView;
    private String filename = "";
    private int events = 0;
    /**
     * Index of the last entry in mGroupIdList, or -1 when it is empty; addToGrpIDlist scans only
     * up to this index.
     */
    private Integer mLastIdx = -1;
    /**
     * Group ids in the order they were first seen in the latest list; this order decides the order
     * of groups on screen.
     */
    private ArrayList<Integer> mGroupIdList;
    private ArrayList<SimilarImageDataModel> mSimilarImageList;
    /**
     * Images keyed by group id; an entry is created only together with its first image, so each
     * list holds at least one, which selectDuplicateImages relies on when it reads index 0.
     */
    private Map<Integer, ArrayList<SimilarImageDataModel>> mImageMap;
    /**
     * Selected count from the last action-bar update; onCreateOptionsMenu shows the delete item
     * only when it is nonzero.
     */
    private int mSelectCount = 0;
    private AlertDialog mAlertDialog;
    private AlertDialog.Builder mAlertDialogBuilder;
    private RelativeLayout mLayoutCheckboxAll;
    /**
     * Last deletion progress reported by setProgressToDialog, or -1 when none; hideProgressDialog
     * toasts it and resets it.
     */
    private int mDeletedItemCount = -1;
    private Object mLock = new Object();

    private SelectDeselectAllTask selectDeselectAllTask;
    private TextView mTvSelectAll;
    /**
     * False until the first setAdapter call, so the service start in onCreate is not repeated
     * there; every later setAdapter call starts a new scan.
     */
    private boolean mScanRequired = false;
    private ContentObserver contentObserver = null;
    /**
     * 1 when the media observer last saw a non-empty uri, otherwise 0; onResume checks and resets
     * it.
     */
    private int isContentChanged = 0;

    private SharedPreferenceManager mSharedPreferenceManager;
    private MenuItem deleteButton;

    /**
     * Set from the "from_storage_booster" extra; when true, onCreate and onDestroy leave the
     * shared-preference flag and IS session alone, and mSharedPreferenceManager stays unassigned.
     */
    private boolean fromSB;

    private FileObserver observer;

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "Got message in receiver: ");
            // Each completion broadcast makes the presenter fetch the list again.
            mSimilarImagesPresenter.getSimilarImagesList();
        }
    };

    /**
     * Groups the flat list by id: mGroupIdList keeps each id once in first-seen order, and
     * mImageMap collects the images per id, skipping one already present by the model's equals.
     * Example: images in groups 5, 3, 5, 7 give mGroupIdList [5, 3, 7] with mLastIdx 2, and group
     * 5 holds two images.
     */
    private void addImagesGroupIdBased(ArrayList<SimilarImageDataModel> imageGroupList) {
        mGroupIdList.clear();
        mLastIdx = -1;
        synchronized (mLock) {
            for (SimilarImageDataModel grp :
                    imageGroupList) {
                int grpId = grp.getGroupId();
                addToGrpIDlist(grpId);
                if (!mImageMap.containsKey(grpId))
                    mImageMap.put(grpId, new ArrayList<SimilarImageDataModel>(0));
                if (!mImageMap.get(grpId).contains(grp))
                    mImageMap.get(grpId).add(grp);
            }
        }
        // Hands the grouped map to the adapter before prepareFinalListOfSimilarImages builds the
        // row list from it.
        mSimilarImagesAdapter.setImageMap(mImageMap);
    }

    /**
     * Appends grpId at mLastIdx + 1 unless it already appears in positions 0..mLastIdx; the linear
     * scan makes building the list quadratic in the number of distinct groups.
     */
    private void addToGrpIDlist(int grpId) {
        for (int i = 0; i <= mLastIdx; i++) {
            if (mGroupIdList.get(i) == grpId)
                return;
        }
        mGroupIdList.add(++mLastIdx, grpId);
    }

    private void initActionBar() {
        Log.d(TAG, "initActionBar()");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);

            // Disable elevation in action bar
            actionBar.setCustomView(R.layout.unused_app_select_all_actionbar);
            actionBar.setElevation(0);
            View actionBarView = actionBar.getCustomView();
            mLayoutCheckboxAll = (RelativeLayout) actionBarView.findViewById(R.id.selectAllLayout);
            mSelectAllCheckBox = (CheckBox) actionBarView.findViewById(R.id.cbSelectAll);
            mTvSelectAll = (TextView) actionBarView.findViewById(R.id.tvAll);
            mSelectAllText = (TextView) actionBarView.findViewById(R.id.tvSelectCount);

            // Select/Deselect all listener
            mSelectAllCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "select all");
                    SaLogging.insertEventLog("101", "1011");
                    // Read after the click has already toggled the box, so the task gets the new
                    // checked state.
                    boolean mCheckBoxState = mSelectAllCheckBox.isChecked();
                    // Initializing the progress dialog
                    showProgressDialog(R.string.progress_txt);
                    // A new task is made on each click; the latest is kept so onDestroy can cancel
                    // it, and the dialog shown above stays up until onSelectAllTaskCompleted hides
                    // it.
                    selectDeselectAllTask = new SelectDeselectAllTask(SimilarImagesActivity.this, mSimilarImagesAdapter);
                    selectDeselectAllTask.execute(mCheckBoxState);
                }
            });
            ((Toolbar) actionBarView.getParent()).
                    setContentInsetsAbsolute(0, 0);
        }
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        // The column count comes from a resource here; onConfigurationChanged later replaces it
        // with fixed counts.
        GridLayoutManager layoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.similar_image_grid_count));
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 0 fill a whole row and all others take one cell; with 4
                // columns a row holds one full-width item or up to four single-cell items.
                return mSimilarImagesAdapter.getItemViewType(position) == 0 ? getResources().getInteger(R.integer.similar_image_grid_count) : 1;
            }
        });

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mSimilarImagesAdapter);
    }

    /**
     * With no photos the list is hidden, the empty message shown and the select-all area disabled
     * and dimmed to 0.4 alpha; otherwise the reverse happens, followed by automatic preselection.
     */
    private void refreshingDuplicateUI() {
        if (mSimilarImagesAdapter.getTotalPhotoCount() == 0) {
            setActionBarInformation(0, "");
            mRecyclerView.setVisibility(View.GONE);
            mNoDuplicate.setVisibility(View.VISIBLE);
            mLayoutCheckboxAll.setEnabled(false);
            mSelectAllText.setAlpha((float) 0.4);
            mTvSelectAll.setAlpha((float) 0.4);
        } else {
            mNoDuplicate.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mSelectAllText.setAlpha((float) 1.0);
            mTvSelectAll.setAlpha((float) 1.0);
            mLayoutCheckboxAll.setEnabled(true);
            selectDuplicateImages();
        }
    }

    /**
     * This wil select all dupilcate images keeping atleast one original copy.
     */

    private void selectDuplicateImages() {
        // Running byte total of every non-first image across all groups; mFileSize is reformatted
        // after each addition, so it ends as the formatted total, and stays null when no group has
        // a second image.
        long totalSelected = 0;
        String mFileSize = null;

        // HashMap order is unspecified, but only the sum and the selection come out of this loop,
        // and neither depends on order.
        for (Integer group : mImageMap.keySet()){
            ArrayList<SimilarImageDataModel> mGroupList = mImageMap.get(group);
            //setSelected as false of first/original image
            mGroupList.get(0).setIsSelected(false);

            for (int idx=1; idx < mGroupList.size(); idx++) {

                //Calculating the total file size of all selected files
                totalSelected = totalSelected + (mGroupList.get(idx).getImageSize());
                mFileSize = Utils.getTotalFileSize(mContext,totalSelected);
                //setSelected as true for all except first/original image
                mSimilarImagesAdapter.setSelected(mGroupList.get(idx));
            }
        }
        // The count shown is the adapter's own selected count, not one kept by this loop.
        setActionBarInformation(mSimilarImagesAdapter.getSelectedPhotoCount(),mFileSize);
    }

    private void setActionBarInformation(int selectCount, String fileSize) {
        mSelectCount = selectCount;
        // Makes onCreateOptionsMenu run again so the delete item follows the new mSelectCount.
        invalidateOptionsMenu();
        int totalCount = mSimilarImagesAdapter.getTotalPhotoCount();
        Log.d(TAG, "selected images count : " + selectCount + " total count : " + totalCount);
        mSelectAllText.setText(setTitle(selectCount,fileSize));

        // Checked only when every photo is selected and there is at least one; with zero photos it
        // is also disabled and unfocusable, and in the partial case it is unchecked and dimmed
        // with its enabled state left as it was.
        if (selectCount == totalCount) {
            if (totalCount == 0) {
                mSelectAllCheckBox.setEnabled(false);
                mSelectAllCheckBox.setChecked(false);
                mSelectAllCheckBox.setFocusable(false);
                mSelectAllCheckBox.setAlpha((float) 0.4);


            } else {
                mSelectAllCheckBox.setEnabled(true);
                mSelectAllCheckBox.setChecked(true);
                mSelectAllCheckBox.setFocusable(true);
                mSelectAllCheckBox.setAlpha((float) 1.0);
            }
        } else {
            mSelectAllCheckBox.setChecked(false);
            mSelectAllCheckBox.setAlpha((float) 0.4);
        }
    }

    private void setAdapter() {

        // Skipped on the first call from onCreate, which already started the service; later calls,
        // such as from onResume after a media change, start a rescan.
        if (mScanRequired == true) {
            Intent intent = new Intent(mContext, SimilarImageIntentService.class);
            mContext.startService(intent);
        }

        // With both objects present this only redraws the current rows; a new list comes in
        // through setSimilarImagesList.
        if (mSimilarImagesAdapter != null && mSimilarImagesPresenter != null) {
            mSimilarImagesAdapter.notifyDataSetChanged();
        } else {
            // Otherwise a new adapter and presenter are built and the list is requested directly
            // rather than through the service.
            SimilarImageNotification.dismissNotification(SimilarImagesActivity.this);
            //setting the adapter for recycler view by adding the list of images.
            mSimilarImagesAdapter = new SimilarImagesAdapter(this, this);
            mSimilarImagesPresenter = new SimilarImagesPresenterImpl(this, new SimilarImagesData(mContext));
            //Get Duplicate Images from presenter
            mSimilarImagesPresenter.getSimilarImagesList();
        }
        mScanRequired = true;
    }

    /**
     * Returns the "select items" text for a zero or negative count, else the count with the size
     * in parentheses: 3 and size text s give "3 (s)".
     */
    private String setTitle(int finalCount, String fileSize) {
        String title;
        if (finalCount <= 0) {
            title = getResources().getString(R.string.select_items);
        } else {

                String temp = String.format("%d", finalCount);
                String temp2 = "";
                fileSize = temp2 + fileSize;
                title = temp + " (" + fileSize + ")";

        }
        return title;
    }

    private void startContentWatching() {
        // Only creates the observer; onPause registers it and onResume unregisters it, so only
        // media changes made while the screen is not in front are recorded, and callbacks run on
        // the thread that built this Handler.
        contentObserver = new ContentObserver(new Handler()) {
            @Override
            public boolean deliverSelfNotifications() {
                return super.deliverSelfNotifications();
            }

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
            }

            @Override
            public void onChange(boolean selfChange, @Nullable Uri uri) {
                // A later change delivered with a null or blank uri resets the flag to 0, so only
                // the last notification before resume counts.
                if (uri != null && !uri.toString().trim().isEmpty()) {
                    isContentChanged = 1;
                } else {
                    isContentChanged = 0;
                }
                super.onChange(selfChange, uri);
            }
        };

    }

    @Override
    public void hideProgressDialog() {
        Log.d(TAG, "hide dialog");
        // The catch covers dismiss failing when the dialog's window is no longer attached.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // A value other than -1 means setProgressToDialog reported deletion progress; the last
        // value reported is the toast's count, so reports 1, 2, 3 give a toast for 3 images, and
        // the reset keeps later hides silent.
        if (mDeletedItemCount != -1) {
            //Displaying Toast message after deleting the duplicate images
            Toast.makeText(mContext, mContext.getResources().getQuantityString(R.plurals.toast_duplicated_images, mDeletedItemCount, mDeletedItemCount), Toast.LENGTH_LONG).show();
            SimilarImageNotification.dismissNotification(this);
            mDeletedItemCount = -1;
        }
    }

    /**
     * Column counts here are fixed at 7 for landscape and 4 otherwise instead of the resource used
     * in initRecyclerView; view type 0 rows still span every column, and the adapter is set again
     * on the new grid.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //recycle the view if the mode is change
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // then switch to seven columns
            GridLayoutManager  layoutManager = new GridLayoutManager(this,7);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
                @Override
                public int getSpanSize(int position) {
                    return mSimilarImagesAdapter.getItemViewType(position) == 0 ? 7 : 1;
                }
            });

            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mSimilarImagesAdapter);
        }

        else {

            // then switch back to four columns

            GridLayoutManager  layoutManager = new GridLayoutManager(this,4);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
                @Override
                public int getSpanSize(int position) {
                    return mSimilarImagesAdapter.getItemViewType(position) == 0 ? 4 : 1;
                }
            });

            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mSimilarImagesAdapter);

        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.d(TAG, "on onCreate()");
        // Kept as a field for dialogs, toasts and services; onDestroy sets it to null.
        mContext = this;

        Intent i = getIntent();
        boolean onClickedFromNotification = i.getBooleanExtra("FROM_NOTIFICATION", false);
        fromSB = i.getBooleanExtra("from_storage_booster", false);
        if (onClickedFromNotification) {
            SimilarImageNotification.dismissNotification(this);
        }
        mGroupIdList = new ArrayList<Integer>();
        mSimilarImageList = new ArrayList<SimilarImageDataModel>();
        mImageMap = new HashMap<Integer, ArrayList<SimilarImageDataModel>>();
        mSimilarImagesAdapter = new SimilarImagesAdapter(this, this);
        mSimilarImagesPresenter = new SimilarImagesPresenterImpl(this, new SimilarImagesData(mContext));

        // Start the IntentService
        Log.d(TAG, "starting SimilarImageIntentService");
        Intent intent = new Intent(mContext, SimilarImageIntentService.class);
        // Registered before the service is started, so a completion broadcast sent any time
        // afterwards reaches the receiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
                new IntentFilter("similar_image_task_completed"));
        mContext.startService(intent);

        // Keeps setAdapter, called at the end, from starting the service a second time.
        mScanRequired = false;
        // Shown before the layout is set; setSimilarImagesList hides it once a list arrives.
        showProgressDialog(R.string.loading_txt);

        setContentView(R.layout.similar_image_display_activity);
        initActionBar();
        RoundedCornerLinearLayout groupLayout = (RoundedCornerLinearLayout) findViewById(R.id.group_layout);
        groupLayout.setRoundedCorners(15);
        initRecyclerView();
        mNoDuplicate = (TextView) findViewById(R.id.no_duplicate);
        mNoDuplicate.setVisibility(View.GONE);

        isContentChanged = 0;
        startContentWatching();

        // Marks this screen as open in shared preferences until onDestroy clears the flag.
        if (!fromSB) {
            mSharedPreferenceManager = MemorySaver.getInstance().getSharedPref();
            mSharedPreferenceManager.putBoolean("similar_images_activity_on",true);
            Log.i(TAG, "SIMILAR_IMAGES_ACTIVITY_ON: " + mSharedPreferenceManager.getBoolean("similar_images_activity_on",false));
            ISUtils.startISSession(mContext);
        }

        setAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG, "onCreateOptionsMenu() ");
        getMenuInflater().inflate(R.menu.menu_similar_images, menu);

        deleteButton = menu.findItem(R.id.item_delet);
        if (mSelectCount == 0) {
            deleteButton.setVisible(false);
        } else {
            deleteButton.setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");

        mSimilarImagesPresenter.onDestroy();
        if (selectDeselectAllTask != null) {
            selectDeselectAllTask.cancel(true);
        }
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);

        super.onDestroy();

        // Mirrors onCreate: the flag and IS session are only touched when not opened from storage
        // booster, the only case in which mSharedPreferenceManager was assigned.
        if (!fromSB) {
            mSharedPreferenceManager.putBoolean("similar_images_activity_on",false);
            Log.i(TAG, "SIMILAR_IMAGES_ACTIVITY_ON: " + mSharedPreferenceManager.getBoolean("similar_images_activity_on",true));
            ISUtils.stopISSession(mContext);
        }

        // The observer can still be registered when the activity is destroyed after onPause
        // without a resume.
        if (contentObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
        }
        contentObserver = null;
        mContext = null;
    }

    @Override
    public void onItemSelected(int selectedCount, String fileSize) {
        setActionBarInformation(selectedCount,fileSize);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_delet) {
            SaLogging.insertEventLog("101", "1012");
            mAlertDialogBuilder = new AlertDialog.Builder(this);
            // The count chooses the plural form of the confirmation text.
            int count = mSimilarImagesAdapter.getSelectedPhotoCount();

            mAlertDialogBuilder
                    .setMessage(mContext.getResources().
                            getQuantityString(R.plurals.alert_dialog_text, count, count));

            mAlertDialogBuilder.setNegativeButton(R.string.dialog_action_cancel,new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    if(!MemorySaver.isGoDevice)
                        SaLogging.insertEventLog("101", "1305");
                    // mAlertDialog is assigned by create() before show(), so it is set by the time
                    // a button can be tapped.
                    mAlertDialog.dismiss();
                }
            });

            mAlertDialogBuilder.setPositiveButton(R.string.delete,new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    Log.d(TAG, "onClick: Delete images option selected");
                    if(!MemorySaver.isGoDevice)
                        SaLogging.insertEventLog("101", "1306");
                    // Passes the adapter's selected set to the presenter, which reports back
                    // through this activity's SimilarImagesView methods.
                    mSimilarImagesPresenter.deleteSelectedImages(mSimilarImagesAdapter.getSelected());
                }
            });

            mAlertDialog = mAlertDialogBuilder.create();
            mAlertDialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Watches all external images, including descendant uris, while the activity is in the
        // background.
        getApplicationContext().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Unregistering first stops background tracking before the flag gathered while paused is
        // checked.
        if (contentObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
        }

        // A recorded media change clears the row list and goes through setAdapter, which starts a
        // rescan because mScanRequired is true after onCreate.
        if (isContentChanged > 0) {
            isContentChanged = 0;
            mSimilarImageList.clear();
            setAdapter();
        }
    }

    @Override
    public void onSelectAllTaskCompleted(int totalPhotoCount, long sum) {
        hideProgressDialog();
        mSimilarImagesAdapter.setSelectedPhotoCount(totalPhotoCount);
        mSimilarImagesAdapter.setSelectedPhotoSize(sum);
        setActionBarInformation(totalPhotoCount,Utils.getTotalFileSize(mContext,sum));
        mSimilarImagesAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the flat row list: for each group id in first-seen order, a header model whose text
     * carries the group's size, then that group's images. Example: groups [5, 3] with 3 and 2
     * images give 7 rows. It appends to mSimilarImageList, which onResume clears before a rescan.
     */
    public void prepareFinalListOfSimilarImages() {

        for (int i = 0; i < mGroupIdList.size(); i++) {
            //List for storing the similar images i
            // .e images that belongs to the same group
            ArrayList<SimilarImageDataModel> similarImageList =
                    mImageMap.get(mGroupIdList.get(i));
            if (similarImageList != null) {
                String header = getResources().
                        getString(R.string.duplicate_image_count_text,
                                similarImageList.size());
                //adding the parent tile inorder to show the number of duplicate images with in respective group.
                mSimilarImageList.add(new SimilarImageDataModel(true, header, mGroupIdList.get(i), false));
                for (int j = 0; j < similarImageList.size(); j++) {
                    mSimilarImageList.add(similarImageList.get(j));
                }
            }
        }
        mSimilarImagesAdapter.setSimilarImageList(mSimilarImageList);
    }

    @Override
    public void refreshViewDeletionCompleted() {
        // Asks the presenter for a fresh list once deletion finishes.
        mSimilarImagesPresenter.getSimilarImagesList();
    }

    /*
    Progress related functions
     */

    @Override
    public void setProgressToDialog(int progress) {
        // Progress is recorded only while the dialog is showing, so the toast count comes only
        // from a deletion whose dialog was visible.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {

            try {
                mDeletedItemCount = progress;
                mProgressDialog.setProgress(progress);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setSimilarImagesList(ArrayList<SimilarImageDataModel> imageList) {
        Log.d(TAG, "SimilarImage Data calculation completed");
        Log.e("ImageSize","" + imageList.size());
        // Adapter collections and counts are reset before regrouping so the new list replaces the
        // old selection; the total is the number of images received.
        mSimilarImagesAdapter.getSectionSelectionItem().clear();
        mSimilarImagesAdapter.getSelected().clear();
        mSimilarImagesAdapter.getImageMap().clear();
        mSimilarImagesAdapter.getSimilarImageList().clear();
        mSimilarImagesAdapter.notifyDataSetChanged();
        mSimilarImagesAdapter.setTotalPhotoCount(imageList.size());
        mSimilarImagesAdapter.setSelectedPhotoCount(0);
        mSimilarImagesAdapter.setSelectedPhotoSize(0);

        if (imageList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mNoDuplicate.setVisibility(View.VISIBLE);
        } else {
            mNoDuplicate.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        addImagesGroupIdBased(imageList);
        prepareFinalListOfSimilarImages();
        refreshingDuplicateUI();
        mSimilarImagesAdapter.notifyDataSetChanged();
        // Closes the loading or deletion dialog; after a deletion this also shows the
        // deleted-count toast.
        hideProgressDialog();
    }

    @Override
    public void showProgressDialog(int progress) {
        Log.d(TAG, "showing dialog");
        // A shown dialog keeps its style, so a new one is made unless one is still showing.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new ProgressDialog(mContext);
        }
        mProgressDialog.setCancelable(false);

        // Only the deletion title gets a determinate horizontal bar whose maximum is the selected
        // count, which setProgressToDialog values fill from 0; every other resource id is shown as
        // a plain message.
        if (progress == R.string.delete_duplicate_files_title) {
            mProgressDialog.setTitle(getResources().getString(progress));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setMax(mSimilarImagesAdapter.getSelectedPhotoCount());
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setProgress(0);

            // The button only asks the presenter to cancel; the dialog closes through the button's
            // default dismissal.
            mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, mContext.getString(R.string.storage_saver_popup_disclaimer_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mSimilarImagesPresenter != null) {
                        mSimilarImagesPresenter.cancelDeleteTask();
                    }
                }
            });

        } else {
            mProgressDialog.setMessage(getResources().getString(progress));
        }

        // A dialog still showing is reused, so it is shown only when not already visible.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }
}
