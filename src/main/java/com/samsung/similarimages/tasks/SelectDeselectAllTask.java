/*
 * Applies a select-all or deselect-all choice to the adapter's rows and reports the resulting
 * selected count and total size to a listener. The constructor captures the adapter's list,
 * selection list and per-group counts along with its current totals. The caller passes the choice
 * as the first execute argument; doInBackground only records it, and onPostExecute walks the rows
 * and then calls the listener. Header rows get their selected flag set but are kept out of the
 * selection list, the group counts and the totals.
 */
package com.samsung.similarimages.tasks;

import android.os.AsyncTask;

import com.samsung.similarimages.model.SimilarImageDataModel;
import com.samsung.similarimages.ui.adapters.SimilarImagesAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Selects or deselects every row of the adapter's list on the main thread on completion. The list, the
 * selection list and the per-group map are the adapter's own objects, so changes show in the
 * adapter. The count and size are copies that only reach the listener on completion.
 */
public class SelectDeselectAllTask extends AsyncTask<Boolean, Void, Void> {

    private SelectAllTaskListener mSelectAllTaskListener;

    private ArrayList<SimilarImageDataModel> mSimilarImageList = null;

    private ArrayList<SimilarImageDataModel> mSelected = null;

    private int mSelectedPhotoCount;

    private long mSelectedPhotoSize;

    /**
     * Group id to the number of selected rows in that group; the constructor replaces this empty
     * map with the adapter's own map.
     */
    private HashMap<Integer, Long> mSectionSelectionItem = new HashMap<>();

    private boolean mSelectAll;


    public SelectDeselectAllTask(SelectAllTaskListener listener, SimilarImagesAdapter adapter) {
        mSelectAllTaskListener = listener;
        mSimilarImageList = adapter.getSimilarImageList();
        mSelected = adapter.getSelected();
        mSectionSelectionItem = adapter.getSectionSelectionItem();
        mSelectedPhotoCount = adapter.getSelectedPhotoCount();
        mSelectedPhotoSize = adapter.getSelectedPhotoSize();
    }

    /**
     * Acts only on a row that is currently in the selection list, so a second call for the same
     * row changes nothing. A group with no map entry is given 0 rather than -1.
     */
    private void deselect(SimilarImageDataModel obj) {
        if (mSelected.contains(obj)) {
            mSelected.remove(obj);
            if (mSectionSelectionItem.containsKey(obj.getGroupId())) {
                long selection = mSectionSelectionItem.get(obj.getGroupId());
                mSectionSelectionItem.put(obj.getGroupId(), --selection);
            } else {
                mSectionSelectionItem.put(obj.getGroupId(), 0L);
            }
            mSelectedPhotoCount--;
            mSelectedPhotoSize -= obj.getImageSize();
        }
    }

    /**
     * Counterpart of deselect: a row already in the selection list is skipped, so it is never
     * counted twice. Example: selecting two rows of group 3, with no entry before, leaves the map
     * entry 3 -> 2, raises the count by 2 and adds the sum of their image sizes.
     */
    private void setSelected(SimilarImageDataModel obj) {
        if (!mSelected.contains(obj)) {
            mSelected.add(obj);
            if (mSectionSelectionItem.containsKey(obj.getGroupId())) {
                long selection = mSectionSelectionItem.get(obj.getGroupId());
                mSectionSelectionItem.put(obj.getGroupId(), ++selection);
            } else {
                mSectionSelectionItem.put(obj.getGroupId(), 1L);
            }
            mSelectedPhotoCount++;
            mSelectedPhotoSize += obj.getImageSize();
        }
    }

    /**
     * Every row, headers included, gets its flag set to true, but only non-header rows go through
     * setSelected and change the totals.
     */
    private void selectAllAvailableImages() {
        for (int index = 0; index < mSimilarImageList.size(); index++) {
            if (!mSimilarImageList.get(index).isHeader()) {
                setSelected(mSimilarImageList.get(index));
            }
            mSimilarImageList.get(index).setIsSelected(true);
        }
    }

    private void deSelectAllAvailableImages() {
        for (int index = 0; index < mSimilarImageList.size(); index++) {
            if (!mSimilarImageList.get(index).isHeader()) {
                deselect(mSimilarImageList.get(index));
            }
            mSimilarImageList.get(index).setIsSelected(false);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Boolean... params) {
        // Throws if execute was called with no argument; the rows themselves are changed later, in
        // onPostExecute.
        mSelectAll = params[0];
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs the loop on the main thread, then hands over the totals the adapter should now
        // show.
        if (mSelectAll) {
            selectAllAvailableImages();
        } else {
            deSelectAllAvailableImages();
        }
        // The totals are the adapter's values copied at construction plus this task's changes; the
        // adapter's own count and size fields are not written here.
        mSelectAllTaskListener.onSelectAllTaskCompleted(mSelectedPhotoCount,mSelectedPhotoSize);
    }

    public interface SelectAllTaskListener {
        void onSelectAllTaskCompleted(int selectedCount, long selectedSize);
    }

}
