/*
 * Backs a list of zipped apps, where each row shows the app's name, backup size, icon and
 * last-launched date, plus a checkbox that appears only in edit mode. Selection is held in two
 * places: each AppInfo's selected flag and mSelectedFilesList. toggleSelection, allItemsChecked
 * and clearSelectedItemList change both together. The first two then run the select-all callback
 * so the owner can refresh its controls. getView reads the flag and edit mode each time a row is
 * bound, so rows only show changes to either once they are redrawn.
 */
package com.samsung.memorysaver.zipunzipapps.ui.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.utils.Utils;

import java.util.ArrayList;

public class ZippedAppsAdapter extends BaseAdapter {

    private ArrayList<AppInfo> mAppList;
    /**
     * Shared by reference with callers of getSelectedAppList, so a change here is seen by them.
     */
    private ArrayList<AppInfo> mSelectedFilesList;
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean mEditMode;
    private boolean mSelectAll;
    private Runnable mSelectAllButtonCallback;
    /**
     * Holder of the row bound most recently in getView; each call overwrites it.
     */
    private ZippedAppViewHolder holder;

    public ZippedAppsAdapter(final Context context, ArrayList<AppInfo> list) {
        this.mAppList = list;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mSelectedFilesList = new ArrayList<>();
    }

    public int getCount() {
        return mAppList.size();
    }

    public Object getItem(int position) {
        return mAppList.get(position);
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int id) {
        return 0;
    }

    public ArrayList<AppInfo> getSelectedAppList() {
        return mSelectedFilesList;
    }

    public Integer getSelectedItemCount() {
        return mSelectedFilesList.size();
    }

    public View getView(int i, View view, ViewGroup viewGroup) {

        // Recycled rows already carry their holder as the tag, so inflation and the view lookups
        // happen only once per row view.
        if (view == null) {
            View newView = mInflater.inflate(R.layout.zipped_list_item, viewGroup, false);
            ZippedAppViewHolder holder = new ZippedAppViewHolder(newView);
            newView.setTag(holder);
            this.holder = holder;
            view = newView;
        } else {
            this.holder = (ZippedAppViewHolder) view.getTag();
        }

        AppInfo item = (AppInfo) getItem(i);

        holder.getAppName().setText(item.getAppName());
        String size = String.valueOf(Utils.getGbFormattedSizeString(mContext, item.getBackupSize(), R.string.total_size_storage));
        holder.getAppSize().setText(size);
        holder.getAppIcon().setImageDrawable(item.getAppIcon());
        holder.getAppLastUsed().setText(convertMillisToSimpleDateFormat(item.getLastLaunched()));
        CheckBox checkBox = holder.getAppCheckBox();

        // Outside edit mode the box is unchecked and GONE, so it takes no space in the row.
        if (isEditMode()) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(item.isSelected());
        } else {
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
        }
        return view;
    }

    private String convertMillisToSimpleDateFormat(final long millis){
        // Follows the device's locale and user date setting and shows the date only, without a
        // time.
        String simpleDate = DateFormat.getDateFormat(mContext).format(millis);
        return simpleDate;
    }


    public boolean isEditMode() {
        return mEditMode;
    }

    public void setEditMode(boolean editMode) {
        this.mEditMode = editMode;
    }

    /**
     * Swaps the backing list but leaves mSelectedFilesList as it is.
     */
    public void setList(final ArrayList<AppInfo> appInfos) {
        mAppList = appInfos;
    }

    public void setSelectAllButtonCallback(Runnable callback) {
        this.mSelectAllButtonCallback = callback;
    }

    /**
     * Sets the clicked row's checkbox directly, with no redraw. An unselected item becomes
     * selected, its box is checked and it is added to the list; a second tap reverses all three.
     */
    public void toggleSelection(int position, View itemView) {
        CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.cb_select_unused_app);
        AppInfo item = (AppInfo) getItem(position);

        item.setSelected(!item.isSelected());
        checkBox.setChecked(item.isSelected());

        if (item.isSelected()) {
            mSelectedFilesList.add(item);
        } else {
            mSelectedFilesList.remove(item);
        }

        if (mSelectAllButtonCallback != null) {
            mSelectAllButtonCallback.run();
        }
    }

    public void allItemsChecked(boolean flag) {
        mSelectAll = flag;
        // Clearing first means select-all cannot add duplicates when items are already selected.
        mSelectedFilesList.clear();

        if (mSelectAll) {
            //select all checkboxes
            for(AppInfo item : mAppList){
                // Header rows are never selected.
                if (!item.isHeader()) {
                    item.setSelected(true);
                    mSelectedFilesList.add(item);
                }
            }
        } else {
            //clear all checkboxes
            for(AppInfo item : mAppList){
                if (!item.isHeader()) {
                    item.setSelected(false);
                }
            }
        }

        if (mSelectAllButtonCallback != null) {
            mSelectAllButtonCallback.run();
        }
    }

    /**
     * Resets the flags of selected items only and does not run the select-all callback.
     */
    public void clearSelectedItemList(){
        for(AppInfo item : mSelectedFilesList){
            item.setSelected(false);
        }
        mSelectedFilesList.clear();
    }
}
