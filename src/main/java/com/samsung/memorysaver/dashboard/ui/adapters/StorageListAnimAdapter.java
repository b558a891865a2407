/*
 * Backs a list of storage junk entries, inflating one row per entry that shows its description as
 * HTML with a visible divider. Removal goes through removeListItemWithAnim, which records the
 * position in mSelectedPosition. On Go devices that method removes the entry at once. Otherwise it
 * hands the selection to the delete animator, and the onDelete callback registered by
 * setAddDeleteListAnimator removes the entry later. On non-Go devices setAddDeleteListAnimator
 * must be called before any removal, since that branch calls the animator field directly.
 */
package com.samsung.memorysaver.dashboard.ui.adapters;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.android.animation.SemAddDeleteListAnimator;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.model.StorageJunkFileDataModel;

import java.util.ArrayList;
import java.util.Collections;

public class StorageListAnimAdapter extends BaseAdapter {
    private static final int MAX_COUNT = 6;
    private Context mContext;
    /**
     * Held by reference, not copied, so removals here also change the caller's list.
     */
    private ArrayList<StorageJunkFileDataModel> mStorageJunkList;
    private SemAddDeleteListAnimator mAddDeleteListAnimator;
    /**
     * Positions waiting to be removed: each removeListItemWithAnim call clears and refills it, and
     * onDelete reads it, so only the latest queued position is removed when the animation
     * finishes.
     */
    private ArrayList<Integer> mSelectedPosition = new ArrayList<Integer>();
    private final String TAG = "StorageListAnimAdapter";

    public StorageListAnimAdapter(Context context,
            ArrayList<StorageJunkFileDataModel> storageJunkList) {
        mContext = context;
        mStorageJunkList = storageJunkList;
    }

    @Override
    public int getCount() {
        return mStorageJunkList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStorageJunkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final StorageJunkFileDataModel mStorageJunkData = (StorageJunkFileDataModel) mStorageJunkList
                .get(position);
        View retView = view;
        // Recycled rows are reused as they are; only a null convertView is inflated, with
        // attachToRoot false so the list view does the attaching.
        if (view == null) {
            retView = inflater.inflate(R.layout.storage_junk_list_item, parent, false);
        }
        TextView mTextDesc = (TextView) retView.findViewById(R.id.junk_item_app_name);
        ((View) retView.findViewById(R.id.divider_line)).setVisibility(View.VISIBLE);
        String desc = mStorageJunkData.getDesc();
        if (desc != null) {
            // The description is parsed as HTML, so markup in it is rendered as styling rather
            // than shown as literal text.
            mTextDesc.setText(Html.fromHtml(desc));
        }
        return retView;
    }

    /**
     * Queues the given position; a negative position skips removal but still returns the current
     * count.
     */
    public int removeListItemWithAnim(int position) {
        Log.d(this.TAG, "pos : " + position + ", total : " + getCount());
        this.mSelectedPosition.clear();
        this.mSelectedPosition.add(Integer.valueOf(position));
        // On non-Go devices the list is not changed here; the animator later calls onDelete, so
        // the count returned below is still the count before removal, e.g. 5 rows and position 2
        // return 5.
        if (!MemorySaver.isGoDevice) {
            if (position >= 0) {
                this.mAddDeleteListAnimator.setDelete(this.mSelectedPosition);
            }
        } else if (position >= 0) {
            int length = this.mSelectedPosition.size();
            Collections.sort(this.mSelectedPosition);
            if (this.mStorageJunkList != null && this.mStorageJunkList.size() != 0) {
                length--;
                // Removes the selected positions from the highest down, so lower ones stay valid.
                while (length >= 0) {
                    this.mStorageJunkList.remove((int) this.mSelectedPosition.get(length));
                    length--;
                }
            }
            notifyDataSetChanged();
        }
        return getCount();
    }

    public boolean hasStableIds() {
        return true;
    }

    public void setAddDeleteListAnimator(SemAddDeleteListAnimator addDeleteListAnimator) {
        this.mAddDeleteListAnimator = addDeleteListAnimator;
        SemAddDeleteListAnimator.OnAddDeleteListener listener = new SemAddDeleteListAnimator.OnAddDeleteListener() {
            public void onDelete() {
                // Runs after the animator's delete step; it removes the positions last queued by
                // removeListItemWithAnim, then notifies the list so rows are rebuilt from the
                // shorter data.
                int count = StorageListAnimAdapter.this.mSelectedPosition.size();
                Collections.sort(StorageListAnimAdapter.this.mSelectedPosition);
                if (StorageListAnimAdapter.this.mStorageJunkList != null
                        && StorageListAnimAdapter.this.mStorageJunkList.size() != 0) {
                    // Counting down the sorted selection keeps lower indices valid while removing.
                    count--;
                    while (count >= 0) {
                        StorageListAnimAdapter.this.mStorageJunkList.remove(
                                (int) StorageListAnimAdapter.this.mSelectedPosition.get(count));
                        count--;
                    }
                }
                StorageListAnimAdapter.this.notifyDataSetChanged();
            }

            public void onAdd() {
            }

            public void onAnimationStart(boolean delete) {
            }

            public void onAnimationEnd(boolean delete) {
            }
        };
        this.mAddDeleteListAnimator.setOnAddDeleteListener(listener);
    }
}
