/*
 * Shows a flat list of groups of similar images in a RecyclerView. Each header row starts a group,
 * and the image rows after it belong to that group until the next header. Selection is kept in
 * shared state: the mSelected list, a per-group count in mSectionSelectionItem, a photo count and
 * a byte total; setSelected(model) and deselect(model) change all of them together. Tapping a
 * thumbnail toggles one image, and a header checkbox toggles every image in its group. After each
 * change the listener receives the selected count and the size as formatted by Utils. A header
 * shows as checked only when its group's count equals the size of that group's list in mImageMap.
 */
package com.samsung.similarimages.ui.adapters;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.memorysaver.R;
import com.samsung.similarimages.model.SimilarImageDataModel;
import com.samsung.similarimages.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SimilarImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "SimilarImagesAdapter";

    /**
     * View type returned by getItemViewType for rows whose model reports isHeader.
     */
    public static final int HEADER_VIEW = 0;

    /**
     * View type returned by getItemViewType for every non-header row.
     */
    public static final int LIST_VIEW = 1;

    private Context mContext;

    private int mTotalPhotoCount;

    /**
     * Kept in step with mSelected in setSelected and deselect, but the listener is given
     * mSelected.size() rather than this field.
     */
    private int mSelectedPhotoCount;

    /**
     * Sum of getImageSize over the selected models, which Utils.getTotalFileSize turns into the
     * string passed to the listener.
     */
    private long mSelectedPhotoSize;

    /**
     * Adapter positions index straight into this list, with header rows placed between the groups'
     * image rows.
     */
    private ArrayList<SimilarImageDataModel> mSimilarImageList;

    private ArrayList<SimilarImageDataModel> mSelected;

    /**
     * Maps a group id to the number of its images currently selected; an entry is created on the
     * first selection and drops to 0 on deselection instead of being removed.
     */
    private HashMap<Integer, Long> mSectionSelectionItem;

    /**
     * Maps a group id to that group's full image list, whose size is the count a group must reach
     * to show its header as checked.
     */
    private Map<Integer, ArrayList<SimilarImageDataModel>> mImageMap;

    private ItemSelectedListener mItemSelectedListener;

    /**
     * Thumbnails use automatic disk caching and a 0.75 size multiplier, so a 200-pixel target view
     * is loaded at 150 pixels.
     */
    private RequestOptions options;

    private RequestManager mRequestManager;

    public SimilarImagesAdapter(Context context,
                                ItemSelectedListener itemSelectedListener) {

        super();
        mContext = context;

        mSimilarImageList = new ArrayList<SimilarImageDataModel>();
        mSelected = new ArrayList<SimilarImageDataModel>();
        mSelectedPhotoSize = 0L;

        mImageMap = new HashMap<Integer, ArrayList<SimilarImageDataModel>>();

        mSectionSelectionItem = new HashMap<Integer, Long>();

        mItemSelectedListener = itemSelectedListener;

        options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        options.sizeMultiplier(0.75f);

        // Glide ties these requests to the lifecycle of the context passed in.
        mRequestManager = Glide.with(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == HEADER_VIEW) {

            View headerView = View.inflate(mContext,
                    R.layout.similar_images_header,
                    null);

            SimilarImagesHeaderViewHolder headerViewHolder = new SimilarImagesHeaderViewHolder(headerView);

            return headerViewHolder;

        } else if (viewType == LIST_VIEW) {

            View listView = View.inflate(mContext,
                    R.layout.similar_images_list,
                    null);
            SimilarImagesListViewHolder listViewHolder = new SimilarImagesListViewHolder(listView);

            return listViewHolder;
        }

        // getItemViewType returns only HEADER_VIEW or LIST_VIEW, so this is reached only for
        // another view type.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final int itemViewType = getItemViewType(position);

        if (itemViewType == HEADER_VIEW) {

            SimilarImagesHeaderViewHolder headerViewHolder = (SimilarImagesHeaderViewHolder) holder;

            final SimilarImageDataModel tmpData = mSimilarImageList.get(position);

            TextView groupImageCount = headerViewHolder.getGroupImageCount();

            String headerText = tmpData.getHeaderText();

            groupImageCount.setText(headerText);

            int groupId = tmpData.getGroupId();

            final CheckBox groupCheckBox = headerViewHolder.getGroupCheckbox();

            boolean groupSelectStatus = false;

            // The checkbox state follows the group's count entry; a group without one shows as
            // not selected.
            if(mSectionSelectionItem.containsKey(groupId)) {

                // For example, if group 3 has four images in mImageMap and a count of 4, the box
                // is checked; with a count of 3 it is not.
                if(mSectionSelectionItem.get(groupId) == mImageMap.get(groupId).size())
                    groupSelectStatus = true;

                if (groupSelectStatus) {

                    // The model flag is written back so that the click handler below toggles from
                    // the state that is now shown.
                    tmpData.setIsSelected(true);
                    groupCheckBox.setChecked(true);

                } else {

                    tmpData.setIsSelected(false);
                    groupCheckBox.setChecked(false);
                }
            } else {

                tmpData.setIsSelected(false);
                groupCheckBox.setChecked(false);
            }

            // The toggle reads the model flag, not the checkbox, and uses the position captured at
            // bind time.
            groupCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!tmpData.isSelected()) {

                        tmpData.setIsSelected(true);
                        groupCheckBox.setChecked(true);
                        selectAllCheckBox(position);

                    } else {

                        tmpData.setIsSelected(false);
                        groupCheckBox.setChecked(false);
                        deSelectAllCheckBox(position);
                    }
                }
            });

        } else if (itemViewType == LIST_VIEW) {

            SimilarImagesListViewHolder listViewHolder = (SimilarImagesListViewHolder) holder;

            final SimilarImageDataModel tmpImage = mSimilarImageList.get(position);

            String data = mSimilarImageList.get(position).getData();

            ImageView imageview = listViewHolder.getImageview();

            // The data string is the image path that Glide loads into the recycled ImageView.
            mRequestManager.load(data).apply(options).into(imageview);

            View btnFullImage = listViewHolder.getBtnFullImage();

            final CheckBox selectImage = listViewHolder.getSelectImage();

            // Holders are recycled, so the checkbox must be reset to this row's model on every
            // bind.
            if (tmpImage.isSelected()) {

                if(!selectImage.isChecked()) {

                    selectImage.setChecked(true);
                }

            } else {

                if(selectImage.isChecked()) {

                    selectImage.setChecked(false);
                }
            }

            // Selection toggles when the thumbnail is tapped, and the checkbox is updated to
            // match.
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (tmpImage.isSelected()) {
                        tmpImage.setIsSelected(false);
                        selectImage.setChecked(false);

                        deSelectItems(position);

                    } else {
                        tmpImage.setIsSelected(true);
                        selectImage.setChecked(true);

                        selectItems(position);
                    }
                }
            });

            btnFullImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openImageInFullView(position);
                }
            });
        }
    }

    /**
     * Walks forward from the header until the next header or the end of the list. For a header at
     * 5, images at 6 to 8 and a header at 9, it clears rows 6, 7 and 8, and each one updates the
     * counts and notifies the listener. It ends with one full redraw.
     */
    private void deSelectAllCheckBox(int position) {

        for (int i = position + 1; i < mSimilarImageList.size(); i++) {

            // end of group range check
            if (mSimilarImageList.get(i).isHeader()) {

                break;
            }

            mSimilarImageList.get(i).setIsSelected(false);

            deSelectItems(i);
        }

        notifyDataSetChanged();
    }

    /**
     * Same walk as deSelectAllCheckBox, but it selects each image in the group and then redraws
     * once.
     */
    private void selectAllCheckBox(int position) {

        for (int i = position + 1; i < mSimilarImageList.size(); i++) {

            // end of group range check
            if (mSimilarImageList.get(i).isHeader()) {

                break;
            }

            mSimilarImageList.get(i).setIsSelected(true);

            selectItems(i);
        }

        notifyDataSetChanged();
    }

    private void openImageInFullView(int position) {

        long id = mSimilarImageList.get(position).getImageId();
        // Builds the media-store content URI from the image id by appending the id to the external
        // images URI.
        Uri videoPath = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(id + "").build();

        Intent intent = new Intent(Intent.ACTION_VIEW, videoPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT <= 28) {
            intent.putExtra("from-memorySaver", true);
        }

        intent.putExtra("storagetype", 1);
        intent.putExtra("smartmanager", true);

        if (null != mContext) {
            // Sets the URI again together with the MIME type that the content resolver reports for
            // it.
            intent.setDataAndType(videoPath, mContext.getContentResolver().getType(videoPath));

            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager.isInLockTaskMode()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }

        // If no activity can view the image, the stack trace is printed and nothing else happens.
        try {
            if (null != mContext) {
                mContext.startActivity(intent);
            }

        } catch (ActivityNotFoundException aex) {
            aex.printStackTrace();
        }
    }

    /**
     * Does nothing if the model is already selected. Otherwise it records the selection and
     * reports the count and size. It redraws everything only when this selection makes the group
     * complete, for example a count of 2 becoming 3 in a group of three, so the header checkbox
     * turns on.
     */
    private void selectItems(int position) {

        SimilarImageDataModel model = mSimilarImageList.get(position);

        if (!mSelected.contains(model)) {

            setSelected(model);

            String totalFileSize = Utils.getTotalFileSize(mContext, mSelectedPhotoSize);

            mItemSelectedListener.onItemSelected(mSelected.size(), totalFileSize);

            if(mSectionSelectionItem.containsKey(model.getGroupId()) &&
                    (mSectionSelectionItem.get(model.getGroupId()) == mImageMap.get(model.getGroupId()).size())) {

                notifyDataSetChanged();
            }

        }
    }

    /**
     * Checks whether the group is complete before deselect lowers its count, since after that the
     * header must be redrawn as unchecked. For example, a count of 3 in a group of three drops to
     * 2 and triggers a full refresh.
     */
    private void deSelectItems(int position) {

        SimilarImageDataModel model = mSimilarImageList.get(position);

        boolean groupRefreshRequired = false;

        if (mSelected.contains(model)) {

            if(mSectionSelectionItem.containsKey(model.getGroupId()) &&
                    (mSectionSelectionItem.get(model.getGroupId()) != null) &&
                    (mSectionSelectionItem.get(model.getGroupId()) == mImageMap.get(model.getGroupId()).size())) {

                groupRefreshRequired = true;
            }

            deselect(mSimilarImageList.get(position));

            String totalFileSize = Utils.getTotalFileSize(mContext, mSelectedPhotoSize);

            mItemSelectedListener.onItemSelected(mSelected.size(), totalFileSize);

            if (groupRefreshRequired) {

                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {

        return mSimilarImageList.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (mSimilarImageList.get(position).isHeader()) {

            return HEADER_VIEW;

        } else {

            return LIST_VIEW;
        }
    }

    /**
     * Stores the reference as given without notifying the adapter, so the caller must trigger a
     * redraw.
     */
    public void setSimilarImageList(ArrayList<SimilarImageDataModel> similarImageList) {
        mSimilarImageList = similarImageList;
    }

    public ArrayList<SimilarImageDataModel> getSimilarImageList() {
        return mSimilarImageList;
    }

    public void setTotalPhotoCount(int totalPhotoCount) {
        this.mTotalPhotoCount = totalPhotoCount;
    }

    public int getTotalPhotoCount() {
        return mTotalPhotoCount;
    }

    public void setSelectedPhotoCount(int selectedPhotoCount) {
        this.mSelectedPhotoCount = selectedPhotoCount;
    }

    public int getSelectedPhotoCount() {
        return mSelectedPhotoCount;
    }

    /**
     * Replaces the list without touching the group counts, photo count or byte total.
     */
    public void setSelected(ArrayList<SimilarImageDataModel> selected) {
        this.mSelected = selected;
    }

    public ArrayList<SimilarImageDataModel> getSelected() {
        return mSelected;
    }

    /**
     * Returns the live map, so changes made by the caller affect which header checkboxes show as
     * checked.
     */
    public HashMap<Integer, Long> getSectionSelectionItem() {
        return mSectionSelectionItem;
    }

    public void setImageMap(Map<Integer, ArrayList<SimilarImageDataModel>> imageData) {
        mImageMap = imageData;
    }

    public Map<Integer, ArrayList<SimilarImageDataModel>> getImageMap() {
        return mImageMap;
    }

    public void setSelectedPhotoSize(long size) {
        mSelectedPhotoSize = size;
    }

    public long getSelectedPhotoSize() {
        return mSelectedPhotoSize;
    }

    /**
     * Uses contains, so a model already in the list (as judged by its equals) changes none of the
     * counters. A new model raises its group's count, starting at 1, plus the photo count and the
     * byte total.
     */
    public void setSelected(SimilarImageDataModel model) {

        if (!mSelected.contains(model)) {

            this.mSelected.add(model);

            if(mSectionSelectionItem.containsKey(model.getGroupId())) {

                mSectionSelectionItem.put(model.getGroupId(), mSectionSelectionItem.get(model.getGroupId()) + 1);

            } else {

                mSectionSelectionItem.put(model.getGroupId(), 1L);
            }

            mSelectedPhotoCount++;
            mSelectedPhotoSize += model.getImageSize();
        }

        Log.d(TAG, "Selected items count on setSelected() " + mSelected.size());
    }

    /**
     * Reverses setSelected for a model in the list. If its group has no entry, 0 is stored rather
     * than a negative count.
     */
    public void deselect(SimilarImageDataModel model) {

        if (mSelected.contains(model)) {

            mSelected.remove(model);

            if(mSectionSelectionItem.containsKey(model.getGroupId())) {

                mSectionSelectionItem.put(model.getGroupId(), mSectionSelectionItem.get(model.getGroupId()) - 1);

            } else {

                mSectionSelectionItem.put(model.getGroupId(), 0L);
            }

            mSelectedPhotoCount--;

            mSelectedPhotoSize -= model.getImageSize();
        }

        Log.d(TAG, "Selected items count on deselect() " + mSelected.size());
    }

    /**
     * Called after each change with the number of selected images and their total size as
     * formatted by Utils.
     */
    public interface ItemSelectedListener {
        void onItemSelected(int selectedPhotoCount, String selectedPhotoSize);
    }
}
